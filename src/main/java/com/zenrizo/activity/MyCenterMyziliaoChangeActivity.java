/*
 * Edits the user's profile, starting from the UserInfoEntity passed in the "userInfo" extra, which
 * init() copies into the form and into the sex, schoolId, gradeId and planId fields. Birthday and
 * school or class are picked in other activities opened for result, and onActivityResult writes
 * their answers back. Tapping the head picture starts a chain: pick an image, crop it into
 * IMAGE_FILE_LOCATION, then upload it; the upload result returns through the registered listener
 * and myHandler. The right title button posts the form; on returnCode 100 the entity is updated
 * from the fields and handed back to the caller with result code 2.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UploadPicListener;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人资料页面：编辑资料页面
 */
public class MyCenterMyziliaoChangeActivity extends BaseActivity {
	View v;
	private TextView tv_myname, tv_myage, tv_class, tv_nan, tv_nv,tvs_xuehao;
	private EditText edt_name, edt_nicheng, edt_phone, edt_qq,edt_xuehao;
	private TextView edt_time, edt_email, edt_school;
	private ImageView img_nan, img_nv, img_sex, imgchoice;
	private RelativeLayout rl_nan, rl_nv,rl_xuehao;
	private String edt_sex;
	private RelativeLayout change_time, change_school;
	private CanCutImageView image_headPic;
	private UserInfoEntity userInfo;
	/**
	 * Request codes for the picture chain. They differ from 1 and 11, used for the date and school
	 * pickers, so onActivityResult can tell every result apart by requestCode.
	 */
	private final int CHOOSE_PICTURE = 1000;
	private final int TAKE_PICTURE = 1001;
	private final int CAT_IMG = 1002;
	/**
	 * One file path shared by two steps: zoomImg tells the crop activity to write here, and the
	 * CAT_IMG result uploads this same path.
	 */
	String IMAGE_FILE_LOCATION = Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";
	/**
	 * Set to 0 by the rl_nan click and 1 by the rl_nv click, and sent as "sex"; -1 lasts only
	 * until init copies the entity's value.
	 */
	int sex = -1;
	/**
	 * These three ids are sent only when non-null. They start from the entity and are replaced by
	 * the school picker's answer.
	 */
	String schoolId = null;
	String gradeId = null;
	String planId = null;
	private TextView line_xuehao;

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter_myziliao_change, null);
		return v;
	}

	/**
	 * Message codes shared by the upload listener and myHandler, whose switch uses the literals 0
	 * and 1, so these values must stay in step with it.
	 */
	int success = 1;
	int error = 0;

	@Override
	protected void init() {
		tv_myname = (TextView) v.findViewById(R.id.tv_myname);
		tv_myage = (TextView) v.findViewById(R.id.tv_myage);
		img_sex = (ImageView) v.findViewById(R.id.img_sex);
		tvs_xuehao = (TextView) v.findViewById(R.id.tvs_xuehao);
		edt_xuehao = (EditText) v.findViewById(R.id.edt_xuehao);
		rl_xuehao = (RelativeLayout) v.findViewById(R.id.rl_xuehao);
		line_xuehao = (TextView)v.findViewById(R.id.line_xuehao);
		edt_name = (EditText) v.findViewById(R.id.edt_name);
		edt_nicheng = (EditText) v.findViewById(R.id.edt_nicheng);
		edt_time = (TextView) v.findViewById(R.id.edt_time);
		edt_email = (TextView) v.findViewById(R.id.edt_email);
		edt_phone = (EditText) v.findViewById(R.id.edt_phone);
		edt_qq = (EditText) v.findViewById(R.id.edt_qq);
		edt_school = (TextView) v.findViewById(R.id.edt_school);
		img_nan = (ImageView) v.findViewById(R.id.img_nan);
		img_nv = (ImageView) v.findViewById(R.id.img_nv);
		imgchoice = (ImageView) v.findViewById(R.id.imgchoice);
		tv_nan = (TextView) v.findViewById(R.id.tv_nan);
		tv_nv = (TextView) v.findViewById(R.id.tv_nv);
		rl_nan = (RelativeLayout) v.findViewById(R.id.rl_nan);
		rl_nv = (RelativeLayout) v.findViewById(R.id.rl_nv);
		tv_class = (TextView) v.findViewById(R.id.tv_class);
		image_headPic = (CanCutImageView) v.findViewById(R.id.image_view);

		// Every later line in init dereferences userInfo without a check, so the caller must
		// always put this extra.
		userInfo = (UserInfoEntity) getIntent().getSerializableExtra("userInfo");
		rl_xuehao.setVisibility(View.VISIBLE);
		line_xuehao.setVisibility(View.VISIBLE);
		edt_xuehao.setText(userInfo.getStuid());
		// Type 0 labels the id field as a student number; any other type labels it as a work card
		// number.
		if(userInfo.getType()==0)
		{
			tvs_xuehao.setText("学号");

		}else
		{
			tvs_xuehao.setText("工作证号");
		}
		edt_nicheng.setText(userInfo.getNname());
		sex = userInfo.getSex();
		// Any sex value other than 0 shows the female icons.
		if (userInfo.getSex() == 0) {
			img_nan.setBackgroundResource(R.drawable.chack_true);
			img_nv.setBackgroundResource(R.drawable.chack_false);
			img_sex.setBackgroundResource(R.drawable.sex_man);
		} else {
			img_nv.setBackgroundResource(R.drawable.chack_true);
			img_nan.setBackgroundResource(R.drawable.chack_false);
			img_sex.setBackgroundResource(R.drawable.sex_woman);

		}
		edt_name.setText(userInfo.getName());
		edt_time.setText(userInfo.getBirthday());
		edt_email.setText(userInfo.getEmail());
		edt_phone.setText(userInfo.getPhone());
		edt_qq.setText(userInfo.getQq());
		edt_school.setText(userInfo.getSchool_name());
		schoolId = userInfo.getSchool_id();
		planId = userInfo.getPlan_id();
		gradeId = userInfo.getPlangradeid();
		tv_myage.setText(userInfo.getAge() + "");
		change_time = (RelativeLayout) v.findViewById(R.id.change_time);
		change_school = (RelativeLayout) v.findViewById(R.id.change_school);
		// The URL is UrlConstant.uplodfile followed by the stored face path; the upload result
		// reuses the same prefix in myHandler.
		image_headPic.setImageUrl(UrlConstant.uplodfile + userInfo.getFace(), RequestManager.getImageLoader(), 1);

		// The class line is shown when either plangrade or planname is not the empty string. It
		// reads grade-college-specialty-plan, e.g. "2015-Science-Math-Class 2".
		if (!"".equals(userInfo.getPlangrade()) || !"".equals(userInfo.getPlanname())) {
			String strClass = userInfo.getPlangrade() + "-" + userInfo.getPlancollege() + "-" + userInfo.getPlanspecialty() + "-"
					+ userInfo.getPlanname();
			tv_class.setVisibility(View.VISIBLE);
			tv_class.setText(strClass);
		}
		tv_tt.setText("编辑资料");
		tv_right.setText("完成");
		tv_left.setText("取消");

		tv_right.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		change_school.setOnClickListener(this);
		change_time.setOnClickListener(this);
		rl_nan.setOnClickListener(this);
		rl_nv.setOnClickListener(this);
		image_headPic.setOnClickListener(this);
		// The listener does not touch views; it posts to myHandler. With returnCode 100, msg.obj
		// holds the "data" path, which is also stored in userInfo at once. An error result, any
		// other code, or a JSON failure sends message 0.
		ApplicationUtil.addUploadPicListener(new UploadPicListener() {

			@Override
			public void UploadPicResult(String httpresult, int result) {
				if (result != error) {
					try {
						JSONObject ob = new JSONObject(httpresult);
						if (100 == ob.getInt("returnCode")) {
							Message msg = new Message();
							msg.what = success;
							msg.obj = ob.getString("data");
							if(userInfo!=null)
							{
								userInfo.setFace((String)msg.obj);
							}
							myHandler.sendMessage(msg);
						} else {
							myHandler.sendEmptyMessage(error);
						}
					} catch (Exception e) {
						myHandler.sendEmptyMessage(error);
					}
				} else {
					myHandler.sendEmptyMessage(error);
				}
			}
		});
		tv_myname.setText(userInfo.getName());
	}

	/**
	 * Case 1 reloads the head image from the returned path and confirms; case 0 reports that the
	 * avatar change failed.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(context, "更换头像失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				image_headPic.setImageUrl(UrlConstant.uplodfile + (String) msg.obj, RequestManager.getImageLoader(), 1);
				Toast.makeText(context, "更换头像成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 更新用户信息
	public void updateUserInfo() {
		// Shows a progress dialog before queuing the request. The response listener, or the outer
		// catch, dismisses it.
		showProgressDialog();
		destroy();
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject ob = new JSONObject(response);
						// On 100 the entity takes the same trimmed field values that were sent and
						// goes back under the extra key "userinfo" with result code 2. Code 4010
						// is passed over with no toast, and any other code shows returnDesc.
						if (100 == ob.getInt("returnCode")) {
							Intent intent = new Intent(context, MyCenterMyziliaoActivity.class);
							userInfo.setName(edt_name.getText().toString().trim());
							userInfo.setNname(edt_nicheng.getText().toString().trim());
							userInfo.setSchool_name(edt_school.getText().toString().trim());
							userInfo.setSex(sex);
							userInfo.setBirthday(edt_time.getText().toString().trim());
							userInfo.setQq(edt_qq.getText().toString().trim());
							userInfo.setPhone(edt_phone.getText().toString().trim());
							userInfo.setStuid(edt_xuehao.getText().toString().trim());
							intent.putExtra("userinfo", userInfo);
							setResult(2, intent);
							finishWithAnim();
						} else if (4010 != ob.getInt("returnCode")) {
							Toast.makeText(context, ob.getString("returnDesc"), Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
					}
					// Runs after both the handled codes and a swallowed parse exception, so the
					// dialog is closed on every response that reaches the listener.
					dismissProgressDialog();
				}
			}, errorListener(), false,context) {
				@Override
				protected Map<String, String> getParams() {
					ApiParams params;
					try {
						JSONObject ob = new JSONObject();
						ob.put("class", "UserInfo");
						ob.put("method", "ModifyInfo");

						ob.put("name", edt_name.getText().toString().trim());
						ob.put("nname", edt_nicheng.getText().toString().trim());
						ob.put("birthday", edt_time.getText().toString().trim());
						ob.put("phone", edt_phone.getText().toString().trim());
						ob.put("qq", edt_qq.getText().toString().trim());
						if (schoolId != null)
							ob.put("school", schoolId);
						if (gradeId != null)
							ob.put("grade", gradeId);
						if (planId != null)
							ob.put("plan", planId);
						ob.put("sex", sex);
						ob.put("stuid",edt_xuehao.getText().toString().trim());
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			// Reached only if building or queuing the request throws, so the dialog does not stay
			// open.
			dismissProgressDialog();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_left:
			finishWithAnim();

			break;
		case R.id.rl_nan:
			// Swaps the check icons and sex badge to the male state; only the sex field is sent
			// with the update.
			edt_sex = tv_nan.getText().toString();
			img_nan.setBackgroundResource(R.drawable.chack_true);
			img_nv.setBackgroundResource(R.drawable.chack_false);
			img_sex.setBackgroundResource(R.drawable.sex_man);
			sex = 0;

			break;
		case R.id.rl_nv:
			edt_sex = tv_nv.getText().toString();
			img_nv.setBackgroundResource(R.drawable.chack_true);
			img_nan.setBackgroundResource(R.drawable.chack_false);
			img_sex.setBackgroundResource(R.drawable.sex_woman);
			sex = 1;

			break;
		case R.id.change_time:
			// Opens the date picker with the current birthday text; its answer comes back under
			// request code 1.
			Intent intent = new Intent(this, MyCenterMyziliaoChangeDataActivity.class);
			intent.putExtra("time", edt_time.getText().toString());
			startActivityForResult(intent, 1);
			break;
		case R.id.change_school:
			// Opens the school and class picker in update mode; its answer comes back under
			// request code 11.
			Intent intentschool = new Intent(this, MyCenterMybanjiChuangjianActivity.class);
			intentschool.putExtra("isupdateinfo", true);
			startActivityForResult(intentschool, 11);

			break;
		case R.id.image_view:
			// Lets the user pick any image. A RESULT_OK under CHOOSE_PICTURE is sent on to the
			// crop step.
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");
			startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
			break;
		case R.id.tv_right:
			updateUserInfo();
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both pickers answer with result code 1 rather than RESULT_OK, so these checks run apart
		// from the picture switch below.
		if (requestCode == 1 && resultCode == 1) {
			edt_time.setText(data.getStringExtra("time"));

		}
		if (11 == requestCode && resultCode == 1) {
			schoolId = data.getStringExtra("id");
			edt_school.setText(data.getStringExtra("schoolname"));
			// An empty id or school name from the picker restores the entity's school, so a
			// cancelled pick keeps the old value.
			if ("".equals(schoolId) || "".equals(data.getStringExtra("schoolname"))) {
				schoolId = userInfo.getSchool_id();
				edt_school.setText(userInfo.getSchool_name());
			}
			// Only type 0 users take grade and plan ids. An empty planid or banjiname restores the
			// entity's class line. Other types hide the class line and keep their previous grade
			// and plan ids.
			if (userInfo.getType() == 0) {
				gradeId = data.getStringExtra("gradeid");
				planId = data.getStringExtra("planid");
				tv_class.setText(data.getStringExtra("nianjiname") + "-" + data.getStringExtra("xueyuanname") + "-" + data.getStringExtra("zhuanyename")
						+ "-" + data.getStringExtra("banjiname"));
				if ("".equals(planId) || "".equals(data.getStringExtra("banjiname"))) {
					gradeId = userInfo.getPlangradeid();
					planId = userInfo.getPlan_id();
					tv_class.setText(userInfo.getPlangrade() + "-" + userInfo.getPlancollege() + "-" + userInfo.getPlanspecialty()
							+ "-" + userInfo.getPlanname());
				}
			} else {
				tv_class.setVisibility(View.GONE);
			}

		}
		// Picture chain: CHOOSE_PICTURE crops the picked uri, TAKE_PICTURE crops the shared file,
		// and CAT_IMG uploads the cropped file, whose result arrives through the upload listener.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_PICTURE:
				Uri uri1 = data.getData();
				zoomImg(uri1);
				break;
			case TAKE_PICTURE:
				// 裁剪保存在本地的图片
				zoomImg(Uri.fromFile(new File(IMAGE_FILE_LOCATION)));
				break;
			case CAT_IMG:
				ApplicationUtil.uploadFile(IMAGE_FILE_LOCATION);
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system crop activity for a square (aspect 1:1) JPEG written to IMAGE_FILE_LOCATION
	 * instead of a returned bitmap (return-data false), and expects the result under CAT_IMG.
	 */
	private void zoomImg(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(IMAGE_FILE_LOCATION)));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, CAT_IMG);

	}

}
