/*
 * Shows a pull-to-refresh list of students for the id passed in the starting Intent, with the
 * header title set to the passed name. init loads the first page, and every pull calls
 * getStudentList again. That method posts a 15-row page request carrying the lastId remembered
 * from the previous response. The first successful result creates the adapter and later results
 * are appended to it. Both the success and error paths end the refresh animation.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.StudentListAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.StudentListWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.Map;

import org.json.JSONObject;

public class StudentListActivity extends BaseActivity {

	private PullToRefreshListView listView;
	private StudentListWrapper studentListWrapper;
	private StudentListAdapter studentListAdapter;
    /**
     * Paging cursor copied from each successful response; it is null until the first one arrives,
     * so the first request goes out without a lastId field.
     */
    private String lastId;
    /**
     * id and name come from the launching Intent extras "id" and "name"; id is sent with every
     * page request and name only sets the title.
     */
    private String id;
    private String name;
	View v;
	@Override
	protected View findView(Context context) {
		v=View.inflate(context, R.layout.activity_test_list, null);
		return v;
	}

	@Override
	protected void init() {
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		id=getIntent().getStringExtra("id");
		name=getIntent().getStringExtra("name");
		tv_tt.setText(name);
		listView=(PullToRefreshListView) findViewById(R.id.listView);
		// The first page is requested before the refresh listener is attached, so the list starts
		// loading as soon as the screen opens.
		getStudentList();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getStudentList();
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

	public void getStudentList() {
		// Runs before every page request, so a new pull first cancels whatever RequestManager
		// still holds for this context.
		RequestManager.cancelAll(context);
		// Exceptions while building or queueing the request are swallowed below, so no toast
		// appears and the refresh indicator is not reset on that path.
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							try {
								studentListWrapper = gson.fromJson(response,
										StudentListWrapper.class);
								// Only a return code of "100" updates lastId and the list; any
								// other code leaves both unchanged and falls through to
								// onRefreshComplete.
								if ("100".equals(studentListWrapper
										.getReturnCode())) {
									lastId = studentListWrapper.getLastId();
									// The adapter is built once from the first page's rows and set
									// on the inner ListView; each later successful page goes
									// through addData, so a pull adds rows instead of replacing
									// them.
									if (studentListWrapper.getData() != null&&studentListAdapter==null) {
										studentListAdapter = new StudentListAdapter(
												context, getLayoutInflater(),
												studentListWrapper.getData().getRow());
										((ListView) listView.getRefreshableView()).setAdapter(studentListAdapter);
									} else {
										studentListAdapter
												.addData(studentListWrapper.getData().getRow());
									}
								}
							} catch (Exception e) {
								// Any exception thrown while parsing or applying the response
								// shows the load-failure toast; the refresh is still completed
								// below.
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							// Reached after both the success and the failure branch, so the
							// pull-to-refresh header is reset either way.
							listView.onRefreshComplete();
						}
					}, errorListener(), false, context) {
			

				// Builds the POST form from a JSON object with class, method, pageSize 15, the id
				// and, after the first page, lastId. That JSON is passed through
				// DESCoder.getParameter into "params", and the token from Tools.getHeaderInfo goes
				// into "YII_CSRF_TOKEN". If building fails, the request is sent with an empty
				// parameter map.
				@Override
				protected Map<String, String> getParams() {
					ApiParams params;
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Dean");
						ob.put("method", "Student");
						ob.put("pageSize", "15");
						ob.put("id", id);
						if (lastId != null) {
							ob.put("lastId", lastId);
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams()
								.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {

		}
	}
	/**
	 * Network error path: it only ends the refresh animation and shows no message, and because
	 * lastId is unchanged the next pull asks for the same page again.
	 */
	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				listView.onRefreshComplete();
			}
		};
	}
}
