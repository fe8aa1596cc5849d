/*
 * Runs a two-way style test built from a server exam list. The inflated view has three panels
 * (instructions, questions and result), and only one is visible at a time. init shows the
 * instructions and calls getYanYu, which requests the exam. Only on a "100" reply with a non-null
 * exam does it add the view to this layout and bind a JianceAdapter. The begin button switches to
 * the questions. The adapter's clickNext hook switches to the result, which totals the scores of
 * type "1" and type "2" questions and compares them.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.R;
import com.zenrizo.adapter.JianceAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.ExamEntity;
import com.zenrizo.entity.StyleTestWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class JianceLayout extends LinearLayout implements View.OnClickListener {

	Context context;
	private View v;
	private CanCutImageView img_jiance;
	private TextView tv_jiance_name;
	private Button btn_begin;
	private LinearLayout layout_result, layout_timu, layout_shuoming;
	private ListView listview_jiance;
	private TextView tv_jiance_shuoming;
	JianceAdapter jianceAdapter;

	/**
	 * height becomes the inflated view's layout height; the view is not attached until a
	 * successful reply, so the layout stays empty before then.
	 */
	public JianceLayout(Context context, int height) {
		super(context);
		this.context = context;
		v = View.inflate(context, R.layout.layout_jiance, null);
		v.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, height));
		init();
	}

	public void init() {
		img_jiance = (CanCutImageView) v.findViewById(R.id.img_jiance);
		tv_jiance_name = (TextView) v.findViewById(R.id.tv_jiance_name);
		layout_result = (LinearLayout) v.findViewById(R.id.layout_result);
		layout_timu = (LinearLayout) v.findViewById(R.id.layout_timu);
		layout_shuoming = (LinearLayout) v.findViewById(R.id.layout_shuoming);
		tv_jiance_shuoming = (TextView) v.findViewById(R.id.tv_jiance_shuoming);
		btn_begin = (Button) v.findViewById(R.id.btn_begin);
		img_jiance.setImageResource(R.drawable.jiance);
		img_jiance.setViewSizeProportion(710, 250);
		// Sets the "test instructions" title, with only the instructions panel visible, as the
		// starting state.
		tv_jiance_name.setText("测试说明");
		layout_shuoming.setVisibility(VISIBLE);
		layout_timu.setVisibility(GONE);
		layout_result.setVisibility(GONE);
		listview_jiance = (ListView) v.findViewById(R.id.listview_jiance);
		btn_begin.setOnClickListener(this);
		// The exam is requested once, at construction, with no refresh path.
		getYanYu();

	}
	public void getYanYu() {
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(
					Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								StyleTestWrapper styleTestWrapper = gson
										.fromJson(response,
												StyleTestWrapper.class);
								// If getData() returns null, this check throws inside the try and
								// the failure toast is shown.
								if ("100".equals(styleTestWrapper
										.getReturnCode())&&styleTestWrapper.getData().getExam()!=null) {
									// The view is attached only here, so a failed or empty reply
									// leaves nothing on screen.
									addView(v);
									jianceAdapter = new JianceAdapter(((Activity) context)
											.getLayoutInflater(),
											context, styleTestWrapper.getData()
													.getExam(), styleTestWrapper.getData().getOperation()) {
										@Override
										protected void clickNext() {
											tv_jiance_name.setText("测试结果");
											layout_timu.setVisibility(GONE);
											layout_shuoming.setVisibility(GONE);
											layout_result.setVisibility(VISIBLE);
											String result="";
											// Defaults to the equals form, so a tie keeps "分=" and
											// adds no verdict line.
											String fh="分=";
											ArrayList<ExamEntity> exam=jianceAdapter.getExam();
											int sjScore = 0;
											int tjScore=0;
											// test type "1" counts as visual, "2" as auditory
											for (int i = 0; i < exam.size(); i++) {
												ExamEntity mexam=exam.get(i);
												// Scores whose test type is neither "1" nor "2" are
												// left out of both totals.
												if (mexam.getTest_type().equals("1")) {
													sjScore=sjScore+mexam.getScore();
												}else if(mexam.getTest_type().equals("2")){
													tjScore=tjScore+mexam.getScore();
												}
											}
											// Example: type "1" scores 3 and 2, and a type "2"
											// score of 4, give sjScore 5 and tjScore 4, so the
											// text reads 视觉型:5分>听觉型:4分 followed by the visual
											// verdict.
											if (sjScore>tjScore) {
												fh="分>";
												result="\n本次测试结果为视觉型";
											}else if (sjScore<tjScore) {
												fh="分<";
												result="\n本次测试结果为听觉型";
											}
											tv_jiance_shuoming.setText("视觉型:"+sjScore+fh+"听觉型:"+tjScore+"分"+result);
										}
									};
									listview_jiance
											.setAdapter(jianceAdapter);
								}
							} catch (Exception e) {
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					ApiParams params = null;
					JSONObject ob = new JSONObject();
					try {
						// This request has no paging fields: one call returns the whole exam and
						// its operation data.
						ob.put("class", "Operation");
						ob.put("method", "List");
						String str = ob.toString();
						HeaderInfo token = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder
								.getParameter(str)).with("YII_CSRF_TOKEN",
								token.getTokean());
					} catch (Exception e) {
						// Any failure while building the parameters still sends the request, with
						// an empty map.
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
		}
	}
	/**
	 * Network errors are ignored, so the layout stays empty and shows no message.
	 */
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_begin:
			tv_jiance_name.setText("测试题目");
			layout_timu.setVisibility(VISIBLE);
			layout_shuoming.setVisibility(GONE);
			layout_result.setVisibility(GONE);
			break;
		}

	}

}
