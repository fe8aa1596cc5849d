/*
 * Shows a pull-to-refresh list of "Shorts" entries with no header, fetched ten at a time. The
 * constructor inflates the list and starts the first fetch, and each pull fetches the next page
 * using the stored lastId cursor. A loading flag, cleared by the success listener, the error
 * listener and the outer catch, keeps overlapping fetches from being started. The first successful
 * page creates the adapter and a row-click handler that opens VideoActivity, and later pages are
 * appended.
 */
package com.zenrizo.layout;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.R;
import com.zenrizo.activity.VideoActivity;
import com.zenrizo.adapter.VideoAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.VideoEntity;
import com.zenrizo.entity.VideoWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.Map;

import org.json.JSONObject;

public class VideoLayout extends LinearLayout {

	private View v;
	private Context context;
	private PullToRefreshListView listView;
	private VideoAdapter videoAdapter;
	private String lastId;
	/**
	 * Set while a request is in flight; getVideo returns without doing anything while it is true.
	 */
	private boolean loading;

	public VideoLayout(Context context) {
		super(context);
		this.context = context;
		// Inflating needs no Activity cast here, but getVideo still casts the context to
		// BaseActivity to run the request.
		v = View.inflate(context, R.layout.activity_test_list, null);
		addView(v);
		initView();
	}

	protected void initView() {
		listView = (PullToRefreshListView) v.findViewById(R.id.listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The indicator closes at once, and the fetch appends the page after lastId rather
				// than reloading.
				listView.onRefreshComplete();
				getVideo();
			}
		});
		getVideo();

	}

	public void getVideo() {
		if (loading) {
			return;
		}
		loading = true;
		try {
			String url = UrlConstant.getHttpUrl("");

			((BaseActivity) context)
					.executeRequest(new NewStringRequest(Method.POST, url,
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									// Cleared first so that a failure while parsing does not block
									// later fetches.
									loading = false;
									try {

										Gson gson = new Gson();
										final VideoWrapper videoWrapper = gson
												.fromJson(response,
														VideoWrapper.class);
										// Only return code "100" changes the cursor or the list.
										if ("100".equals(videoWrapper
												.getReturnCode())) {
											lastId = videoWrapper.getLastId();
											// The first response with data builds the adapter, and
											// every later page is passed to addData.
											if (videoAdapter == null
													&& videoWrapper.getData() != null) {
												videoAdapter = new VideoAdapter(
														((BaseActivity) context)
																.getLayoutInflater(),
														context,
														videoWrapper.getData());

												((ListView) listView
														.getRefreshableView())
														.setAdapter(videoAdapter);

												((ListView) listView
														.getRefreshableView())
														.setOnItemClickListener(new AdapterView.OnItemClickListener() {

															@Override
															public void onItemClick(
																	AdapterView<?> parent,
																	View view,
																	int position,
																	long id) {
																// There is no header, so the tap position indexes
																// the first response's data list directly; position
																// 0 reads element 0.
																Intent intent = new Intent(
																		context,
																		VideoActivity.class);
																intent.putExtra(
																		"videoid",
																		((VideoEntity) videoWrapper
																				.getData()
																				.get(position))
																				.getId());
																context.startActivity(intent);
															}
														});

											} else {
												videoAdapter
														.addData(videoWrapper
																.getData());
											}

										}

									} catch (Exception e) {
										e.printStackTrace();
										// Parsing or adapter failures show the loading-failed
										// toast; the indicator is still closed below.
										Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
									}

									listView.onRefreshComplete();

								}
							}, errorListener(), false, context) {

						@Override
						protected Map<String, String> getParams() {
							JSONObject ob = new JSONObject();
							ApiParams params = null;
							try {
								// Asks for ten rows per page and adds lastId only once a previous
								// page has set it.
								ob.put("class", "Shorts");
								ob.put("method", "List");
								ob.put("pageSize", "10");
								if (lastId != null) {
									ob.put("lastId", lastId);
								}
								String ss = ob.toString();

								HeaderInfo headerInfo = Tools.getHeaderInfo();
								params = new ApiParams().with("params",
										DESCoder.getParameter(ss)).with(
										"YII_CSRF_TOKEN",
										headerInfo.getTokean());
							} catch (Exception e) {
								// If encoding or reading the token fails, the request is sent
								// without parameters.
								params = new ApiParams();
							}
							return params;
						}
					});
		} catch (Exception e) {
			// Resets state when creating or enqueueing the request throws, since no listener will
			// run in that case.
			loading = false;
			listView.onRefreshComplete();
		}

	}

	/**
	 * On a network error it clears loading and closes the indicator, with no message to the user.
	 */
	public Response.ErrorListener errorListener() {

		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				loading = false;
				listView.onRefreshComplete();

			}
		};

	}
}
