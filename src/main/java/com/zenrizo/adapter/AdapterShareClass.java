/*
 * Lists classes with a checkbox each so the user can choose which ones to share with, keeping the
 * choice in each ClassEntity's select flag. The constructor marks entries whose id appears in
 * plain_id as selected. getView shows those flags, and the checkbox listener writes the user's
 * changes back into the same list, so getData later returns the list with the current selection.
 * remove drops an entry by id and redraws, and getItem, getclassName and getMyClass give a row's
 * id, name or entity.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.ClassEntity;

import java.util.ArrayList;

public class AdapterShareClass extends BaseAdapter {
	private Context mContext;
	LayoutInflater inflater;
	private ArrayList<ClassEntity> classEntitys;
	public AdapterShareClass(Context context, LayoutInflater inflater, ArrayList<ClassEntity> classEntitys, String[] plain_id) {
		mContext = context;
		this.inflater = inflater;
		this.classEntitys = classEntitys;
		// pre-select the classes whose ids were passed in
		if(classEntitys!=null && plain_id!= null && classEntitys.size() > 0 && plain_id.length>0){
			// Every entry is compared with every id, so a repeated id only sets the flag again,
			// ids missing from the list are ignored, and entries not named keep whatever flag they
			// already had.
			for(int j = 0; j < classEntitys.size(); j++){
				for(int i = 0; i < plain_id.length; i++){
					ClassEntity classEntity = classEntitys.get(j);
					if(classEntity.getId().equals(plain_id[i])){
						classEntity.setSelect(true);
						classEntitys.set(j, classEntity);
					}
				}
			}
		}
	}
	/**
	 * Removes only the first entry with a matching id; with no match the list and view stay
	 * unchanged.
	 */
	public void remove(String id){
		if(classEntitys!= null){
			for(int i= 0; i < classEntitys.size(); i++){
				if(classEntitys.get(i).getId().equals(id)){
					classEntitys.remove(i);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}
	@Override
	public int getCount() {
		return classEntitys == null ? 0 : classEntitys.size();
	}
	@Override
	public String getItem(int position) {
		return classEntitys.get(position).getId();
	}
	public String getclassName(int position) {
		return classEntitys.get(position).getName();
	}
	public ClassEntity getMyClass(int position) {
		return classEntitys.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Position serves as the id, so it changes for later rows after a removal.
		return position;
	}
	public ArrayList<ClassEntity> getData(){
		return classEntitys;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_share_selected_class, parent, false);
			holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_banji = (TextView) convertView.findViewById(R.id.tv_banji);
			holder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Title joins grade, name and head count, e.g. grade "3", name "A", number 40 gives "3A
		// (40人)".
		holder.tv_banji.setText(classEntitys.get(position).getGrade()+classEntitys.get(position).getName()+" ("+classEntitys.get(position).getNumber()+"人)");
		holder.tv_num.setText(position+1+"");
		// make the number badge square
		int w = View.MeasureSpec.makeMeasureSpec(0,   View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,   View.MeasureSpec.UNSPECIFIED);
		holder.tv_num.measure(w, h);
		int width = holder.tv_num.getMeasuredWidth(); 
		int height = holder.tv_num.getMeasuredHeight(); 
		// Whichever measured side is larger becomes both sides, e.g. 28x36 px gives 36x36.
		int max = width > height ? width : height;
		ViewGroup.LayoutParams lp = holder.tv_num.getLayoutParams();
		lp.width=max;
		lp.height=max;
		holder.tv_num.setLayoutParams(lp);
		holder.tv_school.setText(classEntitys.get(position).getSchool_name());
		// The listener is replaced before setChecked. On a reused row, the old listener is tied to
		// another position and is not fired, and the new one only writes the same flag back.
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				ClassEntity classEntity = classEntitys.get(position);
				classEntity.setSelect(arg1);
				classEntitys.set(position, classEntity);
			}
		});
		holder.check.setChecked(classEntitys.get(position).isSelect());
		return convertView;
	}
	class ViewHolder {
        public TextView tv_num;
        public TextView tv_banji;
        public TextView tv_school;
        public CheckBox check;
	} 
	
}
