/*
 * Shows the signed-in user's account: name, avatar, sex icon, age, money total and sum_yb total,
 * with five rows that open other screens. onResume calls getUserInfo every time the activity
 * returns to the foreground, so the figures are reloaded after coming back from a recharge or
 * exchange screen. The request posts class "UserInfo" and method "GetUserInfo". A returnCode of
 * 100 is parsed with Gson, merged with the stored email, password and remember-password flag,
 * saved with Tools.saveUserInfo and then displayed. Three static labels are shared with
 * MyCenterMyzhanghuCountActivity, which compares its "type" extra with their texts to choose which
 * record list to request.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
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
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterMyzhanghuActivity extends BaseActivity {
	View v;
	private CanCutImageView head_image;
	private RelativeLayout rl_chongzi, rl_xiaofei, rl_chongzijilu, rl_shouyi, rl_duihuan;
	/**
	 * Static so MyCenterMyzhanghuCountActivity can read their texts; they hold the views of the
	 * most recent init of this activity, so that screen depends on this init having run first, and
	 * changing a label's text changes which record kind is matched there.
	 */
	static TextView tv_myxiaofei, tv_mychongzijilu, tv_myshouyi;
	private TextView tv_myname, tv_myage, tv_money, tv_yuanbao;
	private ImageView img_sex;

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter_zhanghu, null);
		return v;
	}

	@Override
	protected void init() {

		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_tt.setText("我的账户");
		rl_chongzi = (RelativeLayout) v.findViewById(R.id.rl_chongzi);
		rl_duihuan = (RelativeLayout) v.findViewById(R.id.rl_duihuan);
		rl_xiaofei = (RelativeLayout) v.findViewById(R.id.rl_xiaofei);
		rl_chongzijilu = (RelativeLayout) v.findViewById(R.id.rl_chongzijilu);
		rl_shouyi = (RelativeLayout) v.findViewById(R.id.rl_shouyi);

		tv_myxiaofei = (TextView) v.findViewById(R.id.tv_myxiaofei);
		tv_mychongzijilu = (TextView) v.findViewById(R.id.tv_mychongzijilu);
		tv_myshouyi = (TextView) v.findViewById(R.id.tv_myshouyi);
		head_image = (CanCutImageView) v.findViewById(R.id.image_view);
		img_sex = (ImageView) v.findViewById(R.id.img_sex);
		tv_myname = (TextView) v.findViewById(R.id.tv_myname);
		tv_money = (TextView) v.findViewById(R.id.tv_yue);
		tv_yuanbao = (TextView) v.findViewById(R.id.tv_yuanbao);
		tv_myage = (TextView) v.findViewById(R.id.tv_myage);
		// Every clickable row shares this activity as listener, and onClick separates them by view
		// id.
		ll_left.setOnClickListener(this);
		rl_chongzi.setOnClickListener(this);
		rl_xiaofei.setOnClickListener(this);
		rl_shouyi.setOnClickListener(this);
		rl_chongzijilu.setOnClickListener(this);
		rl_duihuan.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		// The recharge and exchange rows open their screens with no extras.
		case R.id.rl_chongzi:
			Intent intent = new Intent(MyCenterMyzhanghuActivity.this, MyCenterChongzhiActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_duihuan:
			Intent intent_duihuan = new Intent(MyCenterMyzhanghuActivity.this, MyCenterDuihuanActivity.class);
			startActivity(intent_duihuan);
			break;
		// The three record rows open the same MyCenterMyzhanghuCountActivity and differ only in
		// the label text passed as "type".
		case R.id.rl_xiaofei:
			Intent intent_xiaofei = new Intent(MyCenterMyzhanghuActivity.this, MyCenterMyzhanghuCountActivity.class);
			intent_xiaofei.putExtra("type", tv_myxiaofei.getText().toString());
			startActivity(intent_xiaofei);
			break;
		case R.id.rl_chongzijilu:
			Intent intent_chongziji = new Intent(MyCenterMyzhanghuActivity.this, MyCenterMyzhanghuCountActivity.class);
			intent_chongziji.putExtra("type", tv_mychongzijilu.getText().toString());
			startActivity(intent_chongziji);
			break;
		case R.id.rl_shouyi:
			Intent intent_shouyi = new Intent(MyCenterMyzhanghuActivity.this, MyCenterMyzhanghuCountActivity.class);
			intent_shouyi.putExtra("type", tv_myshouyi.getText().toString());
			startActivity(intent_shouyi);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here instead of in init refreshes the account on each resume, including the
		// first.
		getUserInfo();
	}

	public void getUserInfo() {
		setProgressFrameVisibility(View.VISIBLE);
		destroy();
		try {
			final String TAG = "";
			String url = UrlConstant.getHttpUrl(TAG);
			NewStringRequest request = new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String arg0) {
					try {
						JSONObject ob = new JSONObject(arg0);
						// The code is read as an int here; a missing returnCode key throws and
						// falls into the catch below.
						if (ob.getInt("returnCode") == 100) {
							Gson gson = new Gson();
							UserInfoWrapper wrapper = gson.fromJson(arg0, UserInfoWrapper.class);
							UserInfoEntity mUserInfo = wrapper.getReturnDesc();
							// Email, password and the remember-password flag are copied from the
							// stored user before saving, so the saved record keeps the local
							// values for those fields whatever the response held.
							UserInfoEntity mUserInfo2 = Tools.getUserInfo();
							mUserInfo.setmEmaile(mUserInfo2.getmEmaile());
							mUserInfo.setMpassword(mUserInfo2.getMpassword());
							mUserInfo.setRememberPassword(Tools.getUserInfo().isRememberPassword());// 将是否记住密码赋值过去
							Tools.saveUserInfo(mUserInfo);
							tv_myname.setText(mUserInfo.getName());
							// The avatar URL is UrlConstant.uplodfile followed by the face path
							// from the response.
							head_image.setImageUrl(UrlConstant.uplodfile + mUserInfo.getFace(), RequestManager.getImageLoader(), 1);
							String sex_name;
							// Sex 0 selects the man icon; any other value, such as 1, selects the
							// woman icon, and the intermediate string only drives that choice.
							if (mUserInfo.getSex() == 0) {
								sex_name = "男";
							} else {
								sex_name = "女";
							}
							if (sex_name.equals("男")) {
								img_sex.setBackgroundResource(R.drawable.sex_man);
							} else {
								img_sex.setBackgroundResource(R.drawable.sex_woman);
							}
							tv_myage.setText(mUserInfo.getAge() + "");
							// A null or empty total is shown as "0"; "12.5" is shown unchanged.
							tv_money.setText(mUserInfo.getSum_money() == null || mUserInfo.getSum_money().equals("") ? "0" : mUserInfo
									.getSum_money());
							tv_yuanbao.setText(mUserInfo.getSum_yb() == null || mUserInfo.getSum_yb().equals("") ? "0" : mUserInfo
									.getSum_yb());
						} else if (ob.getInt("returnCode") != 4010) {
							Toast.makeText(context, ob.getString("returnDesc"), Toast.LENGTH_SHORT).show();
						}
						setProgressFrameVisibility(View.GONE);
					} catch (Exception e) {
						setProgressFrameVisibility(View.GONE);
						progress.setVisibility(View.GONE);
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams ap = null;
					try {
						ob.put("class", "UserInfo");
						ob.put("method", "GetUserInfo");
						String params = ob.toString();
						HeaderInfo hInfo = Tools.getHeaderInfo();
						ap = new ApiParams().with("params", DESCoder.getParameter(params)).with("YII_CSRF_TOKEN", hInfo.getTokean());
					} catch (Exception e) {
						ap = new ApiParams();
					}
					return ap;
				}
			};
			executeRequest(request);
		} catch (Exception e) {
			// Catches exceptions thrown while building or queuing the request, not those thrown in
			// the response listener.
			progress.setVisibility(View.GONE);
		}
	}
}
