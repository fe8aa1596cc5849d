/*
 * Shows the user's published translation orders in layout_mycenter_translation_fadan_item rows.
 * The adapter starts without a list. The first addData adopts the caller's list as its own, later
 * calls append to it, and clearData empties it while keeping it, so a refresh can clear and then
 * add again. getView numbers each row by position, squares the number badge, and shows the title,
 * a state word picked from finish, and the date.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.TranslationListEntity;
import com.zenrizo.tools.Tools;

import java.util.ArrayList;

/**
 * Translation orders the user has published: number, text, date and state. Unlike
 * MyCenterTranslationJiedanAdapter (orders taken), getItem gives the whole entity, whose finish
 * state the screen reads.
 */
public class MyCenterTranslationFadanAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * This stays null until the first addData and is then the caller's own list, so appends and
     * clears change that list too.
     */
    ArrayList<TranslationListEntity> data;

    /**
     * Starts with no list; getCount reports 0 until addData is called.
     */
    public MyCenterTranslationFadanAdapter(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public TranslationListEntity getItem(int position) {
        // The list is null before addData, but getCount is 0 then, so a ListView does not ask for
        // items.
        return data.get(position);
    }

    /**
     * The first list is adopted, later ones are appended; a null page changes nothing.
     */
    public void addData(ArrayList<TranslationListEntity> data) {
        if (data == null) {
            return;
        }
        if (this.data == null) {
            // The list is adopted as is, not copied. For example, addData(A) followed by
            // addData(B) leaves A holding its own items followed by B's.
            this.data = data;
        } else {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        if (data != null) {
            // Clearing keeps the list object, so the next addData appends into it instead of
            // adopting a new one.
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart by position or by getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_mycenter_translation_fadan_item, null);
            viewHolder.tv_translation_num = (TextView) convertView.findViewById(R.id.tv_translation_num);
            viewHolder.tv_translation_yuanwen = (TextView) convertView.findViewById(R.id.tv_translation_yuanwen);
            viewHolder.tv_translation_time = (TextView) convertView.findViewById(R.id.tv_translation_time);
            viewHolder.tv_translation_zhuantai = (TextView) convertView.findViewById(R.id.tv_translation_zhuantai);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Numbers start at 1, so position 0 shows "1".
        viewHolder.tv_translation_num.setText((position + 1) + "");
        // make the number badge square, sized by its larger side
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        viewHolder.tv_translation_num.measure(w, h);
        int width = viewHolder.tv_translation_num.getMeasuredWidth();
        int height = viewHolder.tv_translation_num.getMeasuredHeight();
        int max = width > height ? width : height;
        ViewGroup.LayoutParams lp = viewHolder.tv_translation_num.getLayoutParams();
        lp.width = max;
        lp.height = max;
        viewHolder.tv_translation_num.setLayoutParams(lp);
        // The entity's title, finish and createtime fill the rest of the row. createtime must hold
        // digits only: 1500000000 becomes 1500000000000 milliseconds, and any other text makes
        // Long.parseLong throw NumberFormatException.
        TranslationListEntity translationListEntity = data.get(position);
        viewHolder.tv_translation_yuanwen.setText(translationListEntity.getTitle());
        // finish 0: still open, 1: a translation adopted, 2: closed with no translation
        if (translationListEntity.getFinish() == 0) {
            viewHolder.tv_translation_zhuantai.setText("未完成");
        } else if (translationListEntity.getFinish() == 1) {
            viewHolder.tv_translation_zhuantai.setText("已完成");
        } else if (translationListEntity.getFinish() == 2) {
            viewHolder.tv_translation_zhuantai.setText("未翻译");
        } else {
            // Any other finish value blanks the state, so a recycled row does not keep the word of
            // the row it showed before.
            viewHolder.tv_translation_zhuantai.setText("");
        }
        // createtime is in seconds; "000" makes it milliseconds
        viewHolder.tv_translation_time.setText(Tools.timeFormat(Long.parseLong(translationListEntity.getCreatetime() + "000")));
        return convertView;
    }

    class ViewHolder {
        TextView tv_translation_num;
        TextView tv_translation_yuanwen;
        TextView tv_translation_time;
        TextView tv_translation_zhuantai;
    }
}
