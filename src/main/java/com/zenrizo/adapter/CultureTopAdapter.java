/*
 * Shows a fixed set of culture entries from two parallel arrays, pairing a drawable resource and a
 * string resource by index. The row count comes from the names array, so the image array must be
 * at least as long.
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

public class CultureTopAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	int[] culture_img_src;
	int[] culture_tv_name;
			
	public CultureTopAdapter(Context context,int[] img_src,int[] culture_name) {
		this.context=context;
		this.culture_img_src=img_src;
		this.culture_tv_name=culture_name;
		// The context must be an Activity, because the cast throws ClassCastException for any
		// other Context.
		inflater = ((Activity) context).getLayoutInflater();
		
	}

	@Override
	public int getCount() {
		
		// Rows follow the names array. A shorter image array would fail with
		// ArrayIndexOutOfBoundsException in getView.
		return culture_tv_name.length;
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
		if(convertView==null){
			hoder=new viewHoder();
			convertView=inflater.inflate(R.layout.child_culture_item, null);
			hoder.tv_culture_item=(TextView) convertView.findViewById(R.id.tv_culture_item);
			hoder.img_culture_item=(ImageView) convertView.findViewById(R.id.img_culture_item);
			convertView.setTag(hoder);
		}else{
			hoder=(viewHoder) convertView.getTag();			
		}
		hoder.img_culture_item.setImageResource(culture_img_src[position]);
		// setText(int) treats the value as a string resource id, not a number to print.
		hoder.tv_culture_item.setText(culture_tv_name[position]);
		
		return convertView;
	}
	
	class viewHoder{
		TextView tv_culture_item;
		ImageView img_culture_item;
	}

}
