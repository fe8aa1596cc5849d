/*
 * Shows one reading item as five tabs that take turns in a single FrameLayout, loads the item's
 * detail from the server, and lets the user add the item to favourites or remove it. init reads
 * the item either from separate extras (when isPlanShare is true) or from a serialized
 * ReadlistEntity, builds the five tab layouts and calls getReadDetail. Its response fills every
 * layout and passes isanswer to refreshUi, which decides whether tabs 3 to 5 unlock. Tabs 3 to 5
 * can also unlock through tab 2 and the SubmitSuccess callback. A self-reposting Runnable on a
 * Handler counts seconds from the detail load until refreshUi or onDestroy removes it. The
 * favourite button acts only after the detail response has stored readDetailWrapper.
 */
package com.zenrizo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.ReadDetailEntity;
import com.zenrizo.entity.ReadDetailWrapper;
import com.zenrizo.entity.ReadlistEntity;
import com.zenrizo.layout.ReadcountdatiLayout;
import com.zenrizo.layout.ReadcountdianpinLayout;
import com.zenrizo.layout.ReadcountjiexiLayout;
import com.zenrizo.layout.ReadcountshuomingLayout;
import com.zenrizo.layout.ReadcountyuanwenLayout;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

/**
 * 阅读详情
 */
public class ReadActivity extends BaseActivity {

	/**
	 * Root view inflated by findView; init looks up every child view through it, so findView must
	 * have run before init.
	 */
	private View v;
	private RadioGroup radiogroup;
	private ReadcountshuomingLayout readcountshuomingLayout;
	private ReadcountyuanwenLayout readcountyuanwenLayout;
	private ReadcountdatiLayout readcountdatiLayout;
	private ReadcountdianpinLayout readcountdianpinLayout;
	private ReadcountjiexiLayout readcountjiexiLayout;
	private TextView tv_times;

	private RadioButton rbtn_1;
	private RadioButton rbtn_2;
	private RadioButton rbtn_3;
	private RadioButton rbtn_4;
	private RadioButton rbtn_5;

	/**
	 * Set only when isPlanShare is false; in the other mode readid, grade, r_type and u_id carry
	 * the item instead, and every request branches on the flag to pick the id.
	 */
	private ReadlistEntity data;
	private FrameLayout linear;
	/**
	 * Measured height of linear, handed to the dianpin layout so it can size itself to the tab
	 * container.
	 */
	private int height;
	private int grade;

	/**
	 * Holds the last successfully parsed detail; null until then, which is why onClick checks it
	 * before toggling the favourite.
	 */
	private ReadDetailWrapper readDetailWrapper;

