/*
 * Shows one translation request in detail and lets the user take the order. The requester's
 * details sit in a list header, and the submitted translations fill the list below it. init reads
 * the request id from the intent, inflates and binds the header, then posts an "Item" query. Gson
 * parses the reply into TranslationItemWrapper, and setdata fills the header and the adapter from
 * it. Tapping tv_jiedan posts a "Billing" call with the same id. A "100" reply shows a success
 * dialog and disables the button, so both requests rely on translaionid having been read first.
 */
package com.zenrizo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.adapter.TranslationCountAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.TranslationBillingWrapper;
import com.zenrizo.entity.TranslationItemWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.Map;

import org.json.JSONObject;

public class TranslaionCountActivity extends BaseActivity{

	View view;
	private ListView listView;
	private CanCutImageView img_translation_sell;
	private TextView tv_translation_sell_name,tv_translation_sell_time,tv_translation_sell_money,tv_translation_sell_title,tv_translation_sell_shuoming,
			tv_translation_sell_yuanwen,tv_jiedan;
	private LinearLayout ll_list_top;
	private TranslationCountAdapter translationCountAdapter;
	/**
	 * Request id taken from the "translaionid" extra; both requests send it as the "id" field of
	 * their JSON body.
	 */
	private String translaionid;

	@Override
	protected View findView(Context context) {
		view = View.inflate(context, R.layout.layout_mycenter_list, null);
		return view;
	}

