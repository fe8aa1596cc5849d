/*
 * Shows a pull-to-refresh list of items the server returns for class "Flea", with a header of four
 * category tiles above the rows. The constructor inflates the list, adds the header and fetches
 * the first page immediately. getFleaList posts an encoded JSON query and shares two fields with
 * its callbacks: the lastId paging cursor and the loading flag, which the success listener, the
 * error listener and the outer catch all clear. The first successful page creates the adapter and
 * the row-click handler, and each later page is appended to that adapter. Tapping a category tile
 * opens TiaoZaoActivity for that category.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.R;
import com.zenrizo.activity.TiaoZaoActivity;
import com.zenrizo.activity.TiaoZaoDetailActivity;
import com.zenrizo.adapter.TiaoZaoAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.FleaListEntity;
import com.zenrizo.entity.FleaListWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.Map;

import org.json.JSONObject;

/**
 * 跳蚤市场主页
 * 
 */
public class TiaoZaoLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Root inflated from activity_test_list; every findViewById in initView searches from it.
	 */
	private View v;
	private Context context;
	private LinearLayout tiaozao_shuma;
	private LinearLayout tiaozao_jiaotong;
	private LinearLayout tiaozao_shenghuo;
	private LinearLayout tiaozao_other;
	private EditText tiaozao_search;

	private TextView tv_fenlei_shuma;
	private TextView tv_fenlei_jiaotong;
	private TextView tv_fenlei_shenghuo;
	private TextView tv_fenlei_other;

	private PullToRefreshListView listView;
	private TiaoZaoAdapter tiaoZaoAdapter;
	/**
	 * Paging cursor taken from the latest successful response; it stays null until then, so the
	 * first request leaves lastId out and later requests send it.
	 */
	private String lastId;
	/**
	 * True while a request is in flight; getFleaList returns at once while it is set, so pulling
	 * during a fetch does not queue a second request.
	 */
	private boolean loading;
	private TextView tv_select;

	public TiaoZaoLayout(Context context) {
		super(context);
		this.context = context;
		// The Context must be an Activity, and getFleaList later needs a BaseActivity; any other
		// Context fails with ClassCastException.
		v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.activity_test_list, null);
		addView(v);
		initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) v.findViewById(R.id.listView);
		// The header sits at row 0 of the ListView, so the row-click handler subtracts one from
		// the position before it reads the data list.
		listView.getRefreshableView().addHeaderView(
				((BaseActivity) context).getLayoutInflater().inflate(
						R.layout.layout_tiaozao_main, null));
		tiaozao_shuma = (LinearLayout) v.findViewById(R.id.tiaozao_shuma);
		tiaozao_jiaotong = (LinearLayout) v.findViewById(R.id.tiaozao_jiaotong);
		tiaozao_shenghuo = (LinearLayout) v.findViewById(R.id.tiaozao_shenghuo);
		tiaozao_other = (LinearLayout) v.findViewById(R.id.tiaozao_other);
		tiaozao_search = (EditText) v.findViewById(R.id.tiaozao_search);
		tv_fenlei_shuma = (TextView) v.findViewById(R.id.tv_fenlei_shuma);
		tv_fenlei_jiaotong = (TextView) v.findViewById(R.id.tv_fenlei_jiaotong);
		tv_fenlei_shenghuo = (TextView) v.findViewById(R.id.tv_fenlei_shenghuo);
		tv_fenlei_other = (TextView) v.findViewById(R.id.tv_fenlei_other);
		tv_select = (TextView) v.findViewById(R.id.tv_select);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The pull indicator closes right away instead of when data arrives, and because
				// lastId is kept, a pull fetches the page after the cursor and appends it rather
				// than reloading from the start.
				listView.onRefreshComplete();
				getFleaList();
			}
		});

		// Initial load, requested as soon as the view is built.
		getFleaList();

		tiaozao_shuma.setOnClickListener(this);
		tiaozao_jiaotong.setOnClickListener(this);
		tiaozao_shenghuo.setOnClickListener(this);
		tiaozao_other.setOnClickListener(this);
		tv_select.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All four tiles open the same TiaoZaoActivity; they differ only in which label's current
		// text is passed as the fenlei extra.
		case R.id.tiaozao_shuma:
			Intent intent_shuma = new Intent(context, TiaoZaoActivity.class);
			intent_shuma.putExtra("fenlei", tv_fenlei_shuma.getText().toString());
			context.startActivity(intent_shuma);
			break;
			
		case R.id.tiaozao_jiaotong:
			Intent intent_jiaotong = new Intent(context, TiaoZaoActivity.class);
			intent_jiaotong.putExtra("fenlei", tv_fenlei_jiaotong.getText().toString());
			context.startActivity(intent_jiaotong);
			break;
		case R.id.tiaozao_shenghuo:
			Intent intent_shenghuo = new Intent(context, TiaoZaoActivity.class);
			intent_shenghuo.putExtra("fenlei", tv_fenlei_shenghuo.getText().toString());
			context.startActivity(intent_shenghuo);
			break;
		case R.id.tiaozao_other:
			Intent intent_other = new Intent(context, TiaoZaoActivity.class);
			intent_other.putExtra("fenlei", tv_fenlei_other.getText().toString());
			context.startActivity(intent_other);
			break;

		default:
			break;
		}
	}

	/**
	 * 拿数据
	 */

	public void getFleaList() {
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
									// Cleared before parsing, so a malformed response still leaves
									// the layout able to fetch again.
									loading = false;
									try {

										Gson gson = new Gson();
										final FleaListWrapper fleaListWrapper = gson
												.fromJson(response,
														FleaListWrapper.class);
										// Only return code "100" moves the cursor and touches the
										// list; any other code changes nothing and shows no
										// message.
										if ("100".equals(fleaListWrapper
												.getReturnCode())) {
											lastId = fleaListWrapper
													.getLastId();
											// The adapter is built only from a response that
											// carries data; once it exists, every later page goes
											// through addData.
											if (tiaoZaoAdapter == null
													&& fleaListWrapper
															.getData() != null) {
												tiaoZaoAdapter = new TiaoZaoAdapter(
														((BaseActivity) context)
																.getLayoutInflater(),
														context,
														fleaListWrapper
																.getData(),
														true);

												((ListView) listView
														.getRefreshableView())
														.setAdapter(tiaoZaoAdapter);

												((ListView) listView
														.getRefreshableView())
														.setOnItemClickListener(new AdapterView.OnItemClickListener() {

															@Override
															public void onItemClick(
																	AdapterView<?> parent,
																	View view,
																	int position,
																	long id) {
																// position 0 is the header view
																if (position != 0) {
																	// The position is shifted past the header and used
																	// to index this first response's data list; for
																	// example, a tap at position 3 reads element 2.
																	Intent intent = new Intent(
																			context,
																			TiaoZaoDetailActivity.class);
																	intent.putExtra(
																			"fleaid",
																			((FleaListEntity) fleaListWrapper
																					.getData()
																					.get(position-1))
																					.getId());
																	context.startActivity(intent);
																}
															}
														});

											} else {
												tiaoZaoAdapter
														.addData(fleaListWrapper
																.getData());
											}

										}

									} catch (Exception e) {
										// A parsing or adapter failure is logged and reported with
										// the loading-failed toast; the indicator is still closed
										// below.
										e.printStackTrace();
										Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
									}

									// Runs for both parsed and failed responses so the pull
									// indicator never stays open after a reply.
									listView.onRefreshComplete();

								}
							}, errorListener(), false, context) {

						@Override
						protected Map<String, String> getParams() {
							// getParams runs when the request body is built, so it reads the
							// current value of lastId at that point.
							JSONObject ob = new JSONObject();
							ApiParams params = null;
							try {
								ob.put("class", "Flea");
								ob.put("method", "Index");
								// Fifteen rows per page, sent as a string.
								ob.put("pageSize", "15");
								if (lastId != null) {
									ob.put("lastId", lastId);
								}
								String ss = ob.toString();

								HeaderInfo headerInfo = Tools.getHeaderInfo();
								// The query JSON is passed through DESCoder.getParameter and sent
								// as the params field, together with the token from
								// Tools.getHeaderInfo.
								params = new ApiParams().with("params",
										DESCoder.getParameter(ss)).with(
										"YII_CSRF_TOKEN",
										headerInfo.getTokean());
							} catch (Exception e) {
								// If building the parameters fails, the request is still sent, but
								// with no parameters.
								params = new ApiParams();
							}
							return params;
						}
					});
		} catch (Exception e) {
			// Reached when creating or enqueueing the request throws; no callback will run, so the
			// flag and indicator are reset here.
			loading = false;
			listView.onRefreshComplete();
		}

	}

	/**
	 * Shared failure path for network errors: it clears the loading flag and closes the indicator
	 * without showing a message.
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