	private boolean isPlanShare = false;

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_read_count_top, null);
		return v;
	}
	private String readid;
	private String r_type;
	private String u_id;
	/**
	 * Seconds elapsed, advanced once per tick of runnable and shown through formatTime.
	 */
	private int timeNow = 0;
	Handler handler = new Handler();
	/**
	 * Reposts itself every 1000 ms, so once posted it keeps running until
	 * handler.removeCallbacks(runnable) is called in refreshUi or onDestroy.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			timeNow++;
			tv_times.setText("所用时间 " + formatTime(timeNow));
			handler.postDelayed(runnable, 1000);
		}
	};
	@Override
	protected void init() {
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_tt.setText("阅读");
		// Defaults to false when the extra is absent, which selects the serialized ReadlistEntity
		// path.
		isPlanShare = getIntent().getBooleanExtra("isPlanShare",false);
		if (isPlanShare) {
			readid = getIntent().getExtras().getString("readid");
			grade = getIntent().getExtras().getInt("grade");
			r_type = getIntent().getStringExtra("r_type");
			u_id = getIntent().getStringExtra("u_id");
		}else{
			data = (ReadlistEntity) getIntent().getSerializableExtra("data");
		}


		tv_times = (TextView) v.findViewById(R.id.tv_times);

		radiogroup = (RadioGroup) v.findViewById(R.id.radiogroup);
		rbtn_1 = (RadioButton) v.findViewById(R.id.rbtn_1);
		rbtn_2 = (RadioButton) v.findViewById(R.id.rbtn_2);
		rbtn_3 = (RadioButton) v.findViewById(R.id.rbtn_3);
		rbtn_4 = (RadioButton) v.findViewById(R.id.rbtn_4);
		rbtn_5 = (RadioButton) v.findViewById(R.id.rbtn_5);
		linear = (FrameLayout) v.findViewById(R.id.linear);
		// Tabs 3 to 5 start locked; opening tab 2 unlocks tab 3, and refreshUi("1") unlocks all
		// three.
		rbtn_3.setClickable(false);
		rbtn_4.setClickable(false);
		rbtn_5.setClickable(false);

		ll_left.setOnClickListener(this);
		img_right.setOnClickListener(this);

		// Checked before the listener is attached, so no change callback fires; the first tab's
		// layout is added by hand further down instead.
		rbtn_1.setChecked(true);

		readcountshuomingLayout = new ReadcountshuomingLayout(context);
		readcountyuanwenLayout = new ReadcountyuanwenLayout(context);


		if (isPlanShare) {
			// When the answer layout calls Success, refreshUi("1") unlocks tabs 3 to 5 and stops
			// the timer.
			readcountdatiLayout = new ReadcountdatiLayout(context,r_type,readid, new SubmitSuccess() {

				@Override
				public void Success() {
					refreshUi("1");
				}
			});
		}else{
			readcountdatiLayout = new ReadcountdatiLayout(context, data.getR_type(), data.getId(), new SubmitSuccess() {

				@Override
				public void Success() {
					refreshUi("1");
				}
			});
		}

		readcountjiexiLayout = new ReadcountjiexiLayout(context);
		height = linear.getHeight();
		if (height == 0) {
			// The layout has not been measured yet; wait for it to get the real height
			ViewTreeObserver vto = linear.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout() {

					ViewTreeObserver obs = linear.getViewTreeObserver();

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						// Removing the listener on its first call means the dianpin layout is
						// built once; before Jelly Bean only the older method name exists.
						obs.removeOnGlobalLayoutListener(this);
					} else {
						obs.removeGlobalOnLayoutListener(this);
					}
					height = linear.getHeight();
					// Until this runs, readcountdianpinLayout is still null.
					readcountdianpinLayout = new ReadcountdianpinLayout(context, height);

				}
			});
		} else {
			readcountdianpinLayout = new ReadcountdianpinLayout(context, height);
		}

		linear.addView(readcountshuomingLayout);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every selection clears the container before adding one layout, so exactly one
				// tab's view is attached at a time.
				linear.removeAllViews();
				switch (checkedId) {
				case R.id.rbtn_1:
					linear.addView(readcountshuomingLayout);

					// rbtn_4 becomes clickable only together with rbtn_5 in refreshUi, so this
					// check covers both; before that they keep the grey locked look set at the end
					// of init.
					if (rbtn_4.isClickable()) {
						rbtn_5.setBackgroundResource(R.drawable.read_top);
						rbtn_5.setTextColor(getResources().getColor(R.color.title_bg));
						rbtn_4.setBackgroundResource(R.drawable.read_top);
						rbtn_4.setTextColor(getResources().getColor(R.color.title_bg));
					}

					rbtn_3.setBackgroundResource(R.drawable.read_top);
					rbtn_3.setTextColor(getResources().getColor(R.color.title_bg));

					break;
				case R.id.rbtn_2:
					linear.addView(readcountyuanwenLayout);

					// Opening the text tab is what unlocks the answer tab.
					rbtn_3.setClickable(true);
					rbtn_3.setBackgroundResource(R.drawable.read_top);
					rbtn_3.setTextColor(getResources().getColor(R.color.title_bg));

					if (rbtn_4.isClickable()) {
						rbtn_5.setBackgroundResource(R.drawable.read_top);
						rbtn_5.setTextColor(getResources().getColor(R.color.title_bg));
						rbtn_4.setBackgroundResource(R.drawable.read_top);
						rbtn_4.setTextColor(getResources().getColor(R.color.title_bg));
					}
					break;
				case R.id.rbtn_3:
					// The selected tab gets white text; unselected unlocked tabs get title_bg.
					linear.addView(readcountdatiLayout);

					rbtn_3.setTextColor(getResources().getColor(R.color.white));
					rbtn_3.setBackgroundResource(R.drawable.read_top);

					if (rbtn_4.isClickable()) {
						rbtn_5.setBackgroundResource(R.drawable.read_top);
						rbtn_5.setTextColor(getResources().getColor(R.color.title_bg));
						rbtn_4.setBackgroundResource(R.drawable.read_top);
						rbtn_4.setTextColor(getResources().getColor(R.color.title_bg));
					}
					break;
				case R.id.rbtn_4:
					linear.addView(readcountjiexiLayout);

					rbtn_3.setBackgroundResource(R.drawable.read_top);
					rbtn_3.setTextColor(getResources().getColor(R.color.title_bg));

					rbtn_4.setBackgroundResource(R.drawable.read_top);
					rbtn_4.setTextColor(getResources().getColor(R.color.white));

					// Checks rbtn_5 itself rather than rbtn_4; both are unlocked in the same
					// refreshUi call, so the result is the same.
					if (rbtn_5.isClickable()) {
						rbtn_5.setBackgroundResource(R.drawable.read_top);
						rbtn_5.setTextColor(getResources().getColor(R.color.title_bg));
					}
					break;
				case R.id.rbtn_5:
					linear.addView(readcountdianpinLayout);

					rbtn_5.setBackgroundResource(R.drawable.read_top);
					rbtn_5.setTextColor(getResources().getColor(R.color.white));

					rbtn_3.setBackgroundResource(R.drawable.read_top);
					rbtn_3.setTextColor(getResources().getColor(R.color.title_bg));

					if (rbtn_4.isClickable()) {
						rbtn_4.setBackgroundResource(R.drawable.read_top);
						rbtn_4.setTextColor(getResources().getColor(R.color.title_bg));
					}
					break;

				default:
					break;
				}
			}
		});

		// Applied after the listener is set and after the checked state is fixed, so this grey
		// style is what tabs 3 to 5 show until a later tab change or refreshUi restyles them.
		rbtn_3.setTextColor(getResources().getColor(R.color.item_culture_line));
		rbtn_3.setBackgroundResource(R.drawable.shape_read_no);

		rbtn_4.setTextColor(getResources().getColor(R.color.item_culture_line));
		rbtn_4.setBackgroundResource(R.drawable.shape_read_no);

		rbtn_5.setTextColor(getResources().getColor(R.color.item_culture_line));
		rbtn_5.setBackgroundResource(R.drawable.shape_read_no);

		getReadDetail();
	}

	//阅读详情
	public void getReadDetail() {
		// The progress frame is hidden again at the end of the success path or in its catch.
		setProgressFrameVisibility(View.VISIBLE);
		try {
			// The action is named by the class and method fields inside the encoded params rather
			// than by the URL path.
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, getReadDetailListener(),
					errorListener(), false, context) {

				@Override
				protected Map<String, String> getParams() {
					// Builds JSON such as {"class":"Read","method":"Item","id":...}, passes its
					// string through DESCoder.getParameter into the "params" field and adds the
					// token from Tools.getHeaderInfo; if any step throws, an empty ApiParams is
					// sent instead.
					JSONObject ob = new JSONObject();
					Map<String, String> params;
					try {
						ob.put("class", "Read");
						ob.put("method", "Item");
						if (isPlanShare) {
							ob.put("id", readid);
							// uid is sent only when the u_id extra was present.
							if (u_id != null){
								ob.put("uid",u_id);
							}
						} else {
							ob.put("id", data.getId());
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {

		}
	}

	public Response.Listener<String> getReadDetailListener() {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					Gson gson = new Gson();

					ReadDetailWrapper readDetailWrapper = gson.fromJson(response, ReadDetailWrapper.class);
					// Code 4011 shows the server's message but does not stop processing, so the
					// layouts are still filled from data.
					if (readDetailWrapper.getReturnCode().equals("4011")) {
						Toast.makeText(context, readDetailWrapper.getReturnDesc(), Toast.LENGTH_SHORT).show();
					}

					ReadDetailEntity readDetailEntity = readDetailWrapper.getData();
					// The &nbsp; entities in body and gogito become plain spaces. The layouts
					// below receive this same entity, so they see the replaced text.
					readDetailEntity.setBody(readDetailWrapper.getData().getBody().replaceAll("&nbsp;", " "));
					readDetailEntity.setGogito(readDetailWrapper.getData().getGogito().replaceAll("&nbsp;", " "));

					if (isPlanShare){
						readcountshuomingLayout.setData(readDetailWrapper.getData().getDeclare(), r_type);
						readcountyuanwenLayout.setData(readDetailWrapper.getData(), grade);
						readcountdatiLayout.setData(readDetailWrapper.getData());
						readcountdianpinLayout.setData(readDetailWrapper.getData().getComments(), readid);
					}else{
						readcountshuomingLayout.setData(readDetailWrapper.getData().getDeclare(), data.getR_type());
						readcountyuanwenLayout.setData(readDetailWrapper.getData(), data.getGrade());
						readcountdatiLayout.setData(readDetailWrapper.getData());
						readcountdianpinLayout.setData(readDetailWrapper.getData().getComments(), data.getId());
					}

					// The jiexi layout is filled only when the analytical list is non-empty;
					// otherwise it keeps its initial state.
					if (readDetailWrapper.getData().getAnalytical() != null && readDetailWrapper.getData().getAnalytical().size() > 0) {
						readcountjiexiLayout.setData(readDetailWrapper.getData().getAnalytical(), readDetailWrapper.getData().getExplanation());
					}

					// Only isanswer "1" unlocks tabs 3 to 5; any other value leaves them locked.
					refreshUi(readDetailWrapper.getData().getIsanswer());

					// refreshUi has just set rbtn_3's text to white; this overrides it with
					// title_bg for an already answered item.
					if ("1".equals(readDetailWrapper.getData().getIsanswer())) {
						rbtn_3.setTextColor(getResources().getColor(R.color.title_bg));
					}

					// Any collect value other than 1, not just 0, shows the empty icon.
					if (readDetailWrapper.getData().getCollect()==0) {
						img_right.setImageResource(R.drawable.shoucang_false);
					}else if (readDetailWrapper.getData().getCollect()==1) {
						img_right.setImageResource(R.drawable.shoucang_true);
					}else{
						img_right.setImageResource(R.drawable.shoucang_false);
					}

					// Stored only at the end of the success path, so if an earlier step throws,
					// the favourite button keeps doing nothing.
					ReadActivity.this.readDetailWrapper = readDetailWrapper;
					tv_times.setText("所用时间 " + formatTime(timeNow));
					// Starts the once-a-second count; the label is hidden in the next step, so the
					// count runs without being shown.
					handler.postDelayed(runnable,1000);

					tv_times.setVisibility(View.GONE);
					setProgressFrameVisibility(View.GONE);
				} catch (Exception e) {
					// On any exception only the progress view is hidden; layouts may be left
					// partly filled.
					if (progress != null) {
						progress.setVisibility(View.GONE);
					}
				}

			}
		};
	}

	public void refreshUi(String isanswer) {
		// Only the exact string "1" acts; null or any other value leaves the tabs and timer
		// unchanged.
		if ("1".equals(isanswer)) {
			rbtn_3.setClickable(true);
			rbtn_4.setClickable(true);
			rbtn_5.setClickable(true);

			rbtn_3.setTextColor(getResources().getColor(R.color.white));
			rbtn_4.setTextColor(getResources().getColor(R.color.read_radio_btn_check));
			rbtn_5.setTextColor(getResources().getColor(R.color.read_radio_btn_check));

			rbtn_3.setBackgroundResource(R.drawable.read_top);
			rbtn_4.setBackgroundResource(R.drawable.read_top);
			rbtn_5.setBackgroundResource(R.drawable.read_top);

			handler.removeCallbacks(runnable);
			tv_times.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		// Removing the callback stops the self-reposting runnable, which would otherwise keep
		// firing after the activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}



	public void addReadCollect() {
		// Calls RequestManager.cancelAll with this context before sending the add request;
		// deleteReadCollect does the same.
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(
					new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject object = new JSONObject(response);
								String returnCode = object.getString("returnCode");
								// Only returnCode "100" counts as success; any other code, or a
								// response that fails to parse, leaves the icon and flag
								// unchanged.
								if ("100".equals(returnCode)) {
									img_right.setImageResource(R.drawable.shoucang_true);
									// Updating the local flag makes the next tap on the favourite
									// button send a delete.
									readDetailWrapper.getData().setCollect(1);
								}
							} catch (Exception e) {

							}
						}
					}, errorListener(), false, context) {

						@Override
						protected Map<String, String> getParams() {
							JSONObject ob = new JSONObject();
							Map<String, String> params;
							try {
								// Same encoding as the detail request, with method "Collect" and
								// the item id chosen by isPlanShare.
								ob.put("class", "Read");
								ob.put("method", "Collect");
								if (isPlanShare) {
									ob.put("id", readid);
								}else{
									ob.put("id", data.getId());
								}
								String ss = ob.toString();
								HeaderInfo headerInfo = Tools.getHeaderInfo();
								params = new ApiParams().with("params", DESCoder.getParameter(ss))
										.with("YII_CSRF_TOKEN", headerInfo.getTokean());
							} catch (Exception e) {
								params = new ApiParams();
							}
							return params;
						}
					});
		} catch (Exception e) {

		}
	}

	public void deleteReadCollect() {
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(
					new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject object = new JSONObject(response);
								String returnCode = object.getString("returnCode");
								if ("100".equals(returnCode)) {
									img_right.setImageResource(R.drawable.shoucang_false);
									// Resetting the flag to 0 makes the next tap send an add
									// again.
									readDetailWrapper.getData().setCollect(0);
								}
							} catch (Exception e) {

							}
						}
					}, errorListener(), false, context) {

						@Override
						protected Map<String, String> getParams() {
							JSONObject ob = new JSONObject();
							Map<String, String> params;
							try {
								// Removal goes through class "MyCollection" with method "Delete",
								// using the same id as the add request.
								ob.put("class", "MyCollection");
								ob.put("method", "Delete");
								if (isPlanShare) {
									ob.put("id", readid);
								}else{
									ob.put("id", data.getId());
								}
								String ss = ob.toString();
								HeaderInfo headerInfo = Tools.getHeaderInfo();
								params = new ApiParams().with("params", DESCoder.getParameter(ss))
										.with("YII_CSRF_TOKEN", headerInfo.getTokean());
							} catch (Exception e) {
								params = new ApiParams();
							}
							return params;
						}
					});
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			if (isPlanShare) {
				Intent intent = new Intent();
				// In isPlanShare mode the caller receives result code 22 with an empty Intent; the
				// other mode finishes without setting a result.
				setResult(22,intent);
				finishWithAnim();
			}else{
				finishWithAnim();
			}
			break;
		case R.id.img_right:
			// Details not loaded yet
			if (readDetailWrapper == null) {
				break;
			}
			// A collect value of 0 sends an add; any other value sends a delete.
			if (readDetailWrapper.getData().getCollect() == 0) {
				addReadCollect();
			}else{
				deleteReadCollect();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Minutes are not capped at 59 and there are no hours: 75 gives 1 and 15, so "01:15"; 3725
	 * gives 62 and 5, so "62:05".
	 */
	private String formatTime(int time) {
		int minute = time / 60;
		int second = time % 60;
		return (minute < 10 ? ( "0" + minute):(minute)) + ":" + (second < 10 ? ("0" + second) : second);
	}

	/**
	 * init passes implementations to the answer layout; calling Success runs refreshUi("1").
	 */
	public interface SubmitSuccess {
		public void Success();
	}

}
