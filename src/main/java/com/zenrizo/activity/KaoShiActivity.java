/*
 * Shows the title and HTML body of one item, loaded from Datum/Item or, when the "isShiTi" extra
 * is true, from Specialty/Item. init reads the extras, picks the screen title from "dtype" and
 * calls getItem. getItem shows the progress frame, and the response or error listener hides it
 * again. getParams reads the id and isShiTi fields that init set.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.VocabularyEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.Type;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

/**
 * 资讯、技巧的详情，或没有题目的试题（KaoShiLayout 传入 "isShiTi"）。
 * "id" 是条目的 id，"dtype" 是资讯、技巧或试题（Type.zixun、jiqiao、shiti）。
 */
public class KaoShiActivity extends BaseActivity {
	View v;
	private TextView tv_kaoshi_title;
	private TextView tv_kaoshi_conut;
	private String id;
	private boolean isShiTi;

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_kaoshi_count, null);
		return v;
	}

	@Override
	protected void init() {
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		id = getIntent().getStringExtra("id");
		// Defaults to false, so without the extra the Datum call is used.
		isShiTi = getIntent().getBooleanExtra("isShiTi", false);
		String dtype = getIntent().getStringExtra("dtype");
		if (Type.zixun.equals(dtype)) {
			tv_tt.setText(R.string.main_item_zixun);
		} else if (Type.jiqiao.equals(dtype)) {
			tv_tt.setText(R.string.main_item_jiqiao);
		} else {
			// Any dtype other than the two matched values, including a missing one, gets the test
			// title.
			tv_tt.setText(R.string.main_item_shiti);
		}
		tv_kaoshi_title = (TextView) v.findViewById(R.id.tv_kaoshi_title);
		tv_kaoshi_conut = (TextView) v.findViewById(R.id.tv_kaoshi_conut);
		ll_left.setOnClickListener(this);
		getItem();
	}

	/**
	 * 获取详情：试题走 Specialty.Item，资讯和技巧走 Datum.Item，回复的 data 里都有 title 和 body
	 */
	public void getItem() {
		setProgressFrameVisibility(View.VISIBLE);
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						// Parsed as a JSONObject first so returnCode can be checked before Gson
						// maps only the "data" object.
						JSONObject ob = new JSONObject(response);
						if ("100".equals(ob.getString("returnCode"))) {
							Gson gson = new Gson();
							VocabularyEntity entity = gson.fromJson(ob.getJSONObject("data").toString(),
									VocabularyEntity.class);
							tv_kaoshi_title.setText(entity.getTitle());
							// Each "&nbsp;" entity becomes a plain space before Html.fromHtml
							// renders the body. A null body throws and ends in the load-failure
							// toast.
							tv_kaoshi_conut.setText(Html.fromHtml(entity.getBody().replaceAll("&nbsp;", " ")));
						} else if (!"4010".equals(ob.getString("returnCode"))) {
							// Codes other than "100" and "4010" show the server's returnDesc;
							// "4010" shows nothing here.
							Toast.makeText(context, ob.getString("returnDesc"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					// Hides the progress frame after every received response, including ones that
					// failed to parse.
					setProgressFrameVisibility(View.GONE);
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						// The same id field is sent to either class, depending on isShiTi.
						ob.put("class", isShiTi ? "Specialty" : "Datum");
						ob.put("method", "Item");
						ob.put("id", id);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
					} catch (Exception e) {
						// On a build failure the request still goes out with no parameters.
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			// Covers a failure before the request is queued, when no listener will run.
			setProgressFrameVisibility(View.GONE);
		}
	}

	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error hides the frame and shows the load-failure toast.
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
