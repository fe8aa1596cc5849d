/*
 * Lists recharge records (ZhangHuEntity) as numbered rows, each with a title, a timestamp to the
 * minute and a result label. The constructor turns a null list into an empty one, so addData and
 * cleareAll always work on a non-null list. Both change the list in place and call
 * notifyDataSetChanged, and getView reuses row views through a ViewHolder stored in each view's
 * tag. A record with state 1 is shown as successful in the title_bg colour; every other state is
 * shown as failed in amber.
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
import com.zenrizo.entity.ZhangHuEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PayHistoryAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<ZhangHuEntity> data;
    String type;

    /**
     * The given list is kept by reference, so cleareAll and addData also change the caller's list.
     */
    public PayHistoryAdapter(LayoutInflater inflater, Context context, ArrayList<ZhangHuEntity> data) {
        this.inflater = inflater;
        this.context = context;
        this.data = data;
        if(this.data==null){
            this.data=new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Clears the shared list in place and redraws the view.
     */
    public void cleareAll(){
        if(data!=null){
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public ZhangHuEntity getItem(int position) {
        return data == null ? null : data.get(position);
    }


    /**
     * Appends after the existing records; a null argument is ignored and no redraw happens.
     */
    public void addData(ArrayList<ZhangHuEntity> data) {
        if (this.data != null && data!=null) {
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
        // Measured with no limits so the number's natural size decides the square side; for
        // example, a 36 by 52 measurement becomes 52 by 52.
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
        ZhangHuEntity zhangHuEntity = data.get(position);
        viewHolder.tv_zhanghu_name.setText(zhangHuEntity.getTitle());
        // createtime holds seconds as text, and the "000" suffix gives milliseconds; a non-numeric
        // value makes parseLong throw NumberFormatException.
        viewHolder.tv_zhanghu_time.setText(timeFormat(Long.parseLong(zhangHuEntity.getCreatetime() + "000")));
        // Only state 1 counts as success; 0, negative numbers and any other value take the failure
        // label.
        if (zhangHuEntity.getState() == 1) {
            viewHolder.tv_staue.setText("充值成功");
            viewHolder.tv_staue.setTextColor(context.getResources().getColor(R.color.title_bg));
        } else {
            viewHolder.tv_staue.setText("充值失败");
            viewHolder.tv_staue.setTextColor(Color.parseColor("#f3cf3d"));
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
     * A new formatter is built for each row, with the pattern yyyy-MM-dd HH:mm and the device's
     * default time zone.
     */
    public String timeFormat(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time);
        String timeStr = sdf.format(date);
        return timeStr;
    }
}
