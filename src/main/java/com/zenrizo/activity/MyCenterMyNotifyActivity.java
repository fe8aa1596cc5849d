/*
 * Lists notifications in pages of 15 in a pull-to-refresh list and opens a detail screen when a
 * row is tapped. getMyNotify posts a Notify request carrying the lastId cursor. The first
 * successful reply creates the adapter and later ones append to it. A tap starts
 * MyCenterNotifyChakanActivity with request code 100 and the row's id; if it returns result 100,
 * the cursor and the adapter are cleared and the list reloads from the start. In this code the
 * isXYNotify extra changes only the title.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.MyCenterMyNotifyAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.NotifyWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterMyNotifyActivity extends BaseActivity{
	View rootView;
	private PullToRefreshListView listView_zhanghu;
	private  MyCenterMyNotifyAdapter  myCenterMyNotifyAdapter;
	private NotifyWrapper notifyWrapper;
	private TextView tv_zhanghu_title;
	/**
	 * Paging cursor. Null means start from the first page. It is set from each successful reply
	 * and reset in onActivityResult.
	 */
	String lastId;
	private boolean isXYNotify;
	@Override
	protected View findView(Context context) {
		rootView = View.inflate(context, R.layout.layout_mycenter_zhanghu_count, null);
		return rootView;
	}

	@Override
	protected void init() {
		isXYNotify = getIntent().getBooleanExtra("isXYNotify", false);
		if(isXYNotify){
			 tv_tt.setText("学院通知");
		}else{
			tv_tt.setText("班级通知");
		}
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_zhanghu_title = (TextView)rootView.findViewById(R.id.tv_zhanghu_title);
		listView_zhanghu = (PullToRefreshListView)rootView.findViewById(R.id.listView_zhanghu);
		tv_zhanghu_title.setText("我的通知");
		listView_zhanghu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getMyNotify();
			}
		});
		getMyNotify();
		listView_zhanghu.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View vs, int position,
					long id) {
				Intent intent = new Intent(context,MyCenterNotifyChakanActivity.class);
				intent.putExtra("isMyNotify", true); 
				// The detail screen gets the tapped row's id under notifyid plus a true isMyNotify
				// flag. Request code 100 is checked again in onActivityResult.
				intent.putExtra("notifyid", myCenterMyNotifyAdapter.getData().get(position).getId());
				startActivityForResult(intent, 100);
			}
		});
		ll_left.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 100. Any other result leaves the current rows and cursor as they are.
		if(resultCode == 100&&requestCode == 100){
			// Clearing the cursor and the rows first makes the reload fetch page one, instead of
			// appending the next page to the old rows.
			lastId = null;
			if(myCenterMyNotifyAdapter != null){
				myCenterMyNotifyAdapter.cleareAll();
			}
			getMyNotify();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void getMyNotify(){
		destroy();
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								notifyWrapper = gson.fromJson(response, NotifyWrapper.class);
								if(notifyWrapper.getReturnCode().equals("100")){
									lastId = notifyWrapper.getLastId();
									// The first reply builds the adapter. Later replies append, so
									// each pull-to-refresh adds the next page rather than
									// replacing the rows.
									if(myCenterMyNotifyAdapter == null){
										myCenterMyNotifyAdapter = new MyCenterMyNotifyAdapter(getLayoutInflater(), context, notifyWrapper.getData());
										listView_zhanghu.getRefreshableView().setAdapter(myCenterMyNotifyAdapter);
									}else{
										myCenterMyNotifyAdapter.addData(notifyWrapper.getData());
									}
								}
							} catch (Exception e) {
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							// Stops the refresh indicator after any reply, including one that
							// failed to parse.
							listView_zhanghu.onRefreshComplete();
						}
					}, errorListener(), false, context) {
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						ob.put("class", "Notify");
						ob.put("method", "Student");
						// Asks for 15 rows per page. lastId is added only once an earlier
						// successful reply has supplied one.
						ob.put("pageSize", "15"); 
						if(lastId!=null){
							ob.put("lastId",lastId);
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params",
								DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				};
			});
		} catch (Exception e) { 
			// If building or queuing the request throws, only the progress dialog is dismissed
			// here.
			dismissProgressDialog();
		}
	}
	@Override
	public ErrorListener errorListener() {
		// Overrides the base listener. A network error stops the refresh indicator and shows the
		// loading-failure toast.
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listView_zhanghu.onRefreshComplete();
				Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
			}
		}; 
	}

}
