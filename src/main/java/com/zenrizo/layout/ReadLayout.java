/*
 * Builds the reading tab: a pull-to-refresh list of articles under a slideshow header, loaded page
 * by page from the server and filterable by label. The first list reply that parses fully also
 * supplies the label map, which is sorted by type and turned into the filter choices of a popup
 * opened from tv_view. Choosing a label clears lastId and the rows, then requests page one for
 * that label. Later pulls reuse the stored type and lastId to append further pages. Tapping a row
 * opens ReadActivity with that entry, and getRecom builds a header from recommended entries and
 * then starts the first list load.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.R;
import com.zenrizo.activity.ReadActivity;
import com.zenrizo.adapter.PopupWindowAdapter;
import com.zenrizo.adapter.ReadMainAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.LabelEntity;
import com.zenrizo.entity.ReadlistWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;
import com.zenrizo.view.SlideShowView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ReadLayout extends LinearLayout {
	private View				v;
	private Context				context;
	private PullToRefreshListView	listView;
	private ReadMainAdapter		readMainAdapter;
	/**
	 * Paging cursor from the last "100" reply. It is cleared when the filter changes so the new
	 * label starts at page one.
	 */
	private String				lastId;
	boolean						isfirst		= true;
	PopupWindow					pwMyPopWindow;
	/**
	 * Labels sorted by ascending type. Entry i matches province[i + 1].
	 */
	ArrayList<LabelEntity>		infosA;
	/**
	 * Popup choices. Index 0 is the fixed all-labels entry, and the rest are label names in infosA
	 * order.
	 */
	String[]					province;
	/**
	 * Label type of the current list, or "" for no filter. Pull-to-refresh reuses it.
	 */
	String						type		= "";
	private TextView			tv_view;

	public ReadLayout(Context context) {
		super(context);
		this.context = context;
		v = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_test_list, null);
		this.addView(v);
		initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) v.findViewById(R.id.listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getReadList(type);
			}
		});
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the slideshow header, so list row n maps to adapter item n - 1.
				if(position!=0){
					Intent i = new Intent(context, ReadActivity.class);
					i.putExtra("data", (Serializable) readMainAdapter.getItem(position - 1));
					context.startActivity(i);
				}
			}
		});
		View head = ((BaseActivity) context).getLayoutInflater().inflate(R.layout.layout_read_main, null);
		tv_view = (TextView) head.findViewById(R.id.tv_view);
		SlideShowView slideShowView = (SlideShowView) head.findViewById(R.id.slideshowView);
		slideShowView.setViewSizeProportion(710, 250);
		int[] datas ={R.drawable.read1,R.drawable.read2,R.drawable.read3};
		slideShowView.setData(datas);
		listView.getRefreshableView().addHeaderView(head);
		// Loads page one with no label filter.
		getReadList("");
	}

	public Response.Listener<String> getReadlistener(final String type) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					Gson gson = new Gson();
					ReadlistWrapper readlistWrapper = gson.fromJson(response, ReadlistWrapper.class);
					// Only "100" advances lastId. Rows from the reply are still added below for
					// other codes.
					if ("100".equals(readlistWrapper.getReturnCode())) {
						lastId = readlistWrapper.getLastId();
					}
					// Labels are parsed only while province is null. If a key fails to parse as an
					// integer, the exception is caught below, province stays null, and the next
					// reply tries again. For example, {"label":{"3":"C","1":"A"}} yields infosA [1
					// A, 3 C] and province [all, A, C].
					if (province == null) {
						ArrayList<LabelEntity> infos = new ArrayList<LabelEntity>();
						JSONObject jsons = new JSONObject(response).getJSONObject("label");
						Iterator<?> it = jsons.keys();
						while (it.hasNext()) {
							LabelEntity labelEntity = new LabelEntity();
							String type = it.next().toString();
							labelEntity.setType(Integer.parseInt(type));
							labelEntity.setName(jsons.getString(type));
							infos.add(labelEntity);
						}
						infosA = paixu(infos);
						province = new String[infosA.size() + 1];
						province[0] = "全部";
						for (int i = 1; i < province.length; i++) {
							province[i] = infosA.get(i - 1).getName();
						}
						// The filter popup opens only after the labels are known.
						tv_view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PopupWindow(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										tv_view.setText(province[position]);
										// Resetting lastId and clearing the rows before the
										// request makes the chosen label start at page one instead
										// of appending to the old list.
										lastId = null;
										if (readMainAdapter != null) {
											readMainAdapter.cleareAll();
										}
										dismissPopupWindow();
										if(position==0){
											getReadList("");
										}else{
											// Popup position p maps to infosA[p - 1] because of
											// the leading all-labels entry.
											getReadList(infosA.get(position - 1).getType() + "");
										}
									}
								}, v, province);
							}
						});
					}
					// The adapter is created from the first reply's data. Later replies, including
					// those after a filter change, append to it.
					if (readMainAdapter == null) {
						readMainAdapter = new ReadMainAdapter(((BaseActivity) context).getLayoutInflater(), context, readlistWrapper.getData());
						((ListView) listView.getRefreshableView()).setAdapter(readMainAdapter);
					} else {
						readMainAdapter.addData(readlistWrapper.getData());
					}
					isfirst = false;
				} catch (Exception e) {
					// Bad JSON, a null wrapper, a missing label object or a non-numeric key ends
					// here. The refresh indicator is still stopped below.
					Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
				}
				listView.onRefreshComplete();
			}
		};
	}

	/**
	 * Sorts labels by ascending type in place and returns the same list. The comparator orders by
	 * descending type and the reverse flips it, so types 3, 1, 2 become 3, 2, 1 and then 1, 2, 3.
	 * Equal types end up in reverse input order.
	 */
	ArrayList<LabelEntity> paixu(ArrayList<LabelEntity> infos) {
		Comparator<LabelEntity> comp = new Comparator<LabelEntity>() {
			public int compare(LabelEntity o1, LabelEntity o2) {
				int result = 0;
				int i1 = o2.getType();
				int i2 = o1.getType();
				if (i1 < i2) {
					result = -1;
				} else if (i1 == i2) {
					result = 0;
				} else if (i1 > i2) {
					result = 1;
				}
				return result;
			}
		};
		Collections.sort(infos, comp);
		Collections.reverse(infos);
		return infos;
	}

	public void getReadList(final String type) {
		RequestManager.cancelAll(context);
		// Stored so a later pull-to-refresh repeats the same label filter.
		this.type = type;
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url, getReadlistener(type), errorListener(), false, context) {
				// Read when the body is built. It adds lastId when paging and label when a filter
				// is set, so page one of label 3 is
				// {"class":"Read","method":"List","pageSize":"15","label":"3"}. If encoding fails,
				// an empty parameter map is sent.
				protected Map<String, String> getParams() {
					ApiParams params;
					try {
						JSONObject ob = new JSONObject();
						ob.put("class", "Read");
						ob.put("method", "List");
						ob.put("pageSize", "15");
						if (lastId != null) {
							ob.put("lastId", lastId);
						}
						if (!type.equals("")) {
							ob.put("label", type);
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				};
			});
		} catch (Exception e) {
			listView.onRefreshComplete();
		}
	}
	/**
	 * Requests the recommended entries, whose handler builds the header and then loads the list. A
	 * failure while queuing is swallowed.
	 */
	public void getRecom() {
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url, getRecomListener(), errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					ApiParams params;
					try {
						JSONObject ob = new JSONObject();
						ob.put("class", "Read");
						ob.put("method", "Recom");
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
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
	 * Builds another slideshow header from the reply. One to three entries select that many local
	 * images, other non-null sizes set none, and tapping image p opens entry p. A null data list
	 * hides the slideshow. The header is added either way, tv_view is rebound to it, and code
	 * "100" or "200" starts the unfiltered list load.
	 */
	public Response.Listener<String> getRecomListener() {
		return new Response.Listener<String>() {
			public void onResponse(String response) {
				Gson gson = new Gson();
				ReadlistWrapper recomWrapper = gson.fromJson(response, ReadlistWrapper.class);
				recomWrapper.getData();
				View head = ((BaseActivity) context).getLayoutInflater().inflate(R.layout.layout_read_main, null);
				tv_view = (TextView) head.findViewById(R.id.tv_view);
				SlideShowView slideShowView = (SlideShowView) head.findViewById(R.id.slideshowView);
				slideShowView.setViewSizeProportion(710, 250);
				ArrayList<Integer> listid = new ArrayList<Integer>();
				if(recomWrapper.getData() != null){
					int length = recomWrapper.getData().size();
					if(length == 1){
						int[] drawableID={R.drawable.read1};
						slideShowView.setData(drawableID );
					}else if(length == 2){
						slideShowView.setData(new int[] { R.drawable.read1, R.drawable.read2 });
					}else if(length == 3){
						slideShowView.setData(new int[] { R.drawable.read1, R.drawable.read2, R.drawable.read3 });
					}
					slideShowView.setOnClickItem(new OnClickItem() {
						
						@Override
						public void clickItem(int position) {
							Intent i = new Intent(context, ReadActivity.class);
							i.putExtra("data", (Serializable) recomWrapper.getData().get(position));
							context.startActivity(i);
						}
					});
				}else{
					slideShowView.setVisibility(View.GONE);
				}
				listView.getRefreshableView().addHeaderView(head);
				if ("100".equals(recomWrapper.getReturnCode()) || "200".equals(recomWrapper.getReturnCode())) {
					getReadList("");
				}
			}
		};
	}

	/**
	 * Hides the activity's progress frame when a request fails.
	 */
	public Response.ErrorListener RecomErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				((BaseActivity) context).setProgressFrameVisibility(View.GONE);
			}
		};
	}

	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				listView.onRefreshComplete();
			}
		};
	}

	/**
	 * Shows the label chooser as a drop-down under the anchor view. It is square, with each side
	 * half the display width, so a 1080-wide screen gives 540. Being focusable, with a background
	 * and outside touches enabled, lets a tap outside close it. A choice closes it through
	 * dismissPopupWindow.
	 */
	public void PopupWindow(AdapterView.OnItemClickListener onItemClickListener, View v, String[] po) {
		View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_popupwindow, null);
		ListView lvPopupList = (ListView) layout.findViewById(R.id.lv_popup_list);
		pwMyPopWindow = new PopupWindow(layout);
		lvPopupList.setOnItemClickListener(onItemClickListener);
		pwMyPopWindow.setFocusable(true);
		lvPopupList.setAdapter(new PopupWindowAdapter(context, ((Activity) context).getLayoutInflater(), po));
		lvPopupList.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 2;
		pwMyPopWindow.setWidth(width);
		pwMyPopWindow.setHeight(width);
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog));
		pwMyPopWindow.setOutsideTouchable(true);
		pwMyPopWindow.showAsDropDown(v);
	}

	public void dismissPopupWindow() {
		// Guards calls made before the first popup has been created.
		if (pwMyPopWindow != null) {
			pwMyPopWindow.dismiss();
		}
	}
}
