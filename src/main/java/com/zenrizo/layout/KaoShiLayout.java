/*
 * Shows a pull-to-refresh list whose content depends on the type given to the constructor. For
 * Type.zixun or Type.jiqiao it pages a Datum list into a KaoShiAdapter, and for Type.shiti it
 * pages a Specialty list into an AdapterTestList. The top radio group sets ltype; changing it
 * resets lastId, clears the adapter and fetches from the start, while a pull refresh fetches again
 * after lastId and appends. Both fetch methods POST a JSON body through the hosting BaseActivity
 * and use the reply only when returnCode is "100". Tapping a row opens KaoShiActivity or
 * KaoShishitiActivity with that row's id, type and ltype.
 */
package com.zenrizo.layout;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.KaoShiActivity;
import com.zenrizo.activity.KaoShishitiActivity;
import com.zenrizo.activity.R;
import com.zenrizo.adapter.AdapterTestList;
import com.zenrizo.adapter.KaoShiAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.KaoShiWrapper;
import com.zenrizo.entity.TestListWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.Type;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 进入考试id列表或者是资料id列表
 */
public class KaoShiLayout extends LinearLayout {
	/**
	 * Root inflated from activity_test_list; the list and radio buttons are looked up inside it,
	 * not in this LinearLayout.
	 */
	private View v;
	private RadioGroup radiogroup;
	private RadioButton rbtn_gy, rbtn_zy, rbtn_ky;
	/**
	 * Sub-list selector sent as "ltype" for Datum requests and as "z_type" for Specialty requests;
	 * it is rewritten by the radio listener and read by item clicks.
	 */
	String ltype = "2";
	private PullToRefreshListView listView;
	private Context context;
	/**
	 * Created only for Type.zixun or Type.jiqiao, so it stays null for other types.
	 */
	private KaoShiAdapter KaoShiAdapter;
	/**
	 * Created only for Type.shiti, so it stays null for other types.
	 */
	private AdapterTestList adapterTestList;
	/**
	 * Paging cursor: null asks for the first page, each "100" response replaces it with the
	 * server's lastId, and a radio change resets it to null.
	 */
	private String lastId;
	String type;

	/**
	 * The type and ltype must be set before initView, because initView picks the adapter, the
	 * mapping and the first request from them.
	 */
	public KaoShiLayout(Context context, String type) {
		super(context);
		this.context = context;
		this.type = type;
		v = View.inflate(context, R.layout.activity_test_list, null);
		addView(v);
		// The default matches the first button, which initView checks: for shiti rbtn_gy maps to
		// "1", for zixun or jiqiao it maps to "2", the field's default.
		if (Type.shiti.equals(type)) {
			ltype = "1";
		}
		initView();
	}

