/*
 * Shows a pull-to-refresh list of "Translation" records under a header with an image and two tabs.
 * The finish field (0 or 1) selects the tab, is sent with each query and decides which detail
 * screen a row opens. Switching tabs goes through addData, which clears the cursor and the rows
 * and then fetches again. getTranslationList cancels outstanding requests for this context, posts
 * an encoded query, and either creates the adapter and click handler or appends rows to the
 * existing adapter. Unlike the other lists it has no loading flag.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.R;
import com.zenrizo.activity.TranslaionCountActivity;
import com.zenrizo.activity.TranslaionFinishActivity;
import com.zenrizo.adapter.TranslationAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.TranslationListEntity;
import com.zenrizo.entity.TranslationListWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.Map;

import org.json.JSONObject;

/**
 * The header holds the banner image and the two tab rows; the highlighted tab text uses title_bg
 * and the other uses black.
 */
public class TranslationLayout extends LinearLayout implements View.OnClickListener {

	private CanCutImageView img_fanyi;
	private TextView tv_translation_new;
	private TextView tv_translation_old;
	private LinearLayout ll_translation_new;
	private LinearLayout ll_translation_old;

	/**
	 * Paging cursor; addData sets it back to null so a tab switch starts again from the first
	 * page.
	 */
	private String lastId;
	private PullToRefreshListView listView;
	/**
	 * Created by the first response with data and then reused: tab switches clear it, and later
	 * pages arrive through addData.
	 */
	TranslationAdapter translationAdapter;
	Context context;
	View v;
	/**
	 * Selected tab: 0 for the new tab and 1 for the old one. It is sent as the finish parameter
	 * and chooses between TranslaionCountActivity and TranslaionFinishActivity when a row is
	 * tapped.
	 */
	int finish;

