/*
 * Shows the stages of a contest as a list in which each row can be expanded or collapsed. The
 * constructor makes one boolean flag per row, all starting false. getView reads the flag for its
 * position to decide whether the detail section is visible and which arrow image to set. A click
 * on the row header flips that flag and calls notifyDataSetChanged, which rebinds the visible
 * rows. Each optional field hides both of its views when its text is empty. The flag array is
 * sized once, from the list length at construction, so it matches the rows only while that length
 * stays the same.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.MatchContestprocessEntity;

import java.util.ArrayList;

/** 大赛流程适配器 **/
public class MatchLiuCengAdapter extends BaseAdapter {

	private Context context;
	LayoutInflater inflater;
	private ArrayList<MatchContestprocessEntity> data;
	/**
	 * One expand flag per row, indexed by list position; stays null when the constructor receives
	 * a null list.
	 */
	boolean[] isShow;

	public MatchLiuCengAdapter(Context context, LayoutInflater inflater,
			ArrayList<MatchContestprocessEntity> data) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.data = data;
		// With a null list the flags stay null, and getCount returns 0, so no row is ever bound.
		if(data!= null){
			this.isShow = new boolean[data.size()];
			// New boolean arrays already hold false; the loop makes the collapsed start state
			// explicit for every row.
			for (int i = 0; i < isShow.length; i++) {
				isShow[i] = false;
			}
		}
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public String getItem(int position) {
		// Rows are not exposed through the adapter; getItem returns null for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and view lookups happen only when no recycled view is supplied; a recycled
		// view carries its ViewHolder in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_match_liuceng, parent,
					false);
			holder = new ViewHolder();
			holder.img_match_1 = (ImageView) convertView
					.findViewById(R.id.img_match_1);
			holder.tv_match_liuceng_title = (TextView) convertView
					.findViewById(R.id.tv_match_liuceng_title);
			holder.tv_match_liuceng_explan = (TextView) convertView
					.findViewById(R.id.tv_match_liuceng_explan);
			holder.tv_match_liuceng_paramet = (TextView) convertView
					.findViewById(R.id.tv_match_liuceng_paramet);
			holder.tv_match_liuceng_paramet_a = (TextView) convertView
					.findViewById(R.id.tv_match_liuceng_paramet_a);
			holder.tv_match_liuceng_time = (TextView) convertView
					.findViewById(R.id.tv_match_liuceng_time);
			holder.tv_match_liuceng_time_a = (TextView) convertView
					.findViewById(R.id.tv_match_liuceng_time_a);
			holder.tv_match_liuceng_place = (TextView) convertView
					.findViewById(R.id.tv_match_liuceng_place);
			holder.tv_match_liuceng_place_a = (TextView) convertView
					.findViewById(R.id.tv_match_liuceng_place_a);
			holder.tv_match_liuceng_mode = (TextView) convertView
					.findViewById(R.id.tv_match_liuceng_mode);
			holder.tv_match_liuceng_mode_a = (TextView) convertView
					.findViewById(R.id.tv_match_liuceng_mode_a);
			holder.tv_match_liuceng_judging = (TextView) convertView
					.findViewById(R.id.tv_match_liuceng_judging);
			holder.tv_match_liuceng_judging_a = (TextView) convertView
					.findViewById(R.id.tv_match_liuceng_judging_a);
			holder.tv_match_liuceng_setting = (TextView) convertView
					.findViewById(R.id.tv_match_liuceng_setting);
			holder.tv_match_liuceng_setting_a = (TextView) convertView
					.findViewById(R.id.tv_match_liuceng_setting_a);

