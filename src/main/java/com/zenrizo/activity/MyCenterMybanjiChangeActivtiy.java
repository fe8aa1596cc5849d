/*
 * Shows one class, identified by the "id" Intent extra, as either its student list or its paged
 * liuyan list in a single pull-to-refresh list with swipe-to-delete rows, chosen by a radio group.
 * addData resets the shared state (lastId and the two adapters) and rebinds the list listeners for
 * the chosen type, then calls getStudentList or getTeacherLiuyanList. Each request sends a JSON
 * object encoded by DESCoder.getParameter together with the header token, and its response builds,
 * extends or trims the matching adapter. lastId carries the paging cursor from one liuyan response
 * to the next request. onActivityResult reloads a list when a child screen returns the agreed
 * result code.
 */
package com.zenrizo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterStudentList;
import com.zenrizo.adapter.AdapterStudentLiuyanList;
import com.zenrizo.android_qqcehualistview.SwipeMenu;
import com.zenrizo.android_qqcehualistview.SwipeMenuCreator;
import com.zenrizo.android_qqcehualistview.SwipeMenuItem;
import com.zenrizo.android_qqcehualistview.SwipeMenuListView.OnMenuItemClickListener;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.SearchStudentWrapper;
import com.zenrizo.entity.StudentLiuyanWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase.OnRefreshListener;
import com.zenrizo.view.PullToRefreshSwipeMenueListView;

import java.util.Map;

import org.json.JSONObject;

/**
 * @category 我的中心页面
 */
public class MyCenterMybanjiChangeActivtiy extends BaseActivity implements OnClickListener {

