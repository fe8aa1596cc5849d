/*
 * Runs a contest enrollment form. On start it shows the contest banner from the "picUrl" extra and
 * prefetches the province list and the contest config (tutor and pathway lists). Picking a
 * province fetches that province's schools. An avatar goes from the gallery through a crop step
 * into one fixed temp file, and is then uploaded; the id the server returns becomes the form's
 * face. Submit checks the fields in a fixed order and posts an Enroll call. Every request body is
 * a JSON object naming a class and method, passed through DESCoder.getParameter under "params" and
 * sent with the CSRF token from Tools.getHeaderInfo().
 */
package com.zenrizo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.MyspinnerAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.MultiPartStringRequest;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.ConfigerWrapper;
import com.zenrizo.entity.ProvinceEntity;
import com.zenrizo.entity.ProvinceWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContestRegistrationActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout select_pic;
	private LinearLayout liProvince, liSchool, liTeachear;
	private TextView tvProvince, tvSchool, tvTeachear;
	private EditText name, email, phone, professional, location;
	private ImageView headpic;
	private Button radioButton;
	private Intent intent;
	private TextView select_birthday;
	private CanCutImageView img_match;
	/**
	 * face holds the value the server returns for the uploaded avatar. provinceId and schoolId
	 * hold the ids of the current selections. All three stay null until set, and submit refuses to
	 * send while any of them is null.
	 */
	private String face, provinceId, schoolId;
	/**
	 * Each entity list runs parallel to its name list (ProvinceNames, schoolNames), so a row
	 * position tapped in the popup indexes the matching entity directly.
	 */
	private ArrayList<ProvinceEntity> schoolList, ProvinceList;
	/**
	 * Request codes for the avatar flow: gallery pick, camera capture, then crop.
	 */
	private final int CHOOSE_PICTURE = 1000;
	/* 请求码 */
	private final int TAKE_PICTURE = 1001;
	private final int CAT_IMG = 1002;

	/**
	 * Both the crop output and the upload source, so each new crop overwrites the previous avatar
	 * image.
	 */
	String IMAGE_FILE_LOCATION = Environment.getExternalStorageDirectory()
			.getPath() + "/temp.jpg";

	private ArrayList<String> ProvinceNames = new ArrayList<String>();
	private ArrayList<String> schoolNames = new ArrayList<String>();
	/**
	 * Whether the contest terms are accepted. radioButton flips it, and submit requires it to be
	 * true.
	 */
	boolean isSelect = false;
	int RESULT = 0;
	private String picUrl;
	/**
	 * Last parsed config response. The terms screen reads its title and content from it, and it
	 * stays null until getConfiger gets a response.
	 */
	ConfigerWrapper configerWrapper;
	/**
	 * Stay null until a config response arrives with returnCode "100"; the click handlers use null
	 * to mean not yet loaded.
	 */
	ArrayList<String> tutor, pathway;
	private LinearLayout liPathway;
	private TextView tvPathway;
	private TextView tv_match_clause;

	@Override
	protected View findView(Context context) {
		return getLayoutInflater().inflate(
				R.layout.activity_contest_registration, null);
	}

	/**
	 * Wires the views and click listeners, then prefetches provinces and config without popups, so
	 * the first tap on either row can usually open its list at once.
	 */
	@Override
	protected void init() {
		tv_left.setText("返回");
		tv_tt.setText("大赛报名");
		picUrl = getIntent().getStringExtra("picUrl");

		img_left.setBackgroundResource(R.drawable.img_left);
		select_birthday = (TextView) findViewById(R.id.select_birthday);
		select_pic = (LinearLayout) findViewById(R.id.select_pic);
		liProvince = (LinearLayout) findViewById(R.id.liProvince);
		tvProvince = (TextView) findViewById(R.id.tvProvince);
		name = (EditText) findViewById(R.id.name);
		location = (EditText) findViewById(R.id.location);
		tvSchool = (TextView) findViewById(R.id.tvSchool);
		liSchool = (LinearLayout) findViewById(R.id.liSchool);
		tvTeachear = (TextView) findViewById(R.id.tvTeachear);
		liTeachear = (LinearLayout) findViewById(R.id.liTeachear);
		professional = (EditText) findViewById(R.id.professional);
		email = (EditText) findViewById(R.id.email);
		phone = (EditText) findViewById(R.id.phone);
		headpic = (ImageView) findViewById(R.id.headpic);
		radioButton = (Button) findViewById(R.id.radioButton);
		img_match = (CanCutImageView) findViewById(R.id.img_match);
		liPathway = (LinearLayout) findViewById(R.id.liPathway);
		tvPathway = (TextView) findViewById(R.id.tvPathway);
		tv_match_clause = (TextView) findViewById(R.id.tv_match_clause);
		select_pic.setOnClickListener(this);
		liProvince.setOnClickListener(this);
		liSchool.setOnClickListener(this);
		liTeachear.setOnClickListener(this);
		ll_left.setOnClickListener(this);
		radioButton.setOnClickListener(this);
		liPathway.setOnClickListener(this);
		tv_match_clause.setOnClickListener(this);
		// Sets the banner to a 750:480 width-to-height proportion before the image is loaded into
		// it.
		img_match.setViewSizeProportion(750, 480);
		img_match.setImageUrl(picUrl, RequestManager.getImageLoader(), 0);
		getArea(false);
		getConfiger(false, false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.liProvince:
			// An empty name list means the province response has not arrived yet, so fetch it with
			// showpop true and the list opens when the data lands.
			if (ProvinceNames.size() == 0) {
				getArea(true);
			} else {
				showWindow(liProvince, tvProvince, ProvinceNames,
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// Schools are refetched only when the choice differs from the
								// current province, so choosing the same province again keeps the
								// chosen school.
								if (!ProvinceList.get(arg2).getId()
										.equals(provinceId))
									getAreaSchool(ProvinceList.get(arg2)
											.getId(), false);
							}
						});
			}

			break;
		case R.id.select_pic:
			// Opens the gallery picker. The result comes back in onActivityResult under
			// CHOOSE_PICTURE and moves on to cropping.
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");
			startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
			break;
		case R.id.liSchool:

			// Schools depend on a province, so nothing opens until a province has been chosen.
			if (provinceId == null) {
				Toast.makeText(context, "请选择省份", Toast.LENGTH_SHORT).show();
			} else if (schoolNames.size() > 0) {
				showWindow(liSchool, tvSchool, schoolNames,
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								schoolId = schoolList.get(arg2).getId();
							}
						});
			} else {
				// A province is set but its school names are empty (the request is still pending
				// or returned nothing), so fetch again and open the list on arrival.
				getAreaSchool(provinceId, true);
			}

			break;
		case R.id.select_birthday:
			intent = new Intent(this, MyCenterMyziliaoChangeDataActivity.class);
			intent.putExtra("time", select_birthday.getText().toString());
			startActivityForResult(intent, 1);
			break;
		case R.id.liTeachear:
			// A null tutor list means the config has not loaded; fetch it and open the tutor list
			// when it arrives.
			if (tutor != null)
				showWindow(liTeachear, tvTeachear, tutor, null);
			else
				getConfiger(true, false);

			break;
		case R.id.liPathway:
			if (tutor != null)
				showWindow(liPathway, tvPathway, pathway, null);
			else
				getConfiger(true, true);

			break;
		case R.id.radioButton:
			// Flips the acceptance flag and swaps the radio image to match.
			isSelect = !isSelect ? true : false;
			if (isSelect)
				radioButton.setBackgroundResource(R.drawable.radio2);
			else
				radioButton.setBackgroundResource(R.drawable.radio1);
			break;
		case R.id.tv_match_clause:
			// The terms text comes from the config, so if none is loaded this only starts a quiet
			// fetch and the user has to tap again.
			if (configerWrapper == null || configerWrapper.getData() == null) {
				getConfiger(false, false);
				break;
			}
			intent = new Intent(this, MatchClauseActivity.class);
			intent.putExtra("ecname", configerWrapper.getData().getEcname());
			intent.putExtra("eccontent", configerWrapper.getData()
					.getEccontent());
			startActivity(intent);

			break;
		case R.id.submit:
			submit();
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * Posts GetAreaSchool with no aid and parses the reply with Gson into ProvinceWrapper. The
	 * names are appended in the same order as ProvinceList, so a popup position maps straight to
	 * its entity. showpop decides whether the dropdown opens when the response arrives.
	 */
	public void getArea(final boolean showpop) {
		RequestManager.cancelAll(context);
		try {

			String url = UrlConstant.getHttpUrl("");

			((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							ProvinceWrapper provinceWrapper = gson.fromJson(
									response, ProvinceWrapper.class);
							ProvinceList = (ArrayList<ProvinceEntity>) provinceWrapper
									.getData();
							for (ProvinceEntity provinceEntity : ProvinceList) {
								ProvinceNames.add(provinceEntity.getName());
							}
							if (showpop)
								showWindow(liProvince, tvProvince, ProvinceNames,
										new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> arg0,
													View arg1, int arg2,
													long arg3) {
												if (!ProvinceList.get(arg2)
														.getId()
														.equals(provinceId))
													getAreaSchool(ProvinceList
															.get(arg2).getId(),
															false);
											}
										});

						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					// Builds {"class":"User","method":"GetAreaSchool"}, encodes it, and sends it
					// with the CSRF token. If anything throws, an empty parameter set is sent
					// instead of failing the request.
					JSONObject ob = new JSONObject();
					ApiParams params = null;
					try {
						ob.put("class", "User");
						ob.put("method", "GetAreaSchool");
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params",
								DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}

			});
		} catch (Exception e) {

		}
	}

	/**
	 * Commits to the new province before the request goes out. It sets provinceId and clears the
	 * school names, schoolId and school label, so a school from the old province can never be
	 * submitted with the new one. provinceId stays set even if the request fails, and a later
	 * school tap then retries with it.
	 */
	public void getAreaSchool(final String aid, final boolean showpop) {
		RequestManager.cancelAll(context);
		provinceId = aid;
		schoolNames.clear();
		schoolId = null;
		tvSchool.setText("");
		try {
			String url = UrlConstant.getHttpUrl("");

			((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							Gson gson = new Gson();
							ProvinceWrapper provinceWrapper = gson.fromJson(
									response, ProvinceWrapper.class);
							schoolList = (ArrayList<ProvinceEntity>) provinceWrapper
									.getData();
							for (ProvinceEntity provinceEntity : schoolList) {
								schoolNames.add(provinceEntity.getName());
							}
							if (showpop)
								showWindow(liSchool, tvSchool, schoolNames,
										new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> arg0,
													View arg1, int arg2,
													long arg3) {
												schoolId = schoolList.get(arg2)
														.getId();
											}
										});

						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params = null;
					try {
						ob.put("class", "User");
						ob.put("method", "GetAreaSchool");
						// The aid field is the only thing that turns this into a school query for
						// one province, as opposed to the province query in getArea.
						ob.put("aid", aid);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params",
								DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}

			});
		} catch (Exception e) {

		}
	}

	/**
	 * Codes 1 and 2 with resultCode 1 are replies from child screens: a chosen date and location
	 * text. The avatar chain under RESULT_OK is CHOOSE_PICTURE or TAKE_PICTURE, then zoomImg,
	 * which crops into IMAGE_FILE_LOCATION, then CAT_IMG, which uploads that file.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 1) {
			select_birthday.setText(data.getStringExtra("time"));
		}
		if (requestCode == 2 && resultCode == 1) {
			location.setText(data.getStringExtra("data"));
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_PICTURE:
				Uri uri1 = data.getData();
				zoomImg(uri1);
				break;

			case TAKE_PICTURE:
				// The camera path reads its photo from the same fixed temp file that the crop
				// later writes to.
				Uri uri = Uri.fromFile(new File(IMAGE_FILE_LOCATION));
				zoomImg(uri);
				break;
			case CAT_IMG:
				uploadFile(IMAGE_FILE_LOCATION);
				break;

			default:
				break;
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a dropdown list under the anchor view, as wide as the anchor. On a tap the caller's
	 * listener runs first, then the label is set to list.get(position), then the popup closes.
	 * Because of that order, the school label cleared by getAreaSchool during a province tap does
	 * not affect the province label being set.
	 */
	public void showWindow(View position, final TextView txt,
			final ArrayList<String> list,
			final AdapterView.OnItemClickListener onItemClickListener) {
		final LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.myspinner_dropdown, null);
		ListView listView = (ListView) layout.findViewById(R.id.spr_listView);
		MyspinnerAdapter adapter = new MyspinnerAdapter(context, list);
		listView.setAdapter(adapter);
		final PopupWindow popupWindow = new PopupWindow(position);
		popupWindow.setWidth(position.getWidth());

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.height();
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);// 可获取焦点
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(position, 0, 0);
		// Row positions index both the list shown and the caller's parallel entity list, so the
		// two must keep the same order.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (onItemClickListener != null)
					onItemClickListener.onItemClick(arg0, arg1, arg2, arg3);
				txt.setText(list.get(arg2));
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Sends the cropped file as the multipart part "file", along with the encoded
	 * Megatab/UploadFace call. Only a reply with returnCode "100" stores data into face and shows
	 * the local file as the avatar preview. Any other code leaves face unchanged, so submit keeps
	 * asking for an avatar.
	 */
	public void uploadFile(final String path) {
		MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(
				com.android.volley.Request.Method.POST, UrlConstant
						.getHttpUrl(""),
				new com.android.volley.Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject ob = new JSONObject(response);
							if ("100".equals(ob.getString("returnCode"))) {
								face = ob.getString("data");
								headpic.setImageBitmap(BitmapFactory
										.decodeFile(IMAGE_FILE_LOCATION));
							}
						} catch (JSONException e) {
							Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(context, "上传头像失败", Toast.LENGTH_SHORT).show();

					}
				}) {

			@Override
			public Map<String, File> getFileUploads() {
				Map<String, File> files = new HashMap<String, File>();
				files.put("file", new File(path));
				return files;
			}

			@Override
			public Map<String, String> getStringUploads() {
				JSONObject ob = new JSONObject();
				try {
					ob.put("class", "Megatab");
					ob.put("method", "UploadFace");
				} catch (Exception e) {
				}
				HeaderInfo headerInfo = Tools.getHeaderInfo();
				Map<String, String> params = new HashMap<String, String>();
				try {
					params.put("params", DESCoder.getParameter(ob.toString()));
					params.put("YII_CSRF_TOKEN", headerInfo.getTokean());
				} catch (IOException e) {
				}
				return params;
			}

		};
		// The tag lets onDestroy cancel a pending upload.
		multiPartRequest.setTag("UploadFace");
		ApplicationUtil.getInstance().add(multiPartRequest);
	}

	/**
	 * Starts the system crop activity at a 1:1 aspect ratio, writing a JPEG to
	 * IMAGE_FILE_LOCATION. With return-data false the image comes back through that file, not in
	 * the result intent, and the result is handled under CAT_IMG.
	 */
	private void zoomImg(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(IMAGE_FILE_LOCATION)));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, CAT_IMG);
	}

	/**
	 * Checks the fields in order: avatar, province, school, name, birthday, location, tutor,
	 * major, phone, email, pathway, then terms. Only the first failure shows a toast. For example,
	 * with an avatar and province set but no school, only the school prompt appears and no request
	 * is made.
	 */
	public void submit() {
		if (face == null) {
			Toast.makeText(context, "请上传头像", Toast.LENGTH_SHORT).show();
		} else if (provinceId == null) {
			Toast.makeText(context, "请选择省份", Toast.LENGTH_SHORT).show();
		} else if (schoolId == null) {
			Toast.makeText(context, "请选择学校", Toast.LENGTH_SHORT).show();
		} else if (name.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else if (select_birthday.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请选择出生日期", Toast.LENGTH_SHORT).show();
		} else if (location.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请输入所在地区", Toast.LENGTH_SHORT).show();
		} else if (tvTeachear.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请选择导师", Toast.LENGTH_SHORT).show();
		} else if (professional.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请输入所学专业", Toast.LENGTH_SHORT).show();
		} else if (phone.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (email.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请输入邮箱", Toast.LENGTH_SHORT).show();
		} else if (tvPathway.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请选择获悉途径", Toast.LENGTH_SHORT).show();
		} else if (!isSelect) {
			Toast.makeText(context, "请阅读比赛条款", Toast.LENGTH_SHORT).show();
		} else {
			try {
				RequestManager.cancelAll(context);
				// The progress dialog shown here is dismissed in the response listener once the
				// reply is read, whether it parses or not.
				showProgressDialog();
				String url = UrlConstant.getHttpUrl("");

				((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									JSONObject ob = new JSONObject(response);
									String returnCode = ob
											.getString("returnCode");
									// "100" means enrolled: a "baoming" broadcast goes out and the
									// success dialog opens. "4010" is passed over without a toast,
									// and any other code shows the server's returnDesc.
									if ("100".equals(returnCode)) {
										Intent intent_refrash = new Intent();
										intent_refrash.setAction("baoming");
										context.sendBroadcast(intent_refrash);
										showDialogBaoMingSuccess();
									} else if (!"4010".equals(returnCode)) {
										Toast.makeText(context,
												ob.getString("returnDesc"), 0)
												.show();
									}
								} catch (JSONException e) {
									Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
								}
								dismissProgressDialog();
							}
						}, errorListener(), false, context) {
					@Override
					protected Map<String, String> getParams() {
						JSONObject ob = new JSONObject();
						ApiParams params = null;
						try {
							ob.put("class", "Megatab");
							ob.put("method", "Enroll");
							// The fields in this Enroll body are the values the validation above
							// has just checked, read again from the views at send time.
							ob.put("face", face);
							ob.put("aid", provinceId);
							ob.put("name", name.getText().toString().trim());
							ob.put("school_id", schoolId);
							ob.put("birthday", select_birthday.getText()
									.toString().trim());
							ob.put("add", location.getText().toString().trim());
							ob.put("tutor", tvTeachear.getText().toString()
									.trim());
							ob.put("major", professional.getText().toString()
									.trim());
							ob.put("phone", phone.getText().toString().trim());
							ob.put("email", email.getText().toString().trim());
							ob.put("pathway", tvPathway.getText().toString()
									.trim());
							String ss = ob.toString();
							HeaderInfo headerInfo = Tools.getHeaderInfo();
							params = new ApiParams().with("params",
									DESCoder.getParameter(ss)).with(
									"YII_CSRF_TOKEN", headerInfo.getTokean());
						} catch (Exception e) {
							params = new ApiParams();
						}
						return params;
					}

				});
			} catch (Exception e) {

			}
		}

	}

	/**
	 * showpop opens a list once the config arrives, and isPathway picks whether that list is the
	 * pathway list or the tutor list.
	 */
	public void getConfiger(final boolean showpop, final boolean isPathway) {
		try {
			String url = UrlConstant.getHttpUrl("");

			((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							configerWrapper = gson.fromJson(response,
									ConfigerWrapper.class);
							// The tutor and pathway lists are only filled on returnCode "100", but
							// configerWrapper is kept for any reply that parses.
							if ("100".equals(configerWrapper.getReturnCode())) {
								tutor = configerWrapper.getData().getTutor();
								pathway = configerWrapper.getData()
										.getPathway();
								if (showpop)
									if (isPathway)
										showWindow(liPathway, tvPathway,
												pathway, null);
									else
										showWindow(liTeachear, tvTeachear,
												tutor, null);
							}
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params = null;
					try {
						ob.put("class", "Megatab");
						ob.put("method", "Config");
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params",
								DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}

			});
		} catch (Exception e) {

		}
	}

	// 报名成功弹框
	public void showDialogBaoMingSuccess() {
		final Dialog dialog;
		// The layout is set after show(), so it replaces the AlertDialog's own content.
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setContentView(R.layout.dialog_baoming_success);

		ImageView btnCancel = (ImageView) dialog.getWindow().findViewById(
				R.id.btnCancel);

		TextView see = (TextView) dialog.getWindow().findViewById(R.id.see);
		// Underlines the link-style text that leads to the entry check screen.
		see.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		see.getPaint().setAntiAlias(true);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		see.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, MatchCheckActivity.class);
				// Passes the same banner URL on to the check screen.
				intent.putExtra("picUrl", picUrl);
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Cancels a pending avatar upload by its tag, so its callback does not update views after the
	 * screen is gone.
	 */
	@Override
	protected void onDestroy() {
		ApplicationUtil.getInstance().cancelAll("UploadFace");
		super.onDestroy();
	}
}
