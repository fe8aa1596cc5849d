/*
 * Lists listening items with a left label and the item's file name. In main mode the label is a
 * bracketed level derived from the item's type name, shown on a white background. Otherwise the
 * label is the 1-based row number in a square badge on the title color. getItem gives the item id,
 * and addData and clearAll change the backing list in place and refresh the list.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.ListeningEntity;

import java.util.ArrayList;

/**
 * *************************************************
 * <p>听力ADAPTER</p>
 * ************************************************
 */
public class ListenAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * Fixed at construction; selects which label style getView applies to every row.
     */
    boolean isMain = false;

    public ListenAdapter(LayoutInflater inflater, Context context, ArrayList<ListeningEntity> data, boolean isMain) {
        this.inflater = inflater;
        this.context = context;
        this.data = data;
        this.isMain = isMain;
    }

    ArrayList<ListeningEntity> data;

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position).getId();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void addData(ArrayList<ListeningEntity> data) {
        // Both lists must exist; otherwise the call does nothing.
        if (data != null && this.data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        // A null list is left alone instead of cleared.
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView tv_kaoshi_num;
        TextView tv_kaoshi_name;
        TextView tv_kaoshi_time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Reuses the exam list row layout; its time view is not set here.
            convertView = inflater.inflate(R.layout.layout_kaoshi_item, null);

            viewHolder.tv_kaoshi_num = (TextView) convertView.findViewById(R.id.tv_kaoshi_num);
            viewHolder.tv_kaoshi_name = (TextView) convertView.findViewById(R.id.tv_kaoshi_name);
            viewHolder.tv_kaoshi_time = (TextView) convertView.findViewById(R.id.tv_kaoshi_time);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();


        // The two branches set background and text colors the other way round from each other.
        if (isMain) {
            viewHolder.tv_kaoshi_num.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.tv_kaoshi_num.setTextColor(context.getResources().getColor(R.color.title_bg));

            // Known type codes map to short level labels, and CET4 and TEM4 both yield the same
            // label; any other code is shown in brackets as it is.
            if (data.get(position).getType_name().equals("AB级"))
                viewHolder.tv_kaoshi_num.setText("【AB级】");
            else if (data.get(position).getType_name().equals("CET4"))
                viewHolder.tv_kaoshi_num.setText("【四级】");
            else if (data.get(position).getType_name().equals("CET6"))
                viewHolder.tv_kaoshi_num.setText("【六级】");
            else if (data.get(position).getType_name().equals("TEM4"))
                viewHolder.tv_kaoshi_num.setText("【四级】");
            else if (data.get(position).getType_name().equals("TEM8"))
                viewHolder.tv_kaoshi_num.setText("【八级】");
            else
                viewHolder.tv_kaoshi_num.setText("【" + data.get(position).getType_name() + "】");


        } else {
            viewHolder.tv_kaoshi_num.setText((position + 1) + "");
            // Square badge: the number is measured at natural size, then both sides are set to the
            // larger one, e.g. 36x30 becomes 36x36.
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
            viewHolder.tv_kaoshi_num.setBackgroundColor(context.getResources().getColor(R.color.title_bg));
            viewHolder.tv_kaoshi_num.setTextColor(context.getResources().getColor(R.color.white));
        }
        // The file name is shown as the row title in both modes.
        viewHolder.tv_kaoshi_name.setText(data.get(position).getV_filename());
        return convertView;
    }
}
