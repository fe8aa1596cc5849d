/*
 * Shows the user's recommendations in a pull-to-refresh list. Pages of 15 are loaded with an
 * encoded POST and each page is appended to one adapter. init wires the views and starts the first
 * load; later loads come from the pull-to-refresh gesture and, for users of type 0, from onResume,
 * which first clears the adapter and the paging cursor. Users of any other type get a swipe menu
 * whose delete item posts the row's id and removes the row locally on success. Tapping a row opens
 * ReadActivity with that row's wid, grade and r_type.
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
import com.zenrizo.adapter.AdapterTuiJian;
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

public class TuiJianActivity extends BaseActivity{

		private AdapterTuiJian adapterTuiJian;
		private PullToRefreshSwipeMenueListView listView;// 上拉加载更多listview
		/**
		 * Paging cursor taken from the last successful list response and sent as lastId; null
		 * means the next request starts from the first page.
		 */
		private String lastId;
		/**
		 * User type read once in init; 0 selects the StuRecomList method and leaves out the delete
		 * menu, while any other value selects RecomList and adds the swipe delete.
		 */
		private int type;


		@Override
		protected View findView(Context context) {
			v=View.inflate(context,R.layout.layout_mycenter_mylist2,null);
			return v;
		}

		@Override
		protected void init() {
			tv_tt.setText("我的推荐");
			img_left.setBackgroundResource(R.drawable.img_left);
			tv_left.setText("返回");
			listView=(PullToRefreshSwipeMenueListView)findViewById(R.id.mycenter_mylistview);

			type= Tools.getUserInfo().getType();
			if(type!=0) {
				SwipeMenuCreator creator = new SwipeMenuCreator() {

					@Override
					public void create(SwipeMenu menu) {
						// The dimension arrives in pixels and is divided by density to get the
						// title size, e.g. 24 px at density 2.0 gives 12.
						int textSize = (int)getResources().getDimension(R.dimen.time_size);
						final float density = getResources().getDisplayMetrics().density;
						int  titlesize=(int) (textSize/density);
						// create "delete" item
						SwipeMenuItem openItem = new SwipeMenuItem(
								getApplicationContext());
						// set item background
						openItem.setBackground(new ColorDrawable(getResources().getColor(R.color.title_bg)));
						// set item width
						openItem.setWidth((int) getResources().getDimension(R.dimen.menuewidth));
						// set item title
						openItem.setTitle("删除");
						openItem.setTitleSize(titlesize);
						openItem.setTitleColor(Color.WHITE);
						// add to menu
						menu.addMenuItem(openItem);
					}
				};
				listView.getRefreshableView().setMenuCreator(creator);
				listView.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu, int index) {

						// The adapter item at the swiped position is the id sent to the server and
						// later matched by deleteData.
						deleteTuiJianList(adapterTuiJian.getItem(position));
					}
				});
			}
			else{
				tv_tt.setText("老师推荐");
			}


			ll_left.setOnClickListener(this);
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				@Override
				public void onRefresh() {
					getTuiJianList();
				}
			});

			listView.getRefreshableView().setOnClickItem(new OnClickItem() {
				@Override
				public void clickItem(int position) {
					Intent intent = new Intent(context, ReadActivity.class);
					intent.putExtra("isPlanShare", true);
					// Each extra is read from the adapter's current data list, so position must
					// index that list as it stands when the row is tapped.
					intent.putExtra("readid",adapterTuiJian.getData().get(position).getWid());
					intent.putExtra("grade",adapterTuiJian.getData().get(position).getGrade());
					intent.putExtra("r_type",adapterTuiJian.getData().get(position).getR_type());
					startActivity(intent);
				}
			});

			// Replaces the listener set above, so the back area finishes with the exit animation
			// instead of going through onClick.
			ll_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWithAnim();
				}
			});
			// First page load; lastId is still null here, so the request carries no cursor.
			getTuiJianList();
			
		}
		

		@Override
		protected void onResume() {
			// For type 0 only, returning to the screen resets paging and reloads from the first
			// page; the null check skips this until a first load has created the adapter.
			if(type==0&&adapterTuiJian!=null) {
				adapterTuiJian.clearData();
				lastId = null;
				getTuiJianList();
			}
			super.onResume();
		}

		// 删除推荐
		public void deleteTuiJianList(final String id) {
			try {
				String url = UrlConstant.getHttpUrl("");
				((BaseActivity) context).executeRequest(new NewStringRequest(
						Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						try {
							ShouCangWrapper shouCangWrapper = gson.fromJson(response,
									ShouCangWrapper.class);
							// Return code "100" means success and only then is the row removed
							// locally by id; codes other than "100" and "4010" show the server's
							// description.
							if ("100".equals(shouCangWrapper.getReturnCode())) {
								adapterTuiJian.deleteData(id);
							} else if ("4010".equals(shouCangWrapper.getReturnCode())) {

							}
							else {
								Toast.makeText(context, shouCangWrapper.getReturnDesc(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {

							// Reached when Gson cannot parse the response into the wrapper or
							// yields a null wrapper.
							Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, errorListener(), false, context) {

					@Override
					protected Map<String, String> getParams() {
						ApiParams params = null;
						// The body is a JSON object naming the server class and method, encoded by
						// DESCoder.getParameter into a single "params" field, which is sent with
						// the CSRF token from the saved header info.
						JSONObject ob = new JSONObject();
						try {
							ob.put("class", "MyCollection");
							ob.put("method", "RecomDel");
							ob.put("id", id);
							String ss = ob.toString();

							HeaderInfo headerInfo = Tools.getHeaderInfo();
							params = new ApiParams().with("params",
									DESCoder.getParameter(ss))
									.with("YII_CSRF_TOKEN", headerInfo.getTokean());
						} catch (Exception e) {
							// If building the body throws, an empty parameter map is sent instead
							// of null.
							params = new ApiParams();
						}
						return params;
					}
				});

			} catch (Exception e) {

			}

		}
		
		// 我的推荐
		public void getTuiJianList() {
			// Cancels pending requests tagged with this context, so an earlier in-flight load does
			// not also deliver its page.
			RequestManager.cancelAll(this.context);// 取消所有请求
			try {
				String url = UrlConstant
						.getHttpUrl("");
				((BaseActivity) context).executeRequest(new NewStringRequest(
						Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						try {
							ShouCangWrapper shouCangWrapper = gson.fromJson(response,
									ShouCangWrapper.class);
							if ("100".equals(shouCangWrapper.getReturnCode())) {
								// The cursor is stored before the data is applied, so the next
								// refresh continues after this page.
								lastId = shouCangWrapper.getLastId();

								// The first success creates and attaches the adapter; later
								// successes append, so each pull adds the next page rather than
								// replacing the list.
								if (adapterTuiJian == null) {
									adapterTuiJian = new AdapterTuiJian(context,
											getLayoutInflater(), shouCangWrapper.getData());
									((SwipeMenuListView) listView.getRefreshableView())
											.setAdapter(adapterTuiJian);
								}
								else {
									adapterTuiJian.addData(shouCangWrapper.getData());
								}
							}
						} catch (Exception e) {
							Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
						}
						// Sits outside the try, so the refresh indicator stops after every
						// delivered response, parsed or not.
						listView.onRefreshComplete();
					}
				}, mErrorListener(), false, context) {


					@Override
					protected Map<String, String> getParams() {
						ApiParams params = null;
						JSONObject ob = new JSONObject();
						try {
							ob.put("class", "MyCollection");
							if(type==0) {
								ob.put("method", "StuRecomList");
							}
							else {
								ob.put("method", "RecomList");
							}
							// Page size is fixed at 15, and lastId is left out of the first
							// request.
							ob.put("pageSize", 15);
							if (lastId != null)
								ob.put("lastId", lastId);

							String ss = ob.toString();

							HeaderInfo headerInfo = Tools.getHeaderInfo();
							params = new ApiParams().with("params",
									DESCoder.getParameter(ss))
									.with("YII_CSRF_TOKEN", headerInfo.getTokean());
						} catch (Exception e) {
							params = new ApiParams();
						}

						return params;
					}
				});

			} catch (Exception e) {

			}

		}

		/**
		 * Used for list loads so a network error still ends the refresh animation; the delete
		 * request uses errorListener() instead.
		 */
		public Response.ErrorListener mErrorListener() {
			return new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					listView.onRefreshComplete();
				}
			};
		}

	}
