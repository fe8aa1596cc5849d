/*
 * Shows the user's saved items in a pull-to-refresh swipe-menu list, loads them page by page from
 * the server, and lets each row be opened, deleted, or sent on to class selection and sharing
 * screens. init sets up the list and starts the first load. getShouCangList posts a request; the
 * first successful response builds the adapter and later ones append to it. The lastId field is
 * the paging cursor shared between requests: each successful response stores it and the next
 * request sends it back. deleteShouCang posts a delete and removes the row locally only when the
 * server reports success.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterShouCang;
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

public class MyCenterShouCangActivity extends BaseActivity{

	View v ;
	private PullToRefreshSwipeMenueListView mycenter_mylistview;
	
	ShouCangWrapper shouCangWrapper;
	/**
	 * Paging cursor from the last successful response; it stays null until the first page arrives,
	 * so the first request leaves it out.
	 */
	private String lastId ;
	
	/**
	 * Created by the first successful load and stays null until then, so every row callback relies
	 * on a load having succeeded.
	 */
	private AdapterShouCang adapterShouCang;
	
	@Override
	protected View findView(Context context) {
		// Kept in a field because init looks up the list view inside this layout.
		v = View.inflate(context, R.layout.layout_mycenter_mylist2,null);
		return v;
	}

	@Override
	protected void init() {
		tv_tt.setText("我的收藏");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		
		mycenter_mylistview = (PullToRefreshSwipeMenueListView)v.findViewById(R.id.mycenter_mylistview);
		
		mycenter_mylistview.getRefreshableView().setOnClickItem(new OnClickItem() {
			
			@Override
			public void clickItem(int position) {
				// Positions at or beyond the loaded data are ignored; with 15 loaded rows,
				// position 15 opens nothing.
				if (position<adapterShouCang.getData().size()) {
					Intent intent_read = new Intent(context,ReadActivity.class);
					intent_read.putExtra("isPlanShare", true);
					intent_read.putExtra("readid",adapterShouCang.getData().get(position).getWid());
					intent_read.putExtra("grade",adapterShouCang.getData().get(position).getGrade());
					intent_read.putExtra("r_type",adapterShouCang.getData().get(position).getType());
					startActivity(intent_read);
				}
			}
		});
		
		mycenter_mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull does not clear the list: it sends the current lastId and appends whatever
				// page comes back.
				getShouCangList();
			}
		});
		
		getShouCangList();

		ll_left.setOnClickListener(this);
	}

	public void getShouCangList() {
		
		/** 在创建请求前将之前的请求取消掉 **/
		RequestManager.cancelAll(context);
		NewStringRequest request;
		try {
			
			String url = UrlConstant.getHttpUrl("");
			request = new NewStringRequest(Request.Method.POST,
					url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							
							try {
								shouCangWrapper = gson.fromJson(response, ShouCangWrapper.class);
								
								// Only return code "100" updates the cursor and the rows; any
								// other code leaves the list unchanged, but the refresh indicator
								// is still stopped below.
								if ("100".equals(shouCangWrapper.getReturnCode())) {
									lastId = shouCangWrapper.getLastId();
									// The first success builds the adapter with four row
									// callbacks, in this order: delete, class selection, share and
									// recommend.
									if (adapterShouCang==null) {
										adapterShouCang = new AdapterShouCang(context, getLayoutInflater(),
												shouCangWrapper.getData(), new OnClickItem() {
											
											@Override
											public void clickItem(int position) {
												deleteShouCang(adapterShouCang.getItem(position));
											}
										}, new OnClickItem() {
											@Override
											public void clickItem(int position) {
												Intent intent_zbz_createclass = new Intent(context,
														BzZySelectedClassActivity.class);
												intent_zbz_createclass.putExtra("wid", adapterShouCang.getData().get(position).getWid());
												startActivity(intent_zbz_createclass);
											}
										}, new OnClickItem() {
										
											@Override
											public void clickItem(int position) {
												Intent intent_shareclass = new Intent(context,ShareSelectedClassActivity.class);
												intent_shareclass.putExtra("type", "share");
												intent_shareclass.putExtra("isShoucang", true);
												intent_shareclass.putExtra("wid", adapterShouCang.getItem(position));
												startActivity(intent_shareclass);
											
											}
										}, new OnClickItem() {
									
											@Override
											public void clickItem(int position) {
												Intent intent_shareclass = new Intent(context,ShareSelectedClassActivity.class);
												intent_shareclass.putExtra("isShoucang", true);
												intent_shareclass.putExtra("type", "tuijian");
												intent_shareclass.putExtra("wid", adapterShouCang.getItem(position));
												startActivity(intent_shareclass);
											}
										});
										((SwipeMenuListView) mycenter_mylistview.getRefreshableView()).setAdapter(adapterShouCang);
									}else {
										// Later pages are appended, so each refresh adds up to 15
										// rows to the existing ones.
										adapterShouCang.addData(shouCangWrapper.getData());
									}
								}
							} catch (Exception e) {
								Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
							}
							// Placed outside the try so the refresh indicator stops whether
							// parsing succeeded or failed.
							mycenter_mylistview.onRefreshComplete();
						}
					}, errorListener(), false,
					context) {

				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "MyCollection");
						ob.put("method", "Index");
						// lastId is added only after a page has loaded, so the first call sends
						// just class, method and pageSize.
						ob.put("pageSize", 15);
						if (lastId!=null) {
							ob.put("lastId", lastId);
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						ApiParams params = new ApiParams();
						// The JSON string goes through DESCoder.getParameter and is sent as the
						// single params field, together with the CSRF token from the header info.
						return params.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						// If building the body fails, the request is still sent, but with no
						// parameters.
						return new ApiParams();
					}
				}
			};
			((BaseActivity) context).executeRequest(request);
		} catch (Exception e) {
		}
	}

	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Both requests share this listener, so a failed delete also stops any refresh
				// indicator.
				mycenter_mylistview.onRefreshComplete();
			}
		};
	}

	/**删除收藏**/
	public void deleteShouCang(final String id) {
		NewStringRequest request;
		try {
			String url = UrlConstant.getHttpUrl("");
			request = new NewStringRequest(Request.Method.POST,
					url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject jo = new JSONObject(response);
								if ("100".equals(jo.getString("returnCode"))) {
									// The row is removed by id only after the server confirms, so
									// a rejected or failed delete leaves it in the list.
									adapterShouCang.remove(id);
								}
							} catch (Exception e) {
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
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
						ApiParams params = new ApiParams();
						return params.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			};
			((BaseActivity) context).executeRequest(request);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		default:
			break;
		}
	}
}
