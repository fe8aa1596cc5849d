/*
 * Shows a finished translation request in two blocks: the requester's details (the sell views) and
 * one submitted translation (the buy views). Intent flags choose where the data comes from. With
 * isMyFabu, the serialized getData and getList extras are shown directly by addData and no request
 * is made. Otherwise a POST fetches either "MyBillingItem" (isMyOrder) or "Item". The
 * translaion_no flag then decides whether the reply is parsed as TranslationItemWrapper, which
 * fills only the requester block and checks for an empty list, or as TranslationFinishWrapper,
 * which fills both blocks. An empty translation hides the scroll view and shows the placeholder
 * text instead.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.TranslationFinishWrapper;
import com.zenrizo.entity.TranslationItemEntity;
import com.zenrizo.entity.TranslationItemListEntity;
import com.zenrizo.entity.TranslationItemWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.Map;

import org.json.JSONObject;

public class TranslaionFinishActivity extends BaseActivity{

	View view;
	/**
	 * Serialized extras used only on the isMyFabu path; addData dereferences both, so they must be
	 * present whenever that flag is true.
	 */
	private TranslationItemEntity getData;
	private TranslationItemListEntity getList;
	private CanCutImageView img_translation_sell,img_translation_buy;
	private TextView tv_translation_sell_name,tv_translation_sell_time,tv_translation_sell_money,tv_translation_sell_title,tv_translation_sell_shuoming,
	tv_translation_sell_yuanwen,tv_translation_buy_name,tv_translation_buy_time,tv_translation_buy_zhuangtai,tv_translation_buy_yuanwen;
	private String translaionid;
	private ScrollView translation_has;
	private TextView translation_no;
	/**
	 * Chooses the reply format: true parses TranslationItemWrapper, false parses
	 * TranslationFinishWrapper.
	 */
	private boolean translaion_no;
	/**
	 * isMyOrder picks both the request method and which timestamp labels the translation; isMyFabu
	 * skips the network entirely.
	 */
	private boolean isMyOrder,isMyFabu;

	@Override
	protected View findView(Context context) {
		view = View.inflate(context, R.layout.layout_translation_finish_count, null);
		return view;
	}

	@Override
	protected void init() {
		tv_tt.setText("完成翻译");
		tv_left.setText("返回");
		img_left.setImageResource(R.drawable.img_left);
		translaionid=getIntent().getExtras().getString("translaionid");
		isMyOrder=getIntent().getBooleanExtra("isMyOrder", false);
		translaion_no=getIntent().getBooleanExtra("translaion_no", false);
		isMyFabu=getIntent().getBooleanExtra("isMyFabu", false);
		getData=(TranslationItemEntity) getIntent().getSerializableExtra("getData");
		getList=(TranslationItemListEntity) getIntent().getSerializableExtra("getList");
		translation_has=(ScrollView) v.findViewById(R.id.translation_has);
		translation_no=(TextView) v.findViewById(R.id.translation_no);
		// The placeholder starts hidden and appears only when no translation exists.
		translation_no.setVisibility(View.GONE);
	    img_translation_sell = (CanCutImageView) v.findViewById(R.id.img_translation_sell);
	    tv_translation_sell_name = (TextView) v.findViewById(R.id.tv_translation_sell_name);
	    tv_translation_sell_time = (TextView) v.findViewById(R.id.tv_translation_sell_time);
	    tv_translation_sell_money = (TextView) v.findViewById(R.id.tv_translation_sell_money);
	    tv_translation_sell_title = (TextView) v.findViewById(R.id.tv_translation_sell_title);
	    tv_translation_sell_shuoming = (TextView) v.findViewById(R.id.tv_translation_sell_shuoming);
	    tv_translation_sell_yuanwen = (TextView) v.findViewById(R.id.tv_translation_sell_yuanwen);
	    img_translation_buy = (CanCutImageView) v.findViewById(R.id.img_translation_buy);
	    tv_translation_buy_name=(TextView) v.findViewById(R.id.tv_translation_buy_name);
	    tv_translation_buy_time=(TextView) v.findViewById(R.id.tv_translation_buy_time);
	    tv_translation_buy_zhuangtai=(TextView) v.findViewById(R.id.tv_translation_buy_zhuangtai);
	    tv_translation_buy_yuanwen=(TextView) v.findViewById(R.id.tv_translation_buy_yuanwen);
		// Exactly one source fills the screen: the network reply, or the intent extras.
		if (!isMyFabu) {
			getTranslationItem();
		}else {
			addData();
		}
	    
	    ll_left.setOnClickListener(this);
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

	public void getTranslationItem() {
		setProgressFrameVisibility(View.VISIBLE);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(
					Request.Method.POST, url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								if (translaion_no){
									Gson gson = new Gson();
									TranslationItemWrapper translationItemWrapper = gson
											.fromJson(response,
													TranslationItemWrapper.class);
									if ("100".equals(translationItemWrapper.getReturnCode())) {
										// A null or empty translation list shows the placeholder,
										// keeping the text it was given in the layout, since none
										// is set here.
										if (translationItemWrapper.getData().getTranslationlist()==null||translationItemWrapper.getData().getTranslationlist().size()==0) {
											translation_no.setVisibility(View.VISIBLE);
											translation_has.setVisibility(View.GONE);
										}else {
											translation_has.setVisibility(View.INVISIBLE);
										}
										img_translation_sell.setImageUrl(UrlConstant.uplodfile
												+ translationItemWrapper.getData().getFace(),
												RequestManager.getImageLoader(), 1);
										tv_translation_sell_name.setText(translationItemWrapper.getData()
												.getUname());
										// createtime is in seconds; appending "000" gives
										// milliseconds, so "1500000000" becomes 1500000000000.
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
									} 
								}else {
									Gson gson = new Gson();
									TranslationFinishWrapper translationFinishWrapper = gson
											.fromJson(response,
													TranslationFinishWrapper.class);
									if ("100".equals(translationFinishWrapper.getReturnCode())) {
										img_translation_sell.setImageUrl(UrlConstant.uplodfile
												+ translationFinishWrapper.getData().getFace(),
												RequestManager.getImageLoader(), 1);
										tv_translation_sell_name.setText(translationFinishWrapper.getData()
												.getUname());
										tv_translation_sell_time.setText(Tools.timeFormat(Long
												.parseLong(translationFinishWrapper.getData().getCreatetime() + "000"))
												+ " 有效期："
												+ translationFinishWrapper.getData().getLasts());
										tv_translation_sell_money.setText(translationFinishWrapper.getData()
												.getPrice() + "元");
										tv_translation_sell_title.setText(translationFinishWrapper.getData()
												.getTitle());
										tv_translation_sell_shuoming.setText("说明："
												+ translationFinishWrapper.getData().getExplain());
										tv_translation_sell_yuanwen.setText(translationFinishWrapper.getData()
												.getContent());
										// In this wrapper, getTranslationlist returns a single
										// translation, not a list. An empty content string is the
										// not-yet-translated case; a null content throws and falls
										// to the catch below.
										if (!translationFinishWrapper.getData().getTranslationlist().getContent().equals("")) {
										img_translation_buy.setImageUrl(UrlConstant.uplodfile
												+translationFinishWrapper.getData().getTranslationlist().getFace(),
												RequestManager.getImageLoader(), 1);
										tv_translation_buy_name.setText(translationFinishWrapper.getData().getTranslationlist().getUname());
										// For the user's own order the creation time is shown;
										// otherwise the update time is shown, both converted from
										// seconds as above.
										if (isMyOrder) {
											tv_translation_buy_time.setText(Tools.timeFormat(Long
													.parseLong(translationFinishWrapper.getData().getTranslationlist().getCreatetime() + "000"))
													+ " 翻译");
										} else {
											tv_translation_buy_time.setText(Tools.timeFormat(Long
													.parseLong(translationFinishWrapper.getData().getTranslationlist().getUpdatetime() + "000"))
													+ " 翻译");
										}
										// Only the string "1" counts as adopted; any other value,
										// including "0", shows the not-adopted label.
										if (translationFinishWrapper.getData().getTranslationlist().getAdopt().equals("1")) {
											tv_translation_buy_zhuangtai.setText("已采用");
										}else {
											tv_translation_buy_zhuangtai.setText("未采用");
										}
										tv_translation_buy_yuanwen.setText(translationFinishWrapper.getData().getTranslationlist().getContent());
										}else {
											translation_has.setVisibility(View.GONE);
											translation_no.setVisibility(View.VISIBLE);
											translation_no.setText("暂未翻译");
										}
									}
								}
								setProgressFrameVisibility(View.GONE);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The inline progress view is hidden after every reply, even when
							// parsing threw.
							progress.setVisibility(View.GONE);
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						ob.put("class", "Translation");
						// The same isMyOrder flag that picks the timestamp at display time also
						// picks the server method here.
						if (isMyOrder) {
							ob.put("method", "MyBillingItem");
						}else{
							ob.put("method", "Item");
						}
						ob.put("id", translaionid);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						// The JSON body goes through DESCoder.getParameter and is sent as "params"
						// with the header token as YII_CSRF_TOKEN. If any step throws, an empty
						// parameter set is posted.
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
			setProgressFrameVisibility(View.GONE);
		}
	}
	/**
	 * Fills both blocks from the intent extras, matching the TranslationFinishWrapper branch, but
	 * always labels the translation with its creation time.
	 */
	public void addData() {
		img_translation_sell.setImageUrl(UrlConstant.uplodfile
				+ getData.getFace(),
				RequestManager.getImageLoader(), 1);
		tv_translation_sell_name.setText(getData
				.getUname());
		tv_translation_sell_time.setText(Tools.timeFormat(Long
				.parseLong(getData.getCreatetime() + "000"))
				+ " 有效期："
				+ getData.getLasts());
		tv_translation_sell_money.setText(getData
				.getPrice() + "元");
		tv_translation_sell_title.setText(getData
				.getTitle());
		tv_translation_sell_shuoming.setText("说明："
				+ getData.getExplain());
		tv_translation_sell_yuanwen.setText(getData
				.getContent());
		// getList and its content must be non-null, because this check has no catch around it. An
		// empty string selects the placeholder branch.
		if (!getList.getContent().equals("")) {
		  img_translation_buy.setImageUrl(UrlConstant.uplodfile
				+getList.getFace(),
				RequestManager.getImageLoader(), 1);
		  tv_translation_buy_name.setText(getList.getUname());
		  tv_translation_buy_time.setText(Tools.timeFormat(Long
					.parseLong(getList.getCreatetime() + "000"))
					+ " 翻译");
		 if (getList.getAdopt().equals("1")) {
				tv_translation_buy_zhuangtai.setText("已采用");
			}else{
				tv_translation_buy_zhuangtai.setText("未采用");
			}
		  tv_translation_buy_yuanwen.setText(getList.getContent());
		}else {
			translation_has.setVisibility(View.GONE);
			translation_no.setVisibility(View.VISIBLE);
			translation_no.setText("暂未翻译");
		}
	}

}
