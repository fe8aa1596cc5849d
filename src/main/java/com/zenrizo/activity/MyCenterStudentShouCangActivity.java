/*
 * Shows ShouCang entries in a pull-to-refresh swipe list, opens one in ReadActivity on tap, and
 * deletes one from its swipe menu. init wires the menu, tap and pull listeners, then queues the
 * first page. getShouCangList and deleteShouCang both POST to UrlConstant.getHttpUrl("") with a
 * JSON command passed through DESCoder.getParameter, plus a YII_CSRF_TOKEN. Pages chain through
 * the lastId field: each successful list response stores it and the next request sends it, so
 * later results are appended to the adapter built from the first response.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterStudentShouCang;
import com.zenrizo.android_qqcehualistview.SwipeMenu;
import com.zenrizo.android_qqcehualistview.SwipeMenuCreator;
import com.zenrizo.android_qqcehualistview.SwipeMenuItem;
import com.zenrizo.android_qqcehualistview.SwipeMenuListView;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.ShouCangWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshSwipeMenueListView;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterStudentShouCangActivity extends BaseActivity {

	private PullToRefreshSwipeMenueListView mycenter_mylistview;
	private AdapterStudentShouCang adapterShouCang;
	View v;
	/**
	 * Cursor from the most recent successful list response; while it is null the request omits
	 * lastId and gets the first page.
	 */
	private String lastId;
	ShouCangWrapper shouCangWrapper;
	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter_mylist2, null);
		return v;
	}

	@Override
	protected void init() {

		tv_tt.setText("我的收藏");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		mycenter_mylistview = (PullToRefreshSwipeMenueListView) v
				.findViewById(R.id.mycenter_mylistview);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// The title size is the time_size dimension in pixels divided by screen density;
				// for example, 30 px at density 2.0 gives 15.
				int textSize = (int) getResources().getDimension(
						R.dimen.time_size);
				float density = getResources().getDisplayMetrics().density;
				int titlesize = (int) ((float) textSize / density);

				SwipeMenuItem bar = new SwipeMenuItem(getApplicationContext());
				bar.setBackground(new ColorDrawable(getResources().getColor(
						R.color.title_bg)));
				bar.setWidth((int) getResources().getDimension(
						R.dimen.menuewidth));
				bar.setTitle("删除");
				bar.setTitleSize(titlesize);
				bar.setTitleColor(Color.WHITE);
				// This creator adds a single item, so index 0 in the click listener below is this
				// delete item.
				menu.addMenuItem(bar);

			}
		};
		mycenter_mylistview.getRefreshableView().setMenuCreator(creator);

		mycenter_mylistview
				.getRefreshableView()
				.setOnMenuItemClickListener(
						new SwipeMenuListView.OnMenuItemClickListener() {
							@Override
							public void onMenuItemClick(int position,
									SwipeMenu menu, int index) {

								switch (index) {
								case 0:

									// getItem(position) supplies the String id that deleteShouCang
									// sends and later removes from the adapter.
									deleteShouCang(adapterShouCang.getItem(position));
									break;

								default:
									break;
								}
							}

						});

		mycenter_mylistview.getRefreshableView().setOnClickItem(
				new OnClickItem() {

					@Override
					public void clickItem(int position) {
						// Positions at or past the data size are ignored, so tapping a row with no
						// entry behind it opens nothing.
						if (position < adapterShouCang.getData().size()) {

							Intent intent = new Intent(context,
									ReadActivity.class);
							intent.putExtra("isPlanShare", true);
							intent.putExtra("readid", adapterShouCang.getData()
									.get(position).getWid());
							intent.putExtra("grade", adapterShouCang.getData()
									.get(position).getGrade());
							intent.putExtra("r_type", adapterShouCang.getData()
									.get(position).getType());
							startActivity(intent);
						}

					}
				});
		mycenter_mylistview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {

						// A pull resets neither lastId nor the adapter, so it asks for the page
						// after the last one loaded and appends it.
						getShouCangList();
					}
				});
		getShouCangList();
		ll_left.setOnClickListener(this);
	}

	/**
	 * Queues one request for 15 entries. The first successful response with data builds the
	 * adapter, and later ones hand their data to addData. A code other than "100" leaves the list
	 * as it is, and a parse failure shows loading_fail_text.
	 */
	public void getShouCangList() {
		// Drops requests RequestManager holds for this context before queuing a new one, so quick
		// repeated pulls don't stack up.
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(
					Request.Method.POST, url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							try {
								shouCangWrapper = gson.fromJson(response,
										ShouCangWrapper.class);

								if ("100".equals(shouCangWrapper
										.getReturnCode())) {
									lastId = shouCangWrapper.getLastId();
									if (adapterShouCang == null
											&& shouCangWrapper.getData() != null) {

										adapterShouCang = new AdapterStudentShouCang(
												context,
												getLayoutInflater(),
												shouCangWrapper.getData());
										((SwipeMenuListView) mycenter_mylistview
												.getRefreshableView())
												.setAdapter(adapterShouCang);
									} else {
										adapterShouCang.addData(shouCangWrapper
												.getData());
									}
								}
							} catch (Exception e) {
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							// Runs after success and failure alike; without it the pull header
							// would stay in its loading state.
							mycenter_mylistview.onRefreshComplete();
						}
					}, errorListener(), false, context) {

				@Override
				protected Map<String, String> getParams() {

					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "MyCollection");
						ob.put("method", "Index");
						ob.put("pageSize", 15);
						// lastId goes out only once a response has supplied it.
						if (null != lastId) {
							ob.put("lastId", lastId);
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						return new ApiParams()
								.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {

						// If building the parameters throws, the request is sent with no
						// parameters.
						return new ApiParams();
					}

				}
			});

		} catch (Exception e) {

		}

	}

	/**
	 * Both requests share this listener; a network error only ends the pull indicator and shows no
	 * message.
	 */
	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				mycenter_mylistview.onRefreshComplete();
			}
		};
	}

	/**
	 * Asks the server to delete the entry with this id and removes it from the adapter only when
	 * returnCode is "100". Any other code leaves the row in place, and an unparsable response
	 * shows a toast.
	 */
	public void deleteShouCang(final String id) {
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(
					Request.Method.POST, url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject ob = new JSONObject(response);
								if ("100".equals(ob.getString("returnCode"))) {

									adapterShouCang.remove(id);
								}
							} catch (Exception e) {
								Toast.makeText(context, "删除失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					}, errorListener(), false, context) {

				@Override
				protected Map<String, String> getParams() {

					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "MyCollection");
						ob.put("method", "Delete");
						ob.put("id", id);

						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						return new ApiParams()
								.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			});

		} catch (Exception e) {

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

		case R.id.ll_left:
			// The back area closes the screen with finishWithAnim.
			finishWithAnim();
			break;
		}
	}
}
