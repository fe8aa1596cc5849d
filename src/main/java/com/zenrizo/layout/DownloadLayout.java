/*
 * Builds the download tab: a pull-to-refresh list with a header banner and two tabs that choose
 * list type 0 or 1. Selecting a tab (or the initial setup) calls addData, which resets the paging
 * cursor, clears the adapter and rebinds the refresh listener to the chosen type before fetching.
 * getDownloadList posts an encoded request with that type and the current lastId. The first
 * successful reply creates the adapter and the row click handler, and every later reply appends to
 * that same adapter. The context must be a BaseActivity.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.DownloadActivity;
import com.zenrizo.activity.R;
import com.zenrizo.adapter.DownloadAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.DownloadEntity;
import com.zenrizo.entity.DownloadWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.Map;

import org.json.JSONObject;

public class DownloadLayout extends LinearLayout implements View.OnClickListener {
	private PullToRefreshListView listView;
	private LinearLayout news_up, news_download;
	private CanCutImageView img_download;
	private TextView tv_download, tv_up;
	DownloadAdapter downloadAdapter;
	View v;
	Context context;

	public DownloadLayout(Context context) {
		super(context);
		this.context = context;
		v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.activity_test_list, null);
		addView(v);
		initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) v.findViewById(R.id.listView);
		// The header must be added before the adapter is set, and the views looked up next live
		// inside this header, which is reachable through v.
		listView.getRefreshableView().addHeaderView(
				((BaseActivity) context).getLayoutInflater().inflate(
						R.layout.layout_download, null));
		img_download = (CanCutImageView) v.findViewById(R.id.img_download);
		news_up = (LinearLayout) v.findViewById(R.id.news_up);
		news_download = (LinearLayout) v.findViewById(R.id.news_download);
		tv_download = (TextView) v.findViewById(R.id.tv_download);
		tv_up = (TextView) v.findViewById(R.id.tv_up);
		img_download.setImageResource(R.drawable.img_download);
		img_download.setViewSizeProportion(710, 250);
		// The initial state highlights the news_up label and loads type 0, the same result as
		// tapping news_up.
		tv_up.setTextColor(getResources().getColor(R.color.title_bg));
		tv_download.setTextColor(getResources().getColor(R.color.black));
		addData(0);
		news_up.setOnClickListener(this);
		news_download.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_up:
			tv_up.setTextColor(getResources().getColor(R.color.title_bg));
			tv_download.setTextColor(getResources().getColor(R.color.black));
			addData(0);
			break;
		case R.id.news_download:
			tv_download.setTextColor(getResources().getColor(R.color.title_bg));
			tv_up.setTextColor(getResources().getColor(R.color.black));
			addData(1);
			break;
		}

	}

	/**
	 * Paging cursor shared by both tabs; addData clears it so a tab switch never continues the
	 * other tab's paging.
	 */
	private String lastId;

	/**
	 * types is captured by the new refresh listener, so after tapping news_download every pull
	 * requests type 1 until the tab changes.
	 */
	public void addData(final int types) {
		lastId = null;
		if (downloadAdapter != null) {
			// The adapter is null until the first successful reply, so there is nothing to clear
			// before that.
			downloadAdapter.clearAll();
		}
		// Dismisses any refresh still showing from the previously selected tab.
		listView.onRefreshComplete();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The indicator is dismissed at once and dismissed again in the response's finally
				// block.
				listView.onRefreshComplete();
				getDownloadList(types);
			}
		});
		getDownloadList(types);
	}

	public void getDownloadList(final int type) {
		// Called before every fetch, with the same context that is passed to the request below.
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(
					Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								final DownloadWrapper downloadWrapper = gson
										.fromJson(response,
												DownloadWrapper.class);
								if ("100".equals(downloadWrapper
										.getReturnCode())) {
									lastId = downloadWrapper.getLastId();
									// The adapter and the item click listener are created only
									// once, on the first "100" reply whose data is non-null; all
									// later replies, including those after tab switches, go to the
									// else branch and append.
									if (downloadAdapter == null && downloadWrapper.getData()!=null) {
										downloadAdapter = new DownloadAdapter(
												((BaseActivity) context)
														.getLayoutInflater(),
												context, downloadWrapper
														.getData());
										((ListView) listView
												.getRefreshableView())
												.setAdapter(downloadAdapter);
										((ListView) listView
												.getRefreshableView())
												.setOnItemClickListener(new AdapterView.OnItemClickListener() {
													@Override
													public void onItemClick(
															AdapterView<?> parent,
															View view,
															int position,
															long id) {
														// position 0 is the header view
														if (position != 0) {
															Intent intent = new Intent(
																	context,
																	DownloadActivity.class);
															// Sends the tapped entity's id under the key
															// downlaodid; position 1 maps to index 0 of the data
															// list captured in this first reply.
															intent.putExtra(
																	"downlaodid",
																	((DownloadEntity) downloadWrapper
																			.getData()
																			.get(position-1))
																			.getId());
															context.startActivity(intent);
														}

													}
												});
									} else {
										downloadAdapter.addData(downloadWrapper
												.getData());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							} finally {
								// Dismisses the refresh indicator after success, a non-"100" code
								// or a parse failure.
								listView.onRefreshComplete();
							}
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					ApiParams params = null;
					JSONObject ob = new JSONObject();
					try {
						// Example JSON for the news_download tab on its first page:
						// {"class":"Download","method":"Index","pageSize":"10","type":1}.
						ob.put("class", "Download");
						ob.put("method", "Index");
						ob.put("pageSize", "10");
						ob.put("type", type);
						if (lastId != null) {
							ob.put("lastId", lastId);
						}
						String str = ob.toString();
						HeaderInfo token = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder
								.getParameter(str)).with("YII_CSRF_TOKEN",
								token.getTokean());
					} catch (Exception e) {
						// Any failure while building the parameters falls back to an empty map,
						// and the request is still sent.
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			// Stops the refresh indicator if creating or queuing the request throws.
			listView.onRefreshComplete();
		}
	}

	/**
	 * A network error only ends the refresh, with no toast.
	 */
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				listView.onRefreshComplete();
			}
		};
	}

}