	protected void initView() {
		listView = (PullToRefreshListView) v.findViewById(R.id.listView);
		// The header occupies list position 0, so every row index below is shifted by one.
		listView.getRefreshableView().addHeaderView(
				((BaseActivity) context).getLayoutInflater().inflate(
						R.layout.layout_kaoshi_top, null));
		radiogroup = (RadioGroup) v.findViewById(R.id.radiogroup);
		rbtn_gy = (RadioButton) v.findViewById(R.id.rbtn_gy);
		rbtn_zy = (RadioButton) v.findViewById(R.id.rbtn_zy);
		rbtn_ky = (RadioButton) v.findViewById(R.id.rbtn_ky);
		// Checked before the listener is attached, so this does not trigger a fetch; the first
		// fetch runs at the end of initView.
		rbtn_gy.setChecked(true);
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// For zixun or jiqiao, rbtn_gy gives "2" and rbtn_zy gives "1"; for other
						// types the two are swapped; rbtn_ky gives "3" in both cases.
						switch (checkedId) {
						case R.id.rbtn_gy:
							if (Type.zixun.equals(type)
									|| Type.jiqiao.equals(type)) {
								ltype = "2";
							} else {
								ltype = "1";
							}

							break;
						case R.id.rbtn_zy:
							if (Type.zixun.equals(type)
									|| Type.jiqiao.equals(type)) {
								ltype = "1";
							} else {
								ltype = "2";
							}
							break;

						case R.id.rbtn_ky:
							if (Type.zixun.equals(type)
									|| Type.jiqiao.equals(type)) {
								ltype = "3";
							} else {
								ltype = "3";
							}
							break;
						}
						// Ends any running refresh, then clears the cursor and rows so the next
						// request restarts at the first page and replaces the old list instead of
						// appending.
						listView.onRefreshComplete();
						lastId = null;
						if (Type.zixun.equals(type) || Type.jiqiao.equals(type)) {
							KaoShiAdapter.clearAll();
							getDatumList();
						} else {
							if (Type.shiti.equals(type)) {
								adapterTestList.clearAll();
								getShiTiList();
							}
						}
					}
				});
		// Keeps lastId and the current rows, so a pull loads the page after the last one received
		// and appends it.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (Type.zixun.equals(type) || Type.jiqiao.equals(type)) {
					getDatumList();
				} else {
					if (Type.shiti.equals(type)) {
						getShiTiList();
					}
				}

			}
		});

		listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 is the header view, which has no data item.
						if (position < 1) {
							return;
						}
						Intent intent = null;
						if (Type.zixun.equals(type) || Type.jiqiao.equals(type)) {
							intent = new Intent(context, KaoShiActivity.class);
							intent.putExtra("id",
									KaoShiAdapter.getItem(position - 1));
							intent.putExtra("dtype", type);
							intent.putExtra("ltype", ltype);
						} else {
							if (Type.shiti.equals(type)) {
								// Rows with flag 0 open KaoShiActivity marked with isShiTi; any
								// other flag opens KaoShishitiActivity.
								if (adapterTestList.getItemFlag(position - 1) == 0) {
									intent = new Intent(context,
											KaoShiActivity.class);
									intent.putExtra("isShiTi", true);
								} else {
									intent = new Intent(context,
											KaoShishitiActivity.class);
								}
								intent.putExtra("id",
										adapterTestList.getItem(position - 1));
								intent.putExtra("dtype", type);
								intent.putExtra("ltype", ltype);
							}
						}

						context.startActivity(intent);
					}
				});
		// The adapter must exist before the first fetch, because the response callback calls
		// addData on it.
		if (Type.zixun.equals(type) || Type.jiqiao.equals(type)) {
			KaoShiAdapter = new KaoShiAdapter(
					((BaseActivity) context).getLayoutInflater(), context,
					new ArrayList<>());

			listView.getRefreshableView().setAdapter(KaoShiAdapter);
		} else {
			if (Type.shiti.equals(type)) {
				adapterTestList = new AdapterTestList(
						((BaseActivity) context).getLayoutInflater(), context,
						new ArrayList<>());

				listView.getRefreshableView().setAdapter(adapterTestList);
			}
		}

		if (Type.zixun.equals(type) || Type.jiqiao.equals(type)) {
			getDatumList();
		} else {
			if (Type.shiti.equals(type)) {
				getShiTiList();
			}
		}

	}

	/**
	 * Loads one page of the Datum list for the current ltype and appends it to KaoShiAdapter.
	 */
	public void getDatumList() {
		// RequestManager.cancelAll is called with this context before a new request is queued.
		RequestManager.cancelAll(context);
		try {
			// The address is the same for every call; the class and method named in the body
			// choose the server action.
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context)
					.executeRequest(new NewStringRequest(Request.Method.POST,
							url, new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									try {

										Gson gson = new Gson();
										KaoShiWrapper kaoShiWrapper = gson
												.fromJson(response,
														KaoShiWrapper.class);
										// Any other code leaves the list and cursor untouched
										// without a message; only a parse exception shows the
										// failure toast, and in every case the refresh indicator
										// is ended.
										if ("100".equals(kaoShiWrapper
												.getReturnCode())) {
											lastId = kaoShiWrapper.getLastId();
											KaoShiAdapter.addData(kaoShiWrapper
													.getData());
										}
									} catch (Exception e) {
										Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
									}
									listView.onRefreshComplete();
								}
							}, errorListener(), false, context) {
						@Override
						protected Map<String, String> getParams() {

							ApiParams params = null;
							try {
								JSONObject ob = new JSONObject();

								ob.put("class", "Datum");
								ob.put("method", "Index");
								ob.put("pageSize", "15");
								ob.put("dtype", type);
								ob.put("ltype", ltype);
								if (lastId != null) {
									ob.put("lastId", lastId);
								}

								String ss = ob.toString();

								HeaderInfo headerInfo = Tools.getHeaderInfo();
								// The JSON text goes through DESCoder.getParameter as "params",
								// with the token from Tools.getHeaderInfo as YII_CSRF_TOKEN.
								params = new ApiParams().with("params",
										DESCoder.getParameter(ss)).with(
										"YII_CSRF_TOKEN",
										headerInfo.getTokean());
							} catch (Exception e) {
								// If building the body throws, the request still goes out with
								// empty parameters.
								params = new ApiParams();
							}

							return params;
						}
					});
		} catch (Exception e) {
			// If building or queuing the request throws, no callback will end the refresh, so it
			// is ended here.
			listView.onRefreshComplete();
		}
	}

	/**
	 * Same flow as getDatumList, but asks for the Specialty list, sends ltype as z_type with no
	 * dtype, parses a TestListWrapper and fills adapterTestList.
	 */
	public void getShiTiList() {
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context)
					.executeRequest(new NewStringRequest(Request.Method.POST,
							url, new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									try {

										Gson gson = new Gson();
										TestListWrapper testListWrapper = gson
												.fromJson(response,
														TestListWrapper.class);
										if ("100".equals(testListWrapper
												.getReturnCode())) {
											lastId = testListWrapper.getLastId();
											adapterTestList
													.addData(testListWrapper
															.getData());
										}
									} catch (Exception e) {
										Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
									}
									listView.onRefreshComplete();
								}
							}, errorListener(), false, context) {
						@Override
						protected Map<String, String> getParams() {

							ApiParams params = null;
							try {
								JSONObject ob = new JSONObject();

								ob.put("class", "Specialty");
								ob.put("method", "Index");
								ob.put("z_type", ltype);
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
			listView.onRefreshComplete();
		}
	}

	/**
	 * Network errors only end the refresh indicator; no toast is shown and lastId is left
	 * unchanged, so a later pull retries the same page.
	 */
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				listView.onRefreshComplete();
			}
		};
	}
}
