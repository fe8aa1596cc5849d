/*
 * Loads one order by the id passed in the translaionid extra and lists its translation entries.
 * The MyOrdersItem request is sent once, from init. On returnCode "100" a new adapter is built
 * over the returned list. Clicking a row opens TranslaionFinishActivity with the whole data object
 * and the chosen entry as serializable extras, plus isMyFabu. Other return codes leave the list
 * empty without a message.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.adapter.MyCenterTranslationChakanAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.TranslationItemWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

public class MyCenterTranslaionChakanActivity extends BaseActivity {
	private TextView mtitle;
	private ListView listview;
	private String translaionid;
	View view;

	@Override
	protected View findView(Context context) {
		view = View.inflate(context, R.layout.activity_translation_list, null);
		return view;
	}

	@Override
	protected void init() {
		tv_left.setText("返回");
		tv_tt.setText("我的发单");
		// Read once from the launching intent, where the list screen stores it under this key.
		// getParams later sends it as id.
		translaionid = this.getIntent().getExtras().getString("translaionid");
		img_left.setImageResource(R.drawable.img_left);
		mtitle = (TextView) view.findViewById(R.id.mtitle);
		listview = (ListView) view.findViewById(R.id.listView);
		mtitle.setText("翻译情况");
		getTranslationList();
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

	public void getTranslationList() {
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						final TranslationItemWrapper translationItemWrapper = gson.fromJson(response, TranslationItemWrapper.class);
						if ("100".equals(translationItemWrapper.getReturnCode())) {
							// The adapter is built anew for each response and captures this
							// wrapper, so clicks always refer to the data of the load that built
							// it.
							final MyCenterTranslationChakanAdapter myCenterTranslationChakanAdapter = new MyCenterTranslationChakanAdapter(context, ((BaseActivity) context)
									.getLayoutInflater(), translationItemWrapper.getData().getTranslationlist(), new OnClickItem() {
								@Override
								public void clickItem(int position) {
									Intent intent = new Intent(context, TranslaionFinishActivity.class);
									Bundle mBundle = new Bundle();
									mBundle.putSerializable("getData", translationItemWrapper.getData());
									// The entry is cast to Serializable for the bundle. position
									// indexes the same list that the adapter shows.
									mBundle.putSerializable("getList", (Serializable) translationItemWrapper.getData().getTranslationlist().get(position));
									intent.putExtras(mBundle);
									intent.putExtra("isMyFabu", true);
									startActivity(intent);
								}
							});
							listview.setAdapter(myCenterTranslationChakanAdapter);
						}
					} catch (Exception e) {
						// Parse errors end here with the load-failure toast. This includes a null
						// wrapper, which Gson returns for an empty body.
						e.printStackTrace();
						Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
					}
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					// The body carries only class, method and the order id. It is built when the
					// request is sent, after init has set translaionid.
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						ob.put("class", "Translation");
						ob.put("method", "MyOrdersItem");
						ob.put("id", translaionid);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						// Uses the same envelope as the other translation requests: the encoded
						// JSON under params, plus the header token.
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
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
