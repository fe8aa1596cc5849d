/*
 * Shows one of three personal lists, chosen by the integer extra "ss": 1 for classes, 2 for sales
 * and 3 for purchases. Modes 2 and 3 only set the title and button text. Only mode 1 loads data
 * and responds to taps. In mode 1, getbanjiList posts a "Plan"/"List" request and installs a fresh
 * AdapterClass. The swipe menu's delete item calls deleteBanJi, which removes the row once the
 * server accepts. Create and edit open another screen with request code 1, and onActivityResult
 * reloads the list when it returns result code 1.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterClass;
import com.zenrizo.adapter.MyCenterMyBanjiAdapter;
import com.zenrizo.android_qqcehualistview.SwipeMenu;
import com.zenrizo.android_qqcehualistview.SwipeMenuCreator;
import com.zenrizo.android_qqcehualistview.SwipeMenuItem;
import com.zenrizo.android_qqcehualistview.SwipeMenuListView;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.ClassWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class MyCenterMybanjiActivity extends BaseActivity {
	View rootView;
	private SwipeMenuListView mycenter_mylistview;
	private TextView tv_add;
	private MyCenterMyBanjiAdapter myCenterMyBanjiAdapter;
	/**
	 * Replaced on each successful list load; the swipe-menu and row-click handlers look up rows in
	 * it by position.
	 */
	private AdapterClass adapterClass;
	private LinearLayout ll_list_top;
	/**
	 * Display mode read from the "ss" extra; a value other than 1, 2 or 3 leaves the title and
	 * button text unset.
	 */
	private int qubie;
	private ArrayList<String> classNames;

	@Override
	protected View findView(Context context) {
		rootView = View.inflate(context, R.layout.layout_mycenter_mylist, null);
		return rootView;
	}

	@Override
	protected void init() {
		  classNames=new ArrayList<String>();
		ll_list_top = (LinearLayout) rootView.findViewById(R.id.ll_list_top);
		View views = View.inflate(context,
				R.layout.layout_mycenter_mybanji, null);
		ll_list_top.addView(views);
		tv_add = (TextView) views.findViewById(R.id.tv_add);
		// getInt returns 0 when the key is absent, and 0 matches none of the branches below.
		qubie = getIntent().getExtras().getInt("ss");
		if (qubie == 1) {
			tv_tt.setText("我的班级");
			tv_add.setText("创建班级");
			// Only mode 1 fetches anything, so modes 2 and 3 show an empty list.
			getbanjiList();
		} else if (qubie == 2) {
			tv_tt.setText("我的出售");
			tv_add.setText("添加出售信息");
		} else if (qubie == 3) {
			tv_tt.setText("我的求购");
			tv_add.setText("添加求购信息");
		}
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		mycenter_mylistview = (SwipeMenuListView) rootView
				.findViewById(R.id.mycenter_mylistview);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(getResources()
						.getColor(R.color.btn_banji_change)));
				// set item width
				openItem.setWidth((int) getResources().getDimension(
						R.dimen.menuewidth));
				// set item title
				openItem.setTitle("编辑");

				// set item title fontsize
				// 像素尺寸除以屏幕密度换算为 dp 作为字号
				int textSize = (int) getResources().getDimension(
						R.dimen.time_size);
				float density = getResources().getDisplayMetrics().density;
				// Worked example: a 42 px dimension at density 3.0 gives 14; the int cast
				// truncates, so 40 px at 3.0 gives 13.
				int titlesize = (int) (textSize / density);
				openItem.setTitleSize(titlesize);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(getResources()
						.getColor(R.color.title_bg)));
				// set item width
				deleteItem.setWidth((int) getResources().getDimension(
						R.dimen.menuewidth));
				deleteItem.setTitle("删除");
				// Reuses the size computed for the edit item so both titles match.
				deleteItem.setTitleSize(titlesize);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mycenter_mylistview.setMenuCreator(creator);
		mycenter_mylistview
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// index follows the order in which items were added in the creator: 0 is
						// edit, 1 is delete.
						switch (index) {
						case 0:
							// open
							if (qubie == 1) {

								Intent intent = new Intent(
										MyCenterMybanjiActivity.this,
										MyCenterMybanjiChuangjianActivity.class);
								// The "upateClass" flag and the row's data mark this launch as an
								// edit; request code 1 is what onActivityResult checks before
								// reloading.
								intent.putExtra("upateClass", true);
								intent.putExtra("data",
										adapterClass.getMyClass(position));
								startActivityForResult(intent, 1);
							}
							break;
						case 1:
							// delete
							if (qubie == 1) {
								// The row's getItem value is sent as the id of the class to
								// delete, and the same value is later used to remove the row
								// locally.
								deleteBanJi(adapterClass.getItem(position));
							}
							break;
						}
					}
				});
		mycenter_mylistview.setOnClickItem(new OnClickItem() {
			@Override
			public void clickItem(int position) {
				Intent intent = null;
				if (qubie == 1) {
					intent = new Intent(MyCenterMybanjiActivity.this,
							MyCenterMybanjiChangeActivtiy.class);
					// If reading the row fails, the trace is printed and the screen still starts
					// with whatever extras were already added.
					try {
						intent.putExtra("id",
								adapterClass.getItem(position));
						intent.putExtra("className", adapterClass.getclassName(position));
					} catch (Exception e) {
						e.printStackTrace();
					}

				} 
				startActivity(intent);
			}
		});

		ll_left.setOnClickListener(this);
		ll_list_top.setOnClickListener(this);

	}

	public void getbanjiList() {
		// Cancels requests registered for this context first, so a new load replaces any request
		// still in flight, including a pending delete.
		RequestManager.cancelAll(context);
		try {
			// The endpoint URL is fixed here; the operation is selected by the "class" and
			// "method" fields inside the params.
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							try {
								// A response that fails to parse leaves the current list
								// unchanged and shows the loading failure text.
								ClassWrapper classWrapper = gson.fromJson(
										response, ClassWrapper.class);
								// "100" installs a new adapter built from the returned data;
								// "4010" is ignored silently; any other code shows the server's
								// returnDesc.
								if ("100".equals(classWrapper.getReturnCode())) {
									adapterClass = new AdapterClass(
											context,
											getLayoutInflater(),
											classWrapper.getData());
									mycenter_mylistview.setAdapter(adapterClass);
								} else if (!"4010".equals(classWrapper
										.getReturnCode())) {
									Toast.makeText(
											context,
											classWrapper.getReturnDesc(),
											Toast.LENGTH_SHORT).show();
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
						ob.put("class", "Plan");
						ob.put("method", "List");
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						ApiParams params = new ApiParams()
								.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
						return params;
					} catch (Exception e) {
						// If building the params throws, the request is still sent, but with no
						// fields.
						return new ApiParams();
					}
				}
			});

		} catch (Exception e) {

		}
	}

	public void deleteBanJi(final String id) {
		// Like the list load, this cancels this context's pending requests, so a list load still
		// running is dropped.
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject object = new JSONObject(response);
								// Only "100" removes the row; any other code leaves the list
								// unchanged without a message, while an unparseable body shows the
								// failure toast.
								if ("100"
										.equals(object.getString("returnCode"))) {
							adapterClass.remove(id);
								}
							}catch (Exception e) {
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Plan");
						ob.put("method", "Delete");
						// The delete payload is the list payload plus the class id, e.g.
						// {"class":"Plan","method":"Delete","id":"…"}.
						ob.put("id", id);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						ApiParams params = new ApiParams()
								.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
						return params;
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			});
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then this switch adds the screen's own actions.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.ll_list_top:
			// Tapping the header strip opens the create screen in mode 1 only; leaving out the
			// "upateClass" extra marks this launch as a create rather than an edit.
			if (qubie == 1) {
				Intent intent = new Intent(MyCenterMybanjiActivity.this,
						MyCenterMybanjiChuangjianActivity.class);
				startActivityForResult(intent, 1);
			}

			break;
		default:
			break;
		}
	}

	// 创建或编辑班级返回后刷新列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request code 1 and result code 1 must match, so a cancelled create or edit, which
		// returns a different code, does not trigger a reload.
		if (requestCode == 1 && resultCode == 1) {
			if (qubie == 1) {
				getbanjiList();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
