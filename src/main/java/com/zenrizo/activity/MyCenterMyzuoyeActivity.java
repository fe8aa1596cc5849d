/*
 * Shows the user's homework as a paged pull-to-refresh list and opens a different screen for a
 * tapped item depending on its data. init sets up the header and starts the first load, and each
 * pull calls getUserInfo again. getUserInfo posts an encrypted "Complete/List" request and uses
 * the stored lastId as the page cursor. The first successful response creates the adapter and the
 * click handler, and later responses append their rows to that adapter. When the answer screen
 * reports a successful submit, onActivityResult writes the answer into the matching row.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.MyCenterMyzuoyeAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.StudyWorkEntity;
import com.zenrizo.entity.StudyWorkWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterMyzuoyeActivity extends BaseActivity{
	View rootView;
	private PullToRefreshListView listView_zhanghu;
	private TextView tv_zhanghu_title;
	private MyCenterMyzuoyeAdapter myzuoyeAdapter;
	/**
	 * Page cursor taken from the last successful response. It stays null until the first page
	 * arrives, and while it is null the request leaves lastId out, so the server returns the first
	 * page.
	 */
	public String lastId;
	/**
	 * Holds the item most recently tapped. It is set inside the click handler before the handler
	 * chooses which screen to open.
	 */
	private StudyWorkEntity studyWorkEntity;
	@Override
	protected View findView(Context context) {
		rootView=View.inflate(context, R.layout.layout_mycenter_myxuexijilu, null);
		return rootView;
	}

	@Override
	protected void init() {
		tv_tt.setText("我的学习");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_zhanghu_title=(TextView)rootView.findViewById(R.id.tv_xuexijilu_title);
		tv_zhanghu_title.setText("我的作业");
		listView_zhanghu=(PullToRefreshListView)rootView.findViewById(R.id.listView_xuexijilu);
	    listView_zhanghu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getUserInfo();
				
			}
	    	
		});
		getUserInfo();
    	ll_left.setOnClickListener(this);
	}
	public void getUserInfo(){
		// Pending requests for this context are cancelled before a new one is queued, so two quick
		// pulls do not both deliver a page to append.
		RequestManager.cancelAll(context);
		destroy();
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						JSONObject json = new JSONObject(response);
						// Only returnCode 100 changes the list. Any other code leaves the rows as
						// they are, but the refresh indicator is still closed below.
						if (json.getInt("returnCode") == 100) 
						{
							Gson gson = new Gson();
				    		final StudyWorkWrapper studyWorkWrapper = gson.fromJson(response, StudyWorkWrapper.class);
				    		// The cursor is saved before the rows are used, so the next pull asks
				    		// for the page after this one.
				    		lastId = studyWorkWrapper.getLastId();
				    		// A null adapter means this is the first successful page. Building the
				    		// adapter and the click listener here, only once, keeps later pages
				    		// from replacing the list instead of appending to it.
				    		if (myzuoyeAdapter== null) {
				    			myzuoyeAdapter = new MyCenterMyzuoyeAdapter(getLayoutInflater(), context, studyWorkWrapper.getData());
								((ListView) listView_zhanghu.getRefreshableView()).setAdapter(myzuoyeAdapter);
				    			((ListView) listView_zhanghu.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {

										studyWorkEntity=studyWorkWrapper.getData().get(position);
										// An item with a wid opens the reader with request code
										// 22. onActivityResult only reacts to code 1, so nothing
										// comes back from this path.
										if(studyWorkEntity.getWid()!=null){
											Intent intent = new Intent(context, ReadActivity.class);
											intent.putExtra("isPlanShare", true);
											intent.putExtra("readid", studyWorkEntity.getWid());
											intent.putExtra("grade", studyWorkEntity.getGrade());
											intent.putExtra("r_type", studyWorkEntity.getR_type());
											startActivityForResult(intent, 22);
										}else{
											// If there is no wid, mark state -1 opens the answer
											// screen with request code 1 and the row position. Any
											// other state opens the record view without waiting
											// for a result.
											if(studyWorkEntity.getMark().getState()==-1){
												Intent intent = new Intent(context, MyCenterMyzuoyeCountActivity.class);
												// The answer screen reads workid with getInt, so it
												// must be sent as an int here. The record view at
												// 110 gets it as a String instead.
												intent.putExtra("workid", studyWorkEntity.getId());
												intent.putExtra("worktitle", studyWorkEntity.getTitle());
												intent.putExtra("workbody", studyWorkEntity.getBody());
												intent.putExtra("position", position);
												intent.putExtra("recom", studyWorkEntity.getMark().getRecom());
												startActivityForResult(intent, 1);
											}else{
												Intent intent = new Intent(context, MyCenterMyxuexijiluCountActivity.class);
												intent.putExtra("workid", String.valueOf(studyWorkEntity.getId()));
												startActivity(intent);
											}
										}
									}
				    			});
							} else {
								myzuoyeAdapter.addData(studyWorkWrapper.getData());
							}
				    			
				          }
						
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
					}
			    	// The indicator is closed whether parsing succeeded or threw. Network failures
			    	// close it through errorListener instead.
			    	listView_zhanghu.onRefreshComplete();
				}
			}, errorListener(), false, context) {

				@Override
				protected Map<String, String> getParams() {
					JSONObject jsonObj=new JSONObject();
					ApiParams params = null;
					try {
						jsonObj.put("class", "Complete");
						jsonObj.put("method", "List");
						// At most 15 rows are asked for per page, sent as a string value.
						jsonObj.put("pageSize", "15");
						if (lastId != null) {
							jsonObj.put("lastId", lastId);
						}
						String s = jsonObj.toString();
						HeaderInfo header = Tools.getHeaderInfo();
						// The JSON is encrypted by DESCoder.getParameter and sent together with
						// the CSRF token from the header info. If either step throws, empty params
						// are sent instead.
						params = new ApiParams().with("params", DESCoder.getParameter(s)).with("YII_CSRF_TOKEN", header.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			dismissProgressDialog();
		}
	}
	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listView_zhanghu.onRefreshComplete();
			}
		};
	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 1. MyCenterMyzuoyeCountActivity sets result 1 together with
		// "position" and "answer" only after a successful submit, so data is not null here.
		if(resultCode==1 && requestCode== 1){
			myzuoyeAdapter.updateData(data.getExtras().getInt("position"),data.getExtras().getString("answer"));
		}
		
	}
}
