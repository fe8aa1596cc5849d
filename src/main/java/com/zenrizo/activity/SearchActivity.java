/*
 * Runs a title search against the server and shows the results in a pull-to-refresh list, paging
 * forward with a lastId cursor. The search button clears the cursor and any loaded rows before
 * calling SearchStudent. A pull-to-refresh repeats the query with the stored cursor, so the new
 * page is appended to the rows already loaded. SearchStudent posts the query as form params
 * carrying a CSRF token. Each success with returnCode "100" saves the server's next lastId and
 * either creates the adapter or adds rows to it. Tapping a row opens ReadActivity with that item's
 * id, grade and r_type.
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
import com.zenrizo.adapter.AdapterSearch;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.SearchWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.Map;

public class SearchActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Root view inflated in findView; init looks up every child view from it, so it must be set
	 * before init runs.
	 */
	View v;
	private TextView tv_search;
	private TextView btn_select;
	private PullToRefreshListView pullto_listView;
	private AdapterSearch adapterSearch;
	/**
	 * Paging cursor sent as "lastId" in the request body; null means start from the first page,
	 * and each successful response replaces it.
	 */
	private String lastId;
	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_search, null);
		return v;
	}
	@Override
	protected void init() {
		tv_tt.setText("查找");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		ll_left.setOnClickListener(this);
		tv_search = (TextView) v.findViewById(R.id.tv_search);
		btn_select = (TextView) v.findViewById(R.id.btn_select);
		pullto_listView=(PullToRefreshListView)v.findViewById(R.id.pullto_listView);
		android.view.WindowManager wm=getWindowManager();
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) pullto_listView.getLayoutParams();
		// Forces the list to the full pixel width of the default display, overriding whatever
		// width the layout gave it.
		params.width=wm.getDefaultDisplay().getWidth();
		pullto_listView.setLayoutParams(params);
		pullto_listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if(position<adapterSearch.getData().size()){//解决刷新时数组越界问题
					Intent intent=new Intent(context,ReadActivity.class);
					// Rows opened from this screen always carry isPlanShare set to true.
					intent.putExtra("isPlanShare", true);
					intent.putExtra("readid", adapterSearch.getData().get(position).getId());
					intent.putExtra("grade", adapterSearch.getData().get(position).getGrade());
					intent.putExtra("r_type",adapterSearch.getData().get(position).getR_type());
					startActivity(intent);
				}
			}
		});
		btn_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input does nothing, so an empty query is never sent
				// from the button.
				if(!tv_search.getText().toString().trim().equals("")){
                    // Resetting the cursor and clearing old rows makes a new query start at page
                    // one instead of appending to the previous query's results.
                    lastId=null;
                 if(adapterSearch!=null){
                     adapterSearch.cilearData();
                 }
					SearchStudent(tv_search.getText().toString().trim());
				}
			}
		});
		pullto_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Uses the current box text together with the stored lastId, so a pull fetches the
				// page after the last one loaded rather than reloading from the start.
				SearchStudent(tv_search.getText().toString().trim());
			}
		});
	}
	public void SearchStudent(final String strsearch){
		RequestManager.cancelAll(context);
		try{


            String url=UrlConstant.getHttpUrl("");
            executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String Response) {
                    Gson gson=new Gson() ;
                    try {
                        SearchWrapper selectWarpper=gson.fromJson(Response, SearchWrapper.class);
                        // Only returnCode "100" touches the list; any other code leaves it as it
                        // was, but the refresh indicator is still released below.
                        if("100".equals(selectWarpper.getReturnCode())){
							lastId=selectWarpper.getLastId();
							if(adapterSearch==null){
								// The first successful response builds the adapter and attaches
								// it; later ones append, which is why the search button clears
								// data only when an adapter already exists.
								adapterSearch=new AdapterSearch(context, getLayoutInflater(), selectWarpper.getData());
								((ListView)pullto_listView.getRefreshableView()).setAdapter(adapterSearch);
							}
							else{
								adapterSearch.addData(selectWarpper.getData());
							}
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
                    }
                    // Runs after success, non-100 codes and parse failures alike, so the pull
                    // indicator never stays stuck; the error listener does the same for network
                    // errors.
                    pullto_listView.onRefreshComplete();
                }
            },errorListener(),false,context) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley asks for params when it builds the body, so strsearch and the current
                    // lastId are read at send time, not when the request object is created.
                    org.json.JSONObject ob=new org.json.JSONObject();


                    try {
                        ob.put("class", "Search");
                        ob.put("method", "List");
                        ob.put("title",strsearch);
						ob.put("pageSize",15);
						if(lastId!=null){
							ob.put("lastId",lastId);
						}
                        String s=ob.toString();

                        HeaderInfo headerinfo= Tools.getHeaderInfo();
                        // The body has two form fields: "params", holding the JSON string passed
                        // through DESCoder.getParameter, and "YII_CSRF_TOKEN" from the stored
                        // header info.
                        return new ApiParams().with("params",DESCoder.getParameter(s)).with("YII_CSRF_TOKEN", headerinfo.getTokean());
                    } catch (Exception e){

                        // If building the JSON or its encoding throws, the request goes out with
                        // no parameters.
                        return new ApiParams();
                    }
                }
            });
        }catch(Exception e){

        }
	}
	@Override
	public Response.ErrorListener errorListener(){
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError Response) {
				// Network errors only stop the refresh indicator; no message is shown and the
				// loaded rows stay.
				pullto_listView.onRefreshComplete();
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
		}
	}
}
