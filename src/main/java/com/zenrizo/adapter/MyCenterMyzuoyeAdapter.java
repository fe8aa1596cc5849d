/*
 * Lists StudyWorkEntity items, showing the row number, title and creation day, plus a side label
 * whose text, visibility and click action depend on the item's mark state and on whether it has a
 * wid. For items with a wid, a tap on the label opens GradeActivity with isStudent set to true and
 * the wid passed as "rid". The list is kept exactly as given and may be null: getCount then
 * reports zero, and addData only triggers a redraw. updateData changes one item's mark in place so
 * the next draw shows it in the submitted state.
 */
package com.zenrizo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.GradeActivity;
import com.zenrizo.activity.R;
import com.zenrizo.entity.StudyWorkEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyCenterMyzuoyeAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<StudyWorkEntity> data;

    /**
     * The list is held by reference and is not replaced when null, unlike the notification
     * adapter's constructor.
     */
    public MyCenterMyzuoyeAdapter(LayoutInflater inflater, Context context,
                                  ArrayList<StudyWorkEntity> data) {
        this.inflater = inflater;
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Sets the mark of the item at this position to state 0 and stores answer as its body; the
     * list must be non-null and that item must have a mark. set puts back the same object, and
     * notifyDataSetChanged redraws the row.
     */
    public void updateData(int position, String answer) {
        StudyWorkEntity studyWorkEntity = data.get(position);
        studyWorkEntity.getMark().setState(0);
        studyWorkEntity.getMark().setM_body(answer);
        data.set(position, studyWorkEntity);
        notifyDataSetChanged();
    }

    /**
     * The redraw runs even when nothing was appended, for example when either list is null.
     */
    public void addData(ArrayList<StudyWorkEntity> data) {
        if (this.data != null && data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_mycenter_myzuoye_item, null);
            viewHolder.tv_zuoye_num = (TextView) convertView.findViewById(R.id.tv_zuoye_num);
            viewHolder.tv_zuoye_q = (TextView) convertView.findViewById(R.id.tv_zuoye_q);
            viewHolder.tv_zuoye_time = (TextView) convertView.findViewById(R.id.tv_zuoye_time);
            viewHolder.tv_zuoye_pingyu = (TextView) convertView.findViewById(R.id.tv_zuoye_pingyu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item is read before binding, so a null list would fail here, although getCount
        // reports zero for a null list.
        StudyWorkEntity studyWorkEntity = data.get(position);
        viewHolder.tv_zuoye_num.setText((position + 1) + "");
        // make the number badge square, sized by its larger dimension
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        viewHolder.tv_zuoye_num.measure(w, h);
        int width = viewHolder.tv_zuoye_num.getMeasuredWidth();
        int height = viewHolder.tv_zuoye_num.getMeasuredHeight();
        if (width > height) {
            height = width;
        } else {
            width = height;
        }
        ViewGroup.LayoutParams lp = viewHolder.tv_zuoye_num.getLayoutParams();
        lp.width = width;
        lp.height = height;
        viewHolder.tv_zuoye_num.setLayoutParams(lp);
        viewHolder.tv_zuoye_q.setText(studyWorkEntity.getTitle());
        viewHolder.tv_zuoye_time.setText(timeFormat(Long
                .parseLong(studyWorkEntity.getCreatetime() + "000")));
        // Mark states: -1 uses the tv_33 colour and hides the label; 0 uses tv_66 and hides it; 1
        // shows the label with tv_66 text colours. These calls cast the context to Activity, so
        // the adapter needs an Activity context or it throws ClassCastException.
        if (studyWorkEntity.getMark() != null) {
            if (studyWorkEntity.getMark().getState() == -1) {
                viewHolder.tv_zuoye_q.setTextColor(((Activity) context).getResources().getColor(R.color.tv_33));
                viewHolder.tv_zuoye_time.setTextColor(((Activity) context).getResources().getColor(R.color.tv_33));

                viewHolder.tv_zuoye_pingyu.setVisibility(View.GONE);
            } else if (studyWorkEntity.getMark().getState() == 0) {
                viewHolder.tv_zuoye_pingyu.setVisibility(View.GONE);
                viewHolder.tv_zuoye_q.setTextColor(((Activity) context).getResources().getColor(R.color.tv_66));
                viewHolder.tv_zuoye_time.setTextColor(((Activity) context).getResources().getColor(R.color.tv_66));
            } else if (studyWorkEntity.getMark().getState() == 1) {
                viewHolder.tv_zuoye_pingyu.setVisibility(View.VISIBLE);
                viewHolder.tv_zuoye_pingyu.setText("已评阅");
                viewHolder.tv_zuoye_q.setTextColor(((Activity) context).getResources().getColor(R.color.tv_66));
                viewHolder.tv_zuoye_time.setTextColor(((Activity) context).getResources().getColor(R.color.tv_66));
            }
        } else {
            viewHolder.tv_zuoye_pingyu.setVisibility(View.GONE);
        }
        // This branch runs after the mark branch, so an item with a wid always ends up with a
        // visible label reading "查看统计". The vid check here only changes the text colours, because
        // visibility is set again just after it; getVid must not be null here.
        if (studyWorkEntity.getWid() != null) {
            if (!studyWorkEntity.getVid().equals("")) {
                viewHolder.tv_zuoye_pingyu.setVisibility(View.GONE);
                viewHolder.tv_zuoye_q.setTextColor(((Activity) context).getResources().getColor(R.color.tv_66));
                viewHolder.tv_zuoye_time.setTextColor(((Activity) context).getResources().getColor(R.color.tv_66));
            }
            viewHolder.tv_zuoye_pingyu.setVisibility(View.VISIBLE);
            viewHolder.tv_zuoye_pingyu.setText("查看统计");
            // A new listener is set on every bind. When tapped, it reads the item at the captured
            // position and sends its wid as "rid".
            viewHolder.tv_zuoye_pingyu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GradeActivity.class);
                    intent.putExtra("isStudent", true);
                    intent.putExtra("rid", data.get(position).getWid());
                    context.startActivity(intent);
                }
            });
        } else {
            // Removing the listener keeps a recycled view from opening statistics for the row it
            // showed before.
            viewHolder.tv_zuoye_pingyu.setOnClickListener(null);
            viewHolder.tv_zuoye_pingyu.setClickable(false);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_zuoye_num;
        TextView tv_zuoye_q;
        TextView tv_zuoye_time;
        TextView tv_zuoye_pingyu;
    }

    /**
     * Unlike the notification adapter, the date is formatted to the day only.
     */
    public String timeFormat(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        String timeStr = sdf.format(date);
        return timeStr;
    }

}
