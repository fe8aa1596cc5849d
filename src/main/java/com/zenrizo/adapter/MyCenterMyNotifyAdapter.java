/*
 * Feeds a list view with notification rows built from NotifyEntity items, reusing row views
 * through a ViewHolder stored in each view's tag. The constructor turns a null list into an empty
 * one, so getCount, addData and cleareAll work on a non-null list that the caller can also reach
 * through getData. addData and cleareAll change that list in place and then call
 * notifyDataSetChanged so the view redraws. getView numbers each row from 1, makes the number
 * badge square, and fills in the content, a timestamp to the minute and a state label.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.NotifyEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyCenterMyNotifyAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<NotifyEntity> data;
    String type;

    /**
     * The caller's list is kept by reference, not copied, so changes made through this adapter
     * also appear in the caller's list.
     */
    public MyCenterMyNotifyAdapter(LayoutInflater inflater, Context context, ArrayList<NotifyEntity> data) {
        this.inflater = inflater;
        this.context = context;
        this.data = data;
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Empties the shared list in place, so the list returned by getData is emptied too, and then
     * redraws.
     */
    public void cleareAll() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public NotifyEntity getItem(int position) {
        return data == null ? null : data.get(position);
    }

    public ArrayList<NotifyEntity> getData() {
        return data;
    }

    /**
     * Appends the new items after the existing rows; a null argument is ignored and no redraw
     * happens.
     */
    public void addData(ArrayList<NotifyEntity> data) {
        if (this.data != null && data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_pay_history, null);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_zhanghu_name = (TextView) convertView.findViewById(R.id.tv_zhanghu_name);
            viewHolder.tv_zhanghu_time = (TextView) convertView.findViewById(R.id.tv_zhanghu_time);
            viewHolder.tv_staue = (TextView) convertView.findViewById(R.id.tv_staue);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_num.setText((position + 1) + "");
        // make the number badge square, sized by its larger dimension
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs measure the number text at its natural size, whatever the parent
        // allows; for example, a 40 by 56 measurement becomes 56 by 56 below.
        viewHolder.tv_num.measure(w, h);
        int width = viewHolder.tv_num.getMeasuredWidth();
        int height = viewHolder.tv_num.getMeasuredHeight();
        if (width > height) {
            height = width;
        } else {
            width = height;
        }
        ViewGroup.LayoutParams lp = viewHolder.tv_num.getLayoutParams();
        lp.width = width;
        lp.height = height;
        viewHolder.tv_num.setLayoutParams(lp);
        NotifyEntity notifyEntity = data.get(position);
        viewHolder.tv_zhanghu_name.setText(notifyEntity.getContent());
        // createtime holds seconds as text, and appending "000" turns it into milliseconds, for
        // example "1700000000" becomes 1700000000000; a non-numeric value makes parseLong throw
        // NumberFormatException.
        viewHolder.tv_zhanghu_time.setText(timeFormat(Long.parseLong(notifyEntity.getCreatetime() + "000")));
        // The state is compared as a string: "0" gets an amber label, "1" gets the title_bg
        // colour, and any other value clears the text so a recycled row does not keep the previous
        // row's label.
        if (notifyEntity.getState().equals("0")) {
            viewHolder.tv_staue.setText("未查看");
            viewHolder.tv_staue.setTextColor(Color.parseColor("#f3cf3d"));
        } else if (notifyEntity.getState().equals("1")) {
            viewHolder.tv_staue.setText("已查看");
            viewHolder.tv_staue.setTextColor(context.getResources().getColor(R.color.title_bg));
        } else {
            viewHolder.tv_staue.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_num;
        TextView tv_zhanghu_name;
        TextView tv_zhanghu_time;
        TextView tv_staue;
    }

    /**
     * Builds a new formatter on each call with the pattern yyyy-MM-dd HH:mm, using the device's
     * default time zone and locale.
     */
    public String timeFormat(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time);
        String timeStr = sdf.format(date);
        return timeStr;
    }
}
