/*
 * Shows the company details of one recruitment notice, loaded by the id passed in the launching
 * Intent. init puts the company layout in as the header of a list that has no rows, finds the
 * header's views, and then calls getCompany. getCompany posts a request whose parameters are built
 * when Volley asks getParams for them, and parses the reply with Gson. On return code "100" it
 * fills the header fields and hides any section whose text is empty or that has no images; for any
 * other code except "4010" it shows the server's returnDesc. The back control finishes the
 * activity.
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
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.CompanyWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.MyGridView;

import java.util.Map;

import org.json.JSONObject;

public class CompanyActivity extends BaseActivity {
	View v;
	private ListView mycenter_listview;
	private TextView tv_company_name,tv_company_stat,tv_company_zhiwei,tv_company_money,tv_company_xueli,tv_company_address,tv_company_phone;
	private TextView tv_company_zizhe,tv_company_yaoqiu,tv_company_jieshao,tv_company_zizhe_a,tv_company_yaoqiu_a,tv_company_jieshao_a,myGridview_job_a;
	/**
	 * Grid of company environment images. It is hidden together with its label myGridview_job_a
	 * when the reply carries no images.
	 */
	private MyGridView myGridview_job;
	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter_list, null);
		return v;
	}

	/**
	 * Notice id, read from the "recruitmentid" extra in init. getParams reads it only when the
	 * request is sent, so it has to be set before getCompany runs.
	 */
	String  companyId;
	@Override
	protected void init() {
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_tt.setText("招聘企业");
		// getExtras() returns null when the Intent has no extras, and this line then throws a
		// NullPointerException.
		companyId = getIntent().getExtras().getString("recruitmentid");
		mycenter_listview = (ListView) findViewById(R.id.mycenter_listview);
		// addHeaderView is called before setAdapter, an order that older Android versions require
		// for list headers.
		mycenter_listview.addHeaderView(getLayoutInflater().inflate(R.layout.activity_company, null));
		mycenter_listview.setDivider(new ColorDrawable());
		mycenter_listview.setBackgroundColor(getResources().getColor(R.color.white));
		// Empty adapter: the list only shows the header view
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
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_company_stat = (TextView) findViewById(R.id.tv_company_stat);
		tv_company_zhiwei = (TextView) findViewById(R.id.tv_company_zhiwei);
		tv_company_money = (TextView) findViewById(R.id.tv_company_money);
		tv_company_xueli = (TextView) findViewById(R.id.tv_company_xueli);
		tv_company_address = (TextView) findViewById(R.id.tv_company_address);
		tv_company_phone = (TextView) findViewById(R.id.tv_company_phone);
		tv_company_zizhe = (TextView) findViewById(R.id.tv_company_zizhe);
		tv_company_yaoqiu = (TextView) findViewById(R.id.tv_company_yaoqiu);
		tv_company_jieshao = (TextView) findViewById(R.id.tv_company_jieshao);
		myGridview_job = (MyGridView) findViewById(R.id.myGridview_job);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_company_zizhe_a = (TextView) findViewById(R.id.tv_company_zizhe_a);
		tv_company_yaoqiu_a = (TextView) findViewById(R.id.tv_company_yaoqiu_a);
		tv_company_jieshao_a = (TextView) findViewById(R.id.tv_company_jieshao_a);
		myGridview_job_a = (TextView) findViewById(R.id.myGridview_job_a);
		// Runs after every view lookup because the response callback writes into these fields.
		getCompany();
		ll_left.setOnClickListener(this);
	}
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
	private TextView tv_company;
	CompanyAdapter companyAdapter;
	public void getCompany() {
		RequestManager.cancelAll(context);
		// The progress frame stays up until the success branch or the catch branch hides it. A
		// non-"100" reply leaves it visible and hides only progress.
		setProgressFrameVisibility(View.VISIBLE);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						// Gson maps the reply onto CompanyWrapper. A second, raw JSONObject is
						// parsed only so that returnDesc can be read for the error toast.
						CompanyWrapper companyWrapper = gson.fromJson(response, CompanyWrapper.class);
						JSONObject ob = new JSONObject(response);
						
						if ("100".equals(companyWrapper.getReturnCode())) {
							tv_company_name.setText(companyWrapper.getData().getName().trim());
							// The three values are joined with single spaces; for example "IT",
							// "Private" and "50" give "IT Private 50". A null value throws here
							// and ends in the catch branch's load-failure toast.
							tv_company_stat.setText(companyWrapper.getData().getIndustry().trim()+" "+companyWrapper.getData().getNature().trim()+" "+companyWrapper.getData().getScale().trim());
							tv_company_zhiwei.setText("职位："+companyWrapper.getData().getTitle().trim());
							tv_company_money.setText("薪资："+companyWrapper.getData().getSalary().trim());
							tv_company_xueli.setText("学历："+companyWrapper.getData().getEducation().trim());
							tv_company_address.setText("地址："+companyWrapper.getData().getAdd().trim());
							tv_company_phone.setText("电话："+companyWrapper.getData().getMobail().trim());
							// equals is called on the value itself, so a null duty throws and goes
							// to the catch branch, not to the hide branch. The same holds for
							// jobask and referral below.
							if(companyWrapper.getData().getDuty().equals("")){
								tv_company_zizhe.setVisibility(View.GONE);
								tv_company_zizhe_a.setVisibility(View.GONE);
							}else{
								tv_company_zizhe.setText(companyWrapper.getData().getDuty());
							}
							if(companyWrapper.getData().getJobask().equals("")){
								tv_company_yaoqiu.setVisibility(View.GONE);
								tv_company_yaoqiu_a.setVisibility(View.GONE);
							}else{
								tv_company_yaoqiu.setText(companyWrapper.getData().getJobask().trim());
							}
							// The shared section heading tv_company is hidden only when duty and
							// jobask are both empty; if either one has text, the heading stays.
							if(companyWrapper.getData().getDuty().equals("")&&companyWrapper.getData().getJobask().equals("")){
								tv_company.setVisibility(View.GONE);
							}
							if(companyWrapper.getData().getReferral().equals("")){
								tv_company_jieshao.setVisibility(View.GONE);
								tv_company_jieshao_a.setVisibility(View.GONE);
							}else{
								tv_company_jieshao.setText(companyWrapper.getData().getReferral());
							}
							// A null image list and an empty one are both treated as "no images".
							if(companyWrapper.getData().getImage()==null || companyWrapper.getData().getImage().size()==0){
								myGridview_job.setVisibility(View.GONE);
								myGridview_job_a.setVisibility(View.GONE);
							}else{
								companyAdapter =new CompanyAdapter(context,getLayoutInflater(),companyWrapper.getData().getImage());
								myGridview_job_a.setText("公司环境");
								myGridview_job.setAdapter(companyAdapter);
							}
							setProgressFrameVisibility(View.GONE);
						} else {
							// Return code "4010" shows no toast. Every other non-"100" code shows
							// returnDesc, and if that key is missing, getString throws and the
							// catch branch shows the generic failure toast.
							if ("4010".equals(companyWrapper.getReturnCode())) {
							} else {
								Toast.makeText(context,ob.getString("returnDesc"), Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						setProgressFrameVisibility(View.GONE);
						Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
					}
					// Runs after the try/catch, so progress is hidden on every response, whatever
					// the return code.
					progress.setVisibility(View.GONE);
				}
			}, errorListener(), false, context) {
				
				@Override
				protected Map<String, String> getParams() {
					// Builds a JSON object with class "Notice", method "Item" and the notice id,
					// passes its text through DESCoder.getParameter, and sends it as "params"
					// together with the token from Tools.getHeaderInfo. If any step throws, the
					// request goes out with empty parameters.
					ApiParams params;
					try {
						JSONObject ob = new JSONObject();
						ob.put("class", "Notice");
						ob.put("method", "Item");
						ob.put("id", companyId);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params",DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
		
		}
	}

}
