/*
 * Shows the signed-in user's profile by posting an encrypted GetUserInfo request, merging the
 * reply with the stored login details and filling the text views and avatar. A registered upload
 * listener turns each picture-upload result into a message for myHandler, and that handler swaps
 * in the new avatar. The edit button hands the loaded entity to an edit screen, and a result code
 * of 2 coming back triggers a fresh fetch. Every view lookup in init reads the layout that
 * findView inflated, so findView has to have run first.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.entity.UserInfoWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UploadPicListener;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterMyziliaoActivity extends BaseActivity {

	private TextView tv_stuid;
	
	/**
	 * Set only by setUserInfo, so it stays null until the first successful fetch, and the edit
	 * button does nothing before then.
	 */
	protected UserInfoEntity userInfoEntity;

	private TextView tv_name;
	private TextView tv_nicheng;
	private TextView tv_sex;
	private TextView tv_time;
	private TextView tv_email;
	private TextView tv_phone;
	private TextView tv_myname;
	private TextView tv_qq;
	private TextView tv_class;
	private TextView tv_school;
	private TextView tv_myage;
	private TextView tvs_stuid;

	private TextView line_stuid;

	private RelativeLayout rl_stuid;

	private CanCutImageView image_headPic;

	private ImageView img_sex;
	
	/**
	 * Root of the inflated layout. Each child view is found through it, so it must be assigned
	 * before init runs.
	 */
	View v;
	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter_myziliao,
				null);
		return v;
	}

	@Override
	protected void init() {
		tv_myage = (TextView) v.findViewById(R.id.tv_myage);
		img_sex = (ImageView) v.findViewById(R.id.img_sex);
		line_stuid = (TextView) v.findViewById(R.id.line_stuid);
		tv_stuid = (TextView) v.findViewById(R.id.tv_stuid);
		tvs_stuid = (TextView) v.findViewById(R.id.tvs_stuid);
		rl_stuid = (RelativeLayout) v.findViewById(R.id.rl_stuid);
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		tv_nicheng = (TextView) v.findViewById(R.id.tv_nicheng);
		tv_sex = (TextView) v.findViewById(R.id.tv_sex);
		tv_time = (TextView) v.findViewById(R.id.tv_time);
		tv_email = (TextView) v.findViewById(R.id.tv_email);
		tv_phone = (TextView) v.findViewById(R.id.tv_phone);
		tv_qq = (TextView) v.findViewById(R.id.tv_qq);
		tv_school = (TextView) v.findViewById(R.id.tv_school);
		tv_class = (TextView) v.findViewById(R.id.tv_class);
		tv_myname = (TextView) v.findViewById(R.id.tv_myname);
		image_headPic = (CanCutImageView) v.findViewById(R.id.image_view);
		tv_tt.setText("个人资料");
		tv_right.setText("编辑");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_right.setOnClickListener(this);
		ll_left.setOnClickListener(this);
		// Status 0, any reply whose returnCode is not 100, and any reply that fails to parse all
		// send message 0, which the handler ignores. Only a good reply sends message 1, carrying
		// the new face path in obj. Posting through myHandler moves the view update onto the
		// handler's thread.
		ApplicationUtil.addUploadPicListener(new UploadPicListener() {

			@Override
			public void UploadPicResult(String result, int status) {
				if (status == 0) {
					myHandler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject ob = new JSONObject(result);
						if (ob.getInt("returnCode") == 100) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = ob.getString("data");
							myHandler.sendMessage(msg);
						} else {
							myHandler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						myHandler.sendEmptyMessage(0);
					}
				}
			}
		});
		getUserInfo();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.tv_right:
			// Without this guard the editor could open before the profile has loaded, with a null
			// extra.
			if (userInfoEntity != null) {
				Intent intent = new Intent(this,
						MyCenterMyziliaoChangeActivity.class);
				intent.putExtra("userInfo", userInfoEntity);
				// Request code 2 is passed, but onActivityResult checks only the result code.
				startActivityForResult(intent, 2);
			}
			break;
		}
	}
	
	/**
	 * Shows the progress frame and calls destroy() before queueing the request. The reply is
	 * handled in onResponse, and network errors go to errorListener().
	 */
	public void getUserInfo() {
		setProgressFrameVisibility(View.VISIBLE);
		destroy();
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject ob = new JSONObject(response);
								// With returnCode 100 the body carries the entity under
								// returnDesc. Code 4010 is skipped without a toast, and any other
								// code shows returnDesc as a message.
								if (ob.getInt("returnCode") == 100) {
									Gson gson = new Gson();
									UserInfoWrapper wrapper = gson.fromJson(
											response, UserInfoWrapper.class);
									UserInfoEntity userInfo = wrapper
											.getReturnDesc();
									setUserInfo(userInfo);
								} else if (ob.getInt("returnCode") != 4010) {
									Toast.makeText(context,
											ob.getString("returnDesc"), 0)
											.show();
								}
								// Reached only when parsing succeeds; the catch hides the frame
								// itself.
								setProgressFrameVisibility(View.GONE);
							} catch (Exception e) {
								setProgressFrameVisibility(View.GONE);
								// A parse failure also hides the progress view and shows the
								// generic loading-failure text.
								progress.setVisibility(View.GONE);
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}

						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "UserInfo");
						ob.put("method", "GetUserInfo");
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						return new ApiParams().with("params",
								DESCoder.getParameter(ss)).with(
								"YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
					}
					return new ApiParams();
				}
			});
		} catch (Exception e) {
			// Only failures while building or queueing the request reach this catch.
			progress.setVisibility(View.GONE);
		}
	}


	/**
	 * Saving the merged entity means the stored email, password and remember flag survive, even
	 * though the fetched entity is saved over the old one.
	 */
	public void setUserInfo(UserInfoEntity userInfoEntity) {
		this.userInfoEntity = userInfoEntity;
		//将邮箱和密码加上
		UserInfoEntity newuserInfoEntity = Tools.getUserInfo();
		this.userInfoEntity.setmEmaile(newuserInfoEntity.getmEmaile());
		this.userInfoEntity.setMpassword(newuserInfoEntity.getMpassword());
		this.userInfoEntity.setRememberPassword(newuserInfoEntity.isRememberPassword());
		Tools.saveUserInfo(this.userInfoEntity);

		tv_myname.setText(userInfoEntity.getName());
		rl_stuid.setVisibility(View.VISIBLE);
		line_stuid.setVisibility(View.VISIBLE);
		tv_stuid.setText(userInfoEntity.getStuid());
		// Type 0 labels the ID as a student number, and any other type labels it as a work ID.
		if (userInfoEntity.getType() == 0) {
			tvs_stuid.setText("学号");
		} else {
			tvs_stuid.setText("工作证号");
		}
		tv_name.setText(userInfoEntity.getName());
		tv_nicheng.setText(userInfoEntity.getNname());
		tv_time.setText(userInfoEntity.getBirthday());
		tv_phone.setText(userInfoEntity.getPhone());
		tv_qq.setText(userInfoEntity.getQq());
		tv_email.setText(userInfoEntity.getEmail());
		String sex;
		// Sex 0 means male and any other value means female. The icon below is picked by comparing
		// this same string.
		if (userInfoEntity.getSex() == 0) {
			sex = "男";
		} else {
			sex = "女";
		}
		// The class line is shown if either the grade or the plan name is non-empty. For example,
		// grade "2015", college "Arts", specialty "Music" and name "A" give "2015-Arts-Music-A".
		// Otherwise tv_class keeps the visibility the layout gives it.
		if (!"".equals(userInfoEntity.getPlangrade())
				|| !"".equals(userInfoEntity.getPlanname())) {
			String strClass = userInfoEntity.getPlangrade() + "-"
					+ userInfoEntity.getPlancollege() + "-"
					+ userInfoEntity.getPlanspecialty() + "-"
					+ userInfoEntity.getPlanname();
			tv_class.setVisibility(View.VISIBLE);
			tv_class.setText(strClass);
		}
		tv_school.setText(userInfoEntity.getSchool_name());
		tv_myage.setText(userInfoEntity.getAge() + "");
		// The face path is appended to the upload base URL, the same way the handler builds the
		// URL after an upload.
		image_headPic.setImageUrl(UrlConstant.uplodfile
				+ userInfoEntity.getFace(), RequestManager.getImageLoader(), 1);
		tv_sex.setText(sex);
		if (sex.equals("男")) {
			img_sex.setBackgroundResource(R.drawable.sex_man);
		} else {
			img_sex.setBackgroundResource(R.drawable.sex_woman);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 reloads the profile, whatever the request code was.
		if (resultCode == 2)
			getUserInfo();
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only what 1 changes the avatar. Message 0, sent for failed uploads, falls through
			// with no effect.
			case 1:
				image_headPic.setImageUrl(UrlConstant.uplodfile + (String) msg.obj,
						RequestManager.getImageLoader(), 1);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
}
