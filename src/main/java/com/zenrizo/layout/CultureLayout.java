/*
 * Builds the culture tab: a pull-to-refresh list whose header holds a grid of six category tiles,
 * followed by a paged list of culture items loaded from the server. The constructor inflates the
 * shared list layout and calls initView, which wires both click handlers and the refresh listener
 * and then sends the first request. getCultureList posts an encoded request, and on a "100" reply
 * it stores lastId and appends the rows, so each later pull asks for the page after the last one
 * received. The context must be a BaseActivity, since it is cast to one for inflation and for
 * sending requests.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.CultureActivity;
import com.zenrizo.activity.CultureCountActivity;
import com.zenrizo.activity.R;
import com.zenrizo.adapter.AdapterCulture;
import com.zenrizo.adapter.CultureTopAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.CultureListEntity;
import com.zenrizo.entity.CultureListWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class CultureLayout extends LinearLayout {
	private Context context;

	private GridView culture_gridview;
	private PullToRefreshListView listView;
	private CultureTopAdapter cultureTopAdapter;
	private View v;
	private AdapterCulture adapterCulture;
	/**
	 * culture_img, culture_name and culture_type are parallel arrays indexed by grid position, so
	 * all three must keep the same order and length.
	 */
	int[] culture_img = { R.drawable.culture_fengsu, R.drawable.culture_jiaoyu,
			R.drawable.culture_lishi, R.drawable.culture_zongjiao,
			R.drawable.culture_zhengzi, R.drawable.culture_more };
	int[] culture_name = { R.string.culture_fengsu, R.string.culture_jiaoyu,
			R.string.culture_lishi, R.string.culture_zongjiao,
			R.string.culture_zhengzi, R.string.culture_more };
	/**
	 * Maps a tile position to the type sent to CultureActivity; for example, tapping position 2
	 * (the third tile) sends cultureType 1.
	 */
	int[] culture_type = { 2, 3, 1, 4, 5, 6 };

	public CultureLayout(Context context) {
		super(context);
		this.context = context;
		// The cast means a non-Activity context fails here with a ClassCastException.
		v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.activity_test_list, null);
		addView(v);
		initView();
	}

	protected void initView() {
		listView = (PullToRefreshListView) v.findViewById(R.id.listView);
		// The header is added before setAdapter, as ListView requires on older platforms; because
		// the header sits inside v's hierarchy, the grid inside it can be found through
		// v.findViewById below.
		listView.getRefreshableView().addHeaderView(
				((BaseActivity) context).getLayoutInflater().inflate(
						R.layout.child_culture, null));
		culture_gridview = (GridView) v.findViewById(R.id.culture_gridview);
		cultureTopAdapter = new CultureTopAdapter(context, culture_img,
				culture_name);
		culture_gridview.setAdapter(cultureTopAdapter);
		culture_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, CultureActivity.class);
				// This passes the string resource id as an int, not the resolved text.
				intent.putExtra("cultureTypeName", culture_name[position]);
				intent.putExtra("cultureType", culture_type[position]);
				context.startActivity(intent);

			}
		});

		// The adapter starts with an empty list, and every successful response appends rows to it.
		adapterCulture = new AdapterCulture(((BaseActivity) context)
				.getLayoutInflater(), context, new ArrayList<CultureListEntity>(),true);
		listView.getRefreshableView().setAdapter(adapterCulture);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getCultureList();
			}
		});
		listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context,
								CultureCountActivity.class);
						// the list's first row is the header view
						CultureListEntity cultureListEntity=adapterCulture.getItem(position-1);
						// Row position 1 maps to adapter item 0, because the header occupies
						// position 0.
						intent.putExtra("id", cultureListEntity.getId());
						intent.putExtra("typeName",cultureListEntity.getType_name());
						context.startActivity(intent);
					}
				});
		getCultureList();
	}

	/**
	 * Paging cursor: null means the first page. It is overwritten on each successful reply and
	 * never cleared in this class, so every pull-to-refresh appends the next page instead of
	 * reloading.
	 */
	private String lastId;

	public void getCultureList() {
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(
					Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								CultureListWrapper cultureListWrapper = gson
										.fromJson(response,
												CultureListWrapper.class);
								// Only return code "100" counts as success; any other code leaves
								// the list and lastId unchanged.
								if ("100".equals(cultureListWrapper
										.getReturnCode())) {
									lastId = cultureListWrapper.getLastId();
									adapterCulture.addData(cultureListWrapper.getData());
								}
							} catch (Exception e) {
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							} finally {
								// Runs on the success path, on a parse failure and on a non-"100"
								// reply, so the refresh indicator is always dismissed.
								listView.onRefreshComplete();
							}
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					// Example of the first call's JSON:
					// {"class":"Culture","method":"List","pageSize":"15"}; once lastId is set, a
					// lastId field is added.
					ApiParams params = null;
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Culture");
						ob.put("method", "List");
						ob.put("pageSize", "15");
						if (lastId != null) {
							ob.put("lastId", lastId);
						}
						String str = ob.toString();
						HeaderInfo token = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder
								.getParameter(str)).with("YII_CSRF_TOKEN",
								token.getTokean());
					} catch (Exception e) {
						// If building or encoding the parameters throws, the request is still
						// sent, but with an empty parameter map.
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			// If creating or queuing the request throws, the refresh indicator is dismissed so the
			// list does not stay stuck refreshing.
			listView.onRefreshComplete();
		}
	}

	/**
	 * Network errors only end the refresh; unlike a parse failure, they show no toast.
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
