/*
 * Shows a pull-to-refresh list that switches between two kinds of shared items. One kind is loaded
 * by getShareList into AdapterTeacherMyShare and the other by getNotesList into AdapterXdShare,
 * chosen by the radio group through the shared ydORxf flag. Both loaders post a JSON command,
 * passed through DESCoder.getParameter together with a CSRF token, and page through results with
 * lastId taken from the previous response, so lastId is reset and the old adapter dropped whenever
 * the tab changes. For users whose type is not 0, a swipe menu adds deletion through DeleteShare,
 * and adding or editing goes through ShareSelectedClassActivity with request codes 11, 22 and 33
 * that onActivityResult uses to update the right adapter.
 */
package com.zenrizo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterTeacherMyShare;
import com.zenrizo.adapter.AdapterXdShare;
import com.zenrizo.android_qqcehualistview.SwipeMenu;
import com.zenrizo.android_qqcehualistview.SwipeMenuCreator;
import com.zenrizo.android_qqcehualistview.SwipeMenuItem;
import com.zenrizo.android_qqcehualistview.SwipeMenuListView;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.TeacherMyShareWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshSwipeMenueListView;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterShareActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshSwipeMenueListView listView;
	private AdapterTeacherMyShare adapterTeacherMyShare;
	private AdapterXdShare adapterXdShare;
	/**
	 * Paging cursor from the last successful list response; while null, the request parameters
	 * leave lastId out, so the next request fetches the first page.
	 */
	String lastId;
	private RadioGroup radiogroup;
	/**
	 * 0 means the list shows AdapterTeacherMyShare rows from getShareList, 1 means AdapterXdShare
	 * rows from getNotesList; refresh, item clicks, swipe deletes and delete responses all branch
	 * on it.
	 */
	int ydORxf = 0;
	private RadioButton rbtn_xdfx;
	private RadioButton rbtn_ydfx;
	private int type;// 0学生 1老师获员工
	/**
	 * Filled from the "teach" object of the first list response that has one, and kept after that,
	 * because both loaders only parse it while it is null.
	 */
	String teacherName;// 老师姓名
	/**
	 * Add button, shown only while the second tab is checked and the user type is not 0.
	 */
	private LinearLayout ll_add;

	@Override
	protected View findView(Context context) {
		// Stored in v so that init can look up the child views from the inflated layout.
		v = View.inflate(context, R.layout.layout_mycenter_share, null);
		return v;

	}

	@Override
	protected void init() {
		// Read once; it decides the title, whether a swipe menu is installed, which server method
		// names the loaders send and where item clicks lead.
		type = Tools.getUserInfo().getType();
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		ll_add = (LinearLayout) v.findViewById(R.id.ll_add);
		radiogroup = (RadioGroup) v.findViewById(R.id.radiogroup);
		listView = (PullToRefreshSwipeMenueListView) findViewById(R.id.listview);
		rbtn_xdfx = (RadioButton) v.findViewById(R.id.rbtn_xdfx);
		rbtn_ydfx = (RadioButton) v.findViewById(R.id.rbtn_ydfx);
		// For type 0 the list is read-only: no swipe menu is installed, the add button stays
		// hidden and the tabs get their own labels.
		if (type == 0) {
			tv_tt.setText("老师分享");
			ll_add.setVisibility(View.GONE);
			rbtn_ydfx.setText("文章分享");
			rbtn_xdfx.setText("心得分享");
		} else {
			tv_tt.setText("我的分享");
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					int textSize = (int) getResources().getDimension(R.dimen.time_size);
					float density = getResources().getDisplayMetrics().density;
					// Divides the dimension in pixels by the screen density, e.g. 24 px at density
					// 2.0 gives a title size of 12.
					int titlesize = (int) (textSize / density);
					// create "delete" item
					SwipeMenuItem delete = new SwipeMenuItem(getApplicationContext());
					// set item background
					delete.setBackground(new ColorDrawable(getResources().getColor(R.color.title_bg)));
					// set item width
					delete.setWidth((int) getResources().getDimension(R.dimen.menuewidth));
					// set item title
					delete.setTitle("删除");
					// set item title fontsize
					delete.setTitleSize(titlesize);
					// set item title font color
					delete.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(delete);

				}
			};
			listView.getRefreshableView().setMenuCreator(creator);
			listView.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

				@Override
				public void onMenuItemClick(int position, SwipeMenu menu, int index) {
					// The swiped position is looked up in the adapter of the checked tab, so that
					// adapter must already be filled when the menu is used.
					if (ydORxf == 0) {
						DeleteShare(adapterTeacherMyShare.getData(position).getId());

					} else {
						DeleteShare(adapterXdShare.getData(position).getId());

					}
				}
			});
		}

		ll_left.setOnClickListener(this);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// lastId is not reset here, so a pull requests the page after the last one loaded
				// and the loaders append it with addData.
				if (ydORxf == 0) {
					getShareList();
				} else {
					getNotesList();
				}
			}
		});
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_xdfx:
					// Switching to the second tab resets lastId and clears and nulls the first
					// adapter, so getNotesList builds a fresh AdapterXdShare from the first page
					// and a later switch back rebuilds the other adapter from scratch.
					ydORxf = 1;
					if (type == 0) {
						ll_add.setVisibility(View.GONE);
					} else {
						ll_add.setVisibility(View.VISIBLE);
					}
					lastId = null;
					if (adapterTeacherMyShare != null)
						adapterTeacherMyShare.clearData();
					adapterTeacherMyShare = null;
					// Ends any refresh indicator still showing from the tab being left.
					listView.onRefreshComplete();
					getNotesList();
					break;
				case R.id.rbtn_ydfx:
					ydORxf = 0;
					// On the first tab the add button is hidden for every user type.
					ll_add.setVisibility(View.GONE);
					lastId = null;
					if (adapterXdShare != null)
						adapterXdShare.clearData();
					adapterXdShare = null;
					listView.onRefreshComplete();
					getShareList();
					break;

				default:
					break;
				}
			}
		});
		listView.getRefreshableView().setOnClickItem(new OnClickItem() {

			@Override
			public void clickItem(int position) {
				// First-tab rows open ReadActivity with the row's wid, grade and r_type; on the
				// second tab, type 0 views the note in ChakanXdActivity, while other types open
				// the editor in update mode under request code 33.
				if (ydORxf == 0) {
					Intent intent = new Intent(context, ReadActivity.class);
					intent.putExtra("isPlanShare", true);
					intent.putExtra("readid", adapterTeacherMyShare.getData(position).getWid());
					intent.putExtra("grade", adapterTeacherMyShare.getData(position).getGrade());
					intent.putExtra("r_type", adapterTeacherMyShare.getData(position).getR_type());
					startActivity(intent);

				} else {
					if (type == 0) {
						Intent intent = new Intent(context, ChakanXdActivity.class);
						intent.putExtra("data", adapterXdShare.getData(position));
						intent.putExtra("teacherName", teacherName);
						startActivity(intent);
					} else {
						Intent intent = new Intent(context, ShareSelectedClassActivity.class);
						intent.putExtra("isShareXd", true);
						intent.putExtra("isShareXdUpdae", true);
						intent.putExtra("body", adapterXdShare.getData(position).getSharenotes());
						intent.putExtra("plan_id", adapterXdShare.getData(position).getSharestudent_id());
						intent.putExtra("id", adapterXdShare.getData(position).getId());
						startActivityForResult(intent, 33);
					}

				}
			}
		});
		// Starts hidden to match the initial getShareList load; only the second-tab branch of the
		// radio listener shows it.
		ll_add.setVisibility(View.GONE);
		ll_add.setOnClickListener(this);
		getShareList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 11 comes from editing a first-tab row through the adapter click listener set in
		// getShareList; the row with the returned id is updated in place with the returned plan_id
		// and body.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			if (ydORxf == 0) {
				adapterTeacherMyShare.refreshDataById(data.getStringExtra("id"), data.getStringExtra("plan_id"),
						data.getStringExtra("body"));
			}
		} else if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
			if (adapterXdShare != null) {
				adapterXdShare.clearData();
			}
			lastId = null;
			getNotesList();
		} else if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
			adapterXdShare.refreshDataById(data.getStringExtra("id"), data.getStringExtra("plan_id"),
					data.getStringExtra("body"));

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * delete MyShare
	 */
	public void DeleteShare(final String id) {
		// Posts a SharenotesDel command for id; when the return code is "100", refreshDataById(id)
		// is called on the adapter picked by ydORxf at response time, and a failed parse shows a
		// toast.
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						TeacherMyShareWrapper matchCheckWrapper = gson.fromJson(response,
								TeacherMyShareWrapper.class);
						if ("100".equals(matchCheckWrapper.getReturnCode())) {
							if (ydORxf == 0) {
								adapterTeacherMyShare.refreshDataById(id);
							} else {
								adapterXdShare.refreshDataById(id);

							}

						}
					} catch (Exception e) {
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					}

				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					// 必要传输的参数
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						// 必要传输的参数
						ob.put("class", "MyCollection");
						ob.put("method", "SharenotesDel");
						ob.put("id", id);
						String ss = ob.toString();

						// 需要传输的Parameter
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						// The JSON command is encoded by DESCoder.getParameter and sent as
						// "params" with the token from HeaderInfo; if building it throws, an empty
						// parameter map is sent.
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());

					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}

			});
		} catch (Exception e) {
		}

	}

	/*************** 服务器请求 列表请求(获取心得列表) *****************/
	public void getNotesList() {

		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						TeacherMyShareWrapper teacherMyShareWrapper = gson.fromJson(response,
								TeacherMyShareWrapper.class);
						// lastId and the adapter change only when the return code is "100"; the
						// first such page creates and attaches the adapter and later pages are
						// appended to it.
						if ("100".equals(teacherMyShareWrapper.getReturnCode())) {
							lastId = teacherMyShareWrapper.getLastId();
							if (adapterXdShare == null) {
								adapterXdShare = new AdapterXdShare(context, getLayoutInflater(),
										teacherMyShareWrapper.getData());
								listView.getRefreshableView().setAdapter(adapterXdShare);
							} else {
								adapterXdShare.addData(teacherMyShareWrapper.getData());
							}
						}
					} catch (Exception e) {
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					// Kept in its own try so that the name lookup still runs when list parsing
					// failed; a response without "teach" leaves teacherName null, so the next load
					// tries again.
					try {
						if (teacherName == null) {
							JSONObject ob = new JSONObject(response);
							teacherName = ob.getJSONObject("teach").getString("name");
						}
					} catch (Exception e) {
					}
					// Runs after every response, successful or not, so the refresh indicator
					// always stops.
					listView.onRefreshComplete();

				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					// 必要传输的参数
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						// 必要传输的参数
						ob.put("class", "MyCollection");
						// Type 0 asks for StuNotesList and other types ask for NotesList.
						if (type == 0) {
							ob.put("method", "StuNotesList");
						} else {
							ob.put("method", "NotesList");
						}
						// Each request asks for 15 items, with the page size sent as a string.
						ob.put("pageSize", "15");
						if (lastId != null) {
							ob.put("lastId", lastId);
						}

						String ss = ob.toString();

						// 需要传输的Parameter
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());

					} catch (Exception e) {
						// If the parameters cannot be built, the refresh indicator is stopped here
						// and the request goes out with empty parameters.
						listView.onRefreshComplete();
						params = new ApiParams();
					}
					return params;
				}

			});
		} catch (Exception e) {
		}

	}

	/**
	 * 列表请求MyShare（获取文章分享列表）
	 */
	public void getShareList() {
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						TeacherMyShareWrapper matchCheckWrapper = gson.fromJson(response,
								TeacherMyShareWrapper.class);
						if ("100".equals(matchCheckWrapper.getReturnCode())) {
							lastId = matchCheckWrapper.getLastId();
							if (adapterTeacherMyShare == null) {
								adapterTeacherMyShare = new AdapterTeacherMyShare(context, getLayoutInflater(),
										matchCheckWrapper.getData(), type);
								listView.getRefreshableView().setAdapter(adapterTeacherMyShare);
								// This listener on the adapter is separate from the list's item
								// listener: types other than 0 open the editor under request code
								// 11 with the row's id as wid, its sharestudent as plan_id and its
								// notes as body, while type 0 views the row with teacherName.
								adapterTeacherMyShare.setOnClickItem(new OnClickItem() {
									@Override
									public void clickItem(int position) {
										if (type != 0) {
											Intent intent = new Intent(context, ShareSelectedClassActivity.class);
											intent.putExtra("type", "share");
											intent.putExtra("isShoucang", true);
											intent.putExtra("wid",
													adapterTeacherMyShare.getData(position).getId());
											intent.putExtra("plan_id",
													adapterTeacherMyShare.getData(position).getSharestudent());
											intent.putExtra("body",
													adapterTeacherMyShare.getData(position).getSharenotes());
											startActivityForResult(intent, 11);
										} else {
											Intent intent = new Intent(context, ChakanXdActivity.class);
											intent.putExtra("data", adapterTeacherMyShare.getData(position));
											intent.putExtra("teacherName", teacherName);
											startActivity(intent);
										}
									}
								});
							} else {
								adapterTeacherMyShare.addData(matchCheckWrapper.getData());
							}
						}
					} catch (Exception e1) {
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					try {
						if (teacherName == null) {
							JSONObject ob = new JSONObject(response);
							teacherName = ob.getJSONObject("teach").getString("name");
						}
					} catch (Exception e2) {
					}
					listView.onRefreshComplete();

				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					// 必要传输的参数
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						// Type 0 asks for StuShareList and other types ask for ShareList, under
						// the same class name and page size as getNotesList.
						if (type == 0) {
							ob.put("method", "StuShareList");
						} else {
							ob.put("method", "ShareList");
						}
						ob.put("class", "MyCollection");
						ob.put("pageSize", "15");
						if (lastId != null) {
							ob.put("lastId", lastId);
						}
						String ss = ob.toString();

						// 需要传输的Parameter
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());

					} catch (Exception e) {
						listView.onRefreshComplete();
						params = new ApiParams();
					}
					return params;
				}

			});
		} catch (Exception e) {
		}

	}

	@Override
	public Response.ErrorListener errorListener() {
		// On a network error only the refresh indicator is stopped; no message is shown and lastId
		// and the adapters stay as they were.
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				listView.onRefreshComplete();
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Back finishes with an animation; the add button opens the editor in create mode under
		// request code 22, which onActivityResult answers by reloading the notes list.
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.ll_add:
			Intent intent = new Intent(context, ShareSelectedClassActivity.class);
			intent.putExtra("isShareXd", true);
			intent.putExtra("isShareXdUpdae", false);
			startActivityForResult(intent, 22);
			break;
		default:
			break;
		}
		// The click is also passed on to the BaseActivity handler after the local cases run.
		super.onClick(v);
	}
}
