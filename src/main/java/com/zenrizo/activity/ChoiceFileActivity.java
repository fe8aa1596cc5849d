/*
 * A directory browser that starts from a list of storage roots, lets the user tap folders to
 * descend, and goes up one level on the back key or the left button. The roots come from the mount
 * points found by running `mount`, keeping those that are readable and writable directories; if
 * none qualify, external storage is used. The field path holds the parent of the listed folder and
 * is null on the root list, where going back closes the activity. The parent of each root is
 * recorded in memoryCardParentPath, so stepping up from a root shows the root list again. Rows are
 * maps keyed "filename", "filepath" and "img", with folders before files.
 */
package com.zenrizo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrizo.paixu.SortByName;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ChoiceFileActivity extends Activity implements View.OnClickListener {
	private LinearLayout ll_left;
	private ListView listView;
	private TextView filepath;
	/**
	 * Scratch value holding the path currently examined by the loop in initData.
	 */
	private String extSdDirPath;
	/**
	 * Mount points cached after the first scan; the scan is repeated only while this is null or
	 * empty.
	 */
	ArrayList<String> pathList;
	private AdapterChoiceFile adapterChoiceFile;
	/**
	 * Parents of the roots listed so far; it may hold duplicates after repeated initData calls,
	 * which is harmless because it is only queried with contains.
	 */
	ArrayList<String> memoryCardParentPath = new ArrayList<String>();
	/**
	 * Parent of the folder on screen; null marks the root list.
	 */
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.sett_left_in, R.anim.sett_left_out);
		setContentView(R.layout.activity_choice_file);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		listView = (ListView) findViewById(R.id.listView);
		filepath = (TextView) findViewById(R.id.path);
		adapterChoiceFile = new AdapterChoiceFile(getLayoutInflater());
		listView.setAdapter(adapterChoiceFile);
		ll_left.setOnClickListener(this);
		adapterChoiceFile.setData(initData());
	}

	/**
	 * 获取当前系统挂载目录
	 * 
	 * @return 可读写的挂载目录列表
	 */
	private static ArrayList<String> getSDCardPath() {
		ArrayList<String> pathList = new ArrayList<String>();
		Runtime runtime = Runtime.getRuntime();
		Process p = null;
		BufferedReader bufferedReader = null;
		try {
			// Each output line's second space-separated field is taken as a mount point, e.g. "dev
			// /mnt/sdcard fuse rw" gives "/mnt/sdcard".
			p = runtime.exec("mount");
			BufferedInputStream inputStream = new BufferedInputStream(
					p.getInputStream());
			bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				String result = line.split(" ")[1];
				File file = new File(result);
				// Keeps only directories the app can both read and write.
				if (file.isDirectory() && file.canRead() && file.canWrite()) {
					pathList.add(result);
				}
			}
			bufferedReader.close();
			inputStream.close();
		} catch (Exception ex) {
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (Exception e) {
				}
			}
			if (p != null) {
				p.destroy();
			}
		}
		return pathList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			// On the root list the activity closes; otherwise the parent folder is listed, and
			// getFilesInfo then moves path one level higher.
			if (path == null) {
				finishWithAnim();
			} else {
				adapterChoiceFile.setData(getFilesInfo(path));
			}
			break;
		}
	}

	public void finishWithAnim() {
		this.finish();
		overridePendingTransition(R.anim.sett_right_in, R.anim.sett_right_out);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (path == null) {
				finishWithAnim();
			} else {
				adapterChoiceFile.setData(getFilesInfo(path));
			}
			// Back is always consumed here, so the default handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class AdapterChoiceFile extends BaseAdapter {
		LayoutInflater inflater;
		ArrayList<HashMap<String, Object>> lfolders;

		public AdapterChoiceFile(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		public void setData(ArrayList<HashMap<String, Object>> lfolders) {
			this.lfolders = lfolders;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Zero before the first setData, so the list can be attached before any data exists.
			return lfolders == null ? 0 : lfolders.size();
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
		public View getView(final int position, View converView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflated rows are reused through a ViewHolder stored in the tag, so findViewById
			// runs only once per row view.
			if (converView == null) {
				viewHolder = new ViewHolder();
				converView = inflater.inflate(R.layout.item_choice_file, null);
				viewHolder.fileName = (TextView) converView
						.findViewById(R.id.fileName);
				viewHolder.fileImg = (ImageView) converView
						.findViewById(R.id.fileImg);
				converView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) converView.getTag();
			}
			viewHolder.fileName.setText((String) lfolders.get(position).get(
					"filename"));
			viewHolder.fileImg.setImageResource((Integer) lfolders
					.get(position).get("img"));

			// The click listener is replaced on every bind, so a recycled row opens the entry at
			// its current position.
			converView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					File file = new File((String) lfolders.get(position).get(
							"filepath"));
					// Tapping a file does nothing; only folders are opened.
					if (file.isDirectory()) {
						setData(getFilesInfo(file.getPath()));
					}

				}
			});

			return converView;
		}

		class ViewHolder {
			TextView fileName;
			ImageView fileImg;
		}
	}

	public ArrayList<HashMap<String, Object>> getFilesInfo(String path) {
		File file = null;
		File[] files = null;
		ArrayList<HashMap<String, Object>> lfolders = new ArrayList<HashMap<String, Object>>();
		file = new File(path);
		// Reaching the parent of a root, e.g. "/mnt" from "/mnt/sdcard", returns to the root list
		// instead of listing that parent.
		boolean contains = memoryCardParentPath.contains(path);
		if (contains) {
			lfolders = initData();
		} else {
			filepath.setText(path);
			// The parent is stored before listing, so the next back step goes up exactly one
			// level; for "/" it is null, and back then closes the activity.
			this.path = file.getParent();
			if (file.isDirectory()) {
				files = file.listFiles();
				ArrayList<HashMap<String, Object>> wenjianjia = new ArrayList<HashMap<String, Object>>();
				ArrayList<HashMap<String, Object>> wenjian = new ArrayList<HashMap<String, Object>>();
				// listFiles returns null for an unreadable folder, which leaves the list empty.
				if (null != files) {
					for (int i = 0; i < files.length; i++) {
						// Names starting with "." are skipped.
						if (files[i].getName().startsWith(".")) {
						} else {
							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							hashMap.put("filename", files[i].getName());
							hashMap.put("filepath", files[i].getPath());
							if (files[i].isDirectory()) {
								hashMap.put("img", R.drawable.chack_false);
								wenjianjia.add(hashMap);
							} else {
								hashMap.put("img", R.drawable.chack_true);
								wenjian.add(hashMap);
							}
						}
					}
					Collections.sort(wenjianjia, new SortByName());
					Collections.sort(wenjian, new SortByName());
					// Folders are added before files, each group sorted by SortByName.
					lfolders.addAll(wenjianjia);
					lfolders.addAll(wenjian);
				}
			}
		}

		return lfolders;
	}

	/**
	 * 初始化数据
	 * 
	 * @return 储存卡根目录列表
	 */
	public ArrayList<HashMap<String, Object>> initData() {
		File extSdDirFile = null;
		File sdDir = null;
		HashMap<String, Object> sdDirMap = null;
		ArrayList<HashMap<String, Object>> lfolders = new ArrayList<HashMap<String, Object>>();
		if (pathList == null || pathList.size() == 0) {
			pathList = getSDCardPath();
		}
		if (null != pathList) {
			for (int i = 0; i < pathList.size(); i++) {
				extSdDirPath = pathList.get(i);
				if (null != extSdDirPath) {
					extSdDirFile = new File(extSdDirPath);
					if (extSdDirFile.exists()) {
						if (extSdDirFile.isDirectory()) {
							HashMap<String, Object> extSdDirMap = new HashMap<String, Object>();
							// Entries named "legacy" are left out of the root list, and their
							// parents are not recorded.
							if (!extSdDirFile.getName().equals("legacy")) {
								extSdDirMap.put("filename",
										extSdDirFile.getName());
								extSdDirMap.put("filepath", extSdDirPath);
								extSdDirMap.put("img", R.drawable.chack_false);
								memoryCardParentPath.add(extSdDirFile
										.getParent());
								lfolders.add(extSdDirMap);
							}
						}
					}

				}
			}
		}
		// Fallback when no mount point qualified: the external storage directory, if it is
		// mounted.
		if (lfolders.size() == 0) {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
			if (sdCardExist) {
				sdDir = Environment.getExternalStorageDirectory();
				sdDirMap = new HashMap<String, Object>();
				sdDirMap.put("filename", sdDir.getName());
				sdDirMap.put("filepath", sdDir.getPath());
				sdDirMap.put("img", R.drawable.chack_false);
				memoryCardParentPath.add(sdDir.getParent());
				lfolders.add(sdDirMap);
			}
		}

		filepath.setText("储存卡");
		// Resetting path marks the root list, so the next back press closes the activity.
		path = null;
		return lfolders;
	}
}
