/*
 * Feeds a ListView with SellListEntity rows, each showing its 1-based index in a square badge, the
 * title, the amount followed by "元", the creation time and an approval status label. The backing
 * list is the one passed to the constructor. cilearData, addData and remove edit that list in
 * place and then call notifyDataSetChanged so the list redraws, and getData hands out the same
 * list. getItem and getclassName return a row's id and title, while getMyClass returns the whole
 * entity. Row views are reused through a ViewHolder stored as the view's tag.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.SellListEntity;
import com.zenrizo.tools.Tools;

import java.util.ArrayList;

public class AdapterSell extends BaseAdapter {
	private Context mContext;
	LayoutInflater inflater;
	private ArrayList<SellListEntity> sellListEntity;
	/**
	 * Status label colour, resolved once from R.color.title_bg in the constructor and applied to
	 * every row whatever its state.
	 */
	private int color;
	public AdapterSell(Context context, LayoutInflater inflater, ArrayList<SellListEntity> sellListEntity) {
		mContext = context;
		this.inflater = inflater;
		this.sellListEntity = sellListEntity;
		color = context.getResources().getColor(R.color.title_bg);
	}
	/**
	 * Empties the shared list in place; does nothing when the adapter was built with a null list.
	 */
	public void cilearData(){
		if(sellListEntity != null){
			sellListEntity.clear();
			notifyDataSetChanged();
		}
	}
	/**
	 * Appends a page of entries; a null list on either side makes this a no-op, so an adapter
	 * built with null never grows.
	 */
	public void addData(ArrayList<SellListEntity> data){
		if(sellListEntity!=null && data != null){
			sellListEntity.addAll(data);
			notifyDataSetChanged();
		}
	}
	/**
	 * Deletes only the first entry whose id equals id and then stops; if none matches, nothing
	 * changes and no redraw is requested.
	 */
	public void remove(String id){
		if(sellListEntity!= null){
			for(int i= 0; i < sellListEntity.size(); i++){
				if(sellListEntity.get(i).getId().equals(id)){
					sellListEntity.remove(i);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}
	@Override
	public int getCount() {
		return sellListEntity == null ? 0 : sellListEntity.size();
	}
	public ArrayList<SellListEntity> getData() {
		return sellListEntity;
	}
	/**
	 * Returns the row's id string rather than the entity, so getItemAtPosition on the list yields
	 * an id.
	 */
	@Override
	public String getItem(int position) {
		return sellListEntity.get(position).getId();
	}
	public String getclassName(int position) {
		return sellListEntity.get(position).getTitle();
	}
	public SellListEntity getMyClass(int position) {
		return sellListEntity.get(position);
	}
	/**
	 * The position doubles as the id, so ids shift when earlier rows are removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up once; reused rows take the holder back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_mycenter_mybanji_item, parent, false);
			holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_banji = (TextView) convertView.findViewById(R.id.tv_banji);
			holder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_time_min = (TextView) convertView.findViewById(R.id.tv_time_min);
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_num.setText(position+1+"");
		// make the number badge square
		int w = View.MeasureSpec.makeMeasureSpec(0,   View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,   View.MeasureSpec.UNSPECIFIED);
		holder.tv_num.measure(w, h);
		int width = holder.tv_num.getMeasuredWidth(); 
		int height = holder.tv_num.getMeasuredHeight(); 
		// The larger of the natural width and height becomes both sides, e.g. a 30x40 px
		// measurement gives a 40x40 badge.
		int max ;
		if(width > height){
			max = width;
		}else {
			max = height;
		}
		ViewGroup.LayoutParams lp = holder.tv_num.getLayoutParams();
		lp.width=max;
		lp.height=max;
		holder.tv_num.setLayoutParams(lp);
		holder.tv_banji.setText(sellListEntity.get(position).getTitle());
		holder.tv_school.setText(sellListEntity.get(position).getMoney()+"元");
		// createtime holds seconds, and appending "000" turns it into milliseconds, e.g.
		// "1500000000" becomes 1500000000000 before formatting.
		holder.tv_time.setText(Tools.timeFormat(Long.parseLong(sellListEntity.get(position).getCreatetime()+"000")));
		// State "1", "0" and "-1" select the approved, under-review and rejected labels; any other
		// state sets no text.
		if("1".equals(sellListEntity.get(position).getState())){
			holder.tv_time_min.setText("审核通过");
		}else if("0".equals(sellListEntity.get(position).getState())){
			holder.tv_time_min.setText("审核中");
		}else if("-1".equals(sellListEntity.get(position).getState())){
			holder.tv_time_min.setText("审核未通过");
		}
		holder.tv_time_min.setTextColor(color);
		return convertView;
	}
	class ViewHolder {
        public TextView tv_num,tv_banji,tv_school, tv_time, tv_time_min;
	} 
	
}
