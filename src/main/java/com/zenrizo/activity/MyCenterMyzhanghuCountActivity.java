/*
 * Lists one kind of account record in a pull-to-refresh list, ten entries per request. The "type"
 * extra is compared with the current texts of MyCenterMyzhanghuActivity's static labels to choose
 * method ConsumptionRecord, RechargeRecord or EarningsRecord under class Mybill. Each successful
 * reply stores lastId, which the next request sends back, and every pull triggers that next
 * request, so pages are appended one after another. Recharge records use PayHistoryAdapter with
 * titles built from product name and fee; the other kinds use MyCenterZhanghuAdapter.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.MyCenterZhanghuAdapter;
import com.zenrizo.adapter.PayHistoryAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.ZhangHuEntity;
import com.zenrizo.entity.ZhangHuWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterMyzhanghuCountActivity extends BaseActivity {
	View v;

	private TextView tv_zhanghu_title;
	private PullToRefreshListView listView_zhanghu;
	private MyCenterZhanghuAdapter zhanghuAdapter;
	private PayHistoryAdapter payHistoryAdapter;
	/**
	 * Taken from the intent; getExtras() returns null when no extras were put, so init requires
	 * the "type" extra.
	 */
	private String types;
	/**
	 * Null on the first request, so no lastId is sent; after that it holds the value from the
	 * latest successful reply.
	 */
	String lastId;

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter_zhanghu_count, null);
		return v;
	}

	@Override
	protected void init() {
		tv_tt.setText("我的账户");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_zhanghu_title = (TextView) v.findViewById(R.id.tv_zhanghu_title);
		listView_zhanghu = (PullToRefreshListView) v.findViewById(R.id.listView_zhanghu);
		types = getIntent().getExtras().getString("type").toString();
		tv_zhanghu_title.setText(types);
		// A pull neither resets lastId nor clears the adapters; it asks for the page after lastId
		// and appends it.
		listView_zhanghu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getUserInfo();
			}
		});
		getUserInfo();
		ll_left.setOnClickListener(this);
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

	public void getUserInfo() {
		destroy();
		try {
			final String TAG = "";
			String url = UrlConstant.getHttpUrl(TAG);
			NewStringRequest request = new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String arg0) {
					try {
						Gson gson = new Gson();
						ZhangHuWrapper wrapper = gson.fromJson(arg0, ZhangHuWrapper.class);
						if (wrapper.getReturnCode().equals("100")) {
							lastId = wrapper.getLastId();
							if (types.equals(MyCenterMyzhanghuActivity.tv_mychongzijilu.getText().toString())) {
								if (wrapper.getData() != null) {
									for (int i = 0; i < wrapper.getData().size(); i++) {
										ZhangHuEntity entity = wrapper.getData().get(i);
										// For recharge records the title is the product name, the
										// fee and the currency suffix, so a name "A" with a fee of
										// "50" gives "A50元"; the entry is written back in place.
										entity.setTitle(entity.getProduct_name() + entity.getTotal_fee() + "元");
										wrapper.getData().set(i, entity);
									}
								}
							}
							if (types.equals(MyCenterMyzhanghuActivity.tv_mychongzijilu.getText().toString())) {
								// The first successful page creates and attaches the adapter, and
								// later pages go to addData.
								if (payHistoryAdapter == null) {
									payHistoryAdapter = new PayHistoryAdapter(getLayoutInflater(), context, wrapper.getData());
									((ListView) listView_zhanghu.getRefreshableView()).setAdapter(payHistoryAdapter);
								} else {
									payHistoryAdapter.addData(wrapper.getData());
								}
							} else {
								if (zhanghuAdapter == null) {
									zhanghuAdapter = new MyCenterZhanghuAdapter(getLayoutInflater(), context, wrapper.getData());
									((ListView) listView_zhanghu.getRefreshableView()).setAdapter(zhanghuAdapter);
								} else {
									zhanghuAdapter.addData(wrapper.getData());
								}
							}
						}
					} catch (Exception e) {
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					// Ends the refresh indicator after every response, whether parsing succeeded
					// or not.
					listView_zhanghu.onRefreshComplete();
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams ap = null;
					try {
						ob.put("class", "Mybill");
						// If types matches none of the three labels, no method key is sent.
						if (types.equals(MyCenterMyzhanghuActivity.tv_myxiaofei.getText().toString())) {
							ob.put("method", "ConsumptionRecord");
						} else if (types.equals(MyCenterMyzhanghuActivity.tv_mychongzijilu.getText().toString())) {
							ob.put("method", "RechargeRecord");
						} else if (types.equals(MyCenterMyzhanghuActivity.tv_myshouyi.getText().toString())) {
							ob.put("method", "EarningsRecord");
						}
						// Page size is fixed and sent as the string "10".
						ob.put("pageSize", "10");
						if (lastId != null) {
							ob.put("lastId", lastId);
						}
						String params = ob.toString();
						HeaderInfo hInfo = Tools.getHeaderInfo();
						ap = new ApiParams().with("params", DESCoder.getParameter(params)).with("YII_CSRF_TOKEN", hInfo.getTokean());
					} catch (Exception e) {
						ap = new ApiParams();
					}
					return ap;
				}
			};
			executeRequest(request);
		} catch (Exception e) {
			dismissProgressDialog();
		}
	}

	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				listView_zhanghu.onRefreshComplete();
				Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
			}
		};
	}
}
