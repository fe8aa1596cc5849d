/*
 * Drives a cascading picker of province, school, nianji, xueyuan, zhuanye and banji, then creates
 * or modifies a class on the server or hands the picked school back to the calling screen. Each
 * level pairs a clickable LinearLayout, a TextView label, a name list with its MyspinnerAdapter,
 * and an id string. Clicking a level opens showWindow when its list is filled; otherwise it calls
 * the matching fetch method with showpop true, so the popup opens once data arrives. Every fetch
 * posts a JSON command, passed through DESCoder and sent with the CSRF token, and fills the entity
 * and name lists from the reply. Picking a new item at one level clears the ids, labels and lists
 * of the levels under it. The done button checks the ids and inputs, and the intent extras
 * upateClass and isupdateinfo decide which of three endings runs.
 */
package com.zenrizo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.zenrizo.adapter.MyspinnerAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.ClassEntity;
import com.zenrizo.entity.ProvinceEntity;
import com.zenrizo.entity.ProvinceWrapper;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.entity.UserInfoWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on members not declared in this class, such as tv_tt, tv_left, tv_right, ll_left,
 * context, progress, errorListener, executeRequest, finishWithAnim, setProgressFrameVisibility and
 * destroy, which by the language come from BaseActivity or its supertypes.
 */
public class MyCenterMybanjiChuangjianActivity extends BaseActivity {

	/**
	 * Name lists shown in the popups. Position i in each matches position i of its entity list
	 * (ProvinceList, schoolList, xueyuanList, zhuanyeList, banjiList) or of nianjiIDs, and every
	 * pick handler turns the clicked position into an id that way.
	 */
	private ArrayList<String> list;// 省份list
	private ArrayList<String> list2;// 学校list
	private ArrayList<String> list3;// 年纪list
	private ArrayList<String> list4;
	private ArrayList<String> list_xuanyuan;// 学院list
	private ArrayList<String> list_zhuanye;// 专业list
	private ArrayList<String> list_banji;// 班级list

	/**
	 * Each successful fetch replaces these entity lists whole. The pick handlers read only their
	 * ids; the names go into the String lists above.
	 */
	ArrayList<ProvinceEntity> ProvinceList;// 省份列表
	ArrayList<ProvinceEntity> schoolList;// 某个省下的学校
	ArrayList<ProvinceEntity> xueyuanList;// 学院列表
	ArrayList<ProvinceEntity> zhuanyeList;// 专业列表
	ArrayList<ProvinceEntity> banjiList;// 班级列表

	View view;
	/**
	 * Each adapter is built once in init over its own name list and is passed to showWindow every
	 * time that level's popup opens.
	 */
	private MyspinnerAdapter adapter;
	private MyspinnerAdapter adapter2;
	private MyspinnerAdapter adapter3;
	private MyspinnerAdapter adapter4;
	private MyspinnerAdapter adapter_xuanyuan;
	private MyspinnerAdapter adapter_zhuanye;
	private MyspinnerAdapter adapter_banji;
	/**
	 * Clickable rows that open each level's popup. Each row is also the popup anchor, and its
	 * width sets the popup width.
	 */
	private LinearLayout spinner_sheng;// 省份下拉buttton
	private LinearLayout spinner_school;
	private LinearLayout spinner_nianji;
	private LinearLayout spinner_xueyuan;
	private LinearLayout spinner_zhuanye;
	private LinearLayout spinner_banji;

	private ImageView img_sheng;
	private ImageView img_school;
	private ImageView img_nianji;
	private ImageView img_banji;

	/**
	 * Labels holding the picked names. showWindow writes them after each pick, and in isupdateinfo
	 * mode the done handler reads several of them instead of ids.
	 */
	private TextView tv_sheng;// 选择省份后值
	private TextView tv_school;
	private TextView tv_nianji;
	private TextView tv_xueyuan;
	private TextView tv_zhuanye;
	private TextView tv_banji;

	/**
	 * Rebuilt on every showWindow call and set back to null after an item is picked, so it only
	 * points at the popup currently on screen.
	 */
	private PopupWindow popupWindow;
	private ListView listView;
	private LinearLayout layout;

	/**
	 * Set only when the upateClass extra is true. init fills the form from it, and updateClass
	 * sends its id.
	 */
	private ClassEntity classEntity;
	private boolean upateClass;// 是否修改班级
	/**
	 * An empty string means the level has not been picked. The click handlers gate each spinner on
	 * the ids above it, and the fetch methods overwrite these fields from their arguments before
	 * sending.
	 */
	String aid = "";// 省份id
	String schoolId = "";// 学校id
	String nianjiId = "";// 年纪id
	String xueyuanId = "";// 学院id
	String zhuanyeId = "";// 专业id
	String banjiId = "";// 班级id

	/**
	 * Grade ids in the same order as list3, because getNianji appends a key here and its val to
	 * list3 in one loop. Grade picks read nianjiIDs.get(position).
	 */
	ArrayList<String> nianjiIDs = new ArrayList<>();// 存放年纪id

	/**
	 * Free-text inputs used when creating or modifying a class. createbanji and updateClass send
	 * their trimmed text, and the done handler rejects them when blank.
	 */
	private EditText edt_xueyuan;// 学院
	private EditText edt_zhuanye;// 专业
	private EditText edt_banji2;// 班级

