/*
 * Shows a pull-to-refresh list with a comment header above AdapterComment rows. onClick opens a
 * full-width dialog at the bottom-left of the screen and brings up the keyboard once it is shown.
 */
package com.zenrizo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenrizo.adapter.AdapterComment;
import com.zenrizo.view.PullToRefreshListView;

public class CommentActivity extends BaseActivity{

	@Override
	protected View findView(Context context) {
		return (getLayoutInflater().inflate(R.layout.activity_encyclopedias_detail, null));
	}

	@Override
	protected void init() {
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.listView);
		// The header is added before setAdapter, since older ListView versions reject header views
		// added after an adapter is set.
		list.getRefreshableView().addHeaderView(getLayoutInflater().inflate(R.layout.activity_comment, null));
		list.getRefreshableView().setAdapter(new AdapterComment(getLayoutInflater(), context));
	}
	

	@Override
	public void onClick(View v) {
		//评论
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_comment, null);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Sets the dialog to the full screen width in pixels so it spans the bottom edge.
		lp.width = width;
		dialog.getWindow().setAttributes(lp);
		final EditText info = (EditText) view.findViewById(R.id.info);
		// Focus and the keyboard are requested in onShow, because showSoftInput needs the dialog
		// window to be visible; flag 1 is SHOW_IMPLICIT.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				info.requestFocus();
				InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				in.showSoftInput(info, 1);
			}
		});
		
		dialog.show();
	}
	
}