	public TranslationLayout(Context context) {
		super(context);
		this.context = context;
		v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.activity_test_list, null);
		addView(v);
		initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) v.findViewById(R.id.listView);
		listView.getRefreshableView().addHeaderView(
				((BaseActivity) context).getLayoutInflater().inflate(
						R.layout.layout_translation, null));

		img_fanyi = (CanCutImageView) v.findViewById(R.id.img_fanyi);
		ll_translation_new = (LinearLayout) v
				.findViewById(R.id.ll_translation_new);
		ll_translation_old = (LinearLayout) v
				.findViewById(R.id.ll_translation_old);
		tv_translation_new = (TextView) v.findViewById(R.id.tv_translation_new);
		tv_translation_old = (TextView) v.findViewById(R.id.tv_translation_old);

		img_fanyi.setImageResource(R.drawable.img_fanyi);
		// Sizes the banner by the proportion 710 to 250, about 2.84 to 1.
		img_fanyi.setViewSizeProportion(710.0F, 250.0F);

		tv_translation_new.setTextColor(getResources()
				.getColor(R.color.title_bg));

		tv_translation_old.setTextColor(getResources()
				.getColor(R.color.black));

		// The first fetch runs before the assignment below, but an int field starts at 0, so it
		// still requests finish 0.
		addData();
		finish = 0;

		ll_translation_new.setOnClickListener(this);
		ll_translation_old.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both tab handlers swap the highlight colour, set finish and reload; tapping the tab that
		// is already selected reloads it anyway.
		case R.id.ll_translation_new:
			tv_translation_new.setTextColor(getResources().getColor(
					R.color.title_bg));
			tv_translation_old.setTextColor(getResources().getColor(
					R.color.black));
			finish = 0;
			addData();
			break;
		case R.id.ll_translation_old:
			tv_translation_old.setTextColor(getResources().getColor(
					R.color.title_bg));
			tv_translation_new.setTextColor(getResources().getColor(
					R.color.black));
			finish = 1;
			addData();
			break;

		}
	}

	/**
	 * Resets the list for the current finish value: it drops the cursor, empties the adapter if
	 * one exists, replaces the refresh listener and fetches the first page.
	 */
	public void addData() {
		lastId = null;

		if (translationAdapter != null) {
			translationAdapter.clearAll();
		}

		listView.onRefreshComplete();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The indicator closes immediately; the fetch uses the kept lastId, so a pull
				// appends the next page of the current tab.
				listView.onRefreshComplete();
				getTranslationList();
			}
		});

		getTranslationList();

	}

	public void getTranslationList() {
		// Runs before every fetch, whether from a tab switch, a pull or the first load.
		RequestManager.cancelAll(context);

		try {
			String url = UrlConstant.getHttpUrl("");

			((BaseActivity) context)
					.executeRequest(new NewStringRequest(Method.POST, url,
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									try {

										Gson gson = new Gson();
										final TranslationListWrapper translationListWrapper = gson
												.fromJson(
														response,
														TranslationListWrapper.class);
										// Only return code "100" updates the cursor and rows;
										// other codes leave the list as it is.
										if ("100".equals(translationListWrapper
												.getReturnCode())) {
											lastId = translationListWrapper
													.getLastId();
											if (translationAdapter == null
													&& translationListWrapper
															.getData() != null) {
												translationAdapter = new TranslationAdapter(
														((BaseActivity) context)
																.getLayoutInflater(),
														context,
														translationListWrapper
																.getData());

												((ListView) listView
														.getRefreshableView())
														.setAdapter(translationAdapter);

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
																	// The destination is chosen from finish at tap time,
																	// and the row is read at position minus one because
																	// the header occupies row 0; for example, position 1
																	// reads element 0.
																	if (finish == 0) {
																		Intent intent_count = new Intent(
																				context,
																				TranslaionCountActivity.class);
																		intent_count
																				.putExtra(
																						"translaionid",
																						((TranslationListEntity) translationListWrapper
																								.getData()
																								.get(position-1))
																								.getId());
																		context.startActivity(intent_count);
																	} else if (finish == 1) {
																		Intent intent_finish = new Intent(
																				context,
																				TranslaionFinishActivity.class);
																		intent_finish
																				.putExtra(
																						"translaionid",
																						((TranslationListEntity) translationListWrapper
																								.getData()
																								.get(position-1))
																								.getId());
																		context.startActivity(intent_finish);
																	}
																}
															}
														});

											} else {
												translationAdapter
														.addData(translationListWrapper
																.getData());
											}

										}

									} catch (Exception e) {
										// Failures are only logged here; unlike the other lists,
										// no toast is shown.
										e.printStackTrace();
									}

									listView.onRefreshComplete();

								}
							}, errorListener(), false, context) {

						@Override
						protected Map<String, String> getParams() {
							JSONObject ob = new JSONObject();
							ApiParams params = null;
							try {
								ob.put("class", "Translation");
								ob.put("method", "List");
								ob.put("pageSize", "10");
								// Sent as a number, unlike pageSize, which is a string giving ten
								// rows per page.
								ob.put("finish", finish);
								if (lastId != null) {
									ob.put("lastId", lastId);
								}
								String ss = ob.toString();

								HeaderInfo headerInfo = Tools.getHeaderInfo();
								// The JSON query is encoded with DESCoder.getParameter into
								// params, alongside the token from Tools.getHeaderInfo.
								params = new ApiParams().with("params",
										DESCoder.getParameter(ss)).with(
										"YII_CSRF_TOKEN",
										headerInfo.getTokean());
							} catch (Exception e) {
								// If building the parameters fails, the request goes out with no
								// parameters.
								params = new ApiParams();
							}
							return params;
						}
					});
		} catch (Exception e) {
			// Covers a failure while creating or enqueueing the request, when no callback will
			// close the indicator.
			listView.onRefreshComplete();
		}

	}

	/**
	 * Failure path for network errors: it only closes the pull indicator, since this layout has no
	 * loading state to reset.
	 */
	public Response.ErrorListener errorListener() {

		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				listView.onRefreshComplete();

			}
		};

	}
}
