/*
 * Feeds a menu grid from two parallel arrays, one of image resource ids and one of string resource
 * ids, and picks one of two row layouts by the istop flag. The name array sets the count, so the
 * image array must be at least as long.
 */
package com.zenrizo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrizo.activity.R;

 /*************************************************
 *<p>主页ADAPTER</p>
 ************************************************/
public class MainAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    int[] main_img_src;
    int[] main_tv_name;
    boolean istop;

    public MainAdapter(Context context, int[] main_img_src, int[] main_tv_name ,boolean bool) {
        this.context = context;
        this.main_img_src = main_img_src;
        this.main_tv_name = main_tv_name;
        this.istop = bool;
        // The context must be an Activity, or this cast fails.
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return main_tv_name.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHoder hoder;
        if(convertView == null){
            hoder = new viewHoder();
            // istop is fixed per adapter, so a recycled row always has the matching layout.
            if(istop){
                convertView = inflater.inflate(R.layout.layout_main_item_top,null);
            }else{
                convertView = inflater.inflate(R.layout.layout_main_item_bottom,null);
            }
            hoder.main_item_tv_name = (TextView)convertView.findViewById(R.id.main_item_tv_name);
            hoder.main_item_img_name = (ImageView)convertView.findViewById(R.id.main_item_img_name);
            convertView.setTag(hoder);
        }else{
            hoder = (viewHoder) convertView.getTag();
        }

        hoder.main_item_img_name.setImageResource(main_img_src[position]);
        // main_tv_name holds string resource ids, so setText resolves them to text rather than
        // printing the numbers.
        hoder.main_item_tv_name.setText(main_tv_name[position]);
        return convertView;
    }

    class viewHoder{
        TextView main_item_tv_name;
        ImageView main_item_img_name;
    }
}
