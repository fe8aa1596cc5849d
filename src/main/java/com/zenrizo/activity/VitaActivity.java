/*
 * Shows one job seeker's résumé fetched from the server. init binds the header views, then getVita
 * posts a request built from the jobWantedid extra. On a success code, Gson parses the response
 * into VitaWrapper, and initData fills the basic fields. It then builds one child view per
 * education entry, work entry and skill, plus a grid of award images. Any section whose list is
 * null or empty has both its title and its container hidden, and the ListView only scrolls the
 * résumé header because its adapter reports no rows.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.adapter.CompanyAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.CompanyImageEntity;
import com.zenrizo.entity.EducationEntity;
import com.zenrizo.entity.ExperienceEntity;
import com.zenrizo.entity.SkillEntity;
import com.zenrizo.entity.VitaEntity;
import com.zenrizo.entity.VitaWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;
import com.zenrizo.view.MyGridView;
import com.zenrizo.view.MyViewGroup;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class VitaActivity extends BaseActivity {
	private ListView mycenter_listview; //自定义LIstView
	private CompanyAdapter jobAdapter;
	private TextView tv_vita_stat,tv_vita_name,tv_vita_xueli,tv_vita_zhiwei,tv_vita_money,tv_vita_address
	,tv_vita_phone,tv_vita_jieshao,tv_vita_jieshao_a,tv_vita_school_a,tv_vita_wrok_a,//工作描述A
	tv_vita_jineng_a,tv_vita_zuoping_a;//获奖作品A
	/**
	 * Row views rebound for every inflated education or work row in initData; after it returns
	 * they point at the last row built.
	 */
	private TextView tv_vita_item_time,tv_vita_item_name,tv_vita_item_zhize,tv_vita_item_count;
	private CanCutImageView img_vita;
	private MyViewGroup myViewGroup_school,myViewGroup_jineng,myViewGroup_wrok;//教育经历，技能，工作描述
	private MyGridView myGridview_vita;
	/**
	 * Résumé id read from the launching intent in init and sent as "id" by getParams.
	 */
	private String jobWantedid;
	/**
	 * Last parsed response, kept as a field because it is assigned inside the network callback.
	 */
	VitaWrapper vitaWrapper;
	@Override
	protected View findView(Context context) {
		return getLayoutInflater().inflate(R.layout.layout_mycenter_list,
				null);
	}

	protected void init() {
		tv_tt.setText("求职");
		tv_left.setText("返回") ;
		img_left.setBackgroundResource(R.drawable.img_left);  
		// getExtras() must return a bundle here, so the activity has to be started with extras
		// holding "jobWantedid".
		jobWantedid = getIntent().getExtras().getString("jobWantedid");
		mycenter_listview=(ListView) findViewById(R.id.mycenter_listview);
		//找到头部
		mycenter_listview.addHeaderView(getLayoutInflater().inflate(
				R.layout.activity_vita, null));
		mycenter_listview.setDivider(new ColorDrawable()); // 不显示分割线；
		mycenter_listview.setBackgroundColor(getResources().getColor(R.color.white));
		// The résumé layout was added as a header before this call, the order older Android
		// versions require. The adapter reports a count of zero, so the list shows only that
		// header and acts as the scroll container for it.
		mycenter_listview.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				return 0;
			}
		});
		img_vita=(CanCutImageView) findViewById(R.id.img_vita);//投缘简历头像
		tv_vita_name=(TextView) findViewById(R.id.tv_vita_name);//投缘简历  用户名字
		tv_vita_stat=(TextView) findViewById(R.id.tv_vita_stat);//投缘简历  用户性别 年龄 籍贯
		tv_vita_xueli=(TextView) findViewById(R.id.tv_vita_xueli);//投缘简历   学历
		tv_vita_zhiwei=(TextView) findViewById(R.id.tv_vita_zhiwei);//投缘简历   职位
		tv_vita_money=(TextView) findViewById(R.id.tv_vita_money);//投缘简历   薪水
		tv_vita_address=(TextView) findViewById(R.id.tv_vita_address);//投缘简历   现居地址
		tv_vita_phone=(TextView) findViewById(R.id.tv_vita_phone);//投缘简历   手机号码
		
		tv_vita_jieshao_a=(TextView) findViewById(R.id.tv_vita_jieshao_a);//  自我介绍
		tv_vita_jieshao=(TextView) findViewById(R.id.tv_vita_jieshao);//自我介绍的Tv标题和标题内容（动态）
		
		tv_vita_school_a=(TextView) findViewById(R.id.tv_vita_school_a);//  教育经历 AND 内容Title（静态）
		myViewGroup_school=(MyViewGroup) findViewById(R.id.myViewGroup_school);//教育经历的流式布局（动态）
		
		tv_vita_wrok_a=(TextView) findViewById(R.id.tv_vita_wrok_a);//  工作描述 AND 内容Title（静态）
		myViewGroup_wrok=(MyViewGroup) findViewById(R.id.myViewGroup_wrok);//工作描述的流式布局（动态）
		
		tv_vita_jineng_a=(TextView) findViewById(R.id.tv_vita_jineng_a);//技能 AND 内容Title（静态）
		myViewGroup_jineng=(MyViewGroup) findViewById(R.id.myViewGroup_jineng);//技能列表（动态）
		
		tv_vita_zuoping_a=(TextView) findViewById(R.id.tv_vita_zuoping_a);//获奖作品 AND 内容Title（静态）
		myGridview_vita=(MyGridView) findViewById(R.id.myGridview_vita);//获奖作品图片GridView（动态）
		
		//获取简历数据
		getVita();
		
		ll_left.setOnClickListener(this);
		
	}

	/**
	 * The back area ll_left closes the screen with the exit animation; other ids get only the base
	 * class handling.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts the résumé request and handles its answer in the response listener. Return code "100"
	 * fills the views and hides the progress frame; "4010" is passed over without a message; any
	 * other code shows the server's returnDesc as a toast. A parse failure hides the frame and
	 * shows "数据加载失败". In every case the progress view is hidden once the answer is handled.
	 */
	public void getVita() {
		setProgressFrameVisibility(View.VISIBLE);
		// 初始化网络请求
		try {
			
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(
					Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								vitaWrapper = gson.fromJson(
										response,
										VitaWrapper.class);
								if ("100".equals(vitaWrapper.getReturnCode())) {
									initData(vitaWrapper.getData());
									
									setProgressFrameVisibility(View.GONE);
								} else if(!"4010".equals(vitaWrapper.getReturnCode())) {
									Toast.makeText(context,
											vitaWrapper.getReturnDesc(),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								setProgressFrameVisibility(View.GONE);
								Toast.makeText(context, "数据加载失败",
										Toast.LENGTH_SHORT).show();
							}
							progress.setVisibility(View.GONE);
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					// Builds the form body: a JSON object such as
					// {"class":"Resume","method":"Item","id":"42"} is passed through
					// DESCoder.getParameter and sent as "params", with the stored CSRF token sent
					// as "YII_CSRF_TOKEN".
					JSONObject ob = new JSONObject();
					ApiParams params = null;
					try {
					    ob.put("class", "Resume");
						ob.put("method", "Item");
						ob.put("id", jobWantedid); //简历ID
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams()
								.with("params",
										DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN",
										headerInfo.getTokean());
					} catch (Exception e) {
						// If any step throws, an empty parameter set is sent rather than
						// abandoning the request.
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Fills the header from a parsed résumé. Each list section sits in its own try block that
	 * swallows exceptions, so a failure there stops only that section and later sections still
	 * run. The image section has no such block, so an exception in it reaches getVita's listener,
	 * which shows the failure toast.
	 */
	public void initData(final VitaEntity data){
	//给基本信息赋值
		tv_vita_name.setText(data.getName());// 名字
		 // The birthday value is printed followed by 岁; for example sex 男, birthday 25 and
		 // birthplace 北京 give "男  25岁  北京".
		 tv_vita_stat.setText(data.getSex()+"  "+data.getBirthday()+"岁  "+data.getBirthplace());
		tv_vita_xueli.setText("最高学历："+data.getEducation());
		tv_vita_zhiwei.setText("求职意向："+data.getCategory());
		tv_vita_money.setText("求职薪资："+data.getSalary());
		tv_vita_address.setText("现居地址："+data.getAdd());
		tv_vita_phone.setText("联系电话："+data.getPhone());
		
		// An empty referral hides both the self-introduction title and its text; otherwise only
		// the text is set.
		if(data.getReferral().equals("")){
			tv_vita_jieshao_a.setVisibility(View.GONE);
			tv_vita_jieshao.setVisibility(View.GONE);
		}else{
			tv_vita_jieshao.setText(data.getReferral());
		}
		//教育经历数据
		try {
			 final ArrayList<EducationEntity> education = data.getEducation_list();
			// Each education entry inflates a fresh item_educational_experiences view and appends
			// it to the flow layout in list order.
			if(education!=null&&education.size()!=0){
				for(int i=0;i<education.size();i++){
					final EducationEntity educationEntity=education.get(i);

					View view=getLayoutInflater().inflate(
							R.layout.item_educational_experiences, null);
					tv_vita_item_time=(TextView) view.findViewById(R.id.tv_vita_item_time);//时间
					tv_vita_item_name=(TextView) view.findViewById(R.id.tv_vita_item_name);//标题
					tv_vita_item_zhize=(TextView) view.findViewById(R.id.tv_vita_item_zhize);//职责
					tv_vita_item_count=(TextView) view.findViewById(R.id.tv_vita_item_count);//内容
					// Education rows have no body text, so the content line is hidden; the work
					// rows below use the same layout and fill it.
					tv_vita_item_count.setVisibility(View.GONE);
					// The period reads start + "到" + end, for example 2010 and 2014 give
					// "2010到2014".
					tv_vita_item_time.setText(educationEntity.getSchooltime_start()+"到"+educationEntity.getSchooltime_end());
					tv_vita_item_name.setText(educationEntity.getSchool_name());
					tv_vita_item_zhize.setText(educationEntity.getMajor());
					myViewGroup_school.addView(view);//添加子View					
				}
			}else{
				tv_vita_school_a.setVisibility(View.GONE);
				myViewGroup_school.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		
		//工作描述数据
		try {
			 final ArrayList<ExperienceEntity> experience = data.getExperience();
			if(experience!=null&&experience.size()!=0){
				for(int i=0;i<experience.size();i++){
					final ExperienceEntity experienceEntity=experience.get(i);

					View view=getLayoutInflater().inflate(
							R.layout.item_educational_experiences, null);

					tv_vita_item_time=(TextView) view.findViewById(R.id.tv_vita_item_time);//时间
					tv_vita_item_name=(TextView) view.findViewById(R.id.tv_vita_item_name);//标题
					tv_vita_item_zhize=(TextView) view.findViewById(R.id.tv_vita_item_zhize);//职责
					tv_vita_item_count=(TextView) view.findViewById(R.id.tv_vita_item_count);//内容
	                //给每一个数据初始化
					tv_vita_item_time.setText(experienceEntity.getJobtime_start()+"到"+experienceEntity.getJobtime_end());
					tv_vita_item_name.setText(experienceEntity.getC_name());
					tv_vita_item_zhize.setText(experienceEntity.getCategory_name());
					// The job description fills the content line that education rows hide.
					tv_vita_item_count.setText(experienceEntity.getJobbody());
					myViewGroup_wrok.addView(view);//添加子View					
				}
			}else{
				tv_vita_wrok_a.setVisibility(View.GONE);
				myViewGroup_wrok.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		
		//拥有技能数据
		try {
			final ArrayList<SkillEntity> skills = data.getSkills();
			if(skills!=null&&skills.size()!=0){
				for(int i=0;i<skills.size();i++){ 
					View view=getLayoutInflater().inflate(
							R.layout.layout_vita_jineng_item, null);
					TextView tv_vita_jieneng_item=(TextView) view.findViewById(R.id.tv_vita_jieneng_item);
					// One line per skill, for example name Java, proficiency 熟练 and employtime 3
					// give "Java:熟练  经验:3年".
					tv_vita_jieneng_item.setText(skills.get(i).getSkillname()+":"+skills.get(i).getProficiency()+"  经验:"+skills.get(i).getEmploytime()+"年");
					myViewGroup_jineng.addView(view);//添加子View					
				}
			}else{
				tv_vita_jineng_a.setVisibility(View.GONE);
				myViewGroup_jineng.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		//获奖作品配置
		ArrayList<CompanyImageEntity> images=new ArrayList<CompanyImageEntity>();
		// Each raw image entry is cast to String and wrapped in a CompanyImageEntity through
		// setFile, so the award grid can reuse CompanyAdapter.
		if(data.getImage()!=null&&data.getImage().size()!=0){	
			for(int i=0;i<data.getImage().size();i++){
				final CompanyImageEntity companyImageEntity=new CompanyImageEntity();
				companyImageEntity.setFile((String) data.getImage().get(i));
				images.add(companyImageEntity);
			}
			jobAdapter = new CompanyAdapter(context,getLayoutInflater(), images);
			myGridview_vita.setAdapter(jobAdapter);
		}else{
			tv_vita_zuoping_a.setVisibility(View.GONE);
			myGridview_vita.setVisibility(View.GONE);
		}
	}
	
	

	
	
}
