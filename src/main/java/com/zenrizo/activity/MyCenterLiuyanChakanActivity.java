/*
 * Shows one message's sender, recipients, time and text, fetched by the id passed in the starting
 * intent. init reads liuyanId, liuyanRecv and isTeacher, plus plan_id for teachers, then calls
 * getLiuyanDetaile. That method posts a LeaveamsgDetail request and picks the reply wrapper
 * according to liuyanRecv. A progress frame is shown while loading and hidden once a reply with
 * code 100 is shown or parsing fails. The left title button closes the screen with its animation.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.StudentLiuyanCountListWrapper;
import com.zenrizo.entity.StudentLiuyanCountWrapper;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 作用：留言查看
 */
public class MyCenterLiuyanChakanActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_liuyan_count,tv_liuyan_name_fa,tv_liuyan_name_shou,tv_liuyan_time;
	/**
	 * liuyanRecv decides which wrapper parses the reply. plan_id is read only when isTeacher is
	 * true and stays null otherwise.
	 */
	private String liuyanId,liuyanRecv,plan_id;
	
	/**
	 * The logged-in user from Tools.getUserInfo. Its name fills the recipient field for received
	 * messages and the sender field for all others.
	 */
	private UserInfoEntity serInfoEntity;
	private boolean isTeacher;
	@Override
	protected View findView(Context context) {
		return getLayoutInflater().inflate(R.layout.layout_liuyan_count, null);
	}
	@Override
	protected void init() {
		tv_left.setText("返回");
		tv_tt.setText("留言详情");
		img_left.setImageResource(R.drawable.img_left);
		liuyanId = getIntent().getStringExtra("liuyanId");
		liuyanRecv = getIntent().getStringExtra("liuyanRecv");
		isTeacher = getIntent().getBooleanExtra("isTeacher", false);
		if(isTeacher){
			plan_id = getIntent().getStringExtra("plan_id");
		}
		serInfoEntity = Tools.getUserInfo();
		tv_liuyan_name_fa = (TextView)findViewById(R.id.tv_liuyan_name_fa);
		tv_liuyan_name_shou = (TextView)findViewById(R.id.tv_liuyan_name_shou);
		tv_liuyan_time = (TextView)findViewById(R.id.tv_liuyan_time);
		tv_liuyan_count = (TextView)findViewById(R.id.tv_liuyan_count);
		getLiuyanDetaile();
		ll_left.setOnClickListener(this);
	}
	public void getLiuyanDetaile(){
		RequestManager.cancelAll(context);
		setProgressFrameVisibility(View.VISIBLE);
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								// When liuyanRecv equals this label, the reply holds one sender.
								// Any other value is parsed as a student list, and those students'
								// names become the recipients.
								if(liuyanRecv.equals("收信")){
									StudentLiuyanCountWrapper studentLiuyanCountWrapper = gson.fromJson(response, StudentLiuyanCountWrapper.class);
									if("100".equals(studentLiuyanCountWrapper.getReturnCode())){
										tv_liuyan_name_fa.setText(studentLiuyanCountWrapper.getData().getName());
										tv_liuyan_name_shou.setText(serInfoEntity.getName());
										// Appending "000" to the text multiplies the value by 1000
										// before it is read as epoch milliseconds; for example
										// "1500000000" becomes 1500000000000.
										tv_liuyan_time.setText(timeFormat(Long.parseLong(studentLiuyanCountWrapper.getData().getCreatetime()+"000")));
										tv_liuyan_count.setText(studentLiuyanCountWrapper.getData().getMessage());
										setProgressFrameVisibility(View.GONE);
									}
								}else{
									StudentLiuyanCountListWrapper studentLiuyanCountListWrapper = gson.fromJson(response, StudentLiuyanCountListWrapper.class);
									if("100".equals(studentLiuyanCountListWrapper.getReturnCode())){
										String name ="";
										// Each name is followed by a full-width comma, and the
										// substring below cuts the last one. Names A and B
										// therefore show as "A，B".
										for (int i = 0; i < studentLiuyanCountListWrapper.getData().getStulist().size(); i++) {
											name+=studentLiuyanCountListWrapper.getData().getStulist().get(i).getName()+"，";
										}
										tv_liuyan_name_shou.setText(name.substring(0, name.length()-1));
										tv_liuyan_name_fa.setText(serInfoEntity.getName());
										tv_liuyan_time.setText(timeFormat(Long.parseLong(studentLiuyanCountListWrapper.getData().getCreatetime()+"000")));
										tv_liuyan_count.setText(studentLiuyanCountListWrapper.getData().getMessage());
										setProgressFrameVisibility(View.GONE);
									}
								}
							} catch (Exception e) {
								// A parse failure hides the progress frame and shows a toast
								// instead of leaving the loading state up.
								setProgressFrameVisibility(View.GONE);
								Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
							}
							progress.setVisibility(View.GONE);
						}
					}, errorListener(), false, context) {
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						ob.put("class", "StuPlan");
						ob.put("method", "LeaveamsgDetail");
						ob.put("id", liuyanId); 
						// pid is sent only for teachers, in line with plan_id being read only for
						// them in init.
						if(isTeacher){
							ob.put("pid", plan_id); 
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params",
								DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				};
			});
		} catch (Exception e) { 
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;

		default:
			break;
		}
		// The base class's onClick runs after the switch, so it still sees the click after
		// finishWithAnim.
		super.onClick(v);
	}
	/**
	 * Takes epoch milliseconds and formats them in the default time zone. HH is the 24-hour field
	 * (00–23).
	 */
	public static String timeFormat(long time){
		// The pattern puts two spaces between the date and the 24-hour time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		Date date = new Date(time);
		return sdf.format(date);
	}
}
