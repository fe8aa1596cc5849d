/*
 * Shows a paged list fetched by POST with class Notify and method Index. Each row can be swiped to
 * delete it on the server, or tapped to open MyCenterNotifyChakanActivity. Tapping the top bar
 * opens MyCenterChoiceXueYuanActivity to pick recipients. Each successful response stores lastId,
 * which the next request sends as a cursor, so new pages are appended to the adapter.
 * Pull-to-refresh calls the same loader, so it fetches the following page instead of reloading.
 * Returning from the chooser with result 99 clears the cursor and the rows, then loads again from
 * the first page.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.MyCenterNotifyAdapter;
import com.zenrizo.android_qqcehualistview.SwipeMenu;
import com.zenrizo.android_qqcehualistview.SwipeMenuCreator;
import com.zenrizo.android_qqcehualistview.SwipeMenuItem;
import com.zenrizo.android_qqcehualistview.SwipeMenuListView;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.NotifyWrapper;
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
 * @Description: 老师 通知
 */
public class MyCenterNotifyJSActivity extends BaseActivity {
	private PullToRefreshSwipeMenueListView mycenter_mylistview;
	private MyCenterNotifyAdapter mCenterNotifyAdapter;
	private NotifyWrapper notifyWrapper;
	/**
	 * Paging cursor taken from the last successful list response; while it is null, getParams
	 * omits lastId and the server is asked for the first page.
	 */
	private String lastId;
	private LinearLayout ll_list_top;

	private TextView tv_add;

	@Override
	protected View findView(Context context) {
		// Stores the inflated root in the inherited field v, which init reads to find the list and
		// the top bar, so findView has to run before init.
		v = View.inflate(context, R.layout.layout_mycenter_mylist2, null);
		return v;
	}

	@Override
	protected void init() {
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		ll_list_top = (LinearLayout) v.findViewById(R.id.ll_list_top);
		// The inflated header goes inside ll_list_top, and clicks are handled on that container
		// rather than on tv_add.
		View views = View.inflate(context,
				R.layout.layout_mycenter_mybanji, null);
		ll_list_top.addView(views);
		tv_add = (TextView) views.findViewById(R.id.tv_add);
		tv_add.setText("添加通知");
		tv_tt.setText("通知教师");

		mycenter_mylistview = (PullToRefreshSwipeMenueListView) v
				.findViewById(R.id.mycenter_mylistview);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// getDimension returns pixels, and dividing by density turns that back into a
				// density-independent figure; for example, 28 px at density 2.0 gives a title size
				// of 14.
				int textSize = (int) getResources().getDimension(
						R.dimen.time_size);

				float density = getResources().getDisplayMetrics().density;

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
				// Only one item is added, so index 0 in the menu click listener below is the
				// delete action.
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
							// Sends the row's id to the server; the row leaves the list only after
							// the server answers with code 100.
							deleteNotify(mCenterNotifyAdapter.getItem(position)
									.getId());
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
									MyCenterNotifyChakanActivity.class);
							// Passes the whole adapter item as the data extra, so the item type
							// must be one an Intent can carry.
							i.putExtra("data",
									mCenterNotifyAdapter.getItem(position));
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		ll_left.setOnClickListener(this);
		ll_list_top.setOnClickListener(this);

		mycenter_mylistview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// lastId is kept, so a pull fetches the page after the last one loaded and
						// appends it.
						getNotifyList();
					}
				});

		getNotifyList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 44 matches the request code used when opening the chooser in onClick, and 99 is the
		// result code that triggers a reload.
		if (requestCode == 44 && resultCode == 99) {

			// The cursor is reset and the rows are cleared first, so the reload starts at page one
			// instead of appending after old rows.
			lastId = null;

			if (mCenterNotifyAdapter != null)
				mCenterNotifyAdapter.clearData();
			getNotifyList();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void getNotifyList() {
		// Cancels requests queued for this context before the new list request is sent.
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
										notifyWrapper = gson.fromJson(response,
												NotifyWrapper.class);
										// Only return code 100 moves lastId and changes the list;
										// other codes leave both as they were. An exception while
										// parsing or binding shows the load-failure toast.
										if ("100".equals(notifyWrapper
												.getReturnCode())) {
											lastId = notifyWrapper.getLastId();
											// The adapter is created by the first response that
											// carries data, and later responses append through
											// addData.
											if (mCenterNotifyAdapter == null
													&& notifyWrapper.getData() != null) {
												mCenterNotifyAdapter = new MyCenterNotifyAdapter(
														context,
														getLayoutInflater(),
														notifyWrapper.getData());
												((SwipeMenuListView) mycenter_mylistview
														.getRefreshableView())
														.setAdapter(mCenterNotifyAdapter);
											} else {
												mCenterNotifyAdapter
														.addData(notifyWrapper
																.getData());
											}
										}
									} catch (Exception e) {
										Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
									}
									// Reached on both success and a caught exception, so the pull
									// indicator stops once any response arrives.
									mycenter_mylistview.onRefreshComplete();
								}
							}, errorListener(), false, context) {
						@Override
						protected Map<String, String> getParams() {
							ApiParams params;
							JSONObject ob = new JSONObject();
							try {
								// 封装请求参数
								ob.put("class", "Notify");
								ob.put("method", "Index");
								// The page size is sent as the string 15, not as a number.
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

	public void deleteNotify(final String id) {
		try {
			String url = UrlConstant.getHttpUrl("");

			((BaseActivity) context).executeRequest(
					new NewStringRequest(Method.POST, url,
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									Gson gson = new Gson();
									try {
										NotifyWrapper mNotifyWrapper = gson
												.fromJson(response,
														NotifyWrapper.class);
										if ("100".equals(mNotifyWrapper
												.getReturnCode())) {
											// The row is removed by id only on code 100; any other
											// code leaves the list unchanged.
											mCenterNotifyAdapter.remove(id);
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
								ob.put("class", "Notify");
								ob.put("method", "Delete");
								// Besides the class and method names, the id of the row to delete
								// is the only argument.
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
		// Both the list request and the delete request use this listener, so a failed delete also
		// stops the pull indicator.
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
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.ll_list_top:
			Intent i = new Intent(MyCenterNotifyJSActivity.this,
					MyCenterChoiceXueYuanActivity.class);
			// The chooser receives isCheck set to true, and request code 44 is the value
			// onActivityResult checks.
			i.putExtra("isCheck", true);
			startActivityForResult(i, 44);
			break;
		}

	}

}
