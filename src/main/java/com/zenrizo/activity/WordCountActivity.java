/*
 * Shows one vocabulary entry chosen by the "id" intent extra. init binds the title and body views
 * from the layout inflated in findView, shows the progress frame and calls getVocabularyList. That
 * method posts a Vocabulary/Item request and, on return code "100", parses "data" with Gson into
 * the title and an HTML-rendered body.
 */
package com.zenrizo.activity;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.VocabularyEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

public class WordCountActivity extends BaseActivity {
	private TextView tv_kaoshi_title;// 标题文本
	private TextView tv_kaoshi_conut;// 内容文本
	private String id;

	/**
	 * Stores the passed context and the inflated layout in the base class fields; init looks up
	 * its views in the v set here.
	 */
	protected View findView(Context context) {
		this.context = context;
		v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.layout_word_count, null);
		return v;
	}

	protected void init() {
		tv_left.setText("返回");  
		id=getIntent().getStringExtra("id");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_tt.setText("词汇");
		tv_kaoshi_title = (TextView) v.findViewById(R.id.tv_kaoshi_title);
		tv_kaoshi_conut = (TextView) v.findViewById(R.id.tv_kaoshi_conut);

		ll_left.setOnClickListener(this);
		setProgressFrameVisibility(View.VISIBLE);
		getVocabularyList();
	}

	/**
	 * Cancels requests still pending for this context before queuing the new one. Any return code
	 * other than "100" just hides the progress frame, while a parse error also shows the
	 * loading_fail_text toast.
	 */
	public void getVocabularyList() {
		// 取消所有网络请求
		RequestManager.cancelAll(context);
		// 初始化网络请求
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(
					Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject ob = new JSONObject(response);
								if ("100".equals(ob.getString("returnCode"))) {
									Gson gson = new Gson();
									VocabularyEntity vocabularyEntity = gson.fromJson(
											ob.getJSONObject("data")
													.toString(),
											VocabularyEntity.class);
									tv_kaoshi_title.setText(vocabularyEntity.getTitle());
									// Non-breaking-space entities are replaced with plain spaces
									// before the body is parsed as HTML, for example "a&nbsp;b"
									// becomes "a b".
									tv_kaoshi_conut.setText(Html.fromHtml(vocabularyEntity.getBody().replaceAll("&nbsp;", " ")));
								}
								setProgressFrameVisibility(View.GONE);
							} catch (Exception e) {
								setProgressFrameVisibility(View.GONE);
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							progress.setVisibility(View.GONE);
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params = null;
					try {
						ob.put("class", "Vocabulary");
						ob.put("method", "Item");
						ob.put("id", id);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams()
								.with("params",
										DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN",
										headerInfo.getTokean());
					} catch (Exception e) {
						// On any failure while building the body, an empty parameter set is sent.
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			// If queuing the request throws, the progress view is hidden so the screen does not
			// stay in its loading state.
			progress.setVisibility(View.GONE);
		}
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