			holder.match_liuceng_1 = (LinearLayout) convertView
					.findViewById(R.id.match_liuceng_1);
			holder.match_liuceng_1_1 = (LinearLayout) convertView
					.findViewById(R.id.match_liuceng_1_1);
			// The holder is stored in the tag so the else branch can reuse the lookups instead of
			// repeating findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each optional field below is tested with equals(""), so these getters must return
		// non-null strings.
		MatchContestprocessEntity dataEntity = data.get(position);
		// 标题
		holder.tv_match_liuceng_title.setText(dataEntity.getTitle());
		// 阶段说明
		holder.tv_match_liuceng_explan.setText(dataEntity.getExplan());
		// 参与对象
		if (dataEntity.getParameterrange().equals("")) {
			// Both views of a field are hidden together, and the else branch sets them back to
			// VISIBLE, because a recycled view may still be hidden from another row.
			holder.tv_match_liuceng_paramet.setVisibility(View.GONE);
			holder.tv_match_liuceng_paramet_a.setVisibility(View.GONE);
		} else {
			holder.tv_match_liuceng_paramet.setVisibility(View.VISIBLE);
			holder.tv_match_liuceng_paramet_a.setVisibility(View.VISIBLE);
			holder.tv_match_liuceng_paramet.setText(dataEntity
					.getParameterrange());
		}
		// 报名时间
		if (dataEntity.getEntrytimestart().equals("")
				&& dataEntity.getEntrytimeend().equals("")) {
			holder.tv_match_liuceng_time.setVisibility(View.GONE);
			holder.tv_match_liuceng_time_a.setVisibility(View.GONE);
		} else if (!dataEntity.getEntrytimestart().equals("")
				&& !dataEntity.getEntrytimeend().equals("")) {
			holder.tv_match_liuceng_time.setVisibility(View.VISIBLE);
			holder.tv_match_liuceng_time_a.setVisibility(View.VISIBLE);
			holder.tv_match_liuceng_time.setText(dataEntity.getEntrytimestart()
					+ "--" + dataEntity.getEntrytimeend());
		} else {
			// With one side empty, the concatenation yields only the non-empty value; for example,
			// start "" and end "X" shows "X".
			holder.tv_match_liuceng_time.setVisibility(View.VISIBLE);
			holder.tv_match_liuceng_time_a.setVisibility(View.VISIBLE);
			holder.tv_match_liuceng_time.setText(dataEntity.getEntrytimestart()
					+ dataEntity.getEntrytimeend());
		}
		// 报名地点
		if (dataEntity.getPlaceentry().equals("")) {
			holder.tv_match_liuceng_place.setVisibility(View.GONE);
			holder.tv_match_liuceng_place_a.setVisibility(View.GONE);
		} else {
			holder.tv_match_liuceng_place.setVisibility(View.VISIBLE);
			holder.tv_match_liuceng_place_a.setVisibility(View.VISIBLE);
			holder.tv_match_liuceng_place.setText(dataEntity.getPlaceentry());
		}
		// 报名方式
		if (dataEntity.getEntrymode().equals("")) {
			holder.tv_match_liuceng_mode.setVisibility(View.GONE);
			holder.tv_match_liuceng_mode_a.setVisibility(View.GONE);
		} else {
			holder.tv_match_liuceng_mode.setVisibility(View.VISIBLE);
			holder.tv_match_liuceng_mode_a.setVisibility(View.VISIBLE);
			holder.tv_match_liuceng_mode.setText(dataEntity.getEntrymode());
		}
		// 评分标准
		if (dataEntity.getJudgingstandard().equals("")) {
			holder.tv_match_liuceng_judging.setVisibility(View.GONE);
			holder.tv_match_liuceng_judging_a.setVisibility(View.GONE);
		} else {
			holder.tv_match_liuceng_judging.setVisibility(View.VISIBLE);
			holder.tv_match_liuceng_judging_a.setVisibility(View.VISIBLE);
			holder.tv_match_liuceng_judging.setText(dataEntity
					.getJudgingstandard());
		}
		// 奖项设置
		if (dataEntity.getAwardsetting().equals("")) {
			holder.tv_match_liuceng_setting.setVisibility(View.GONE);
			holder.tv_match_liuceng_setting_a.setVisibility(View.GONE);
		} else {
			holder.tv_match_liuceng_setting.setVisibility(View.VISIBLE);
			holder.tv_match_liuceng_setting_a.setVisibility(View.VISIBLE);
			holder.tv_match_liuceng_setting
					.setText(dataEntity.getAwardsetting());
		}

		// Both branches set the image and the visibility, because a recycled view keeps whatever
		// state its previous row left.
		if (isShow[position]) {
			holder.match_liuceng_1_1.setVisibility(View.VISIBLE);
			holder.img_match_1.setImageResource(R.drawable.match_true);
		} else {
			holder.img_match_1.setImageResource(R.drawable.match_false);
			holder.match_liuceng_1_1.setVisibility(View.GONE);
		}
		// A new listener is attached on each bind, capturing this row's position and replacing any
		// listener from the view's previous use.
		holder.match_liuceng_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Flipping the flag alone changes nothing on screen; notifyDataSetChanged makes
				// the rows rebind so the detail section and the image follow the new value.
				isShow[position] = !isShow[position];
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Caches the child views of one row. Each view ending in _a is hidden and shown together with
	 * the view of the same name without the suffix, and only the unsuffixed view gets text.
	 */
	class ViewHolder {
		public ImageView img_match_1;
		public TextView tv_match_liuceng_title;
		public TextView tv_match_liuceng_explan;
		public TextView tv_match_liuceng_paramet;
		public TextView tv_match_liuceng_paramet_a;
		public TextView tv_match_liuceng_time;
		public TextView tv_match_liuceng_time_a;
		public TextView tv_match_liuceng_place;
		public TextView tv_match_liuceng_place_a;
		public TextView tv_match_liuceng_mode;
		public TextView tv_match_liuceng_mode_a;
		public TextView tv_match_liuceng_judging;
		public TextView tv_match_liuceng_judging_a;
		public TextView tv_match_liuceng_setting;
		public TextView tv_match_liuceng_setting_a;

		/**
		 * match_liuceng_1 receives the click that toggles the flag; match_liuceng_1_1 is the
		 * section shown or hidden by that flag.
		 */
		public LinearLayout match_liuceng_1;
		public LinearLayout match_liuceng_1_1;
	}

}
