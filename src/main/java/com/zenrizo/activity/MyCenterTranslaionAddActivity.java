/*
 * Collects the fields of a new translation order and submits them. The radio group records the
 * chosen validity period in lasts as an index string. The title bar's right button runs
 * CreateTranslation, which checks the fields in a fixed order and stops at the first blank one
 * with a toast. A valid form posts a Create request whose body is read from the fields at send
 * time. On returnCode 100 the screen finishes with RESULT_OK, which makes the list screen reload
 * its first tab.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterTranslaionAddActivity extends BaseActivity {

	private LinearLayout ll_fanyi_up;
	private EditText edt_fanyi_title;
	private EditText edt_fanyi_count;
	private EditText edt_fanyi_shuoming;
	private EditText edt_fanyi_money;
	private LinearLayout ll_fanyi_chongzhi;
	private RadioGroup radiogroup;
	private RadioButton rbtn_fanyi_time_santian;
	private RadioButton rbtn_fanyi_time_wutian;
	private RadioButton rbtn_fanyi_time_yizhou;
	private RadioButton rbtn_fanyi_time_sanzhou;
	// index of the chosen validity period, empty until one is selected
	private String lasts="";

	View view;

	@Override
	protected View findView(Context context) {
		view = View.inflate(context, R.layout.layout_mycenter_translation_add, null);
		return view;
	}

	@Override
	protected void init() {
		tv_tt.setText("添加发单翻译");
		tv_left.setText("取消");
		tv_right.setText("完成");
		ll_fanyi_up = (LinearLayout) view.findViewById(R.id.ll_fanyi_up);
		edt_fanyi_title = (EditText) view.findViewById(R.id.edt_fanyi_title);
		edt_fanyi_count = (EditText) view.findViewById(R.id.edt_fanyi_count);
		edt_fanyi_shuoming = (EditText) view.findViewById(R.id.edt_fanyi_shuoming);
		edt_fanyi_money = (EditText) view.findViewById(R.id.edt_fanyi_money);
		ll_fanyi_chongzhi = (LinearLayout) view.findViewById(R.id.ll_fanyi_chongzhi);
		radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
		rbtn_fanyi_time_santian = (RadioButton) view.findViewById(R.id.rbtn_fanyi_time_santian);
		rbtn_fanyi_time_wutian = (RadioButton) view.findViewById(R.id.rbtn_fanyi_time_wutian);
		rbtn_fanyi_time_yizhou = (RadioButton) view.findViewById(R.id.rbtn_fanyi_time_yizhou);
		rbtn_fanyi_time_sanzhou = (RadioButton) view.findViewById(R.id.rbtn_fanyi_time_sanzhou);
		
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The four buttons map to "0" through "3". CreateTranslation sends this string
				// unchanged as lasts.
				switch (checkedId) {
				case R.id.rbtn_fanyi_time_santian:
					lasts="0";
					break;
				case R.id.rbtn_fanyi_time_wutian:
					lasts="1";
					break;
				case R.id.rbtn_fanyi_time_yizhou:
					lasts="2";
					break;
				case R.id.rbtn_fanyi_time_sanzhou:
					lasts="3";
					break;
				}
			}
		});
		
		ll_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		ll_fanyi_up.setOnClickListener(this);
		ll_fanyi_chongzhi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		// Starts MyCenterChongzhiActivity without waiting for a result; the form keeps what has
		// been typed.
		case R.id.ll_fanyi_chongzhi:
			startMyActivity(MyCenterChongzhiActivity.class);
			break;
		case R.id.tv_right:
			CreateTranslation();
			break;
		}
	}

	
	
	public void CreateTranslation() {
		// Checks run in the order title, content, explanation, period, price, and only the first
		// failure is reported. A field counts as blank when it is empty after trim, so a field of
		// spaces also fails.
		if (edt_fanyi_title.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请填写标题", Toast.LENGTH_SHORT).show();
		} else if (edt_fanyi_count.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请填写内容", Toast.LENGTH_SHORT).show();
		} else if (edt_fanyi_shuoming.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请填写说明", Toast.LENGTH_SHORT).show();
		} else if (lasts.equals("")) {
			Toast.makeText(context, "请选择有效期", Toast.LENGTH_SHORT).show();
		} else if (edt_fanyi_money.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请填写价格", Toast.LENGTH_SHORT).show();
		}else{
			// The progress dialog is shown before the request is queued. It is dismissed in the
			// response handler, or in the catch below if queuing throws.
			showProgressDialog();
			destroy();
			try {
				String url = UrlConstant.getHttpUrl("");
				executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject ob = new JSONObject(response);
							// Success hands RESULT_OK back to the caller. Other codes show the
							// server's returnDesc, except 4010, for which nothing is shown here.
							if (ob.getInt("returnCode") == 100) {
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finishWithAnim();
							} else if (ob.getInt("returnCode") != 4010) {
								Toast.makeText(context, ob.getString("returnDesc"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Malformed JSON, or a reply with no returnCode, ends here with a
							// generic submit-failure toast.
							Toast.makeText(context, "提交失败，请重试", Toast.LENGTH_SHORT).show();
						}
						// Reached after every handled response, including the success path after
						// finishWithAnim.
						dismissProgressDialog();
					}
				}, errorListener(), false, context) {
					@Override
					protected Map<String, String> getParams() {
						JSONObject ob = new JSONObject();
						ApiParams params;
						try {
							ob.put("class", "Translation");
							ob.put("method", "Create");
							ob.put("title", edt_fanyi_title.getText().toString().trim());
							// content is sent as the HTML form of the editable text, so any spans
							// in the input become markup. The other fields are sent as plain
							// trimmed strings.
							ob.put("content", Html.toHtml(edt_fanyi_count.getText()).toString().trim());
							// price is sent as the trimmed string and is not checked to be numeric
							// here.
							ob.put("price", edt_fanyi_money.getText().toString().trim());
							ob.put("lasts",lasts);
							ob.put("explain", edt_fanyi_shuoming.getText().toString().trim());
							String ss = ob.toString();
							HeaderInfo headerInfo = Tools.getHeaderInfo();
							// Uses the same envelope as the list request: the encoded JSON under
							// params, plus the header token.
							params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
						} catch (Exception e) {
							// If building the body throws, the request is sent with no parameters.
							params = new ApiParams();
						}
						return params;
					}
				});
			} catch (Exception e) {
				// If creating or queuing the request throws, only the dialog is dismissed and the
				// form stays open for another try.
				dismissProgressDialog();
			}
		}
	}
}
