/*
 * Shows a pull-to-refresh list of listening items of one type, fetched 15 at a time from
 * Listen/Index, and opens ListeningActivity with the tapped item. The title resource and the type
 * come from intent extras, with defaultTitle and 0 as fallbacks. lastId is the paging cursor: each
 * successful response stores it and the next request sends it. Fields are package-visible, and
 * getListenList and defaultTitle are overridable. ListeningListSijiActivity uses them to switch
 * the type, reset the cursor and the list, and reload.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.ListenAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.ListeningEntity;
import com.zenrizo.entity.ListeningWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一类听力的列表。ListeningLayout 传入 "cultureTypeName"（类型名的字符串资源）和 "cultureType"（类型）。
 */
public class ListeningListActivity extends BaseActivity {
	/**
	 * Set in findView. A subclass inflating another layout must assign it too, since init finds
	 * listView through it.
	 */
	View v;
	PullToRefreshListView listView;
	ListenAdapter listenAdapter;
	String lastId;
	/**
	 * Sent as "type" on every request; 0 when the extra is missing.
	 */
	int cultureType;

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.activity_test_list, null);
		return v;
	}

	@Override
	protected void init() {
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		// The extra holds a string resource id, so the fallback is a resource id as well.
		tv_tt.setText(getIntent().getIntExtra("cultureTypeName", defaultTitle()));
		cultureType = getIntent().getIntExtra("cultureType", 0);
		listView = (PullToRefreshListView) v.findViewById(R.id.listView);
		// false：行前显示序号
		listenAdapter = new ListenAdapter(getLayoutInflater(), context, new ArrayList<ListeningEntity>(), false);
		listView.getRefreshableView().setAdapter(listenAdapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getListenList();
			}
		});
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ListeningActivity.class);
				// ListeningActivity reads this extra with getStringExtra, so the adapter item must
				// be a String to arrive.
				intent.putExtra("id", listenAdapter.getItem(position));
				startActivity(intent);
			}
		});
		ll_left.setOnClickListener(this);
		getListenList();
	}

	/**
	 * 没传 "cultureTypeName" 时的标题
	 */
	protected int defaultTitle() {
		// Subclasses override this to change only the fallback title.
		return R.string.main_item_tingli;
	}

	/**
	 * 获取该类型的听力列表，每次下拉取 lastId 之后的一页
	 */
	public void getListenList() {
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						ListeningWrapper listeningWrapper = gson.fromJson(response, ListeningWrapper.class);
						if ("100".equals(listeningWrapper.getReturnCode())) {
							lastId = listeningWrapper.getLastId();
							// Pages are appended. Non-"100" codes change neither the list nor the
							// cursor and show nothing.
							listenAdapter.addData(listeningWrapper.getData());
						}
					} catch (Exception e) {
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					// Stops the pull indicator after every received response.
					listView.onRefreshComplete();
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					ApiParams params;
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Listen");
						ob.put("method", "Index");
						// The page size goes as the string "15"; the type goes as an int.
						ob.put("pageSize", "15");
						// cultureType is read when Volley builds the body, so a tab switch made
						// before that is reflected.
						ob.put("type", cultureType);
						if (lastId != null)
							ob.put("lastId", lastId);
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
			// Covers a failure before queueing.
			listView.onRefreshComplete();
		}
	}

	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A network error only stops the indicator and shows no toast.
				listView.onRefreshComplete();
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