	@Override
	protected void init() {
		tv_tt.setText("翻译需求");
		tv_left.setText("返回");
		img_left.setImageResource(R.drawable.img_left);
		// The activity must be started with extras, because getExtras() returns null otherwise and
		// this call then throws before any view is bound.
		translaionid=getIntent().getExtras().getString("translaionid");
		listView = (ListView) view.findViewById(R.id.mycenter_listview);
		View v=((BaseActivity) context).getLayoutInflater().inflate(R.layout.layout_translation_count, null);
		// The header is added here, before setdata installs an adapter, because older platform
		// releases reject addHeaderView once an adapter is set.
		listView.addHeaderView(v);
	    img_translation_sell = (CanCutImageView) v.findViewById(R.id.img_translation_sell);
	    tv_translation_sell_name = (TextView) v.findViewById(R.id.tv_translation_sell_name);
	    tv_translation_sell_time = (TextView) v.findViewById(R.id.tv_translation_sell_time);
	    tv_translation_sell_money = (TextView) v.findViewById(R.id.tv_translation_sell_money);
	    tv_translation_sell_title = (TextView) v.findViewById(R.id.tv_translation_sell_title);
	    tv_translation_sell_shuoming = (TextView) v.findViewById(R.id.tv_translation_sell_shuoming);
	    tv_translation_sell_yuanwen = (TextView) v.findViewById(R.id.tv_translation_sell_yuanwen);
	    tv_jiedan=(TextView) v.findViewById(R.id.tv_jiedan);
	    // The header views above must be bound before this call, because setdata writes into them
	    // when the reply arrives.
	    getTranslationItem();
	    tv_jiedan.setOnClickListener(this);
	    ll_left.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.tv_jiedan:
			getTranslationBilling();
			break;
		}
	}
	public void showdialog(){
		// The dialog is shown first so its own window content exists, and setContentView then
		// replaces that content with this custom layout; tapping outside or the close image
		// dismisses it.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_translation_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView tv_dialog_1=(TextView) layout.findViewById(R.id.tv_dialog_1);
		TextView tv_dialog_2=(TextView) layout.findViewById(R.id.tv_dialog_2);
		tv_dialog_1.setText("恭喜您接单成功");
		tv_dialog_1.setTextColor(getResources().getColor(R.color.title_bg));
		tv_dialog_2.setText("请您转移至电脑版进行翻译操作");
		ImageView img_dimss=(ImageView) layout.findViewById(R.id.img_dimss);
		img_dimss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Only a "100" return code updates the screen; any other code leaves the header empty and the
	 * list without an adapter.
	 */
	public void setdata(TranslationItemWrapper translationItemWrapper) {
		if ("100".equals(translationItemWrapper.getReturnCode())) {
			img_translation_sell.setImageUrl(UrlConstant.uplodfile
					+ translationItemWrapper.getData().getFace(),
					RequestManager.getImageLoader(), 1);
			tv_translation_sell_name.setText(translationItemWrapper.getData()
					.getUname());
			// createtime arrives in seconds; appending "000" turns it into milliseconds, so
			// "1500000000" becomes 1500000000000. A null value gives "null000", whose parse throws
			// and reaches the caller's catch, which shows the load-failure toast.
			tv_translation_sell_time.setText(Tools.timeFormat(Long
					.parseLong(translationItemWrapper.getData().getCreatetime() + "000"))
					+ " 有效期："
					+ translationItemWrapper.getData().getLasts());
			tv_translation_sell_money.setText(translationItemWrapper.getData()
					.getPrice() + "元");
			tv_translation_sell_title.setText(translationItemWrapper.getData()
					.getTitle());
			tv_translation_sell_shuoming.setText("说明："
					+ translationItemWrapper.getData().getExplain());
			tv_translation_sell_yuanwen.setText(translationItemWrapper.getData()
					.getContent());
			translationCountAdapter=new TranslationCountAdapter(((BaseActivity) context).getLayoutInflater(), context, translationItemWrapper.getData().getTranslationlist());
			listView.setAdapter(translationCountAdapter);
			// An orders value of 1 means the request is already taken, so the button is disabled
			// here as it is after a successful Billing call.
			if (translationItemWrapper.getData().getOrders()==1) {
				tv_jiedan.setEnabled(false);
				tv_jiedan.setText("已接单");
			}
		}
	}
	
	public void getTranslationItem() {
		setProgressFrameVisibility(View.VISIBLE);
		try {
			// Both requests post to this same URL; the "class" and "method" fields in the body
			// select the operation.
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(
					Request.Method.POST, url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								TranslationItemWrapper translationItemWrapper = gson
										.fromJson(response,
												TranslationItemWrapper.class);
								setdata(translationItemWrapper);
								setProgressFrameVisibility(View.GONE);
							} catch (Exception e) {
								setProgressFrameVisibility(View.GONE);
								e.printStackTrace();
								Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
							}
							// The inline progress view is hidden after every reply, whether
							// parsing succeeded or not.
							progress.setVisibility(View.GONE);
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						ob.put("class", "Translation");
						ob.put("method", "Item");
						ob.put("id", translaionid);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						// The JSON body goes through DESCoder.getParameter and is sent as the
						// "params" field, next to the header token sent as YII_CSRF_TOKEN. If any
						// step throws, an empty parameter set is posted instead.
						params = new ApiParams().with("params",
								DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			progress.setVisibility(View.GONE);
		}
	}
	public void getTranslationBilling() {
		showProgressDialog();
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(
					Request.Method.POST, url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								TranslationBillingWrapper translationBillingWrapper = gson
										.fromJson(response,
												TranslationBillingWrapper.class);
								// The response is parsed a second time as raw JSON, only to read
								// "returnDesc" for the toast. If that key is missing, getString
								// throws, and the catch shows the load-failure toast instead.
								JSONObject ob=new JSONObject(response);
								if ("100".equals(translationBillingWrapper.getReturnCode())) {
									showdialog();
									tv_jiedan.setEnabled(false);
									tv_jiedan.setText("已接单");
									dismissProgressDialog();
								}else if ("4010".equals(translationBillingWrapper.getReturnCode())) {
								}else {
									Toast.makeText(context, ob.getString("returnDesc"), Toast.LENGTH_SHORT).show();
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							// This runs after every parsed or failed reply, so the dialog opened
							// at the start of the method is always closed once a response arrives.
							dismissProgressDialog();
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						ob.put("class", "Translation");
						ob.put("method", "Billing");
						ob.put("id", translaionid);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params",
								DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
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
}
