/*
 * Shows choice questions from a TestDetailEntity and submits the chosen answers. setData must run
 * after construction: it builds an AdapterChoiceQuestions whose next button, relabelled to submit,
 * checks that every question has an answer, collects them in a JSONObject keyed by question id and
 * hands it to submitAnswers. submitAnswers POSTs them with the id given to setData; on returnCode
 * "100" it shows the score dialog, locks the answers and makes rbtn_xitijiexi clickable.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.R;
import com.zenrizo.adapter.AdapterChoiceQuestions;
import com.zenrizo.adapter.KaoShishitiAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.QuestionEntity;
import com.zenrizo.entity.TestDetailEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class KaoShishitiLayout extends LinearLayout{
	Context context;
	RadioButton rbtn_xitijiexi;
	View kaoshishiti;
	private AdapterChoiceQuestions adapterChoiceQuestions;
	private ListView listView;
	private KaoShishitiAdapter kaoshishitiadapter;
	/**
	 * Set by setData and read by the request body in submitAnswers.
	 */
	String id;
	public KaoShishitiLayout(Context context,RadioButton rbtn_xitijiexi) {
		super(context);
		this.context=context;
		this.rbtn_xitijiexi=rbtn_xitijiexi;
		kaoshishiti=((Activity) context).getLayoutInflater().inflate(R.layout.layout_read_count_dati_choice, null);
		addView(kaoshishiti);
		listView=(ListView)kaoshishiti.findViewById(R.id.mylistview_choice);
	}

     public void setData(TestDetailEntity data,String id){
    	 this.id=id;
    	 adapterChoiceQuestions=new AdapterChoiceQuestions(((Activity)context).getLayoutInflater(),context,data.getItem()){

			@Override
			protected void clickNext() {
				// Example: with 3 questions where the second has no answer, the loop shows a toast
				// and stops with count 1, so 1 differs from 3 and nothing is submitted.
				ArrayList<QuestionEntity> item=KaoShishitiLayout.this.adapterChoiceQuestions.getItem();
				if(item!=null){
					int count=0;
					JSONObject content = new JSONObject();
					for(QuestionEntity questionEntity:item){
						if(questionEntity.getMyAnswer()==null||"".equals(questionEntity.getMyAnswer())){
							Toast.makeText(KaoShishitiLayout.this.context,"请完成所有题目",Toast.LENGTH_SHORT).show();
							break;
						}else{
							++count;
							try {
								content.put(questionEntity.getId(), questionEntity.getMyAnswer());
							} catch (Exception e) {
							}
						}
					}
					// Submits only when the loop reached the end without finding an empty answer.
					if(count==item.size()){
						KaoShishitiLayout.this.submitAnswers(content);
					}
				}
			}
    		 
    	 };
    	 adapterChoiceQuestions.setNextString("提交答案");
			// A test already marked answered gets no submit button and its choices cannot be
			// changed.
			if ("1".equals(data.getIsanswer())) {
				adapterChoiceQuestions.setNextVisibilityGone();
				adapterChoiceQuestions.isChangeAble(false);
			}
      listView.setAdapter(adapterChoiceQuestions);
     }
     
     /**
      * Shows a dialog with the number of right answers and the score; tapping img_dimss closes it,
      * as does touching outside.
      */
     public void showybdialog(int yb,int rightCount) {
 		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
 				.inflate(R.layout.layout_read_dialog, null);
 		final Dialog dialog = new AlertDialog.Builder(context).create();
 		dialog.setCanceledOnTouchOutside(true);
 		dialog.show();
 		// Set after show(), so the custom layout replaces the window content the dialog creates
 		// when shown.
 		dialog.getWindow().setContentView(layout);
 		TextView tv_dialog_1=(TextView) layout.findViewById(R.id.tv_dialog_1);
 		layout.findViewById(R.id.imgyb).setVisibility(View.GONE);
 		TextView tv_dialog_2=(TextView) layout.findViewById(R.id.tv_dialog_2);
 		
 		tv_dialog_1.setText("恭喜你答对了"+rightCount+"道题");
 		tv_dialog_2.setText("得到了"+yb+"分");
 		
 		ImageView img_dimss = (ImageView) layout.findViewById(R.id.img_dimss);
 		img_dimss.setOnClickListener(new OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				dialog.dismiss();
 			}
 		});
 	}
     /**
 	 * 提交答案
 	 */
 	
     public void submitAnswers(final JSONObject content){
    	 ((BaseActivity)context).showProgressDialog();
    	// The progress dialog opened above is closed in onResponse after handling the reply;
    	// errors go to the BaseActivity's own error listener.
    	try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context)
					.executeRequest(new NewStringRequest(Request.Method.POST,
							url, new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									try {
									JSONObject ob = new JSONObject(response);
									// Score and right count are read from the "data" object, then
									// the answers are locked and the explanation button is enabled
									// and restyled.
									if ("100".equals(ob.getString("returnCode"))) {
										//返回成绩
										JSONObject ob2 = ob.getJSONObject("data");
										int score = ob2.getInt("score");
										int rightCount=ob2.getInt("rightnumber");
										showybdialog(score,rightCount);
										adapterChoiceQuestions.setNextVisibilityGone();
										adapterChoiceQuestions.isChangeAble(false);
										rbtn_xitijiexi.setClickable(true);
										rbtn_xitijiexi.setTextColor(getResources().getColor(R.color.read_radio_btn_check));
										rbtn_xitijiexi.setBackgroundResource(R.drawable.read_top);
									}
									// returnDesc is shown for every code except "4010", including
									// after a successful "100".
									if(!"4010".equals(ob.getString("returnCode"))){
										Toast.makeText(context,ob.getString("returnDesc"),Toast.LENGTH_SHORT).show();
									}
									} catch (Exception e) {
										// A parse failure shows the generic failure toast, and the
										// progress dialog is still dismissed after it.
										e.printStackTrace();
										Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
									}
									((BaseActivity)context).dismissProgressDialog();
								}
							}, ((BaseActivity) context).errorListener(), false,
							context) {
						@Override
						protected Map<String, String> getParams() {
							ApiParams params = null;
							try {
								JSONObject ob = new JSONObject();

								// The answers are placed as a nested JSON object under "content",
								// next to the id from setData.
								ob.put("class", "Specialty");
								ob.put("method", "SubmitAnswers");
								ob.put("id", id);
								ob.put("content",content);
								String ss = ob.toString();
								HeaderInfo headerInfo = Tools.getHeaderInfo();
								params = new ApiParams().with("params",
										DESCoder.getParameter(ss)).with(
										"YII_CSRF_TOKEN",
										headerInfo.getTokean());
							} catch (Exception e) {
								// If building the body throws, the request still goes out with
								// empty parameters.
								params = new ApiParams();
							}
							return params;
						}
					});
		} catch (Exception e) {

		}
     }
     
}
