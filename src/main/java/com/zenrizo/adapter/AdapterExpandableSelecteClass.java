/*
 * Backs a two-level list where each group is a class (ClassEntity) and each child is one of its
 * students (SearchStudentEntity), both with a checkbox whose state lives in the entities' select
 * flags. The constructor marks students whose ids appear in plain_id, so those rows open already
 * ticked, and getData hands back the same list so a caller can read the final selection. A group
 * checkbox sets every student of that class and redraws, a child checkbox updates only that
 * student, and selecteAll does the same for every class. The arrow icon of a group comes from
 * isExpanded, which the caller keeps in step through setExpanded, and a click on the group row is
 * passed on to the OnClickItem given to setOnItemClick.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.ClassEntity;
import com.zenrizo.entity.SearchStudentEntity;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;

/**
 * 多选班级
 * 
 */
public class AdapterExpandableSelecteClass extends BaseExpandableListAdapter {
	private ArrayList<ClassEntity> classEntitys;
	Context context;
	LayoutInflater inflater;
	OnClickItem onClickItem;

	public AdapterExpandableSelecteClass(Context context,
			LayoutInflater inflater, ArrayList<ClassEntity> classEntitys,
			String[] plain_id) {
		this.context = context;
		this.inflater = inflater;
		// Preselection runs only when both the class list and the id array are non-null and
		// non-empty; otherwise every flag keeps the value it came with.
		if (classEntitys != null && plain_id != null
				&& classEntitys.size() > 0 && plain_id.length > 0) {
			for (int j = 0; j < classEntitys.size(); j++) {
				ClassEntity classEntity = classEntitys.get(j);
				ArrayList<SearchStudentEntity> stulist = classEntity
						.getStulist();
				if (stulist != null && stulist.size() > 0) {
					for (int i = 0; i < stulist.size(); i++) {
						SearchStudentEntity searchStudentEntity = stulist
								.get(i);
						// Each student is compared with the ids in order and the loop stops at the
						// first match, so duplicate ids in plain_id mark a student once; a student
						// matching none is left unchanged, not cleared.
						for (int k = 0; k < plain_id.length; k++) {
							if (searchStudentEntity.getId().equals(
									plain_id[k])) {
								searchStudentEntity.setSelect(true);
								stulist.set(i, searchStudentEntity);
								break;
							}
						}
					}
				}
				classEntity.setStulist(stulist);
				classEntitys.set(j, classEntity);
			}
		}
		this.classEntitys = classEntitys;
		// Sized from the list just stored, one slot per class, all false until setExpanded is
		// called.
		isExpanded = new boolean[getGroupCount()];
	}

	public void setOnItemClick(OnClickItem onClickItem) {
		this.onClickItem = onClickItem;
	}

	boolean[] isExpanded;

	/**
	 * position indexes the array built in the constructor, so it must lie between 0 and the
	 * initial class count minus one.
	 */
	public void setExpanded(boolean isExpanded, int position) {
		this.isExpanded[position] = isExpanded;
	}

	/**
	 * Removes only the first class whose id equals the given id and redraws; if none matches
	 * nothing changes.
	 */
	public void remove(String id) {
		if (classEntitys != null) {
			for (int i = 0; i < classEntitys.size(); i++) {
				if (classEntitys.get(i).getId().equals(id)) {
					classEntitys.remove(i);
					notifyDataSetChanged();
					return;
				}
			}

		}
	}

	/**
	 * Unlike the group checkbox, this also sets the class flag for classes that have no students.
	 */
	public void selecteAll(boolean selecte) {
		if (classEntitys != null) {
			for (int j = 0; j < classEntitys.size(); j++) {
				ClassEntity classEntity = classEntitys.get(j);
				ArrayList<SearchStudentEntity> stulist = classEntity
						.getStulist();
				if (stulist != null && stulist.size() > 0) {
					for (int i = 0; i < stulist.size(); i++) {
						SearchStudentEntity searchStudentEntity = stulist
								.get(i);
						searchStudentEntity.setSelect(selecte);
						stulist.set(i, searchStudentEntity);
					}
				}
				classEntity.setStulist(stulist);
				classEntity.setSelect(selecte);
				classEntitys.set(j, classEntity);
			}
			notifyDataSetChanged();
		}
	}

