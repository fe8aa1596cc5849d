/*
 * Shows a pull-to-refresh list of resumes fetched page by page from the Resume/List call, and
 * opens VitaActivity with the tapped row's item. init builds the adapter and listeners, then calls
 * getJobWantedList once, and every pull calls it again. The lastId field carries the cursor from
 * each successful response into the next request. Each call therefore appends the page after the
 * last loaded item instead of reloading the list. The success listener, the error listener and the
 * queueing failure path all end the refresh animation.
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
import com.zenrizo.adapter.AdapterJobWanted;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.JobWantedEntity;
import com.zenrizo.entity.JobWantedWrapper;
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
 * 求职：简历列表，点一条打开 VitaActivity（"jobWantedid"）
 */
public class JobWantedActivity extends BaseActivity {
	View v;
	private PullToRefreshListView listView;
	private AdapterJobWanted adapterJobWanted;
	/**
	 * Paging cursor from the last successful page. It stays null until then, so the first request
	 * omits "lastId".
	 */
	private String lastId;

	@Override
	protected View findView(Context context) {
		// Kept in v because init looks up the list through it after findView returns.
		v = View.inflate(context, R.layout.activity_test_list, null);
		v.setBackgroundResource(R.color.white);
		return v;
	}

	@Override
	protected void init() {
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_tt.setText("求职");
		listView = (PullToRefreshListView) v.findViewById(R.id.listView);
		adapterJobWanted = new AdapterJobWanted(getLayoutInflater(), context, new ArrayList<JobWantedEntity>());
		listView.getRefreshableView().setAdapter(adapterJobWanted);
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, VitaActivity.class);
				intent.putExtra("jobWantedid", adapterJobWanted.getItem(position));
				startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull loads the page after lastId and appends it. It does not clear the adapter
				// or reset the cursor.
				getJobWantedList();
			}
		});
		ll_left.setOnClickListener(this);
		getJobWantedList();
	}

	/**
	 * 获取简历列表，每次下拉取 lastId 之后的一页
	 */
	public void getJobWantedList() {
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						JobWantedWrapper jobWantedWrapper = gson.fromJson(response, JobWantedWrapper.class);
						// Any other returnCode leaves the list and lastId unchanged without a
						// message. A parse failure shows the load-failure toast.
						if ("100".equals(jobWantedWrapper.getReturnCode())) {
							lastId = jobWantedWrapper.getLastId();
							adapterJobWanted.addData(jobWantedWrapper.getData());
						}
					} catch (Exception e) {
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					// Runs after every received response, whether it parsed or not, so the pull
					// indicator stops.
					listView.onRefreshComplete();
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					// Volley calls getParams when it builds the request body, so lastId is read at
					// that moment.
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						ob.put("class", "Resume");
						ob.put("method", "List");
						// The page size is sent as the string "10", not a number.
						ob.put("pageSize", "10");
						if (lastId != null) {
							ob.put("lastId", lastId);
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						// The JSON text goes through DESCoder.getParameter as "params", next to
						// the token from Tools.getHeaderInfo.
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
					} catch (Exception e) {
						// If building the parameters throws, the request is still sent, with an
						// empty parameter map.
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			// No listener would run if queueing itself fails, so the indicator is stopped here.
			listView.onRefreshComplete();
		}
	}

	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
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
		}
	}
}
