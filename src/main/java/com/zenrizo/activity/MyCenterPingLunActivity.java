/*
 * Shows the user's comment list, fetched by POST with class Message and method index. It is paged
 * through the lastId cursor that each successful response returns, and each page is appended to
 * the adapter. init sets up a single swipe action that deletes a row on the server and then
 * locally. A row tap opens MyCenterPingLunChakanActivity with the row's body text, and
 * pull-to-refresh calls the same loader. Nothing here resets lastId, so each pull asks for the
 * page after the last one loaded.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.MyCenterPingLunAdapter;
import com.zenrizo.android_qqcehualistview.SwipeMenu;
import com.zenrizo.android_qqcehualistview.SwipeMenuCreator;
import com.zenrizo.android_qqcehualistview.SwipeMenuItem;
import com.zenrizo.android_qqcehualistview.SwipeMenuListView;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.NotifyWrapper;
import com.zenrizo.entity.PingLunWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshSwipeMenueListView;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 我的评论
 */
public class MyCenterPingLunActivity extends BaseActivity {
	private PullToRefreshSwipeMenueListView mycenter_mylistview;
	private MyCenterPingLunAdapter mCenterPingLunAdapter;
	private PingLunWrapper pingLunWrapper;
	/**
	 * Cursor from the last successful list response; while it is null, the request omits lastId
	 * and asks for the first page.
	 */
	private String lastId;

	@Override
	protected View findView(Context context) {
		// The inflated root is kept in the inherited field v, which init uses to find the list, so
		// findView has to run first.
		v = View.inflate(context, R.layout.layout_mycenter_mylist2, null);
		return v;
	}

	@Override
	protected void init() {
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_tt.setText("我的评论");

		mycenter_mylistview = (PullToRefreshSwipeMenueListView) v
				.findViewById(R.id.mycenter_mylistview);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				int textSize = (int) getResources().getDimension(
						R.dimen.time_size);

				float density = getResources().getDisplayMetrics().density;

				// Converts the pixel dimension to a density-independent figure; for example, 30 px
				// at density 1.5 gives 20.
				int titlesize = (int) (textSize / density);

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(getResources()
						.getColor(R.color.title_bg)));
				deleteItem.setWidth((int) getResources().getDimension(
						R.dimen.menuewidth));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(titlesize);
				deleteItem.setTitleColor(Color.WHITE);
				// This is the only menu item, so it arrives as index 0 in the click listener
				// below.
				menu.addMenuItem(deleteItem);
			}
		};

		mycenter_mylistview.getRefreshableView().setMenuCreator(creator);
		mycenter_mylistview.getRefreshableView().setOnMenuItemClickListener(
				new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							// Sends the row's id to the server; the local row is removed only
							// after the server confirms.
							deletePingLun(mCenterPingLunAdapter.getItem(
									position).getId());
							break;
						}

					}
				});

		mycenter_mylistview.getRefreshableView().setOnClickItem(
				new OnClickItem() {

					@Override
					public void clickItem(int position) {
						try {
							Intent i = new Intent(context,
									MyCenterPingLunChakanActivity.class);
							// Only the body string is passed as data, and the detail screen shows
							// it as text.
							i.putExtra("data",
									mCenterPingLunAdapter.getItem(position)
											.getM_body());
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		ll_left.setOnClickListener(this);

		mycenter_mylistview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Because lastId is kept, a pull appends the next page instead of
						// replacing the list.
						getPingLunList();
					}
				});

		getPingLunList();
	}

	public void getPingLunList() {
		// Cancels requests queued for this context before sending the new list request.
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");

			((BaseActivity) context).executeRequest(
					new NewStringRequest(Method.POST, url,
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									Gson gson = new Gson();
									try {
										pingLunWrapper = gson.fromJson(
												response, PingLunWrapper.class);
										// Only code "100" updates the cursor and the list. Any
										// exception shows a load-failure toast, and the indicator
										// still stops below.
										if ("100".equals(pingLunWrapper
												.getReturnCode())) {
											lastId = pingLunWrapper.getLastId();
											// The adapter is created by the first response that
											// carries data, and later pages are appended through
											// addData.
											if (mCenterPingLunAdapter == null
													&& pingLunWrapper.getData() != null) {
												mCenterPingLunAdapter = new MyCenterPingLunAdapter(
														context,
														getLayoutInflater(),
														pingLunWrapper.getData());
												((SwipeMenuListView) mycenter_mylistview
														.getRefreshableView())
														.setAdapter(mCenterPingLunAdapter);
											} else {
												mCenterPingLunAdapter
														.addData(pingLunWrapper
																.getData());
											}
										}
									} catch (Exception e) {
										Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
									}
									// Runs after both success and a caught exception, so the pull
									// indicator always stops once a response arrives.
									mycenter_mylistview.onRefreshComplete();
								}
							}, errorListener(), false, context) {
						@Override
						protected Map<String, String> getParams() {
							ApiParams params;
							JSONObject ob = new JSONObject();
							try {
								// 封装请求参数
								ob.put("class", "Message");
								ob.put("method", "index");
								// The page size is sent as the string 15.
								ob.put("pageSize", "15");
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
								params = new ApiParams();
							}

							return params;
						}
					});

		} catch (Exception e) {
		}
	}

	public void deletePingLun(final String id) {
		try {
			String url = UrlConstant.getHttpUrl("");

			((BaseActivity) context).executeRequest(
					new NewStringRequest(Method.POST, url,
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									Gson gson = new Gson();
									try {
										// The delete reply is parsed as a NotifyWrapper, and only
										// its return code is read.
										NotifyWrapper mNotifyWrapper = gson
												.fromJson(response,
														NotifyWrapper.class);
										if ("100".equals(mNotifyWrapper
												.getReturnCode())) {
											// The row is removed by id only on code 100; other
											// codes leave the list unchanged.
											mCenterPingLunAdapter.remove(id);
										}
									} catch (Exception e) {
										Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
									}
								}
							}, errorListener(), false, context) {
						@Override
						protected Map<String, String> getParams() {
							ApiParams params;
							JSONObject ob = new JSONObject();
							try {
								// 封装请求参数
								ob.put("class", "Message");
								ob.put("method", "Delete");
								// Apart from the class and method names, the id is the only
								// argument the delete sends.
								ob.put("id", id);
								String ss = ob.toString();
								HeaderInfo headerInfo = Tools.getHeaderInfo();
								params = new ApiParams().with("params",
										DESCoder.getParameter(ss)).with(
										"YII_CSRF_TOKEN",
										headerInfo.getTokean());
							} catch (Exception e) {
								params = new ApiParams();
							}

							return params;
						}
					});

		} catch (Exception e) {
		}
	}

	@Override
	public Response.ErrorListener errorListener() {
		// Used by both the list request and the delete request, so a failed delete also stops the
		// pull indicator.
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				mycenter_mylistview.onRefreshComplete();
			}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The back bar is the only view handled here.
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		}
	}
}
