/*
 * Shows TranslationListEntity rows with the row number, title, creation time and a status label.
 * The adapter starts with no list: the first addData keeps the caller's list itself, and later
 * calls append to it, with clearData emptying that same list. getItem returns the entity's id
 * string instead of the entity. The status comes from finish, and adopt is checked only when
 * finish is 0.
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

public class MyCenterTranslationJiedanAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    ArrayList<TranslationListEntity> data;
    /**
     * No list is set here, so getCount is 0 until addData is called.
     */
    public MyCenterTranslationJiedanAdapter(LayoutInflater inflater, Context context){
        this.inflater=inflater;
        this.context=context;
    }
    @Override
    public int getCount() {
        return data==null?0:data.size();
    }

    @Override
    public String getItem(int position) {
        // Needs data to be set; before the first addData this throws NullPointerException.
        return data.get(position).getId();
    }

    /**
     * The first call keeps the given list by reference, so later appends and clearData also change
     * the caller's list; a null first argument leaves the count at 0.
     */
    public void addData(ArrayList<TranslationListEntity> data){
        if(this.data==null){
            this.data=data;
        }else{
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place and redraws; it does nothing before any data has been set.
     */
    public void clearData(){
        if(data!=null){
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.layout_mycenter_translation_jiedan_item,null);
            viewHolder.tv_translation_num=(TextView)convertView.findViewById(R.id.tv_translation_num);
            viewHolder.tv_translation_yuanwen=(TextView)convertView.findViewById(R.id.tv_translation_yuanwen);
            viewHolder.tv_translation_time=(TextView)convertView.findViewById(R.id.tv_translation_time);
            viewHolder.tv_translation_zhuantai=(TextView)convertView.findViewById(R.id.tv_translation_zhuantai);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        viewHolder.tv_translation_num.setText((position + 1) + "");
        // make the number badge square, sized by its larger dimension
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // The badge is measured at its natural size and then squared to its larger side; for
        // example, 30 by 48 becomes 48 by 48.
        viewHolder.tv_translation_num.measure(w, h);
        int width = viewHolder.tv_translation_num.getMeasuredWidth();
        int height =viewHolder.tv_translation_num.getMeasuredHeight();
        if(width>height){
            height=width;
        }else{
            width=height;
        }
        ViewGroup.LayoutParams lp= viewHolder.tv_translation_num.getLayoutParams();
        lp.width=width;
        lp.height=height;
        viewHolder.tv_translation_num.setLayoutParams(lp);
        TranslationListEntity translationListEntity=data.get(position);

        viewHolder.tv_translation_yuanwen.setText(translationListEntity.getTitle());
        // Finish codes: 0 means "未采用", replaced by "已过期" when adopt is 1; 1 means "已采用"; 2 means
        // "未翻译".
        if(translationListEntity.getFinish()==0){
            viewHolder.tv_translation_zhuantai.setText("未采用");
            if(translationListEntity.getAdopt()==1){
                viewHolder.tv_translation_zhuantai.setText("已过期");
            }
        }else if(translationListEntity.getFinish()==1){
            viewHolder.tv_translation_zhuantai.setText("已采用");
        }else if(translationListEntity.getFinish()==2){
            viewHolder.tv_translation_zhuantai.setText("未翻译");
        }
        // createtime holds seconds as text; appending "000" gives the milliseconds that
        // Tools.timeFormat is passed.
        viewHolder.tv_translation_time.setText(Tools.timeFormat(Long.parseLong(translationListEntity.getCreatetime() + "000")));

        return convertView;
    }

    class ViewHolder{
        TextView tv_translation_num;
        TextView tv_translation_yuanwen;
        TextView tv_translation_time;
        TextView tv_translation_zhuantai;
    }
}
