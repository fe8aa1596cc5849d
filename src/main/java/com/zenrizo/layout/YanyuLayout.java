/*
 * Shows a fixed-height, padded pull-to-refresh list of EveryDay entries that are loaded page by
 * page with POST requests. The constructor sizes and styles the inflated view but does not attach
 * it; initView registers the refresh listener and starts the first fetch. The first successful
 * response that carries data adds the view and creates YanyuAdapter with that page. Later
 * responses append to the adapter, and each one stores lastId so the next request continues from
 * there. The context must be a BaseActivity.
 */
package com.zenrizo.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.R;
import com.zenrizo.adapter.YanyuAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.YanYuWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.Map;

import org.json.JSONObject;

public class YanyuLayout extends LinearLayout {

	private Context context;
	private YanyuAdapter yanyuAdapter;
	private PullToRefreshListView listView;
	private String lastId;
	private View v;
	/**
	 * height becomes the exact height of the inflated view, and its width matches the parent.
	 */
	public YanyuLayout(Context context,int height) {
		super(context);
		this.context=context;
		v=View.inflate(context,R.layout.activity_test_list,null);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
		v.setLayoutParams(layoutParam);
		int padding = (int)getResources().getDimension(R.dimen.listview_paddingLeft);
		// Padding is applied on the left, top and right only, so the list runs down to the bottom
		// edge.
		v.setPadding(padding, padding, padding,0);
		v.setBackgroundColor(0xffe9e9e9);
		initView();
	}
	protected void initView() {
		listView =(PullToRefreshListView) v.findViewById(R.id.listView);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getYanYu();
			}
		});
		getYanYu();
	}

	public void getYanYu() {
		try {
			String urlPath = UrlConstant.getHttpUrl("");
			NewStringRequest yanLists = new NewStringRequest(Request.Method.POST, urlPath, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						YanYuWrapper yanWrapper = gson.fromJson(response, YanYuWrapper.class);
						// Any return code other than "100" leaves lastId and the list unchanged.
						if("100".equals(yanWrapper.getReturnCode())){
							lastId = yanWrapper.getLastId();
							// the list view is only attached once the first data arrives
							if (yanyuAdapter==null&&yanWrapper.getData() != null) {
								// Attaching here rather than in the constructor keeps the layout
								// empty until there is something to show; if the first successful
								// page has null data, the view stays detached and no adapter is
								// created.
								addView(v);
								yanyuAdapter = new YanyuAdapter(((BaseActivity)context).getLayoutInflater(), context, yanWrapper.getData());
								((ListView)listView.getRefreshableView()).setAdapter(yanyuAdapter);
							}else if (yanyuAdapter != null) {
								yanyuAdapter.addData(yanWrapper.getData());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					// Called after the try so the refresh indicator stops even when parsing fails.
					listView.onRefreshComplete();
				}
			}, errorListener(), false, context){

				@Override
				protected Map<String, String> getParams() {
					ApiParams params;
					try {
					
					JSONObject ob = new JSONObject();
					ob.put("class", "EveryDay");
					ob.put("method", "Index");
					ob.put("pageSize", "15");
					// The cursor is omitted until a page has been received, so the first request
					// starts from the beginning.
					if(lastId !=null){
						ob.put("lastId", lastId);
					}
					String ss = ob.toString();
					HeaderInfo headerInfo = Tools.getHeaderInfo();
					params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
					}catch (Exception e) {
						// On any encoding error the request is still sent, with no parameters.
						params = new ApiParams();
					}
					return params;
				}
			};
			((BaseActivity)context).executeRequest(yanLists);
		} catch (Exception e) {
			listView.onRefreshComplete();
		}

	}
	
    /**
     * Errors only stop the refresh indicator; rows already shown and lastId stay as they were.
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
