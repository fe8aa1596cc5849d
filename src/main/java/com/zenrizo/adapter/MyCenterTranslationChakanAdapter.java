/*
 * Shows one row per TranslationItemListEntity in the add-student item layout, with the button
 * relabelled as " 查看 ". Each row shows uname, the creation time formatted by Tools.timeFormat, and
 * an avatar whose URL is UrlConstant.uplodfile joined with the face path and loaded through
 * RequestManager's image loader. A button tap passes only the row position to the OnClickItem
 * callback, so the caller must look up the entity in its own list; getItem returns null and
 * getItemId returns the position.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.SearchStudentEntity;
import com.zenrizo.entity.TranslationItemListEntity;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;

public class MyCenterTranslationChakanAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private ArrayList<TranslationItemListEntity> data;
    OnClickItem onClickItem;
    private Context mContext;

    /**
     * The list is held by reference; onClickItem may be null because the click handler checks it
     * before use.
     */
    public MyCenterTranslationChakanAdapter(Context context,LayoutInflater inflater, ArrayList<TranslationItemListEntity> data,OnClickItem onClickItem)
    {
        this.mContext = context;
        this.inflater = inflater;
        this.data = data;
        this.onClickItem=onClickItem;
    }

    @Override
    public int getCount()
    {
        return data == null ? 0 : data.size();
    }

    @Override
    public SearchStudentEntity getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_add_student, null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            holder.tv_email = (TextView) convertView.findViewById(R.id.tv_email);
            holder.img = (CanCutImageView) convertView.findViewById(R.id.img);
            holder.addStudent = (Button) convertView.findViewById(R.id.addStudent);
            holder.add_line = (TextView) convertView.findViewById(R.id.add_line);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider visibility and button text are set again on every bind, whether the view is
        // new or recycled.
        holder.add_line.setVisibility(View.VISIBLE);
        holder.addStudent.setText(" 查看 ");
        TranslationItemListEntity translationItemListEntity = data.get(position);

        holder.tv.setText(translationItemListEntity.getUname());
        // createtime holds seconds as text, and the "000" suffix turns it into milliseconds before
        // parseLong.
        holder.tv_email.setText(Tools.timeFormat(Long.parseLong(translationItemListEntity.getCreatetime() + "000")));

        // Setting a new listener on each bind makes a recycled button report the row it currently
        // shows, not the row it first showed.
        holder.addStudent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onClickItem != null)
                {
                    onClickItem.clickItem(position);
                }
            }
        });

        holder.img.setImageUrl(UrlConstant.uplodfile + translationItemListEntity.getFace(), RequestManager.getImageLoader(), 1);

        return convertView;
    }

    class ViewHolder
    {
        public CanCutImageView img;
        public TextView tv;
        public TextView tv_email;
        public TextView add_line;
        Button addStudent;
    }
}
