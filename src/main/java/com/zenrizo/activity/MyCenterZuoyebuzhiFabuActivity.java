/*
 * Screen for writing a homework title and body, which either edits an existing WorkEntity or
 * creates a new entry under a plan id. init reads the "isupdate" extra to choose the mode, and
 * onClick uses that flag to send the "完成" tap to updateWork or createWork. Both methods check that
 * the fields are not blank, show a progress dialog and POST a JSON payload passed through
 * DESCoder.getParameter together with a token. A returnCode of "100" sets a result and closes the
 * screen. init looks up the inputs on the view that findView inflated, so findView must run first.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.WorkEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterZuoyebuzhiFabuActivity extends BaseActivity {
	private EditText edt_zuoyebuzi_biaoti;
	private EditText edt_zuoyebuzhi_neirong;
	View view;
	/**
	 * Set once in init; it fixes the mode for the life of the screen.
	 */
	private boolean isupdate;
	/**
	 * Set only in update mode, so it stays null when creating; only updateWork and its callbacks
	 * read it.
	 */
	private WorkEntity workEntity;
	/**
	 * Plan id that is used only in create mode, where it is sent as "plan_id".
	 */
	private String id;
	@Override
	protected View findView(Context context) {
		view = View.inflate(context, R.layout.layout_mycenter_zuoyebuzhi_fabu, null);
		return view;
	}

	@Override
	protected void init() {
		// If the extra is missing, the default of false selects create mode.
		isupdate = getIntent().getBooleanExtra("isupdate", false);
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_right.setText("完成");
		edt_zuoyebuzi_biaoti = (EditText) view.findViewById(R.id.edt_zuoyebuzi_biaoti);
		edt_zuoyebuzhi_neirong = (EditText) view.findViewById(R.id.edt_zuoyebuzhi_neirong);
		if (isupdate) {
			// Expects a WorkEntity under "data", whose title and body prefill the inputs.
			workEntity = (WorkEntity) getIntent().getSerializableExtra("data");
			tv_tt.setText("修改发布作业");
			edt_zuoyebuzi_biaoti.setText(workEntity.getTitle());
			edt_zuoyebuzhi_neirong.setText(workEntity.getBody());
		}else {
			tv_tt.setText("编辑发布作业");
			id = getIntent().getStringExtra("id");
		}
		ll_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the mode flag picks which request to send.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.tv_right:
			if (isupdate) {
				updateWork();
			}else {
				createWork();
			}
			break;
		default:
			break;
		}
	}

	public void updateWork() {
		// Trimming makes whitespace-only input count as empty, and returning here means no dialog
		// or request is started.
		if (edt_zuoyebuzi_biaoti.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请填写标题", Toast.LENGTH_SHORT).show();
			return;
		}
		if (edt_zuoyebuzhi_neirong.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请填写内容", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog();
		// Requests still pending for this context are cancelled before the new one is queued.
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(
					Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject ob = new JSONObject(response);
								// On success the entity is given the same values that were sent
								// and returned under "data" with result -1 (RESULT_OK).
								if ("100".equals(ob.getString("returnCode"))) {
									Intent intent = new Intent();
									workEntity.setTitle(edt_zuoyebuzi_biaoti.getText().toString().trim());
									workEntity.setBody(edt_zuoyebuzhi_neirong.getText().toString());
									intent.putExtra("data", workEntity);
									setResult(-1, intent);
									finishWithAnim();
								} else if (!"4010".equals(ob.getString("returnCode"))) {
									Toast.makeText(context,ob.getString("returnDesc"),Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								// A malformed response or a missing key shows the generic failure
								// text, and the dialog is dismissed on every path.
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							dismissProgressDialog();
						}
					}, errorListener(), false, context) {
				// Builds the "Modify" call. The title is trimmed but the body is sent as typed,
				// and if building fails, empty params are posted.
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						ob.put("class", "Work");
						ob.put("method", "Modify");
						ob.put("plan_id", workEntity.getPlan_id());
						ob.put("id", workEntity.getId());
						ob.put("title", edt_zuoyebuzi_biaoti.getText().toString().trim());
						ob.put("body", edt_zuoyebuzhi_neirong.getText().toString());
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with(
								"params",
								DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			// If building or queuing the request throws, only the dialog is dismissed and no
			// message is shown.
			dismissProgressDialog();
		}
	}
	public void createWork() {
		if (edt_zuoyebuzi_biaoti.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请填写标题", Toast.LENGTH_SHORT).show();
			return;
		}
		if (edt_zuoyebuzhi_neirong.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请填写内容", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog();
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(
					Request.Method.POST, url,
					new Response.Listener<String>() {
						public void onResponse(String response) {
							try {
								JSONObject ob = new JSONObject(response);
								if ("100".equals(ob.getString("returnCode"))) {
									// Creation reports result code 11 with an empty intent, so no
									// entity is passed back.
									setResult(11, new Intent());
									finishWithAnim();
								} else if (!"4010".equals(ob.getString("returnCode"))) {
									Toast.makeText(context,ob.getString("returnDesc"),Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							dismissProgressDialog();
						}
					}, errorListener(), false, context) {
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						ob.put("class", "Work");
						ob.put("method", "Create");
						// If no "id" extra was given, put with a null value leaves "plan_id" out
						// of the JSON.
						ob.put("plan_id", id);
						ob.put("title", edt_zuoyebuzi_biaoti.getText().toString().trim());
						ob.put("body", edt_zuoyebuzhi_neirong.getText().toString());
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with(
								"params",
								DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",headerInfo.getTokean());
					} catch (Exception e) {
						// As in updateWork, any failure while building means empty params are
						// sent.
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			dismissProgressDialog();
		}
	}
}
