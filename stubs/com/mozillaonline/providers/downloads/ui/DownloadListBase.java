// Part of the stand-in for the download provider library's screens (see DownloadList): the list
// both tabs share, built in code. It shows the downloads that the subclass picks from
// DownloadManager.getDownloads() and refreshes while the tab is showing.
package com.mozillaonline.providers.downloads.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mozillaonline.providers.DownloadManager;

public abstract class DownloadListBase extends Activity {

	private ArrayAdapter<DownloadManager.Download> adapter;

	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	/** Whether this tab lists the download. */
	protected abstract boolean shows(DownloadManager.Download download);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ArrayAdapter<DownloadManager.Download>(this,
				android.R.layout.simple_list_item_2, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				DownloadManager.Download download = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(download.title);
				((TextView) view.findViewById(android.R.id.text2)).setText(details(download));
				return view;
			}
		};
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		setContentView(listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DownloadManager.addListener(refresh);
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DownloadManager.removeListener(refresh);
	}

	private void refresh() {
		adapter.setNotifyOnChange(false);
		adapter.clear();
		for (DownloadManager.Download download : DownloadManager.getDownloads()) {
			if (shows(download)) {
				adapter.add(download);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 描述、大小和状态 */
	private String details(DownloadManager.Download download) {
		String size;
		String state;
		switch (download.status) {
		case DownloadManager.STATUS_SUCCESSFUL:
			size = Formatter.formatFileSize(this, download.totalBytes);
			state = "已完成";
			break;
		case DownloadManager.STATUS_FAILED:
			size = Formatter.formatFileSize(this, download.currentBytes);
			state = "下载失败";
			break;
		case DownloadManager.STATUS_RUNNING:
			if (download.totalBytes > 0) {
				size = Formatter.formatFileSize(this, download.currentBytes) + "/"
						+ Formatter.formatFileSize(this, download.totalBytes);
				state = "下载中 " + (download.currentBytes * 100 / download.totalBytes) + "%";
			} else {
				size = Formatter.formatFileSize(this, download.currentBytes);
				state = "下载中";
			}
			break;
		default:
			size = "";
			state = "等待中";
			break;
		}
		return download.description + "  " + size + "  " + state;
	}
}
