/*
 * Shares a ShareInfo to WeChat as a webpage message, sent to a chat or to Moments depending on the
 * "isShareToPyq" extra (default false). onCreate reads the extras, then initWx creates and
 * registers the API object and shows a toast if WeChat is missing or too old. sendMsg then builds
 * and sends the request, and the activity finishes at once. sendVideo and sendMusic build video
 * and music messages with a logo thumbnail through the same request flow. buildTransaction gives
 * each request an ID made from its type and the current milliseconds.
 */
package com.zenrizo.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenrizo.activity.R;

import java.io.ByteArrayOutputStream;

public class WXShareActivity extends Activity {
	private IWXAPI api;
	private boolean isShareToPyq;
	private ShareInfo shareInfo;
    public final String APP_ID = "YOUR_WX_APP_ID";
    public final String APP_SECRET = "YOUR_WX_APP_SECRET";
    /**
     * isSupported compares the API level reported by WeChat against this value.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;//微信支持分享到朋友圈的版本号
    String transaction="";

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        
        shareInfo = (ShareInfo) this.getIntent().getSerializableExtra("ShareInfo");
        isShareToPyq=getIntent().getBooleanExtra("isShareToPyq", false);
        initWx();
        // initWx only warns, so the message is still sent when WeChat is missing or outdated.
        sendMsg();
        // The activity closes right after sendReq and does not wait for a reply from WeChat.
        finish();
    }  
    void sendVideo() {
        //创建微信类型对象
        WXVideoObject video = new WXVideoObject();
        // The video URL comes from ShareUrl. The request uses scene 1 for Moments and 0 for a
        // chat.
        video.videoUrl=shareInfo.ShareUrl;
        //将类型添加至微信消息类型
        WXMediaMessage msg = new WXMediaMessage(video);
        //设置相关信息
        msg.title = shareInfo.ShareTitle;
        msg.description = shareInfo.ShareDescription;
        //传递相关设置图片
        Bitmap thumb= BitmapFactory.decodeResource(getResources(), R.drawable.logo);//微信缩略图
        // Passing true recycles the decoded logo once it has been compressed into the thumbnail
        // bytes.
        msg.thumbData =bmpToByteArray(thumb, true);//bitmap转byte[]
        //构建请求体
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Produces an ID such as "video" followed by the current milliseconds.
        req.transaction = buildTransaction("video");
        req.message = msg;
        if(isShareToPyq){
        	req.scene = 1; //0：朋友，1：朋友圈
        }else{
        	req.scene = 0; //0：朋友，1：朋友圈
        }
        //调用api接口发送数据到微信
        api.sendReq(req);
    }
    private void initWx() {
		api = WXAPIFactory.createWXAPI(this, APP_ID,false);
		api.registerApp(APP_ID);
		
		if (!api.isWXAppInstalled()) {		
			Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else if (!isSupported()) {
			 Toast.makeText(this, "微信版本过低,不支持发送到朋友圈,请升级到最新版本",Toast.LENGTH_SHORT).show();
		}
		
	}
	private void sendMusic() {
		WXMusicObject music = new WXMusicObject();
		music.musicUrl=shareInfo.ShareUrl;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = music;
		msg.title = shareInfo.ShareTitle;
		msg.description = shareInfo.ShareDescription;

		//传递相关设置图片
        Bitmap thumb= BitmapFactory.decodeResource(getResources(), R.drawable.logo);//微信缩略图
        msg.thumbData =bmpToByteArray(thumb, true);//bitmap转byte[]
		//构建请求体
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = msg;
        if(isShareToPyq){
        	req.scene = 1; //0：朋友，1：朋友圈
        }else{
        	req.scene = 0; //0：朋友，1：朋友圈
        }
        req.scene=1;//这里确定为朋友圈
        //调用api接口发送数据到微信
        api.sendReq(req);
	}
	private void sendMsg() {   
		// Replaces the API object built in initWx with a new one from the two-argument factory.
		api=WXAPIFactory.createWXAPI(this, APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        // Music and video link to ShareWebUrl and every other type to ShareUrl, as in
        // QZoneShareActivity.
        if(shareInfo.shareType==ShareType.shareMusic){
        	webpage.webpageUrl =shareInfo.ShareWebUrl;
        }else if(shareInfo.shareType==ShareType.shareVideo){
        	webpage.webpageUrl =shareInfo.ShareWebUrl;
        }else{
        	webpage.webpageUrl =shareInfo.ShareUrl;
        }
      
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareInfo.ShareTitle;
        msg.description = shareInfo.ShareDescription;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        if(isShareToPyq){
        	req.scene = 1; //0：朋友，1：朋友圈
        }else{
        	req.scene = 0; //0：朋友，1：朋友圈
        }
        api.sendReq(req);
        
    }
	private String buildTransaction(final String type) {
		// A null type yields only the milliseconds; otherwise the type is prefixed. For example,
		// "music" with 12345 gives "music12345".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	boolean isSupported() {
		// A reported level equal to the constant counts as supported.
		if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION)
			return true;
		else {
			return false;
		}

	}
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling here is safe because the compressed bytes are already in the stream.
			bmp.recycle();
		}
		
		byte[] result = output.toByteArray();
		try {
			// A failure while closing is only logged; the bytes are still returned.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
