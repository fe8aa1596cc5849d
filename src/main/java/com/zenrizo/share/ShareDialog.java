/*
 * Presents a full-width, bottom-anchored dialog with six share targets and a cancel button. Each
 * target launches the matching share activity with the ShareInfo as the "ShareInfo" extra. The
 * three-argument constructor inflates the layout, wires every button to onClick, sizes the window
 * and shows the dialog itself, so callers only need to construct it. Boolean extras tell the
 * target activity whether to share to QQ or QZone, and to a WeChat chat or Moments.
 */
package com.zenrizo.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrizo.activity.R;

public class ShareDialog extends Dialog implements View.OnClickListener{
	/**
	 * onClick uses this context to start the target activities.
	 */
	Context context;
	ShareInfo shareInfo;
	private LinearLayout wxHyShare;
	private LinearLayout qqHyShare;
	private LinearLayout tentWbshare;
	private LinearLayout wbshare;
	private LinearLayout wxPyqshare;
	private LinearLayout qqZoneShare;
	private Button cancle;
	private Intent intent;
	/**
	 * This constructor sets no layout, listeners, context or shareInfo.
	 */
	public ShareDialog(Context context) {
		super(context);
	}
	
	public ShareDialog(Context context, int theme,ShareInfo shareInfo) {
		super(context, theme);
		this.context=context;
		this.shareInfo=shareInfo;
		this.setCanceledOnTouchOutside(true);
		View view = getLayoutInflater().inflate(R.layout.dialog_share,null);
		this.setContentView(view);
		
		qqZoneShare=(LinearLayout) view.findViewById(R.id.qqZoneShare);
		wxPyqshare=(LinearLayout) view.findViewById(R.id.wxPyqshare);
		wbshare=(LinearLayout) view.findViewById(R.id.wbshare);
		qqHyShare=(LinearLayout) view.findViewById(R.id.qqHyShare);
		cancle=(Button) view.findViewById(R.id.cancle);
		tentWbshare=(LinearLayout) view.findViewById(R.id.tentWbshare);
		wxHyShare=(LinearLayout) view.findViewById(R.id.wxHyShare);

		wxHyShare.setOnClickListener(this);
		tentWbshare.setOnClickListener(this);
		qqHyShare.setOnClickListener(this);
		qqZoneShare.setOnClickListener(this);
		wxPyqshare.setOnClickListener(this);
		wbshare.setOnClickListener(this);
		cancle.setOnClickListener(this);
		
		// Anchoring to the bottom-left and then setting the width to the display width stretches
		// the dialog across the bottom edge.
		getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.mystyle);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		lp.width = wm.getDefaultDisplay().getWidth();
		getWindow().setAttributes(lp);
		
		// The dialog shows itself at the end of construction.
		this.show();

	}
	@Override
	public void onClick(View view) {
		// The dialog is dismissed before the switch, so every button, including ones without a
		// case, closes it.
		this.dismiss();
		switch (view.getId()) {
		case R.id.wxHyShare:
			intent=new Intent(context, WXShareActivity.class);
			intent.putExtra("ShareInfo", shareInfo);
			context.startActivity(intent);
			break;
		case R.id.qqHyShare:
			intent=new Intent(context, QZoneShareActivity.class);
			intent.putExtra("ShareInfo", shareInfo);
			// false sends the share to a QQ chat. The QZone case below omits the extra and relies
			// on its default of true.
			intent.putExtra("isShareToQZone", false);
			context.startActivity(intent);
			break;
		case R.id.tentWbshare:
			intent=new Intent(context, TentWbActivity.class);
			intent.putExtra("ShareInfo", shareInfo);
			intent.putExtra("ShareInfo", shareInfo);
			context.startActivity(intent);
			break;
		case R.id.qqZoneShare:
			intent=new Intent(context, QZoneShareActivity.class);
			intent.putExtra("ShareInfo", shareInfo);
			context.startActivity(intent);
			break;
		case R.id.wxPyqshare:
			intent=new Intent(context, WXShareActivity.class);
			intent.putExtra("ShareInfo", shareInfo);
			// Only this button sets the flag. The friend-chat case leaves it unset, so
			// WXShareActivity falls back to false.
			intent.putExtra("isShareToPyq", true);
			context.startActivity(intent);
			break;
		case R.id.wbshare:
			intent=new Intent(context, WBShareMainActivity.class);
			intent.putExtra("ShareInfo", shareInfo);
			context.startActivity(intent);
			break;
		case R.id.cancle:
			// The dialog was already dismissed at the top of onClick.
			this.dismiss();
			break;
		}
	}
}
