/*
 * Shows the user's translation orders in a pull-to-refresh list with two tabs, and each tab has
 * its own adapter. Switching the radio group, or returning from the add screen with RESULT_OK,
 * calls addData. addData resets paging, swaps in that tab's adapter, rewires the refresh and
 * item-click listeners for that tab, and fetches the first page. getTranslationList posts an
 * encoded request and appends each successful page to the tab's adapter. The lastId field, shared
 * by the response handler and getParams, carries the paging position from one request to the next.
 */
package com.zenrizo.activity;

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
import com.zenrizo.adapter.MyCenterTranslationFadanAdapter;
import com.zenrizo.adapter.MyCenterTranslationJiedanAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.TranslationListEntity;
import com.zenrizo.entity.TranslationListWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterTranslaionActivity extends BaseActivity {

	private RadioGroup radiogroup;
	private RadioButton rbtn_fanyi_fadan;
	private RadioButton rbtn_fanyi_jiedan;
	private LinearLayout ll_add;
	private MyCenterTranslationFadanAdapter myCenterTranslationFadanAdapter;
	private MyCenterTranslationJiedanAdapter myCenterTranslationJiedanAdapter;
	private PullToRefreshListView pull_listview;
	View view;

	@Override
	protected View findView(Context context) {
		view = View.inflate(context, R.layout.layout_mycenter_translaion, null);
		return view;
	}

	@Override
	protected void init() {
		tv_tt.setText("我的翻译");
		tv_left.setText("返回");
		img_left.setImageResource(R.drawable.img_left);
		radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
		rbtn_fanyi_fadan = (RadioButton) view.findViewById(R.id.rbtn_fanyi_fadan);
		rbtn_fanyi_jiedan = (RadioButton) view.findViewById(R.id.rbtn_fanyi_jiedan);
		ll_add = (LinearLayout) view.findViewById(R.id.ll_add);
		pull_listview = (PullToRefreshListView) view.findViewById(R.id.pull_listview);
		// The first tab is checked before the listener is attached, so no callback fires here;
		// init loads tab 1 itself at its end.
		rbtn_fanyi_fadan.setChecked(true);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two tab ids are handled, and each switch reloads that tab from its
				// first page; the add row is hidden while the second tab is shown.
				switch (checkedId) {
				case R.id.rbtn_fanyi_fadan:
					ll_add.setVisibility(View.VISIBLE);
					addData(1);
					break;
				case R.id.rbtn_fanyi_jiedan:
					ll_add.setVisibility(View.GONE);
					addData(2);
					break;
				}
			}
		});
		// Both adapters are created once and kept for the activity's life. addData only clears and
		// reattaches them, so a tab's rows are fetched again each time it is shown.
		myCenterTranslationFadanAdapter = new MyCenterTranslationFadanAdapter(((BaseActivity) context).getLayoutInflater(), context);
		myCenterTranslationJiedanAdapter = new MyCenterTranslationJiedanAdapter(((BaseActivity) context).getLayoutInflater(), context);
		ll_left.setOnClickListener(this);
		ll_add.setOnClickListener(this);
		addData(1);
	}

	/**
	 * Paging cursor. Null asks for the first page. It is set from each successful response and
	 * sent with the next request, so each further pull fetches the next page of 15.
	 */
	private String lastId;

	// type 1: orders published by the user, type 2: orders taken by the user
	public void addData(final int type) {
		// Reset before the adapter is cleared, so the new tab's first request is not sent with the
		// other tab's cursor.
		lastId = null;
		if (type == 1) {
			myCenterTranslationFadanAdapter.clearData();
			pull_listview.getRefreshableView().setAdapter(myCenterTranslationFadanAdapter);
		} else if (type == 2) {
			myCenterTranslationJiedanAdapter.clearData();
			pull_listview.getRefreshableView().setAdapter(myCenterTranslationJiedanAdapter);
		}
		// These listeners are replaced on every call, so the captured type always matches the tab
		// now attached.
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getTranslationList(type);
			}
		});
		pull_listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = null;
				// For tab 1, an item whose finish equals 2 opens the finish screen with
				// translaion_no set. Any other finish value opens the detail list screen with just
				// the id.
				if (type == 1) {
					TranslationListEntity translationListEntity = myCenterTranslationFadanAdapter.getItem(position);
					if (translationListEntity.getFinish()==2) {
						intent = new Intent(context, TranslaionFinishActivity.class);
						intent.putExtra("translaionid", translationListEntity.getId());
						intent.putExtra("translaion_no", true);
					} else {  
						intent = new Intent(context, MyCenterTranslaionChakanActivity.class);
						intent.putExtra("translaionid", translationListEntity.getId());
					}
				} else if (type == 2) {
					// Tab 2 items always open the finish screen, flagged with isMyOrder.
					intent = new Intent(context, TranslaionFinishActivity.class);
					intent.putExtra("isMyOrder", true);
					intent.putExtra("translaionid", myCenterTranslationJiedanAdapter.getItem(position));
				}
				context.startActivity(intent);
			}
		});
		getTranslationList(type);
	}

	public void getTranslationList(final int type) {
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						TranslationListWrapper translationListWrapper = gson.fromJson(response, TranslationListWrapper.class);
						// Only returnCode "100" updates lastId and appends rows. Any other code
						// leaves the list and cursor as they were, but the refresh indicator is
						// still stopped below.
						if ("100".equals(translationListWrapper.getReturnCode())) {
							lastId = translationListWrapper.getLastId();
							if (type == 1) {
								myCenterTranslationFadanAdapter.addData(translationListWrapper.getData());
							} else if (type == 2) {
								myCenterTranslationJiedanAdapter.addData(translationListWrapper.getData());
							}
						}
					} catch (Exception e) {
						// Parse failures end here and show the load-failure toast. This includes a
						// null wrapper, which Gson returns for an empty body.
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					// Runs on both the success and the parse-failure paths, so the pull indicator
					// stops either way.
					pull_listview.onRefreshComplete();
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					// The body is built when the request is sent. It names MyOrdersList for tab 1
					// and MyBilling otherwise, uses a fixed page size of 15, and adds lastId only
					// after a page has arrived. Example: a second pull on tab 2, after a reply
					// with lastId "L", sends method MyBilling, pageSize "15" and lastId "L".
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						ob.put("class", "Translation");
						if (type == 1) {
							ob.put("method", "MyOrdersList");
						} else {
							ob.put("method", "MyBilling");
						}
						ob.put("pageSize", "15");
						if (lastId != null) {
							ob.put("lastId", lastId);
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						// The JSON text goes through DESCoder.getParameter and is sent as the
						// params field, together with the token from the header info.
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						// If building the body throws, the request is sent with no parameters
						// instead of failing.
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			// If creating or queuing the request throws, no callback will arrive, so the refresh
			// indicator is stopped here.
			pull_listview.onRefreshComplete();
		}
	}

	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				pull_listview.onRefreshComplete();
				Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the add screen started in onClick. RESULT_OK from it reloads
		// tab 1 from its first page.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			addData(1);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.ll_add:
			Intent intent = new Intent(this, MyCenterTranslaionAddActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}

}