	/**
	 * Root view set by findView; init looks up every child view through it, so it must be set
	 * before init runs.
	 */
	View v;
	private PullToRefreshSwipeMenueListView mycenter_mylistview;
	private AdapterStudentList adapterStudentList;
	private AdapterStudentLiuyanList adapterStudentLiuyanList;
	/**
	 * Class id from the "id" extra; sent with the list requests and with student deletion, and
	 * passed on to child screens.
	 */
	String plan_id;
	private String className;
	/**
	 * Set to true only by a successful student list response and never reset here; it gates the
	 * right-hand button in onClick.
	 */
	private boolean isHaveProe;
	/**
	 * Paging cursor for the liuyan list; null means the next request asks for the first page.
	 */
	private String lastId;

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter_mylist2, null);
		return v;
	}

	private LinearLayout ll_list_top;
	private RadioGroup radiogroup;
	private RadioButton rbtn_mybanji;
	private RadioButton rbtn_liuyan;
	private LinearLayout ll_add;
	private TextView tv_add;
	private ImageView img_add;
	private TextView tv_add_line;

	@Override
	protected void init() {
		plan_id = getIntent().getStringExtra("id");
		className = getIntent().getStringExtra("className");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_right.setText("留言");
		tv_tt.setText(className);
		ll_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		
		ll_list_top = (LinearLayout) v.findViewById(R.id.ll_list_top);
		// The radio group and add row live in a separate header layout added into ll_list_top, so
		// they are looked up through views, not v.
		View views = View.inflate(context, R.layout.layout_mycenter_mybanji_top, null);
		ll_list_top.addView(views);
		radiogroup = (RadioGroup) views.findViewById(R.id.radiogroup);
		rbtn_mybanji = (RadioButton) views.findViewById(R.id.rbtn_mybanji);
		rbtn_liuyan = (RadioButton) views.findViewById(R.id.rbtn_liuyan);
		ll_add = (LinearLayout) views.findViewById(R.id.ll_add);
		tv_add = (TextView) views.findViewById(R.id.tv_add);
		img_add = (ImageView) views.findViewById(R.id.img_add);
		tv_add_line = (TextView) views.findViewById(R.id.tv_add_line);
		tv_add.setText("添加学生");
		
		mycenter_mylistview = (PullToRefreshSwipeMenueListView) v.findViewById(R.id.mycenter_mylistview);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// The dimension comes back in pixels and is divided by density, e.g. 24 px at
				// density 2.0 gives a title size of 12.
				int textSize = (int) getResources().getDimension(R.dimen.time_size);
				float density = getResources().getDisplayMetrics().density;
				int titlesize = (int) (textSize / density);
				SwipeMenuItem delete = new SwipeMenuItem(getApplicationContext());
				delete.setBackground(new ColorDrawable(getResources().getColor(R.color.title_bg)));
				delete.setWidth((int) getResources().getDimension(R.dimen.menuewidth));
				delete.setTitle("删除");
				delete.setTitleSize(titlesize);
				delete.setTitleColor(Color.WHITE);
				menu.addMenuItem(delete);
			}
		};
		// Every row gets a single delete item, which is why onMenuItemClick acts only on index 0.
		mycenter_mylistview.getRefreshableView().setMenuCreator(creator);
		
		// Checked before the change listener is attached, so this does not fire it; the first load
		// is started explicitly on the next line.
		rbtn_mybanji.setChecked(true);
		addData(1);
		// 点击事件
		radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_mybanji:
					ll_add.setVisibility(View.VISIBLE);
					tv_add_line.setVisibility(View.VISIBLE);
					addData(1);
					break;
				case R.id.rbtn_liuyan:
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
	 * @category 添加数据
	 * @param type 1：班级 2：留言
	 */
	public void addData(final int type) {
		// Switching type restarts liuyan paging from the first page.
		lastId = null;
		// At most one adapter is in use. If the student adapter exists it is emptied and the
		// liuyan reference dropped, so the second block is then skipped; otherwise the liuyan
		// adapter is emptied and the student reference dropped.
		if (adapterStudentList != null) {
			adapterStudentList.clearData();
			adapterStudentLiuyanList = null;
		}
		if (adapterStudentLiuyanList != null) {
			adapterStudentLiuyanList.clearData();
			adapterStudentList = null;
		}
		if (type == 1) {
			// The student list is fetched whole (pageSize 1000), so pull-to-refresh is switched
			// off for it.
			mycenter_mylistview.setOnRefreshListener(null);
			getStudentList();
		} else if (type == 2) {
			// For liuyan, each pull asks for the page after lastId and appends it rather than
			// reloading.
			mycenter_mylistview.setOnRefreshListener(new OnRefreshListener() {

				@Override
				public void onRefresh() {
					getTeacherLiuyanList();
				}
			});
			getTeacherLiuyanList();
			// Ends any refresh state straight away; the response handler calls it again when the
			// page arrives.
			mycenter_mylistview.onRefreshComplete();
		}
		// 滑动删除
		mycenter_mylistview.getRefreshableView().setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// type is captured by this listener, so every addData call replaces the
					// listener with one bound to the current tab's adapter.
					if (type == 1) {
						deleteStudent(adapterStudentList.getItem(position).getU_id());
					} else if (type == 2) {
						deleteLiuyan(adapterStudentLiuyanList.getItem(position).getId());
					}
					break;
				default:
					break;
				}
			}
		});
		// 点击事件
		mycenter_mylistview.getRefreshableView().setOnClickItem(new OnClickItem() {

			@Override
			public void clickItem(int position) {
				// Exceptions from item lookup or Intent building are only logged, so a bad tap
				// does nothing.
				try {
					if (type == 1) {
						Intent intent = new Intent(context, MyCenterMybanjiChangeCountActivity.class);
						intent.putExtra("className", className);
						intent.putExtra("data", adapterStudentList.getItem(position));
						startActivity(intent);
					} else if (type == 2) {
						Intent intent = new Intent(context, MyCenterLiuyanChakanActivity.class);
						intent.putExtra("liuyanId", adapterStudentLiuyanList.getItem(position).getId());
						intent.putExtra("liuyanRecv", adapterStudentLiuyanList.getItem(position).getRecv());
						intent.putExtra("plan_id", plan_id);
						intent.putExtra("isTeacher", true);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		ll_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, AddStudentActivity.class);
				intent.putExtra("id", plan_id);
				// Request code 1 pairs with result code 1 in onActivityResult, which reloads the
				// students.
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * @category 删除学生
	 */
	public void deleteStudent(final String u_id) {
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url, new Listener<String>() {

				@SuppressLint("ShowToast")
				@Override
				public void onResponse(String response) {
					try {
						JSONObject jo = new JSONObject(response);
						String code = jo.getString("returnCode");
						// 正常返回
						if ("100".equals(code)) {
							// The row is removed locally only when returnCode is "100"; any other
							// code leaves the list as it was, with no message.
							adapterStudentList.remove(u_id);
						} 
					} catch (Exception e) {
						// Reached when the response is not JSON or lacks returnCode.
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Student");
						ob.put("method", "Delete");
						ob.put("u_id", u_id);
						ob.put("plan_id", plan_id);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();

						// The JSON request body is encoded and sent as the "params" field beside
						// the token; if building it throws, an empty parameter map is sent
						// instead.
						return new ApiParams().with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			});
		} catch (Exception e) {
			
		}

	}
	
	/**
	 * @category 班级下学生列表
	 */
	public void getStudentList() {
		// Both list fetches start with this call, keyed by the activity context.
		RequestManager.cancelAll(context);
		
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url, new Listener<String>() {

				@SuppressLint("ShowToast")
				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						SearchStudentWrapper searchStudentWrapper = gson.fromJson(response,
								SearchStudentWrapper.class);
						if (searchStudentWrapper.getReturnCode().equals("100")) {
							// A new adapter replaces any old one, so reloading after adding a
							// student shows the whole fresh list.
							adapterStudentList = new AdapterStudentList(context, getLayoutInflater(), searchStudentWrapper.getData(), false);
							mycenter_mylistview.getRefreshableView().setAdapter(adapterStudentList);
							// Set on any "100" reply, even when the returned list is empty.
							isHaveProe = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Student");
						ob.put("method", "List");
						// One request with no cursor, asking for up to 1000 students.
						ob.put("pageSize", "1000");
						ob.put("plan_id", plan_id);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();

						return new ApiParams().with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			});
		} catch (Exception e) {
			
		}

	}
	
	/**
	 * @category 获取老师留言列表
	 */
	public void getTeacherLiuyanList() {
		RequestManager.cancelAll(context);
		
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url, new Listener<String>() {

				@SuppressLint("ShowToast")
				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						StudentLiuyanWrapper studentLiuyanWrapper = gson.fromJson(response,
								StudentLiuyanWrapper.class);
						if (studentLiuyanWrapper.getReturnCode().equals("100")) {
							// Stored before the adapter is updated so that the next pull requests
							// the page after this one.
							lastId = studentLiuyanWrapper.getLastId();
							// The first page (no adapter yet) creates and attaches the adapter;
							// later pages are appended to the existing one.
							if (adapterStudentLiuyanList == null && studentLiuyanWrapper.getData() != null) {
								adapterStudentLiuyanList = new AdapterStudentLiuyanList(context, getLayoutInflater(), studentLiuyanWrapper.getData());
								mycenter_mylistview.getRefreshableView().setAdapter(adapterStudentLiuyanList);
							} else {
								adapterStudentLiuyanList.addData(studentLiuyanWrapper.getData());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					// Runs after every parsed or failed response, so the refresh header always
					// stops.
					mycenter_mylistview.onRefreshComplete();
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Plan");
						ob.put("method", "leaveamessMan");
						ob.put("pid", plan_id);
						// Pages hold 15 items; lastId is left out on the first page.
						ob.put("pageSize", "15");
						if (lastId != null) {
							ob.put("lastId", lastId);
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();

						return new ApiParams().with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			});
		} catch (Exception e) {
			// If the request could not be queued, the refresh header is stopped here instead.
			mycenter_mylistview.onRefreshComplete();
		}

	}
	
	/**
	 * @category 删除留言
	 */
	public void deleteLiuyan(final String id) {
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url, new Listener<String>() {

				@SuppressLint("ShowToast")
				@Override
				public void onResponse(String response) {
					try {
						JSONObject jo = new JSONObject(response);
						String code = jo.getString("returnCode");
						// 正常返回
						if ("100".equals(code)) {
							// Removes by message id on a "100" reply; other codes change nothing.
							adapterStudentLiuyanList.remove(id);
						} 
					} catch (Exception e) {
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "StuPlan");
						ob.put("method", "LeaveamsgDelete");
						ob.put("id", id);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();

						return new ApiParams().with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			});
		} catch (Exception e) {
			
		}

	}
	
	@Override
	public ErrorListener errorListener() {
		return new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				mycenter_mylistview.onRefreshComplete();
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
		case R.id.tv_right:
			// Messaging opens only after a student list has loaded once; otherwise a toast
			// explains that the class has no students.
			if (isHaveProe) {
				Intent intent = new Intent(context, MyCenterTeacherLiuyanActivity.class);
				intent.putExtra("plan_id", plan_id);
				// Request code 76 pairs with result code 67 in onActivityResult.
				startActivityForResult(intent, 76);
			} else {
				Toast.makeText(context, "该班级暂时没有学生\n不能进行留言操作", 1).show();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a student is added, the whole student list is fetched again and its adapter
		// replaced.
		if (requestCode == 1 && resultCode == 1) {
			getStudentList();
		}
		if (requestCode == 76 && resultCode == 67) {
			// The liuyan list is reloaded only if that tab is showing; it is emptied, both adapter
			// references are dropped and paging starts again from the first page.
			if (rbtn_liuyan.isChecked()) {
				lastId = null;
				if (adapterStudentLiuyanList != null) {
					adapterStudentLiuyanList.clearData();
					adapterStudentLiuyanList = null;
					adapterStudentList = null;
				}
				getTeacherLiuyanList();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