	public ArrayList<ClassEntity> getData() {
		return classEntitys;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int position, final int childposition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so no listener from
		// an earlier row is carried over.
		View view = inflater.inflate(R.layout.layout_mycenter_myfrind_item,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		TextView tv_email = (TextView) view.findViewById(R.id.tv_email);
		CheckBox check = (CheckBox) view.findViewById(R.id.check);
		check.setVisibility(View.VISIBLE);
		CanCutImageView img = (CanCutImageView) view.findViewById(R.id.img);
		SearchStudentEntity searchStudentEntity = classEntitys.get(position)
				.getStulist().get(childposition);
		tv.setText(searchStudentEntity.getName());
		tv_email.setText(searchStudentEntity.getEmail());
		img.setImageUrl(UrlConstant.uplodfile + searchStudentEntity.getFace(),
				RequestManager.getImageLoader(), 1);
		// The checked state is set before the listener is attached, so binding the row does not
		// itself write to the entity.
		check.setChecked(classEntitys.get(position).getStulist()
				.get(childposition).isSelect());
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Writes only the student's flag; the class flag and the group checkbox are left
				// as they were and no redraw is asked for.
				ClassEntity classEntity = classEntitys.get(position);
				ArrayList<SearchStudentEntity> stulist = classEntity
						.getStulist();
				SearchStudentEntity stulistEntity = stulist.get(childposition);
				stulistEntity.setSelect(isChecked);
				stulist.set(childposition, stulistEntity);
				classEntity.setStulist(stulist);
				classEntitys.set(position, classEntity);
			}
		});
		return view;
	}

	@Override
	public int getChildrenCount(int position) {

		// A class whose student list is null counts as having no children.
		return classEntitys.get(position).getStulist() == null ? 0
				: classEntitys.get(position).getStulist().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return classEntitys == null ? 0 : classEntitys.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int position, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_share_selected_class, null);
		TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
		tv_num.setVisibility(View.GONE);
		TextView tv_banji = (TextView) view.findViewById(R.id.tv_banji);
		TextView tv_school = (TextView) view.findViewById(R.id.tv_school);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		imageView.setVisibility(View.VISIBLE);
		// The framework's isExpanded argument is shadowed here; the icon follows the field array
		// kept by setExpanded.
		if (this.isExpanded[position]) {
			imageView.setImageResource(R.drawable.expanded_true);
		} else {
			imageView.setImageResource(R.drawable.expanded_false);
		}
		CheckBox check = (CheckBox) view.findViewById(R.id.check);
		ArrayList<SearchStudentEntity> stulist = classEntitys.get(position)
				.getStulist();
		int childCount = 0;
		if (stulist != null) {
			childCount = stulist.size();
		}
		// For specialty "Math", name "A1" and 3 students this reads "Math-A1 (3人)"; a null student
		// list gives 0.
		tv_banji.setText(classEntitys.get(position).getSpecialty() + "-"
				+ classEntitys.get(position).getName() + " (" + childCount
				+ "人)");
		tv_school.setTextColor(context.getResources().getColor(R.color.hui));
		tv_school.setText(classEntitys.get(position).getSchool() + "-"
				+ classEntitys.get(position).getGradename() + "-"
				+ classEntitys.get(position).getCollege());
		check.setChecked(classEntitys.get(position).isSelect());
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ClassEntity classEntity = classEntitys.get(position);
				ArrayList<SearchStudentEntity> stulist = classEntity
						.getStulist();
				// For a class with no students the toggle stores nothing and triggers no redraw.
				if (stulist != null && stulist.size() > 0) {
					for (int i = 0; i < stulist.size(); i++) {
						SearchStudentEntity searchStudentEntity = stulist
								.get(i);
						searchStudentEntity.setSelect(isChecked);
						stulist.set(i, searchStudentEntity);
					}
					classEntity.setStulist(stulist);
					classEntity.setSelect(isChecked);
					classEntitys.set(position, classEntity);
					// The redraw makes visible child rows pick up the new flags.
					notifyDataSetChanged();
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The group position is passed through unchanged to the listener.
				onClickItem.clickItem(position);
			}
		});
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
