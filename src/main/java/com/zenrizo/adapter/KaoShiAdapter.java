/*
 * Lists exam entries, showing each row's 1-based number in a square badge, the title, and the
 * creation time as month-day. getItem returns the entry id so a click handler can look the exam
 * up. addData and clearAll grow or empty the backing list in place and refresh the list.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.KaoShiEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*************************************************
 *<p>考试ADAPTER</p>
 ************************************************/
public class KaoShiAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;

    public KaoShiAdapter(LayoutInflater inflater, Context context, ArrayList<KaoShiEntity> data) {
        this.inflater = inflater;
        this.context = context;
        this.data = data;
    }

    ArrayList<KaoShiEntity> data;


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Appends only when both the held list and the new list exist.
     */
    public void addData(ArrayList<KaoShiEntity> data) {
        if (this.data != null && data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public String getItem(int position) {
        return data.get(position).getId();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        TextView tv_kaoshi_num;
        TextView tv_kaoshi_name;
        TextView tv_kaoshi_time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are reused: the holder is created once per inflated row and read back from the tag
        // afterwards.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.layout_kaoshi_item, null);

            viewHolder.tv_kaoshi_num = (TextView) convertView.findViewById(R.id.tv_kaoshi_num);
            viewHolder.tv_kaoshi_name = (TextView) convertView.findViewById(R.id.tv_kaoshi_name);
            viewHolder.tv_kaoshi_time = (TextView) convertView.findViewById(R.id.tv_kaoshi_time);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.tv_kaoshi_num.setText((position + 1) + "");

        // The number is measured at its natural size, then both sides are set to the larger
        // dimension so it forms a square; e.g. a measured 40x28 badge becomes 40x40.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        viewHolder.tv_kaoshi_num.measure(w, h);

        int width = viewHolder.tv_kaoshi_num.getMeasuredWidth();
        int height = viewHolder.tv_kaoshi_num.getMeasuredHeight();

        int mheight = width > height ? width : height;
        ViewGroup.LayoutParams lp = viewHolder.tv_kaoshi_num.getLayoutParams();
        lp.width = mheight;
        lp.height = mheight;
        viewHolder.tv_kaoshi_num.setLayoutParams(lp);

        KaoShiEntity kaoShiEntity = data.get(position);

        viewHolder.tv_kaoshi_name.setText(kaoShiEntity.getTitle());

        // createtime is taken as seconds; appending three zeros to the string turns it into
        // milliseconds, so "1500" becomes 1500000.
        viewHolder.tv_kaoshi_time.setText(timeFormat(Long.parseLong(kaoShiEntity.getCreatetime() + "000")));

        return convertView;
    }

    /**
     * Formats with the device's default time zone and locale; the year is dropped.
     */
    public String timeFormat(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        Date date = new Date(time);
        return sdf.format(date);
    }
}
