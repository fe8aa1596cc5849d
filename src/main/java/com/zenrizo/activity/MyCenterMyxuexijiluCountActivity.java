/*
 * Shows the detail of one piece of work: init reads the intent extras "isTeacher", "u_id" and
 * "workid", binds the views and at once starts a single POST request. The request parameters are a
 * JSON string with class "Complete", method "Item", the work id and, for a teacher, the u_id,
 * passed through DESCoder.getParameter together with the CSRF token from Tools.getHeaderInfo. The
 * listener parses the reply with Gson into StudyItemWorkWrapper and fills the title, body, answer,
 * grading block and one inflated row per workbask entry.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.StudyItemWorkBaskEnty;
import com.zenrizo.entity.StudyItemWorkWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterMyxuexijiluCountActivity extends BaseActivity {
	private LinearLayout ll_zuoyeshai, ll_xuexichengji;
	private TextView tv_zuoye_wenti, tv_zuoye_miaosu, tv_comment, tv_body, tv_daan, tv_zhuangtai, tv_xuexi_chengji, tv_xuexi_pingyu,
			tv_fanwents;
	/**
	 * Sent as "id" by getParams, which reads it only when the request is built, so it must be set
	 * before getZuoyeDetaile runs.
	 */
	private String workid;
	View view;
	private boolean isTeacher;
	/**
	 * Assigned only when isTeacher is true; otherwise it stays null and is never put into the
	 * parameters.
	 */
	private String u_id;

	@Override
	protected View findView(Context context) {
		view = View.inflate(context, R.layout.layout_mycenter_myxuexijilu_count, null);
		return view;
	}

	@Override
	protected void init() {
		tv_tt.setText("作业详情");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_zhuangtai = (TextView) view.findViewById(R.id.tv_zhuangtai);
		tv_zuoye_wenti = (TextView) view.findViewById(R.id.tv_zuoye_wenti);
		tv_zuoye_miaosu = (TextView) view.findViewById(R.id.tv_zuoye_miaosu);
		tv_daan = (TextView) view.findViewById(R.id.tv_daan);
		ll_xuexichengji = (LinearLayout) view.findViewById(R.id.ll_xuexichengji);
		tv_xuexi_chengji = (TextView) view.findViewById(R.id.tv_xuexi_chengji);
		tv_xuexi_pingyu = (TextView) view.findViewById(R.id.tv_xuexi_pingyu);
		tv_fanwents = (TextView) view.findViewById(R.id.tv_fanwents);
		ll_zuoyeshai = (LinearLayout) view.findViewById(R.id.ll_zuoyeshai);
		// Defaults to false when the extra is absent, which also leaves u_id unread.
		isTeacher = getIntent().getBooleanExtra("isTeacher", false);
		if (isTeacher) {
			u_id = getIntent().getStringExtra("u_id");
		}
		workid = getIntent().getStringExtra("workid");
		// Called after all three extras are read, because getParams depends on workid, isTeacher
		// and u_id.
		getZuoyeDetaile();
		ll_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		}
	}

	public void getZuoyeDetaile() {
		RequestManager.cancelAll(context);
		setProgressFrameVisibility(View.VISIBLE);
		try {
			final String TAG = "";
			String url = UrlConstant.getHttpUrl(TAG);
			NewStringRequest request = new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String arg0) {
					try {
						Gson gson = new Gson();
						StudyItemWorkWrapper wrapper = gson.fromJson(arg0, StudyItemWorkWrapper.class);
						// Only a returnCode equal to "100" fills the views; putting the constant
						// first makes a null code a plain non-match instead of an exception.
						if ("100".equals(wrapper.getReturnCode())) {
							tv_zuoye_wenti.setText(wrapper.getData().getTitle());
							tv_zuoye_miaosu.setText(wrapper.getData().getBody());
							tv_daan.setText(wrapper.getData().getMark().getM_body());
							// A mark state of 0 hides both the score block and the status label;
							// any other state shows them, and a score of 85 becomes the prefix,
							// then "85", then the suffix.
							if (wrapper.getData().getMark().getState() == 0) {// 还没批阅完的状况
								ll_xuexichengji.setVisibility(View.GONE);
								tv_zhuangtai.setVisibility(View.GONE);
							} else {
								ll_xuexichengji.setVisibility(View.VISIBLE);
								tv_zhuangtai.setVisibility(View.VISIBLE);
								tv_xuexi_chengji.setText("成绩：" + wrapper.getData().getMark().getScore() + "分");
								tv_xuexi_pingyu.setText(wrapper.getData().getMark().getComment());
							}
							// A null or empty workbask list hides tv_fanwents; otherwise each
							// entry inflates item_zuoyeshai and is appended to ll_zuoyeshai in
							// list order, without clearing rows added earlier.
							if (wrapper.getData().getWorkbask() == null || wrapper.getData().getWorkbask().size() == 0) {
								tv_fanwents.setVisibility(View.GONE);
							} else {
								for (int i = 0; i < wrapper.getData().getWorkbask().size(); i++) {
									StudyItemWorkBaskEnty myxuexijiluEntity = wrapper.getData().getWorkbask().get(i);
									View V = getLayoutInflater().inflate(R.layout.item_zuoyeshai, null);
									// These fields are reassigned for every row, so after the loop
									// they refer to the last row's views.
									tv_comment = (TextView) V.findViewById(R.id.tv_comment);
									tv_body = (TextView) V.findViewById(R.id.tv_body);
									tv_body.setText(myxuexijiluEntity.getBody());
									tv_comment.setText(myxuexijiluEntity.getComment());
									ll_zuoyeshai.addView(V);
								}
							}
							setProgressFrameVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						setProgressFrameVisibility(View.GONE);
						Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
					}
					// Runs after either branch, so the progress view is hidden on every response
					// that reaches the listener.
					progress.setVisibility(View.GONE);
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams ap = null;
					try {
						ob.put("class", "Complete");
						ob.put("method", "Item");
						ob.put("id", workid);
						// The u_id key is added only in teacher mode.
						if (isTeacher) {
							ob.put("u_id", u_id);
						}
						String params = ob.toString();
						HeaderInfo hInfo = Tools.getHeaderInfo();
						ap = new ApiParams().with("params", DESCoder.getParameter(params)).with("YII_CSRF_TOKEN", hInfo.getTokean());
					} catch (Exception e) {
						// If building the JSON or the token fails, an empty parameter map is sent
						// instead.
						ap = new ApiParams();
					}
					return ap;
				}
			};
			executeRequest(request);
		} catch (Exception e) {
		}
	}
}
