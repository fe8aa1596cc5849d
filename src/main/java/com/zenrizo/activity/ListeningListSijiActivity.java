/*
 * Extends the listening list with two tabs that switch the requested type between the type passed
 * in and TYPE_ZY_SIJI. init wires the tabs first and then runs the parent's init, which sets the
 * title and loads the first page. Each tab change resets the cursor and the adapter and reloads.
 * Every load first cancels pending requests.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenrizo.asynchttp.RequestManager;

/**
 * 四级听力的列表，分大学英语四级（ListeningLayout 传入的 "cultureType"）和专业英语四级两个标签。
 * 列表的加载和翻页同 ListeningListActivity。
 */
public class ListeningListSijiActivity extends ListeningListActivity {
	/**
	 * 专业英语四级的类型：ListeningLayout 的类型表里八级是 9，四级是 6，留空的 8 是专四
	 */
	static final int TYPE_ZY_SIJI = 8;
	private RadioGroup radiogroup;
	private RadioButton rbtn_gy_siji;
	private int gyType;

	@Override
	protected View findView(Context context) {
		// Its own layout with the tabs, but it still assigns v, which the parent's init uses.
		v = View.inflate(context, R.layout.layout_listening_siji, null);
		return v;
	}

	@Override
	protected void init() {
		// Kept so the first tab can restore this type after the other tab was chosen.
		gyType = getIntent().getIntExtra("cultureType", 0);
		radiogroup = (RadioGroup) v.findViewById(R.id.radiogroup);
		rbtn_gy_siji = (RadioButton) v.findViewById(R.id.rbtn_gy_siji);
		// 在设监听之前选中，不会触发重新加载
		rbtn_gy_siji.setChecked(true);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_gy_siji:
					cultureType = gyType;
					break;
				case R.id.rbtn_zy_siji:
					cultureType = TYPE_ZY_SIJI;
					break;
				}
				// 换标签从第一页重新加载
				listView.onRefreshComplete();
				// Clearing the cursor makes the reload start from the first page of the new type.
				lastId = null;
				listenAdapter.clearAll();
				getListenList();
			}
		});
		// Called last, so the tab listener exists before the parent's first load.
		super.init();
	}

	@Override
	protected int defaultTitle() {
		return R.string.listening_siji;
	}

	/**
	 * 获取当前标签的听力列表。先取消未完成的请求，旧标签的数据不会加到清空后的列表里。
	 */
	@Override
	public void getListenList() {
		RequestManager.cancelAll(context);
		super.getListenList();
	}
}