	/**
	 * Comes from the isupdateinfo extra. When true, the screen hands the selection back to the
	 * caller with setResult instead of calling the server.
	 */
	private boolean isupdateinfo;
	/**
	 * getUserInfo hides this row when the server already has a school for the user and
	 * isupdateinfo is false.
	 */
	private LinearLayout li1;
	private LinearLayout liNianji;// 年级布局
	private LinearLayout liXueyuan;
	private LinearLayout liZhuanye;
	private LinearLayout liBanji;

	/**
	 * Read once in init from Tools.getUserInfo. It prefills the form in isupdateinfo mode, and its
	 * type decides which rows and checks apply. getUserInfo parses the server copy into a local of
	 * the same name, so this field keeps the init value.
	 */
	private UserInfoEntity userInfoEntity;
	private LinearLayout lis;

	/**
	 * Inflates the screen layout, keeps it in view and returns it as the content view.
	 */
	@Override
	protected View findView(Context context) {
		view = View.inflate(context,
				R.layout.layout_mycenter_mybanji_chuangjian, null);
		return view;
	}

	/**
	 * Looks up views, reads the intent extras, prefills fields, wires the six spinners and finally
	 * starts the province, grade and user-info requests. The click handlers use lists that are
	 * created further down in this method; that works because the handlers only run after init
	 * returns.
	 */
	@Override
	protected void init() {
		tv_sheng = (TextView) findViewById(R.id.tv_sheng);

		img_sheng = (ImageView) findViewById(R.id.img_sheng);
		li1 = (LinearLayout) findViewById(R.id.li1);
		edt_xueyuan = (EditText) findViewById(R.id.edt_xueyuan);
		edt_zhuanye = (EditText) findViewById(R.id.edt_zhuanye);
		edt_banji2 = (EditText) findViewById(R.id.edt_banji2);
		isupdateinfo = getIntent().getBooleanExtra("isupdateinfo", false);
		liNianji = (LinearLayout) findViewById(R.id.liNianji);
		liXueyuan = (LinearLayout) findViewById(R.id.liXueyuan);
		liZhuanye = (LinearLayout) findViewById(R.id.liZhuanye);
		liBanji = (LinearLayout) findViewById(R.id.liBanji);
		lis = (LinearLayout) findViewById(R.id.lis);

		tv_school = (TextView) findViewById(R.id.tv_school);// 选择学校
		img_school = (ImageView) findViewById(R.id.img_school);

		tv_nianji = (TextView) findViewById(R.id.tv_nianji);
		img_nianji = (ImageView) findViewById(R.id.img_nianji);

		tv_xueyuan = (TextView) findViewById(R.id.tv_xueyuan);
		tv_zhuanye = (TextView) findViewById(R.id.tv_zhuanye);
		tv_banji = (TextView) findViewById(R.id.tv_banji);
		userInfoEntity = Tools.getUserInfo();
		// 页面跳转处理
		upateClass = getIntent().getBooleanExtra("upateClass", false);
		// classEntity has to be read before the next block, which calls its getters when
		// upateClass is true.
		if (upateClass) {
			// 修改班级
			classEntity = (ClassEntity) getIntent().getSerializableExtra("data");
		}

		if (upateClass) {
			tv_tt.setText("修改班级");
			tv_nianji.setText(classEntity.getGradename());
			edt_xueyuan.setText(classEntity.getCollege());
			edt_zhuanye.setText(classEntity.getSpecialty());
			edt_banji2.setText(classEntity.getName());
			nianjiId = classEntity.getGrade();// 修改班级调接口时必须要有
		} else {
			tv_tt.setText("创建班级");
		}
		// Runs after the upateClass block, so when both extras are true this block's title and
		// prefilled values win. It hides the nianji, xueyuan, zhuanye and banji rows; users of
		// type 0 get the nianji row and lis back.
		if (isupdateinfo) {
			liNianji.setVisibility(View.GONE);
			liXueyuan.setVisibility(View.GONE);
			liZhuanye.setVisibility(View.GONE);
			liBanji.setVisibility(View.GONE);
			if (userInfoEntity.getType() == 0) {
				liNianji.setVisibility(View.VISIBLE);
				lis.setVisibility(View.VISIBLE);
			}
			tv_tt.setText("选择学校");
			// 设置已有值
			tv_sheng.setText(userInfoEntity.getArea_name());
			tv_nianji.setText(userInfoEntity.getPlangrade());
			tv_xueyuan.setText(userInfoEntity.getPlancollege());
			tv_zhuanye.setText(userInfoEntity.getPlanspecialty());
			tv_banji.setText(userInfoEntity.getPlanname());
			tv_school.setText(userInfoEntity.getSchool_name());
			schoolId = userInfoEntity.getSchool_id();
			aid = userInfoEntity.getArea_id();
			banjiId = userInfoEntity.getPlan_id();
			nianjiId = userInfoEntity.getPlangradeid();
			zhuanyeId = userInfoEntity.getPlan_id();
			xueyuanId = userInfoEntity.getPlan_id();

		}

		// Header buttons; their clicks reach onClick through the listeners registered near the end
		// of init.
		tv_left.setText("取消");
		tv_right.setText("完成");
		/*
		 * 省份
		 */
		list = new ArrayList<>();

		adapter = new MyspinnerAdapter(this, list);
		spinner_sheng = (LinearLayout) findViewById(R.id.spinner_sheng);
		// Opens the province list. When the list is empty it fetches it first, and getArea with
		// showpop true shows the popup in the response. A pick only acts when the chosen id
		// differs from aid: it clears school, xueyuan, zhuanye and banji, then getAreaSchool
		// stores the new aid and preloads schools without a popup. nianji is left alone because
		// its request sends no province id.
		spinner_sheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.size() == 0) {
					getArea(true);
				} else {
					showWindow(spinner_sheng, tv_sheng, adapter, list,
							new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									// 获取学校列表
									if (!ProvinceList.get(arg2).getId()
											.equals(aid)) {
										schoolId = "";
										tv_school.setText("");
										list2.clear();
										xueyuanId = "";
										tv_xueyuan.setText("");
										list_xuanyuan.clear();
										zhuanyeId = "";
										tv_zhuanye.setText("");
										list_zhuanye.clear();
										banjiId = "";
										tv_banji.setText("");
										list_banji.clear();
										// getAreaSchool is what updates aid; this handler never
										// assigns it. Picking the same province again leaves all
										// lower levels untouched.
										getAreaSchool(ProvinceList.get(arg2)
												.getId(), false);
									}

								}
							});
				}

			}
		});

		/*
		 * 学校
		 */
		list2 = new ArrayList<>();
		adapter2 = new MyspinnerAdapter(MyCenterMybanjiChuangjianActivity.this,
				list2);
		spinner_school = (LinearLayout) findViewById(R.id.spinner_school);
		// Needs a province first. With an empty school list it fetches the schools for aid and
		// shows the popup when they arrive; picks go to the shared schoolPicked handler.
		spinner_school.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"".equals(aid)) {
					if (list2.size() > 0) {
						showWindow(spinner_school, tv_school, adapter2, list2,
								schoolPicked);
					} else {
						getAreaSchool(aid, true);
					}

				} else {
					Toast.makeText(context, "请选择省份", Toast.LENGTH_SHORT).show();
				}

			}
		});
		/*
		 * 年级
		 */
		list3 = new ArrayList<>();
		adapter3 = new MyspinnerAdapter(MyCenterMybanjiChuangjianActivity.this,
				list3);
		spinner_nianji = (LinearLayout) findViewById(R.id.spinner_nianji);
		// The grade list is not gated on province or school, because getNianji sends no province
		// or school id. A pick always resets xueyuan, zhuanye and banji, even when the same grade
		// is picked again, and preloads xueyuan for the current schoolId.
		spinner_nianji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Usually already filled by the getNianji call at the end of init. Otherwise
				// getNianji(true, true) cancels pending requests, refetches the list and opens the
				// popup.
				if (list3.size() > 0) {
					showWindow(spinner_nianji, tv_nianji, adapter3, list3,
							new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									nianjiId = nianjiIDs.get(arg2);
									xueyuanId = "";
									tv_xueyuan.setText("");
									list_xuanyuan.clear();
									zhuanyeId = "";
									tv_zhuanye.setText("");
									list_zhuanye.clear();
									banjiId = "";
									tv_banji.setText("");
									list_banji.clear();
									getXueyuan(schoolId, nianjiId, false);
								}
							});
				} else {
					getNianji(true, true);
				}

			}
		});
		/*
		 * 学院
		 */
		list_xuanyuan = new ArrayList<>();
		adapter_xuanyuan = new MyspinnerAdapter(
				MyCenterMybanjiChuangjianActivity.this, list_xuanyuan);
		spinner_xueyuan = (LinearLayout) findViewById(R.id.spinner_xueyuan);
		// Gated on province, then school, then grade, and the toast names the first level still
		// missing. With an empty list it fetches xueyuan and opens the popup when the reply
		// arrives.
		spinner_xueyuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"".equals(aid)) {
					if (!"".equals(schoolId)) {
						if (!"".equals(nianjiId)) {
							if (list_xuanyuan.size() > 0) {
								showWindow(spinner_xueyuan, tv_xueyuan,
										adapter_xuanyuan, list_xuanyuan,
										new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> arg0,
													View arg1, int arg2,
													long arg3) {
												// A new xueyuan id calls getZhuanye, which records
												// the id in xueyuanId and preloads zhuanye. The
												// lower levels are cleared right after that call,
												// still before any reply, since Volley delivers
												// responses later on the main thread. Picking the
												// current id again just reassigns it.
												if (!xueyuanList.get(arg2)
														.getId()
														.equals(xueyuanId)) {
													getZhuanye(
															schoolId,
															nianjiId,
															xueyuanList.get(
																	arg2)
																	.getId(),
															false);
													zhuanyeId = "";// 当前获取的专业id置空
													tv_zhuanye.setText("");
													list_zhuanye.clear();
													banjiId = "";
													tv_banji.setText("");
													list_banji.clear();

												} else {
													xueyuanId = xueyuanList
															.get(arg2).getId();
												}
											}
										});
							} else {
								getXueyuan(schoolId, nianjiId, true);
							}

						} else {
							Toast.makeText(context, "请选择年级",
									Toast.LENGTH_SHORT).show();
						}
					} else {

						Toast.makeText(context, "请选择学校", Toast.LENGTH_SHORT)
								.show();
					}

				} else {

					Toast.makeText(context, "请选择省份", Toast.LENGTH_SHORT).show();
				}

			}
		});
		/*
		 * 专业
		 */
		list_zhuanye = new ArrayList<>();
		adapter_zhuanye = new MyspinnerAdapter(
				MyCenterMybanjiChuangjianActivity.this, list_zhuanye);
		spinner_zhuanye = (LinearLayout) findViewById(R.id.spinner_zhuanye);
		// Same gating as xueyuan, plus a picked xueyuan. A different zhuanye id goes through
		// getBanji, which stores it in zhuanyeId and preloads banji, and banji is cleared.
		spinner_zhuanye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!"".equals(aid)) {
					if (!"".equals(schoolId)) {
						if (!"".equals(nianjiId)) {
							if (!"".equals(xueyuanId)) {

								if (list_zhuanye.size() > 0) {
									showWindow(spinner_zhuanye, tv_zhuanye,
											adapter_zhuanye, list_zhuanye,
											new OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1, int arg2,
														long arg3) {
													if (!zhuanyeList.get(arg2)
															.getId()
															.equals(zhuanyeId)) {// 如果用户每次都选择一样的专业id，则不获取数据
														getBanji(
																schoolId,
																nianjiId,
																zhuanyeList
																		.get(arg2)
																		.getId(),
																false);
														banjiId = "";
														tv_banji.setText("");
														list_banji.clear();
													} else {
														zhuanyeId = zhuanyeList
																.get(arg2)
																.getId();
													}

												}
											});
								} else {
									getZhuanye(schoolId, nianjiId, xueyuanId,
											true);// 获取专业
								}
							} else {

								Toast.makeText(
										context,
										"请选择学院", Toast.LENGTH_SHORT).show();
							}

						} else {

							Toast.makeText(
									context,
									"请选择年级", Toast.LENGTH_SHORT).show();
						}
					} else {

						Toast.makeText(context,
								"请选择学校", Toast.LENGTH_SHORT).show();
					}

				} else {

					Toast.makeText(context,
							"请选择省份", Toast.LENGTH_SHORT).show();
				}

			}
		});
		/*
		 * 班级
		 */
		list_banji = new ArrayList<>();
		adapter_banji = new MyspinnerAdapter(
				MyCenterMybanjiChuangjianActivity.this, list_banji);
		spinner_banji = (LinearLayout) findViewById(R.id.spinner_banji);
		// Gated on province, school, grade and zhuanye; xueyuanId is not checked here. A pick only
		// records banjiId, as banji is the last level.
		spinner_banji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"".equals(aid)) {
					if (!"".equals(schoolId)) {
						if (!"".equals(nianjiId)) {
							if (!"".equals(zhuanyeId)) {

								if (list_banji.size() > 0) {
									showWindow(spinner_banji, tv_banji,
											adapter_banji, list_banji,
											new OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1, int arg2,
														long arg3) {
													banjiId = banjiList.get(
															arg2).getId();

												}
											});
								} else {
									getBanji(schoolId, nianjiId, zhuanyeId,
											true);// 获取班级
								}
							} else {

								Toast.makeText(
										context,
										"请选择专业", Toast.LENGTH_SHORT).show();
							}

						} else {

							Toast.makeText(
									context,
									"请选择年级", Toast.LENGTH_SHORT).show();
						}
					} else {

						Toast.makeText(context,
								"请选择学校", Toast.LENGTH_SHORT).show();
					}

				} else {

					Toast.makeText(context,
							"请选择省份", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Both header clicks are handled in onClick below.
		ll_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		// Initial loads. getArea cancels pending requests first, and getNianji is told not to
		// cancel, so the province request just queued keeps running alongside it.
		getArea(false);
		getNianji(false, false);
		
		// Runs last and may overwrite schoolId with the server copy of the user info.
		getUserInfo();
	}

	/**
	 * ll_left closes the screen. tv_right validates along one of three paths: in isupdateinfo mode
	 * it returns the selection with result code 1; otherwise it checks the form and sends
	 * updateClass or createbanji, which finish the screen only when the server answers with
	 * returnCode "100".
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.tv_right:
			// The province is checked by its label text rather than aid, so a province prefilled
			// from userInfoEntity is accepted. Type 0 users must also have a grade id and
			// non-blank xueyuan, zhuanye and banji labels.
			if (isupdateinfo) {
				if (tv_sheng.getText().toString().equals("")) {
					Toast.makeText(context, "请选择省份", Toast.LENGTH_SHORT).show();
				} else if ("".equals(schoolId)) {
					Toast.makeText(context, "请选择学校", Toast.LENGTH_SHORT).show();
				} else if (userInfoEntity.getType() == 0) {
					if ("".equals(nianjiId)) {
						Toast.makeText(context, "请选择年级", Toast.LENGTH_SHORT)
								.show();
					} else if (tv_xueyuan.getText().toString().trim()
							.equals("")) {
						Toast.makeText(context, "请选择学院", Toast.LENGTH_SHORT)
								.show();
					} else if (tv_zhuanye.getText().toString().trim()
							.equals("")) {
						Toast.makeText(context, "请选择专业", Toast.LENGTH_SHORT)
								.show();
					} else if (tv_banji.getText().toString().trim().equals("")) {
						Toast.makeText(context, "请选择班级", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Returns eight extras for type 0 users. The branch for other types below
						// leaves out xueyuanname and zhuanyename and skips the grade and class
						// checks.
						Intent intent = new Intent();

						intent.putExtra("id", schoolId);
						intent.putExtra("schoolname", tv_school.getText()
								.toString().trim());
						intent.putExtra("gradeid", nianjiId);
						intent.putExtra("planid", banjiId);
						intent.putExtra("nianjiname", tv_nianji.getText()
								.toString().trim());
						intent.putExtra("xueyuanname", tv_xueyuan.getText()
								.toString().trim());
						intent.putExtra("zhuanyename", tv_zhuanye.getText()
								.toString().trim());
						intent.putExtra("banjiname", tv_banji.getText()
								.toString().trim());
						MyCenterMybanjiChuangjianActivity.this.setResult(1,
								intent);
						finishWithAnim();
					}

				} else {
					Intent intent = new Intent();
					intent.putExtra("id", schoolId);
					intent.putExtra("schoolname", tv_school.getText()
							.toString().trim());
					intent.putExtra("gradeid", nianjiId);
					intent.putExtra("planid", banjiId);
					intent.putExtra("nianjiname", tv_nianji.getText()
							.toString().trim());
					intent.putExtra("banjiname", tv_banji.getText().toString()
							.trim());
					MyCenterMybanjiChuangjianActivity.this.setResult(1, intent);
					finishWithAnim();
				}
			} else {
				// Create or modify mode does not check the province, because schoolId may come
				// from getUserInfo without any picks. xueyuan, zhuanye and banji are typed into
				// the three edit fields rather than picked.
				if ("".equals(schoolId)) {

					Toast.makeText(context, "请选择学校", Toast.LENGTH_SHORT).show();
				} else if ("".equals(nianjiId)) {

					Toast.makeText(context, "请选择年级", Toast.LENGTH_SHORT).show();
				} else if (edt_xueyuan.getText().toString().trim().equals("")) {

					Toast.makeText(context, "请输入学院", Toast.LENGTH_SHORT).show();
				} else if (edt_zhuanye.getText().toString().trim().equals("")) {

					Toast.makeText(context, "请输入专业", Toast.LENGTH_SHORT).show();
				} else if (edt_banji2.getText().toString().trim().equals("")) {

					Toast.makeText(context, "请输入班级", Toast.LENGTH_SHORT).show();
				} else {
					// upateClass selects Modify with the existing class id, otherwise Create. Both
					// read the same fields when their request body is built.
					if (upateClass) {
						// 修改班级
						updateClass();
					} else {
						createbanji();
					}

				}
			}

			break;
		}
	}

	/**
	 * Builds a fresh dropdown each time: a new list view bound to the given adapter, inside a
	 * PopupWindow anchored below position, as wide as the anchor and as tall as its content. The
	 * caller's listener decides what a pick means; showWindow itself only updates txt and closes
	 * the popup.
	 */
	public void showWindow(View position, final TextView txt,
			MyspinnerAdapter adapter, final ArrayList<String> list,
			final OnItemClickListener onItemClickListener) {
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.myspinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.spr_listView);
		listView.setAdapter(adapter);

		popupWindow = new PopupWindow(position);
		popupWindow.setWidth(position.getWidth());
		((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable, together with outside-touchable and focusable, lets the popup
		// close on a touch outside it or on the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.setContentView(layout);

		popupWindow.showAsDropDown(position, 0, 0);

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The caller's listener runs before the label is set, so it can compare the pick
				// against the old ids. txt then gets the name at the same position of list, which
				// none of the callers' listeners clear.
				onItemClickListener.onItemClick(arg0, arg1, arg2, arg3);
				txt.setText(list.get(arg2));
				popupWindow.dismiss();
				// Clearing the field after dismissal leaves no reference to a closed popup.
				popupWindow = null;
			}
		});
	}

	/**
	 * 获取省份列表
	 */

	public void getArea(final boolean showpop) {
		// Cancels pending requests for this context through RequestManager, so a newer province
		// fetch replaces any list fetch still in flight.
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			Request request = new NewStringRequest(Request.Method.POST, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The reply is read as a ProvinceWrapper with no returnCode check.
							// Each entity's name is appended to list, so list and ProvinceList
							// line up by position. The province click only calls this when list is
							// empty.
							Gson gson = new Gson();
							ProvinceWrapper provinceWrapper = gson.fromJson(
									response, ProvinceWrapper.class);
							ProvinceList = provinceWrapper.getData();
							for (ProvinceEntity provinceEntity : ProvinceList) {
								list.add(provinceEntity.getName());
							}
							// With showpop, the popup opens only now, after the names exist. It
							// uses the same pick rule as the province click in init.
							if (showpop) {
								showWindow(spinner_sheng, tv_sheng, adapter,
										list, new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> arg0,
													View arg1, int arg2,
													long arg3) {
												// 获取学校列表
												if (!ProvinceList.get(arg2)
														.getId().equals(aid)) {
													schoolId = "";
													tv_school.setText("");
													list2.clear();
													xueyuanId = "";
													tv_xueyuan.setText("");
													list_xuanyuan.clear();
													zhuanyeId = "";
													tv_zhuanye.setText("");
													list_zhuanye.clear();
													banjiId = "";
													tv_banji.setText("");
													list_banji.clear();
													getAreaSchool(
															ProvinceList.get(
																	arg2)
																	.getId(),
															false);
												}

											}
										});
							}

						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					// The request body is a JSON object naming a server class and method. It is
					// turned into a string, passed through DESCoder.getParameter as the params
					// field, and sent with the YII_CSRF_TOKEN value from the header info. Volley
					// calls getParams when it builds the body, so values are read then, not when
					// the request is created. Any exception yields empty params instead of failing
					// the request.
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "User");
						ob.put("method", "GetAreaSchool");
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						ApiParams map = new ApiParams();
						map.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
						return map;
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			};
			((BaseActivity) context).executeRequest(request);
		} catch (Exception e) {
		}

	}

	/**
	 * 获取省份下的学校列表
	 */

	private final OnItemClickListener schoolPicked = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// Unlike the other levels, a school pick stores its id directly, without comparing it
			// to the old one, and does not preload xueyuan. It clears xueyuan, zhuanye and banji
			// so the xueyuan spinner fetches again; the grade stays as it is.
			schoolId = schoolList.get(arg2).getId();

			xueyuanId = "";
			tv_xueyuan.setText("");
			list_xuanyuan.clear();
			zhuanyeId = "";
			tv_zhuanye.setText("");
			list_zhuanye.clear();
			banjiId = "";
			tv_banji.setText("");
			list_banji.clear();
		}
	};

	public void getAreaSchool(String aid, final boolean showpop) {
		RequestManager.cancelAll(context);
		// aid is set before the reply arrives, so the school spinner counts the province as picked
		// even while schools are still loading.
		this.aid = aid;
		try {
			String url = UrlConstant.getHttpUrl("");
			Request request = new NewStringRequest(Request.Method.POST, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							ProvinceWrapper provinceWrapper = gson.fromJson(
									response, ProvinceWrapper.class);
							schoolList = provinceWrapper.getData();
							// Names are appended, not replaced. Both callers reach this with list2
							// empty, because the province pick clears it and the school click only
							// fetches when it is empty.
							for (ProvinceEntity provinceEntity : schoolList) {
								list2.add(provinceEntity.getName());
							}
							if (showpop) {
								showWindow(spinner_school, tv_school, adapter2,
										list2, schoolPicked);
							}

						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "User");
						ob.put("method", "GetAreaSchool");
						// aid here is the method argument, not the field, because the parameter
						// shadows it.
						ob.put("aid", aid);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						ApiParams map = new ApiParams();
						map.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
						return map;
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			};
			((BaseActivity) context).executeRequest(request);
		} catch (Exception e) {
		}

	}

	/**
	 * 获取年级列表
	 */
	public void getNianji(final boolean showpop, boolean cancelRequest) {
		// Cancelling is optional so that init can start this request without dropping the province
		// request it just queued; the grade click passes true.
		if (cancelRequest) {
			RequestManager.cancelAll(context);
		}

		try {
			String url = UrlConstant.getHttpUrl("");
			Request request = new NewStringRequest(Request.Method.POST, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								// Reads data as an array of objects with key and val, adding the
								// key to nianjiIDs and the val to list3 in the same step, so a
								// position in list3 maps to its id. A reply that cannot be read
								// shows the load-failure toast.
								JSONObject ob = new JSONObject(response);
								JSONArray nameList = ob.getJSONArray("data");
								for (int i = 0; i < nameList.length(); i++) {
									JSONObject ob1 = nameList.getJSONObject(i);
									nianjiIDs.add(ob1.getString("key"));// 存放已获取到的年纪id
									list3.add(ob1.getString("val"));
								}

							} catch (Exception ee) {
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							// The popup opens even after a read failure, showing whatever grades
							// were added.
							if (showpop) {
								showWindow(spinner_nianji, tv_nianji, adapter3,
										list3, new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> arg0,
													View arg1, int arg2,
													long arg3) {
												nianjiId = nianjiIDs.get(arg2);
												xueyuanId = "";
												tv_xueyuan.setText("");
												list_xuanyuan.clear();
												zhuanyeId = "";
												tv_zhuanye.setText("");
												list_zhuanye.clear();
												banjiId = "";
												tv_banji.setText("");
												list_banji.clear();
												getXueyuan(schoolId, nianjiId,
														false);

											}
										});
							}
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Config");
						ob.put("method", "GetConfig");
						ob.put("name", "schoolgrade");
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						ApiParams map = new ApiParams();
						map.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
						return map;
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			};
			((BaseActivity) context).executeRequest(request);
		} catch (Exception e) {
		}

	}

	/**
	 * 获取学院列表
	 */
	public void getXueyuan(String schoolId, String nianjiId,
			final boolean showpop) {
		// Stores the arguments in the fields before sending, so a xueyuan fetch also counts as
		// picking this school and grade.
		RequestManager.cancelAll(context);
		this.schoolId = schoolId;
		this.nianjiId = nianjiId;
		try {
			String url = UrlConstant.getHttpUrl("");
			Request request = new NewStringRequest(Request.Method.POST, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {

							Gson gson = new Gson();
							ProvinceWrapper provinceWrapper = gson.fromJson(
									response, ProvinceWrapper.class);

							// Only returnCode "100" fills the lists; "4010" is passed over
							// silently, and any other code shows returnDesc as a toast. A pick in
							// the popup opened from here only records xueyuanId; it neither clears
							// lower levels nor preloads zhuanye, unlike the handler wired in init.
							if ("100".equals(provinceWrapper
									.getReturnCode())) {

								xueyuanList = provinceWrapper.getData();
								for (ProvinceEntity provinceEntity : xueyuanList) {
									list_xuanyuan.add(provinceEntity
											.getName());
								}
								if (showpop) {
									showWindow(spinner_xueyuan, tv_xueyuan,
											adapter_xuanyuan,
											list_xuanyuan,
											new OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1,
														int arg2, long arg3) {
													xueyuanId = xueyuanList
															.get(arg2)
															.getId();

												}
											});
								}
							} else if (!"4010".equals(provinceWrapper
									.getReturnCode())) {
								Toast.makeText(context,
										provinceWrapper.getReturnDesc(),
										Toast.LENGTH_SHORT).show();
							}

						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "User");
						ob.put("method", "College");
						// school_id and grade come from the method arguments captured when the
						// request was built, which shadow the fields of the same name.
						ob.put("school_id", schoolId);
						ob.put("grade", nianjiId);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						ApiParams map = new ApiParams();
						map.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
						return map;
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			};
			((BaseActivity) context).executeRequest(request);
		} catch (Exception e) {
		}

	}

	/**
	 * 获取专业列表
	 */

	public void getZhuanye(String schoolId, String nianjiId, String xueyuanId,
			final boolean showpop) {
		// Records school, grade and xueyuan from the arguments, which is how a xueyuan pick in
		// init reaches xueyuanId.
		RequestManager.cancelAll(context);
		this.schoolId = schoolId;
		this.nianjiId = nianjiId;
		this.xueyuanId = xueyuanId;
		try {
			String url = UrlConstant.getHttpUrl("");
			Request request = new NewStringRequest(Request.Method.POST, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {

							Gson gson = new Gson();
							ProvinceWrapper provinceWrapper = gson.fromJson(
									response, ProvinceWrapper.class);

							// Same return-code handling as getXueyuan; a pick in the popup opened
							// here only sets zhuanyeId.
							if ("100".equals(provinceWrapper
									.getReturnCode())) {

								zhuanyeList = provinceWrapper.getData();
								for (ProvinceEntity provinceEntity : zhuanyeList) {
									list_zhuanye.add(provinceEntity
											.getName());
								}
								if (showpop) {
									showWindow(spinner_zhuanye, tv_zhuanye,
											adapter_zhuanye, list_zhuanye,
											new OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1,
														int arg2, long arg3) {
													zhuanyeId = zhuanyeList
															.get(arg2)
															.getId();

												}
											});
								}
							} else if (!"4010".equals(provinceWrapper
									.getReturnCode())) {
								Toast.makeText(context,
										provinceWrapper.getReturnDesc(),
										Toast.LENGTH_SHORT).show();
							}

						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "User");
						ob.put("method", "Specialty");
						ob.put("school_id", schoolId);
						ob.put("grade", nianjiId);
						// The xueyuan id is sent under cid.
						ob.put("cid", xueyuanId);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						ApiParams map = new ApiParams();
						map.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
						return map;
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			};
			((BaseActivity) context).executeRequest(request);
		} catch (Exception e) {
		}

	}

	/**
	 * 获取班级列表
	 */
	public void getBanji(String schoolId, String nianjiId, String zhuanyeId,
			final boolean showpop) {
		// Records school, grade and zhuanye from the arguments. The zhuanye id is sent under cid,
		// the same key getZhuanye uses for the xueyuan id.
		RequestManager.cancelAll(context);
		this.schoolId = schoolId;
		this.nianjiId = nianjiId;
		this.zhuanyeId = zhuanyeId;
		try {
			String url = UrlConstant.getHttpUrl("");
			Request request = new NewStringRequest(Request.Method.POST, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {

							Gson gson = new Gson();
							ProvinceWrapper provinceWrapper = gson.fromJson(
									response, ProvinceWrapper.class);

							// Same return-code handling as getXueyuan; picks in this popup set
							// banjiId, the last id in the chain.
							if ("100".equals(provinceWrapper
									.getReturnCode())) {

								banjiList = provinceWrapper.getData();
								for (ProvinceEntity provinceEntity : banjiList) {
									list_banji.add(provinceEntity.getName());
								}
								if (showpop) {
									showWindow(spinner_banji, tv_banji,
											adapter_banji, list_banji,
											new OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1,
														int arg2, long arg3) {
													banjiId = banjiList.get(
															arg2).getId();

												}
											});
								}
							} else if (!"4010".equals(provinceWrapper
									.getReturnCode())) {
								Toast.makeText(context,
										provinceWrapper.getReturnDesc(),
										Toast.LENGTH_SHORT).show();
							}

						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "User");
						ob.put("method", "Plan");
						ob.put("school_id", schoolId);
						ob.put("grade", nianjiId);
						ob.put("cid", zhuanyeId);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						ApiParams map = new ApiParams();
						map.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
						return map;
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			};
			((BaseActivity) context).executeRequest(request);
		} catch (Exception e) {
		}

	}

	/**
	 * Sends Create with schoolId, nianjiId and the three trimmed edit texts. On returnCode "100"
	 * it sets result 1 with an empty intent and finishes; "4010" is passed over, other codes show
	 * returnDesc, and an unreadable reply shows the load-failure toast.
	 */
	public void createbanji() {
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			Request request = new NewStringRequest(Request.Method.POST, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject ob = new JSONObject(response);
								if ("100".equals(ob.getString("returnCode"))) {
									MyCenterMybanjiChuangjianActivity.this
											.setResult(1, new Intent());
									finishWithAnim();
								} else if (!"4010".equals(ob
										.getString("returnCode"))) {
									Toast.makeText(context,
											ob.getString("returnDesc"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception ee) {
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Plan");
						ob.put("method", "Create");
						// These fields and edit texts are read when Volley builds the body, after
						// onClick has checked them.
						ob.put("school_id", schoolId);
						ob.put("grade", nianjiId);
						ob.put("college", edt_xueyuan.getText().toString()
								.trim());
						ob.put("specialty", edt_zhuanye.getText().toString()
								.trim());
						ob.put("name", edt_banji2.getText().toString().trim());
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						ApiParams map = new ApiParams();
						map.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
						return map;
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			};
			((BaseActivity) context).executeRequest(request);
		} catch (Exception e) {
		}

	}

	/**
	 * Works like createbanji but with method Modify and the id of classEntity. onClick only sends
	 * this when upateClass is true, so classEntity was set in init.
	 */
	public void updateClass() {
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			Request request = new NewStringRequest(Request.Method.POST, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject ob = new JSONObject(response);
								if ("100".equals(ob.getString("returnCode"))) {
									Intent intent = new Intent();
									MyCenterMybanjiChuangjianActivity.this
											.setResult(1, intent);
									finishWithAnim();
								} else if (!"4010".equals(ob
										.getString("returnCode"))) {
									Toast.makeText(context,
											ob.getString("returnDesc"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception ee) {
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Plan");
						ob.put("method", "Modify");
						ob.put("school_id", schoolId);
						ob.put("grade", nianjiId);
						ob.put("college", edt_xueyuan.getText().toString()
								.trim());
						ob.put("specialty", edt_zhuanye.getText().toString()
								.trim());
						ob.put("name", edt_banji2.getText().toString().trim());
						ob.put("id", classEntity.getId());
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						ApiParams map = new ApiParams();
						map.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
						return map;
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			};
			((BaseActivity) context).executeRequest(request);
		} catch (Exception e) {
		}
	}
	/**
	 * Shows the progress frame, calls destroy() and then posts GetUserInfo through executeRequest
	 * directly. Unlike the other replies, returnCode is compared as an int here.
	 */
	public void getUserInfo() {
		setProgressFrameVisibility(View.VISIBLE);
		destroy();
		try {
			String url = UrlConstant.getHttpUrl("");
			Request request = new NewStringRequest(Request.Method.POST, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject ob = new JSONObject(response);
								if (ob.getInt("returnCode") == 100) {
									Gson gson = new Gson();
									UserInfoEntity userInfoEntity = gson
											.fromJson(response,
													UserInfoWrapper.class)
											.getReturnDesc();
									// A non-empty school id from the server replaces schoolId, so
									// the create path can pass its school check without a pick,
									// and outside isupdateinfo mode li1 is hidden too. A missing
									// or empty id leaves schoolId as it was.
									if (userInfoEntity.getSchool_id() != null
											&& !userInfoEntity.getSchool_id()
													.equals("")) {
										schoolId = userInfoEntity.getSchool_id();
										if (isupdateinfo) {
											setProgressFrameVisibility(View.GONE);
										} else {

											li1.setVisibility(View.GONE);
											setProgressFrameVisibility(View.GONE);
										}
									} else {
										setProgressFrameVisibility(View.GONE);
									}
								} else if (ob.getInt("returnCode") != 4010) {
									Toast.makeText(context,
											ob.getString("returnDesc"),
											Toast.LENGTH_SHORT).show();
								}
								// Hides the frame on every path that gets through parsing,
								// including non-100 codes and 4010, which shows no toast.
								setProgressFrameVisibility(View.GONE);
							} catch (Exception ee) {
								// Any failure while reading the response hides the frame and tells
								// the user.
								setProgressFrameVisibility(View.GONE);
								progress.setVisibility(View.GONE);
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "UserInfo");
						ob.put("method", "GetUserInfo");
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						ApiParams map = new ApiParams();
						map.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
						return map;
					} catch (Exception e) {
						return new ApiParams();
					}
				}
			};
			executeRequest(request);
		} catch (Exception e) {
			// If building the request throws, only the progress view is hidden.
			progress.setVisibility(View.GONE);
		}
	}
}
