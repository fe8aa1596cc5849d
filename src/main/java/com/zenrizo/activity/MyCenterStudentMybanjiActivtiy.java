/*
 * Shows a student's class in one pull-to-refresh swipe list, with a radio group that switches
 * between the class plan list and the student's message list. Each tab switch rebuilds the refresh
 * listener, swipe menu and item click handler, then loads pages of 15 rows through POST requests
 * that carry the shared lastId cursor. Responses are parsed with Gson: the first page creates an
 * adapter, and later pages append to it. Both tabs share lastId and the two adapter fields, so
 * every reload clears them first. The message tab supports swipe-to-delete and opening a message.
 * The title's right button opens a compose screen only after a class plan has loaded, and a result
 * code of 88 from that screen reloads the messages.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.activity.R;
import com.zenrizo.adapter.AdapterStudentLiuyanList;
import com.zenrizo.adapter.AdapterStudentPlanList;
import com.zenrizo.android_qqcehualistview.SwipeMenu;
import com.zenrizo.android_qqcehualistview.SwipeMenuCreator;
import com.zenrizo.android_qqcehualistview.SwipeMenuItem;
import com.zenrizo.android_qqcehualistview.SwipeMenuListView;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.StudentLiuyanWrapper;
import com.zenrizo.entity.StudentPlanWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshSwipeMenueListView;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterStudentMybanjiActivtiy extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_list_top;
	private ImageView img_add;
	private TextView tv_add;
	private TextView tv_add_line;
	private RadioGroup radiogroup;
	private RadioButton rbtn_mybanji;
	private RadioButton rbtn_liuyan;
	private LinearLayout ll_add;
	
	private PullToRefreshSwipeMenueListView 	mycenter_mylistview;
	private AdapterStudentPlanList 				adapterStudentPlanList;
	private AdapterStudentLiuyanList			adapterStudentLiuyanList;
	/**
	 * Paging cursor taken from the last successful response and shared by both lists; null asks
	 * the server for the first page.
	 */
	private String  lastId;
	/**
	 * Becomes true only after a plan-list response with code "100", and then gates the message
	 * button in onClick.
	 */
	private boolean isHavepro;
	
	/**
	 * Root view from findView; init looks up its views through it, so it must be set before init
	 * runs.
	 */
	View v;
	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter_mylist2, null);
		return v;
	}

	@Override
	protected void init() {
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_tt.setText("我的班级");
		tv_right.setText("留言");
		
		ll_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);

		ll_list_top = (LinearLayout) v.findViewById(R.id.ll_list_top);
		
		// The header holding the radio group and the class-name row is inflated separately and
		// placed inside ll_list_top.
		View views = View.inflate(context, R.layout.layout_mycenter_mybanji_top, null);
		ll_list_top.addView(views);
		
		radiogroup = (RadioGroup) views.findViewById(R.id.radiogroup);
		rbtn_mybanji = (RadioButton) views.findViewById(R.id.rbtn_mybanji);
		rbtn_liuyan = (RadioButton) views.findViewById(R.id.rbtn_liuyan);
		
		ll_add = (LinearLayout) views.findViewById(R.id.ll_add);
		tv_add = (TextView) views.findViewById(R.id.tv_add);
		img_add = (ImageView) views.findViewById(R.id.img_add);
		tv_add_line = (TextView) views.findViewById(R.id.tv_add_line);
		
		// This placeholder text stays until a plan response replaces it with the plan name and
		// member count, for example "name(30人)".
		img_add.setVisibility(View.GONE);
		tv_add.setTextColor(getResources().getColor(R.color.tv_33));
		tv_add.setText("暂未加入班级");
		
		mycenter_mylistview = (PullToRefreshSwipeMenueListView) v.findViewById(R.id.mycenter_mylistview);
		
		// The button is checked before the listener is registered, so no callback fires here, and
		// the first load comes from the explicit addData(1).
		rbtn_mybanji.setChecked(true);
		addData(1);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_mybanji:
					ll_add.setVisibility(View.VISIBLE);
					tv_add_line.setVisibility(View.VISIBLE);
					addData(1);
					break;
				case R.id.rbtn_liuyan:
					// The class-name row and its divider belong only to the plan tab.
					ll_add.setVisibility(View.GONE);
					tv_add_line.setVisibility(View.GONE);
					addData(2);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Resets paging and adapters for the chosen tab (1 plan, 2 messages), wires the
	 * pull-to-refresh, swipe menu and click handler for that tab, and starts its first load; any
	 * other type only installs the click handler.
	 */
	public void addData(final int type){
		lastId = null;
		// Both adapter fields are nulled in either branch, so the next response builds a new
		// adapter and sets it on the list instead of appending to the other tab's adapter.
		if(adapterStudentPlanList!=null ){
			adapterStudentPlanList.clearData();
			adapterStudentLiuyanList = null;
			adapterStudentPlanList = null;
		}
		if(adapterStudentLiuyanList!= null){
			adapterStudentLiuyanList.clearData();
			adapterStudentLiuyanList = null;
			adapterStudentPlanList = null;
		}
		if(type==1){
			// A pull keeps the current lastId, so refreshing fetches the next page and appends it
			// rather than reloading from the start.
			mycenter_mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

				@Override
				public void onRefresh() {
					getStudentPalnList();
				}
			});
			getStudentPalnList();
		}else if(type==2){
			mycenter_mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

				@Override
				public void onRefresh() {
					getStudentLiuyanList();
				}
			});
			getStudentLiuyanList();
		}
		
		if(type==2){
			// Builds a single red-background "删除" item; the title size converts the dimension from
			// pixels, for example 24px at density 2 gives 12.
			creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					// create "delete" item
					int textSize = (int)getResources().getDimension(R.dimen.time_size);
					float density = getResources().getDisplayMetrics().density;
					int titlesize = (int)(textSize/density);
					delete = new SwipeMenuItem(getApplicationContext());
					delete.setBackground(new ColorDrawable(getResources().getColor(R.color.title_bg)));
					delete.setWidth((int)getResources().getDimension(R.dimen.menuewidth));
					delete.setTitle("删除");
					delete.setTitleSize(titlesize);
					delete.setTitleColor(Color.WHITE);
					menu.addMenuItem(delete);
				}
			};
			
			mycenter_mylistview.getRefreshableView().setMenuCreator(creator);
			mycenter_mylistview.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public void onMenuItemClick(int position, SwipeMenu menu, int index) {
					// Index 0 is the only item the creator adds, the delete entry, and the id
					// comes from the message adapter at the swiped row.
					switch (index) {
					
					case 0:
						deleteLiuyan(adapterStudentLiuyanList.getItem(position).getId());
						break;
					}
				}
			});
		}else if(type==1){
			// An empty creator adds no items, which turns off the swipe menu on the plan tab.
			creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					
				}
			};
			mycenter_mylistview.getRefreshableView().setMenuCreator(creator);
		}
		
		// Taps only act on the message tab, opening the detail screen with the message id and
		// recipient; a failed lookup is caught and printed.
		mycenter_mylistview.getRefreshableView().setOnClickItem(new OnClickItem() {
			
			@Override
			public void clickItem(int position) {
				try{
					if(type==2){
						Intent intent = new Intent(context,MyCenterLiuyanChakanActivity.class);
						intent.putExtra("liuyanId", adapterStudentLiuyanList.getItem(position).getId());
						intent.putExtra("liuyanRecv", adapterStudentLiuyanList.getItem(position).getRecv());
						startActivity(intent);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Posts a LeaveamsgDelete request for the id and, on return code "100", removes that row from
	 * the message adapter; other codes change nothing, and a parse failure shows a toast.
	 */
	public void deleteLiuyan(final String id) {
		try {
			final String  url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								final JSONObject jsonObject = new JSONObject(response);
								final String returnCodes = jsonObject.getString("returnCode");
								if("100".equals(returnCodes)){
									adapterStudentLiuyanList.remove(id);
								}
							} catch (Exception e) {
								Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
							}
						} 
					}, errorListener(), false,context) {

				JSONObject jsonObject;
				HeaderInfo headerInfo;
				ApiParams params;
				@Override
				protected Map<String, String> getParams() {
					jsonObject = new JSONObject();
					try {
						jsonObject.put("class",  "StuPlan");
						jsonObject.put("method", "LeaveamsgDelete");
						jsonObject.put("id", id);
						final String params = jsonObject.toString();
						headerInfo = Tools.getHeaderInfo();
						this.params = new ApiParams()
								.with("params", DESCoder.getParameter(params))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						this.params = new ApiParams();
					}
					return this.params;
				}
				
			});
		} catch (Exception e) {
		}
		
	}

	/**
	 * Loads one page of the class plan and fills the class-name header; it is used for both the
	 * first load and pull-to-refresh.
	 */
	public void getStudentPalnList(){
		// Cancels pending requests tagged with this context, so a request from the other tab
		// cannot write into state that was just reset.
		RequestManager.cancelAll(context);
		try {
			final String  url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								final StudentPlanWrapper studentPlanWrapper = gson.fromJson(response, StudentPlanWrapper.class);
								final String returnCodes = studentPlanWrapper.getReturnCode();
								// A null returnCode throws here and ends in the catch, which shows
								// the load-failure toast.
								if(returnCodes.equals("100")){
									lastId = studentPlanWrapper.getLastId();
									tv_add.setText(studentPlanWrapper.getData().getPlanname()+"("+studentPlanWrapper.getData().getNumber()+"人)");
									// The first page with a list creates and attaches the adapter;
									// when an adapter already exists, the rows are appended.
									if(adapterStudentPlanList == null && studentPlanWrapper.getData().getList()!=null){
										adapterStudentPlanList = new AdapterStudentPlanList(context,getLayoutInflater(),studentPlanWrapper.getData().getList(),false);
										((SwipeMenuListView)mycenter_mylistview.getRefreshableView()).setAdapter(adapterStudentPlanList);
									}else{
										adapterStudentPlanList.addData(studentPlanWrapper.getData().getList());
									}
									isHavepro = true;
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							// Runs after both success and failure, so the refresh indicator always
							// stops once a response arrives.
							mycenter_mylistview.onRefreshComplete();
						} 
					}, errorListener(), false,context) {

				JSONObject jsonObject;
				HeaderInfo headerInfo;
				ApiParams params;
				@Override
				protected Map<String, String> getParams() {
					jsonObject = new JSONObject();
					try {
						jsonObject.put("class",  "StuPlan");
						jsonObject.put("method", "PlanList");
						jsonObject.put("pageSize", "15");
						// lastId is left out for the first page; later pages send the cursor from
						// the previous response.
						if(lastId!=null){
							jsonObject.put("lastId", lastId);
						}
						final String params = jsonObject.toString();
						headerInfo = Tools.getHeaderInfo();
						this.params = new ApiParams()
								.with("params", DESCoder.getParameter(params))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						this.params = new ApiParams();
					}
					return this.params;
				}
				
			});
		} catch (Exception e) {
			// If building or queuing the request throws, the refresh indicator is stopped here
			// because no callback will come.
			mycenter_mylistview.onRefreshComplete();
		}
		
	}

	/**
	 * Same flow as the plan list, but for LeaveamsgList, where the response data itself is the row
	 * list and no header text changes.
	 */
	public void getStudentLiuyanList(){
		RequestManager.cancelAll(context);
		try {
			final String  url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								final StudentLiuyanWrapper studentLiuyanWrapper = gson.fromJson(response, StudentLiuyanWrapper.class);
								final String returnCodes = studentLiuyanWrapper.getReturnCode();
								if(returnCodes.equals("100")){
									lastId = studentLiuyanWrapper.getLastId();
									// A null data field with no adapter falls into the else branch
									// and throws, which the catch turns into the failure toast.
									if(adapterStudentLiuyanList == null && studentLiuyanWrapper.getData()!=null){
										adapterStudentLiuyanList = new AdapterStudentLiuyanList(context,getLayoutInflater(),studentLiuyanWrapper.getData());
										((SwipeMenuListView)mycenter_mylistview.getRefreshableView()).setAdapter(adapterStudentLiuyanList);
									}else{
										adapterStudentLiuyanList.addData(studentLiuyanWrapper.getData());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							mycenter_mylistview.onRefreshComplete();
						} 
					}, errorListener(), false,context) {

				JSONObject jsonObject;
				HeaderInfo headerInfo;
				ApiParams params;
				@Override
				protected Map<String, String> getParams() {
					jsonObject = new JSONObject();
					try {
						jsonObject.put("class",  "StuPlan");
						jsonObject.put("method", "LeaveamsgList");
						jsonObject.put("pageSize", "15");
						if(lastId!=null){
							jsonObject.put("lastId", lastId);
						}
						final String params = jsonObject.toString();
						headerInfo = Tools.getHeaderInfo();
						this.params = new ApiParams()
								.with("params", DESCoder.getParameter(params))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						this.params = new ApiParams();
					}
					return this.params;
				}
				
			});
		} catch (Exception e) {
			mycenter_mylistview.onRefreshComplete();
		}
		
	}
	
	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				mycenter_mylistview.onRefreshComplete();
			}
		};
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, and the switch then handles this screen's two
		// title buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.tv_right:
			if(isHavepro){
				Intent intent = new Intent(context,MyCenterLiuyanActivity.class);
				// Request code 78 is the value onActivityResult checks for when the compose screen
				// returns.
				startActivityForResult(intent, 78);
			}else{
				Toast.makeText(context, "您还没有加入班级\n不能进行留言操作", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 88 from request 78 reloads anything, and only while the message tab is
		// showing; otherwise the next switch to that tab reloads it through addData.
		if(requestCode==78 && resultCode == 88){
			if(rbtn_liuyan.isChecked()){
				// Clearing the cursor and adapters makes the reload rebuild the list from the
				// first page, so a new message is not added after stale rows.
				lastId = null;
				if(adapterStudentLiuyanList!= null){
					adapterStudentLiuyanList.clearData();
					adapterStudentLiuyanList = null;
					adapterStudentPlanList = null;
				}
				getStudentLiuyanList();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Replaced on every tab switch and set on the list, so the menu shape follows the current tab.
	 */
	SwipeMenuCreator creator;
	
	/**
	 * Holds the delete item made by the most recent call to the message tab's creator.
	 */
	SwipeMenuItem delete;
	
}
