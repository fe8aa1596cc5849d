/*
 * Shows one category of flea-market listings as a pull-to-refresh list with a banner slideshow and
 * two tabs in a list header. The category comes from the "fenlei" intent extra, which sets the
 * banner images and the shop_type sent to the server. Choosing a tab calls addData, which resets
 * paging, clears the adapter and asks getFleaList for the first page. Each pull fetches the next
 * page using the lastId from the previous response. The response handler builds the adapter on the
 * first page and appends to it on later pages, and each request's params are rebuilt from the
 * current type, shop_type and lastId.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.TiaoZaoAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.FleaListEntity;
import com.zenrizo.entity.FleaListWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;
import com.zenrizo.view.SlideShowView;

import java.util.Map;

import org.json.JSONObject;

public class TiaoZaoActivity extends BaseActivity {
	/**
	 * Root view inflated in findView; init looks up the slideshow, title and tab views through it.
	 */
	View v;

	private PullToRefreshListView listView;
	private TiaoZaoAdapter tiaoZaoAdapter;
	/**
	 * Set in init from the category extra and sent as "shop_type" with every list request.
	 */
	String shop_type;
	
		private SlideShowView slideshowView;
		private TextView mtitle;
		

	/**
	 * 处理分页
	 */
	private String lastId = null;
	
	// 轮播图片的资源数组
	int[] drawableID = null ;
	
	private LinearLayout ll_tiaozao_count_1;
	private LinearLayout ll_tiaozao_count_2;
	private TextView tv_tiaozao_count_1;
	private TextView tv_tiaozao_count_2;
	

	@Override
	protected View findView(Context context) {
		// The returned view is kept in v so init can find child views inside this layout.
		v = View.inflate(context, R.layout.activity_test_list, null);
		return v;
	}

	@Override
	protected void init() {
		tv_tt.setText(R.string.main_item_tiaozao);
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// This header occupies list position 0, so item positions are offset by one in the click
		// handler.
		listView.getRefreshableView().addHeaderView(
				((BaseActivity) context).getLayoutInflater().inflate(
						R.layout.layout_tiaozao_count, null));

		// The extra must be present; it selects both the banner images and shop_type below.
		String fenlei = this.getIntent().getExtras().getString("fenlei");

		slideshowView = (SlideShowView) v.findViewById(R.id.slideshowView);
		mtitle = (TextView) v.findViewById(R.id.mtitle);
		mtitle.setText(fenlei);
		// Each known category maps to three banner drawables and a shop_type: other "1", "2", "3"
		// or "4" as written.
		if(fenlei.equals(getString(R.string.tiaozao_mian_jiaotong))){
			drawableID = new int[]{R.drawable.img_jiaotong_1,R.drawable.img_jiaotong_2,R.drawable.img_jiaotong_3};
			shop_type = "2";
		}else if(fenlei.equals(getString(R.string.tiaozao_mian_other))){
			drawableID = new int[]{R.drawable.img_other_1,R.drawable.img_other_2,R.drawable.img_other_3};	
			shop_type = "4";
		}else if(fenlei.equals(getString(R.string.tiaozao_mian_shenghuo))){
			drawableID = new int[]{R.drawable.img_shenghuo_1,R.drawable.img_shenghuo_2,R.drawable.img_shenghuo_3};
			shop_type = "3";
		}else if(fenlei.equals(getString(R.string.tiaozao_mian_shuma))){
			drawableID = new int[]{R.drawable.img_shuma_1,R.drawable.img_shuma_2,R.drawable.img_shuma_3};
			shop_type = "1";
		}
		slideshowView.setData(drawableID);
		// Sets the banner's width-to-height proportion to 710:250.
		slideshowView.setViewSizeProportion(710, 250);
		
		ll_tiaozao_count_1 = (LinearLayout) v.findViewById(R.id.ll_tiaozao_count_1);
		ll_tiaozao_count_2 = (LinearLayout) v.findViewById(R.id.ll_tiaozao_count_2);
		tv_tiaozao_count_1 = (TextView) v.findViewById(R.id.tv_tiaozao_count_1);
		tv_tiaozao_count_2 = (TextView) v.findViewById(R.id.tv_tiaozao_count_2);
		// Highlights the first tab to match the type 2 list loaded by default.
		tv_tiaozao_count_1.setTextColor(getResources().getColor(R.color.title_bg));
		tv_tiaozao_count_2.setTextColor(getResources().getColor(R.color.black));
		// 默认加载 type 为 2 的列表
		addData(2);
		
		ll_tiaozao_count_1.setOnClickListener(this);
		ll_tiaozao_count_2.setOnClickListener(this);
		ll_left.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;

		// The first tab loads type 2 and the second tab loads type 1, each recoloring both labels
		// so only the chosen one is highlighted.
		case R.id.ll_tiaozao_count_1:
			tv_tiaozao_count_1.setTextColor(getResources().getColor(R.color.title_bg));
			tv_tiaozao_count_2.setTextColor(getResources().getColor(R.color.black));
			addData(2);
			break;
			
		case R.id.ll_tiaozao_count_2:
			tv_tiaozao_count_2.setTextColor(getResources().getColor(R.color.title_bg));
			tv_tiaozao_count_1.setTextColor(getResources().getColor(R.color.black));
			addData(1);
			break;
			
		default:
			break;
		}
	}

	
	/**
	 * 清空列表并按指定类型从第一页重新加载
	 * @param type 传给接口的 type 参数
	 */
	 public void addData(final int type) {
		// Clearing lastId makes the next request omit "lastId", so the server returns the first
		// page.
		lastId = null;
		
		// The adapter is emptied but kept, so the next response goes to the append branch instead
		// of creating a new adapter.
		if (tiaoZaoAdapter != null) {
			tiaoZaoAdapter.clearAll();
		}

		listView.onRefreshComplete();
		// The listener is replaced on every tab change so a pull fetches the next page for the
		// currently selected type.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			public void onRefresh() {
				listView.onRefreshComplete();
				getFleaList(type);
			}
		});

		getFleaList(type);
	}

	 
	 public void getFleaList(final int type) {
			// Calls RequestManager.cancelAll with this context before queuing a new list request.
			RequestManager.cancelAll(context);
			try {
				java.lang.String urlGetFleaList = "";
				urlGetFleaList = UrlConstant.getHttpUrl(urlGetFleaList);
				NewStringRequest getFleaListRequest = new NewStringRequest(
						Request.Method.POST, urlGetFleaList,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									Gson gson = new Gson();
									final FleaListWrapper fleaListWrapper = gson
											.fromJson(response,
													FleaListWrapper.class);
									// Only a return code of "100" updates paging and the list; any
									// other code just ends the refresh below.
									if ("100".equals(fleaListWrapper
											.getReturnCode())) {
										// Stored for the next request's params, which is how a
										// later pull continues after this page.
										lastId = fleaListWrapper.getLastId();
										if (tiaoZaoAdapter == null
												&& fleaListWrapper.getData() != null) {
											tiaoZaoAdapter = new TiaoZaoAdapter(((BaseActivity) context).getLayoutInflater(), context, fleaListWrapper.getData(), false);
											((ListView) listView.getRefreshableView()).setAdapter(tiaoZaoAdapter);
											((ListView) listView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
														@Override
														public void onItemClick(AdapterView<?> l, View view,
																int position, long id) {
																// 位置 0 是列表头部
																if(position != 0){
																	Intent intent = new Intent(context,TiaoZaoDetailActivity.class);
																	// Subtracts one for the header, so tapping position
																	// 3 opens the item at index 2 of this response's
																	// data.
																	intent.putExtra("fleaid",((FleaListEntity) fleaListWrapper.getData().get(position-1)).getId());
																	context.startActivity(intent);
																}
															}
													});
										} else {
											tiaoZaoAdapter.addData(fleaListWrapper.getData());
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
								}
								// Runs after success, a non-"100" code or a parse failure, so the
								// refresh indicator always stops once a response arrives.
								listView.onRefreshComplete();
							}
						}, errorListener(), false, context) {

					@Override
					protected Map<String, String> getParams() {

				      // getParams reads type, shop_type and lastId when the request is built, so
				      // each page uses the values current at that moment.
				      JSONObject ob = new JSONObject();
				      ApiParams params;
				      try {
				         // The JSON is serialized, passed through DESCoder.getParameter, and sent
				         // as "params" together with the "YII_CSRF_TOKEN" header token.
				         ob.put("class", "Flea");
				         ob.put("method", "Index");
				         // Asks the server for 15 items per page.
				         ob.put("pageSize", "15");
				         ob.put("type",type);
				         ob.put("shop_type", shop_type);
				         if (lastId != null) {
				            ob.put("lastId", lastId);
				         }
				   
				         String ss = ob.toString();
				                
				                
				         HeaderInfo headerInfo = Tools.getHeaderInfo();
				         params = new ApiParams().with("params",
				               DESCoder.getParameter(ss)).with(
				               "YII_CSRF_TOKEN", headerInfo.getTokean());
				      } catch (Exception e) {
				         // If building the JSON or the token fails, the request is sent with no
				         // parameters.
				         params = new ApiParams();
				      }
				      return params;
				   }
				};
				((BaseActivity) context).executeRequest(getFleaListRequest);
			} catch (Exception e) {
				// Stops the refresh indicator if creating or queuing the request throws.
				listView.onRefreshComplete();
			}
		}

	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// On a network error no list change happens; only the pull indicator is reset.
				listView.onRefreshComplete();
			}
		};
	}
}
