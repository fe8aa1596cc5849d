/*
 * Lists teachers with avatar, name and email and, when ischeck is set, a checkbox on each row for
 * picking. Selection lives in each entity's select flag. Ids passed in plain_id are marked at
 * construction and again for every batch given to addData, and checkbox changes write the flag
 * back. Callers read the picks from getData, and getItem returns the teacher id rather than the
 * entity.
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
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.TeacherEntity;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class TeacherListAdapter extends BaseAdapter {
	private Context mContext;
	private static HashMap<Integer, Boolean> isSelected;
	LayoutInflater inflater;
	private ArrayList<TeacherEntity> teacherEntitys;
	String[] plain_id;
	/**
	 * ischeck controls both whether rows show checkboxes and whether preselected ids are marked.
	 */
	private boolean ischeck;

	/**
	 * 
	 * @param context
	 * @param inflater
	 * @param teacherEntitys
	 *            数据源
	 * @param plain_id
	 *            已经选中的教师id
	 * @param ischeck
	 */
	public TeacherListAdapter(Context context, LayoutInflater inflater,
			ArrayList<TeacherEntity> teacherEntitys, String[] plain_id,
			boolean ischeck) {
		mContext = context;
		this.inflater = inflater;
		this.plain_id = plain_id;
		this.teacherEntitys = teacherEntitys;
		this.ischeck = ischeck;
		isSelected = new HashMap<Integer, Boolean>();
		// Pre-marking runs only in check mode with non-empty lists, and each entity is compared
		// with every preselected id.
		if (ischeck && teacherEntitys != null && plain_id != null
				&& teacherEntitys.size() > 0 && plain_id.length > 0) {
			for (int j = 0; j < teacherEntitys.size(); j++) {
				for (int i = 0; i < plain_id.length; i++) {
					TeacherEntity teacherEntity = teacherEntitys.get(j);
					if (teacherEntity.getId().equals(plain_id[i])) {
						teacherEntity.setSelect(true);
						teacherEntitys.set(j, teacherEntity);
					}
				}
			}
		}
	}
	public void remove(String id){
		if(teacherEntitys!=null){
			// Only the first entity with a matching id is removed. The method then returns, so the
			// loop never continues over the shortened list.
			for (int i = 0; i < teacherEntitys.size(); i++) {
				if(teacherEntitys.get(i).getId().equals(id)){
					teacherEntitys.remove(i);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}
	public void addData(ArrayList<TeacherEntity> teacherEntitys){
		if(teacherEntitys!=null&&this.teacherEntitys!=null){
			// Incoming entities are marked against plain_id before appending, so teachers in later
			// batches also show as ticked when preselected.
			if (ischeck&&plain_id != null&& plain_id.length > 0) {
				for (int j = 0; j < teacherEntitys.size(); j++) {
					for (int i = 0; i < plain_id.length; i++) {
						TeacherEntity teacherEntity = teacherEntitys.get(j);
						if (teacherEntity.getId().equals(plain_id[i])) {
							teacherEntity.setSelect(true);
							teacherEntitys.set(j, teacherEntity);
						}
					}
				}
			}
			// The new entities are appended to the held list itself, the same list that getData
			// returns.
			this.teacherEntitys.addAll(teacherEntitys);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return teacherEntitys == null ? 0 : teacherEntitys.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the id string; getMyClass returns the whole entity.
		return teacherEntitys.get(position).getId();
	}

	public String getclassName(int position) {
		return teacherEntitys.get(position).getName();
	}

	public TeacherEntity getMyClass(int position) {
		return teacherEntitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<TeacherEntity> getData() {
		return this.teacherEntitys;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_check_js, parent, false);
			holder = new ViewHolder();
			holder.img = (CanCutImageView) convertView.findViewById(R.id.img);
			holder.tv_js_name = (TextView) convertView
					.findViewById(R.id.tv_js_name);
			holder.tv_js_email = (TextView) convertView
					.findViewById(R.id.tv_js_email);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.img.setImageUrl(
				UrlConstant.uplodfile
						+ teacherEntitys.get(position).getFace(),
				RequestManager.getImageLoader(), 1);
		holder.tv_js_name.setText(teacherEntitys.get(position).getName());
		holder.tv_js_email.setText(teacherEntitys.get(position).getEmail());
		if (ischeck) {
			holder.check.setVisibility(View.VISIBLE);
			// The listener is replaced before setChecked. Otherwise a recycled checkbox would fire
			// its old listener and write this row's state into the previous row's entity.
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// position is captured at each bind, so a tap updates the entity shown on this
					// row.
					TeacherEntity teacherEntity = teacherEntitys.get(position);
					teacherEntity.setSelect(isChecked);
					teacherEntitys.set(position, teacherEntity);
				}
			});
			holder.check.setChecked(teacherEntitys.get(position).isSelect());
		}
		return convertView;
	}

	class ViewHolder {
		public CanCutImageView img;
		public TextView tv_js_name;
		public TextView tv_js_email;
		public CheckBox check;
	}
}
