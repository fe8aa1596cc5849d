package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.ListenAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.ListeningEntity;
import com.zenrizo.entity.ListeningWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 四级听力的列表，分大学英语四级（ListeningLayout 传入的 "cultureType"）和专业英语四级两个标签。
 */
public class ListeningListSijiActivity extends BaseActivity {
	/**
	 * 专业英语四级的类型：ListeningLayout 的类型表里八级是 9，四级是 6，留空的 8 是专四
	 */
	static final int TYPE_ZY_SIJI = 8;
	View v;
	private RadioGroup radiogroup;
	private RadioButton rbtn_gy_siji;
	private PullToRefreshListView listView;
	private ListenAdapter listenAdapter;
	private String lastId;
	private int gyType;
	private int type;

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_listening_siji, null);
		return v;
	}

	@Override
	protected void init() {
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_tt.setText(getIntent().getIntExtra("cultureTypeName", R.string.listening_siji));
		gyType = getIntent().getIntExtra("cultureType", 0);
		type = gyType;
		radiogroup = (RadioGroup) v.findViewById(R.id.radiogroup);
		rbtn_gy_siji = (RadioButton) v.findViewById(R.id.rbtn_gy_siji);
		listView = (PullToRefreshListView) v.findViewById(R.id.listView);
		// 在设监听之前选中，不会触发重新加载
		rbtn_gy_siji.setChecked(true);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_gy_siji:
					type = gyType;
					break;
				case R.id.rbtn_zy_siji:
					type = TYPE_ZY_SIJI;
					break;
				}
				// 换标签从第一页重新加载
				listView.onRefreshComplete();
				lastId = null;
				listenAdapter.clearAll();
				getListenList();
			}
		});
		listenAdapter = new ListenAdapter(getLayoutInflater(), context, new ArrayList<ListeningEntity>(), false);
		listView.getRefreshableView().setAdapter(listenAdapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getListenList();
			}
		});
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ListeningActivity.class);
				intent.putExtra("id", listenAdapter.getItem(position));
				startActivity(intent);
			}
		});
		ll_left.setOnClickListener(this);
		getListenList();
	}

	/**
	 * 获取当前标签的听力列表。先取消未完成的请求，旧标签的数据不会加到清空后的列表里。
	 */
	public void getListenList() {
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						ListeningWrapper listeningWrapper = gson.fromJson(response, ListeningWrapper.class);
						if ("100".equals(listeningWrapper.getReturnCode())) {
							lastId = listeningWrapper.getLastId();
							listenAdapter.addData(listeningWrapper.getData());
						}
					} catch (Exception e) {
					}
					listView.onRefreshComplete();
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					ApiParams params;
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Listen");
						ob.put("method", "Index");
						ob.put("pageSize", "15");
						ob.put("type", type);
						if (lastId != null)
							ob.put("lastId", lastId);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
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

	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				listView.onRefreshComplete();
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
		default:
			break;
		}
	}
}
