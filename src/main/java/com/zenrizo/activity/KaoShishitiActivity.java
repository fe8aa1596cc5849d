/*
 * Hosts one test paper as two tabs sharing a FrameLayout: the answer page and the explanation
 * page, swapped by the radio group. init builds both pages, locks the explanation tab, shows the
 * answer page and calls getShiTiItem. That request loads the paper from Specialty/Item and hands
 * the same parsed data to both pages. The explanation tab is unlocked here when the response marks
 * the paper as answered. The answer page holds rbtn_xitijiexi, the button it is constructed with.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.TestDetailEntity;
import com.zenrizo.layout.KaoShishitiJXLayout;
import com.zenrizo.layout.KaoShishitiLayout;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

/**
 * 做一套试题：答题页（KaoShishitiLayout）和习题解析页（KaoShishitiJXLayout）。
 * "id" 是试题的 id。KaoShiLayout 另传 "ltype"（1 公共英语、2 专业英语、3 考研英语）；
 * 学习记录（"isRecord"）传的 "ltype" 是类型名，老师看学生的记录时还传学生的 "u_id"。
 * 解析页在交卷成功（KaoShishitiLayout 解锁）或已经答过之后才能点。
 */
public class KaoShishitiActivity extends BaseActivity {
	View v;
	private RadioGroup radiogroup_shiti;
	private RadioButton rbtn_choice;
	private RadioButton rbtn_xitijiexi;
	private FrameLayout linear;
	private KaoShishitiLayout kaoShishitiLayout;
	private KaoShishitiJXLayout kaoShishitiJXLayout;
	private String id;
	/**
	 * Null unless the caller passes "u_id"; the request sends "uid" only when it is set.
	 */
	private String u_id;

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_kaoshi_shiti, null);
		return v;
	}

	@Override
	protected void init() {
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		id = getIntent().getStringExtra("id");
		u_id = getIntent().getStringExtra("u_id");
		String ltype = getIntent().getStringExtra("ltype");
		// With "isRecord" the ltype text itself becomes the title. Otherwise "1" to "3" pick fixed
		// names, and any other value, including null, gets the generic test title.
		if (getIntent().getBooleanExtra("isRecord", false)) {
			tv_tt.setText(ltype);
		} else if ("1".equals(ltype)) {
			tv_tt.setText("公共英语");
		} else if ("2".equals(ltype)) {
			tv_tt.setText("专业英语");
		} else if ("3".equals(ltype)) {
			tv_tt.setText("考研英语");
		} else {
			tv_tt.setText(R.string.main_item_shiti);
		}
		radiogroup_shiti = (RadioGroup) v.findViewById(R.id.radiogroup_shiti);
		rbtn_choice = (RadioButton) v.findViewById(R.id.rbtn_choice);
		rbtn_xitijiexi = (RadioButton) v.findViewById(R.id.rbtn_xitijiexi);
		linear = (FrameLayout) v.findViewById(R.id.linear);

		// The answer page receives the explanation tab button so it can change that button's state
		// itself.
		kaoShishitiLayout = new KaoShishitiLayout(context, rbtn_xitijiexi);
		kaoShishitiJXLayout = new KaoShishitiJXLayout(context);

		// 解析页先锁住，样式同阅读详情里锁住的标签
		rbtn_xitijiexi.setClickable(false);
		rbtn_xitijiexi.setTextColor(getResources().getColor(R.color.item_culture_line));
		rbtn_xitijiexi.setBackgroundResource(R.drawable.shape_read_no);

		// 在设监听之前选中，所以第一页手动加入
		rbtn_choice.setChecked(true);
		linear.addView(kaoShishitiLayout);
		radiogroup_shiti.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clearing first keeps only the selected page in the frame. An unknown id leaves
				// the frame empty.
				linear.removeAllViews();
				switch (checkedId) {
				case R.id.rbtn_choice:
					linear.addView(kaoShishitiLayout);
					break;
				case R.id.rbtn_xitijiexi:
					linear.addView(kaoShishitiJXLayout);
					break;
				default:
					break;
				}
			}
		});
		ll_left.setOnClickListener(this);
		getShiTiItem();
	}

	/**
	 * 获取试题：回复的 data 是题目列表 item、是否已答 isanswer
	 */
	public void getShiTiItem() {
		setProgressFrameVisibility(View.VISIBLE);
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject ob = new JSONObject(response);
						if ("100".equals(ob.getString("returnCode"))) {
							Gson gson = new Gson();
							TestDetailEntity data = gson.fromJson(ob.getJSONObject("data").toString(),
									TestDetailEntity.class);
							// Both pages are filled from the same response; the answer page also
							// gets the paper id.
							kaoShishitiLayout.setData(data, id);
							kaoShishitiJXLayout.setData(data.getItem());
							// 已经答过：解析页可以点
							if ("1".equals(data.getIsanswer())) {
								// These three calls undo the lock set in init: clickability, the
								// checked text colour and the read_top background.
								rbtn_xitijiexi.setClickable(true);
								rbtn_xitijiexi.setTextColor(getResources().getColor(R.color.read_radio_btn_check));
								rbtn_xitijiexi.setBackgroundResource(R.drawable.read_top);
							}
						} else if (!"4010".equals(ob.getString("returnCode"))) {
							// Codes other than "100" and "4010" show returnDesc; "4010" shows
							// nothing.
							Toast.makeText(context, ob.getString("returnDesc"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					// The progress frame is hidden after every received response.
					setProgressFrameVisibility(View.GONE);
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						ob.put("class", "Specialty");
						ob.put("method", "Item");
						ob.put("id", id);
						// 老师查看学生的记录
						if (u_id != null) {
							// Sent under the key "uid", which differs from the extra's name
							// "u_id".
							ob.put("uid", u_id);
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
					} catch (Exception e) {
						// On a build failure the request is sent with an empty parameter map.
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			// Covers a failure before queueing, when no listener would hide the frame.
			setProgressFrameVisibility(View.GONE);
		}
	}

	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// KaoShishitiLayout 交卷也用这个监听
				dismissProgressDialog();
				// Besides the dialog, it also hides the loading frame and shows the load-failure
				// toast.
				setProgressFrameVisibility(View.GONE);
				Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		default:
			break;
		}
	}
}
