/*
 * Shows a pull-to-refresh list of vocabulary entries for one vocabulary type taken from the
 * launching intent, and opens WordCountActivity for a tapped row. init wires the views, the
 * adapter and the listeners, then starts the first load. The first load and each pull-to-refresh
 * call getVocabularyList, which posts a request carrying the type, a page size and the lastId
 * saved from the previous successful response. Returned entries are passed to the adapter's
 * addData. A success, a parse failure, a network error and a failure to build the request each end
 * the refresh indicator.
 */
package com.zenrizo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.WordAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.VocabularyWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class WordListActivity extends BaseActivity {

	private PullToRefreshListView listView;
	private WordAdapter wordAdapter;
	private String v_type;
	private TextView mtitle;
	/**
	 * Paging cursor copied from the last response whose return code was "100". It stays null until
	 * then, so the first request is sent without it.
	 */
	private String lastId;
	private String v_type_name;

	@Override
	protected View findView(Context context) {
		this.context = context;
		v = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_encyclopedias_list, null);
		return v;
	}

	@Override
	protected void init() {
		v_type = getIntent().getStringExtra("v_type");
		v_type_name = getIntent().getStringExtra("v_type_name");
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		listView = (PullToRefreshListView) v.findViewById(R.id.listView);
		mtitle = (TextView) v.findViewById(R.id.mtitle);
		mtitle.setText(v_type_name);
		tv_tt.setText("词汇");

		// The adapter starts empty; rows only arrive through addData in onResponse.
		wordAdapter = new WordAdapter(((BaseActivity) context).getLayoutInflater(), context, new ArrayList<>());
		listView.getRefreshableView().setAdapter(wordAdapter);
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, WordCountActivity.class);
				// The adapter's item at the tapped position is handed to the next screen under the
				// extra key "id".
				intent.putExtra("id", wordAdapter.getItem(position));
				context.startActivity(intent);
			}
		});
		ll_left.setOnClickListener(this);
		getVocabularyList();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getVocabularyList();
			}
		});
	}

	public void getVocabularyList() {
		// Cancels pending requests registered under this context before a new one is queued, so a
		// pull during a load does not leave two responses appending pages.
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								VocabularyWrapper vocabularyWrapper = gson.fromJson(response, VocabularyWrapper.class);
								// Only return code "100" updates lastId and the list. Any other
								// code leaves both unchanged but still ends the refresh below.
								if ("100".equals(vocabularyWrapper.getReturnCode())) {
									lastId = vocabularyWrapper.getLastId();
									if (vocabularyWrapper.getData() != null) {
										wordAdapter.addData(vocabularyWrapper.getData());
									}
								}
							} catch (Exception e) {
								// Reached when the JSON cannot be parsed or the wrapper is null.
								// The user sees a short failure toast.
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							listView.onRefreshComplete();
						}
					}, errorListener(), false, context) {
						@Override
						protected Map<String, String> getParams() {
							// Volley calls this when it builds the request body, so lastId is read
							// at send time. The JSON holds the class, the method, the type, the
							// page size of 15 and, after the first page, the cursor. It is encoded
							// with DESCoder.getParameter and sent as "params" beside the CSRF
							// token. If any step throws, an empty parameter set is sent instead.
							ApiParams params = null;
							JSONObject ob = new JSONObject();
							try {
								ob.put("class", "Vocabulary");
								ob.put("method", "Index");
								ob.put("v_type", v_type);
								ob.put("pageSize", "15");
								if (lastId != null) {
									ob.put("lastId", lastId);
								}
								String ss = ob.toString();
								HeaderInfo headerInfo = Tools.getHeaderInfo();
								params = new ApiParams().with("params", (DESCoder.getParameter(ss))).with("YII_CSRF_TOKEN", headerInfo.getTokean());
							} catch (Exception e) {
								params = new ApiParams();
							}
							return params;
						}
					}
			);
		} catch (Exception e) {
			// Covers failures while building or queueing the request, so the spinner does not stay
			// visible.
			listView.onRefreshComplete();
		}
	}

	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error only stops the spinner and shows no message. lastId is
				// unchanged, so the next pull asks for the same page again.
				listView.onRefreshComplete();
			}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back area is handled here; all other clicks are left to the base class.
		switch (v.getId()) {
			case R.id.ll_left:
				finishWithAnim();
				break;
		}
	}

}
