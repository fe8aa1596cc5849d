/*
 * Lists music entries with a 1-based number badge, a name and a per-row menu of play, share and
 * download actions. Only one menu is open at a time: menuIndexof holds the open row, or -1 for
 * none, and btnMenu toggles it and redraws. New entries from addData are appended in memory, saved
 * through SqlOperate and then announced to the player service reached via MainActivity.myBinder,
 * which is also what the play action calls.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrizo.activity.MainActivity;
import com.zenrizo.activity.R;
import com.zenrizo.entity.MusicEntity;
import com.zenrizo.share.ShareDialog;
import com.zenrizo.share.ShareInfo;
import com.zenrizo.sqlite.SqlOperate;

import java.util.ArrayList;

public class AdapterMusicPlayer extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	private ArrayList<MusicEntity> data;
	/**
	 * Position of the row whose menu is shown; -1 means every menu is closed.
	 */
	int menuIndexof = -1;

	public AdapterMusicPlayer(LayoutInflater inflater, Context context,
			ArrayList<MusicEntity> datas) {
		this.inflater = inflater;
		this.context = context;
		this.data = datas;
	}

	public void addData(ArrayList<MusicEntity> data) {
		// Nothing happens, including no database write, unless both lists exist and the new one
		// has at least one item.
		if (data != null && this.data != null && data.size() > 0) {
			this.data.addAll(data);
			new SqlOperate(context).addMusicInfos(data);
			MainActivity.myBinder.getService().refreshPlayList();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	class ViewHolder {
		TextView musicName;
		TextView num;
		LinearLayout menu;
		LinearLayout downloadMusic;
		LinearLayout play;
		Button btnMenu;
		LinearLayout shareMusic;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_music, null);
			viewHolder.menu = (LinearLayout) convertView.findViewById(R.id.menu);
			viewHolder.play = (LinearLayout) convertView.findViewById(R.id.play);
			viewHolder.downloadMusic = (LinearLayout) convertView
					.findViewById(R.id.downloadMusic);
			viewHolder.num = (TextView) convertView
					.findViewById(R.id.tv_music_num);
			viewHolder.btnMenu = (Button) convertView.findViewById(R.id.btnMenu);
			viewHolder.musicName = (TextView) convertView
					.findViewById(R.id.musicName);
			viewHolder.shareMusic = (LinearLayout) convertView
					.findViewById(R.id.shareMusic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		viewHolder.musicName.setText(data.get(position).getM_name());
		// Both branches set visibility and background so a recycled row does not keep the state of
		// the row it showed before.
		if (menuIndexof == position) {
			viewHolder.menu.setVisibility(View.VISIBLE);
			viewHolder.btnMenu.setBackgroundResource(R.drawable.music_item_top);
		} else {
			viewHolder.menu.setVisibility(View.GONE);
			viewHolder.btnMenu
					.setBackgroundResource(R.drawable.music_item_bottom);
		}
		viewHolder.num.setText(position + 1 + "");
		// The number view is measured unbounded and gets its larger measured side as both width
		// and height, keeping it square.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		viewHolder.num.measure(w, h);
		int width = viewHolder.num.getMeasuredWidth();
		int height = viewHolder.num.getMeasuredHeight();
		width = width > height ? width : height;
		android.view.ViewGroup.LayoutParams lp = viewHolder.num
				.getLayoutParams();
		lp.width = width;
		lp.height = width;
		viewHolder.num.setLayoutParams(lp);
		// Listeners are set again on each bind so they capture the current position rather than
		// that of the row the view was recycled from; tapping the open row closes it, tapping
		// another moves the menu there.
		viewHolder.btnMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (position == menuIndexof) {
					menuIndexof = -1;
				} else {
					menuIndexof = position;
				}
				notifyDataSetChanged();
			}
		});
		viewHolder.shareMusic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.shareType = 2;
				// Title is the singer and description the track name; both links are built from a
				// fixed site address plus the entry's id or m_url.
				shareInfo.ShareTitle = (data.get(position).getSinger());
				shareInfo.ShareDescription = (data.get(position).getM_name());
				shareInfo.ShareWebUrl = ("http://www.campus-portal.example/index.php?r=Music/Look&id="
						+ data.get(position).getId());
				shareInfo.ShareUrl = ("http://www.campus-portal.example/" + data.get(position)
						.getM_url());
				new ShareDialog(context, R.style.animationDialog, shareInfo);
			}
		});
		viewHolder.play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Hands the entry's url and name to the service's playlist with the flag set to
				// true.
				MainActivity.myBinder
						.getService()
						.addUrlToPlayList(data.get(position).getM_url(),
								data.get(position).getM_name(), true);
			}
		});

		return convertView;
	}

}
