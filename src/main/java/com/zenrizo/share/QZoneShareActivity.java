/*
 * Shares a ShareInfo to QZone or to a QQ chat through the Tencent SDK, depending on the boolean
 * "isShareToQZone" extra. onCreate builds one Bundle holding the request type, title, summary,
 * target URL and a single image URL, then hands it to doShareToQzone. That method posts the SDK
 * call to the main handler. The activity finishes right after posting, in onActivityResult, and in
 * every listener callback. onDestroy releases the Tencent instance.
 */
package com.zenrizo.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenrizo.tools.UrlConstant;

import java.util.ArrayList;

public class QZoneShareActivity extends Activity {

	private Tencent mTencent;
	private ShareInfo shareInfo;
	/**
	 * Sent as "req_type". The QZone branch always sends 1; the QQ branch resets it to 1 and sends
	 * 2 only for music.
	 */
	private int shareType=1;
	private boolean isShareToQZone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		shareInfo = (ShareInfo) this.getIntent().getSerializableExtra("ShareInfo");
	
		// The default of true routes an intent that lacks this extra to QZone. The dialog's QZone
		// button relies on this.
		isShareToQZone=getIntent().getBooleanExtra("isShareToQZone", true);
		final Bundle params = new Bundle();
		if (isShareToQZone) {

			//QZone分享参数  
			params.putInt("req_type", shareType);  
			params.putString("title", shareInfo.ShareTitle);  
			params.putString("summary", shareInfo.ShareDescription);  
			// Music and video point at ShareWebUrl and every other type at ShareUrl. The QQ branch
			// applies the same rule.
			if(shareInfo.shareType==ShareType.shareMusic || shareInfo.shareType==ShareType.shareVideo){
				params.putString("targetUrl", shareInfo.ShareWebUrl); 
			}else{
				params.putString("targetUrl", shareInfo.ShareUrl);  
			}
			
			ArrayList<String> imagePath = new ArrayList<String>();  
			// Every share carries the same fixed image, a path appended to UrlConstant.uplodfile.
			imagePath.add(UrlConstant.uplodfile+"static/images/mail_logo.png");  
			params.putStringArrayList("imageUrl", imagePath);
			//分享操作要在主线程中完成  
			doShareToQzone(params);  
		} else {
			shareType=1;
			// For example, shareType 2 (shareMusic) sends req_type 2, while 1 or 3 sends req_type
			// 1.
			if(shareInfo.shareType==ShareType.shareMusic){
				shareType=2;
			}
			//QQ分享参数  
			params.putInt("req_type", shareType);  
			params.putString("title", shareInfo.ShareTitle);  
			params.putString("summary", shareInfo.ShareDescription);  
			
			if(shareInfo.shareType==ShareType.shareMusic || shareInfo.shareType==ShareType.shareVideo){
				params.putString("targetUrl", shareInfo.ShareWebUrl); 
			}else{
				params.putString("targetUrl", shareInfo.ShareUrl);  
			}
			
			ArrayList<String> imagePath = new ArrayList<String>();  
			imagePath.add(UrlConstant.uplodfile+"static/images/mail_logo.png");  
			params.putStringArrayList("imageUrl", imagePath);
			//分享操作要在主线程中完成  
			doShareToQzone(params);  
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTencent != null) {
			mTencent.releaseResource();
		}
	}

	 @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {  
	        //10104：QZone分享的请求码
	        if (requestCode == 10104) {  
	            if (resultCode == RESULT_OK) {  
	                // Results are passed to the listener only for this request code with
	                // RESULT_OK. Any other result just falls through to finish.
	                Tencent.handleResultData(intent, qZoneShareListener);  
	            }  
	        }  
	        finish();
	    }  
	  
	    /**
	     * All three outcomes (cancel, error, complete) simply close the activity.
	     */
	    IUiListener qZoneShareListener = new IUiListener() {  
	  
	        @Override  
	        public void onCancel() {  
	            finish();
	        }  
	  
	        @Override  
	        public void onError(UiError e) {  
	            finish();  
	        }  
	  
	        @Override  
	        public void onComplete(Object response) {  
	            finish();
	        }  
	    };  
  
    private void doShareToQzone(final Bundle params) {  
        //分享操作要在主线程中完成  
        ThreadManager.getMainHandler().post(new Runnable() {  
            @Override  
            public void run() {  
            	// The SDK call is skipped when mTencent is null, and in that case finish is not
            	// reached here either.
            	if(mTencent != null) {  
            		if (isShareToQZone) {
            			mTencent.shareToQzone(QZoneShareActivity.this, params, qZoneShareListener);  
            		} else {
            			mTencent.shareToQQ(QZoneShareActivity.this, params, qZoneShareListener);
            		}
            		// The activity finishes right after handing the request to the SDK, without
            		// waiting for the listener.
            		finish();
            	}  
            }  
        });  
  
    }  
}
