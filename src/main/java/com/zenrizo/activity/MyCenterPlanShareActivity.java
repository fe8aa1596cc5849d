/*
 * Shows a pull-to-refresh list of plan shares, loaded page by page from the server, and opens a
 * reading screen for a tapped entry. init sets up the header and list, then calls getPlanShare.
 * getPlanShare posts a DES-encoded JSON request and, on return code "100", stores the server's
 * lastId for the next page. The first successful page with data creates the adapter, and later
 * pages are appended to it. lastId is the shared paging cursor: each refresh continues from it,
 * and only a result of 22 from the reading screen clears it and the adapter to start over.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.PlanShapeAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.PlanShareWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterPlanShareActivity extends BaseActivity {

    private TextView tv_zhanghu_title;
    View v;
    private PullToRefreshListView listView_xuexijilu;
    private PlanShapeAdapter planShapeAdapter;

    /**
     * Paging cursor sent as lastId. Null means the first page, and the request then leaves the
     * field out.
     */
    String lastId;

    @Override
    protected View findView(Context context) {
        v = View.inflate(context, R.layout.layout_mycenter_myxuexijilu, null);
        return v;
    }

    @Override
    protected void init() {
        tv_tt.setText("我的学习");
        img_left.setBackgroundResource(R.drawable.img_left);
        tv_left.setText("返回");
        tv_zhanghu_title = (TextView) v.findViewById(R.id.tv_xuexijilu_title);
        tv_zhanghu_title.setText("老师分享");

        listView_xuexijilu = (PullToRefreshListView) v.findViewById(R.id.listView_xuexijilu);
        // A pull fetches the page after lastId and appends it; it does not reload from the start.
        listView_xuexijilu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPlanShare();
            }
        });


        // The first load runs with lastId still null, so it asks for the first page.
        getPlanShare();
        ll_left.setOnClickListener(this);
    }
    public void getPlanShare(){
        destroy();
        try {
            String url = UrlConstant.getHttpUrl("");
            executeRequest(
                    new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String strjsn) {
                            try{
                                Gson gson = new Gson();
                                final PlanShareWrapper planShareWrapper = gson.fromJson(strjsn, PlanShareWrapper.class);
                                // Any return code other than "100" leaves lastId and the list
                                // unchanged, though the refresh indicator is still closed below.
                                if ("100".equals(planShareWrapper.getReturnCode())) {
                                    lastId = planShareWrapper.getLastId();
                                    // The adapter and its click listener are set up once, on the
                                    // first page that has data; later pages go through addData.
                                    if (planShapeAdapter == null && planShareWrapper.getData()!=null) {
                                        planShapeAdapter = new PlanShapeAdapter(((BaseActivity) context).getLayoutInflater(), context, planShareWrapper.getData());
                                        ((ListView)listView_xuexijilu.getRefreshableView()).setAdapter(planShapeAdapter);
                                        ((ListView) listView_xuexijilu.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // The reading screen is started with request code
                                                // 22, which onActivityResult matches to rebuild the
                                                // list.
                                                Intent it=new Intent(context,ReadActivity.class); //阅读详情
                                                it.putExtra("isPlanShare",true);
                                                it.putExtra("readid",planShareWrapper.getData().get(position).getWid());
                                                it.putExtra("grade",planShareWrapper.getData().get(position).getGrade());
                                                it.putExtra("r_type",planShareWrapper.getData().get(position).getR_type());
                                                startActivityForResult(it, 22);
                                            }
                                        });

                                    } else {
                                        planShapeAdapter.addData(planShareWrapper.getData());
                                    }
                                }
                            }catch (Exception e){
                                Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                            }
                            // Runs whether parsing succeeded or failed, so the pull indicator is
                            // closed after any response.
                            listView_xuexijilu.onRefreshComplete();
                        }
                    }, errorListener(), false, context) {
                        @Override
                        protected Map<String, String> getParams() {

                            ApiParams requestParam = new ApiParams();
                            JSONObject ob = new JSONObject();
                            try {

                                ob.put("class", "MyShare");
                                ob.put("method", "PlanShare");
                                // Page size is sent as a string here. When a cursor is known, the
                                // server is asked for the page after it.
                                ob.put("pageSize", "15");
                                if(lastId != null)
                                {
                                    ob.put("lastId", lastId);
                                }
                                String ss = ob.toString();
                                HeaderInfo headerInfo = Tools.getHeaderInfo();
                                // The JSON text is encoded by DESCoder into the params field and
                                // sent together with the token from the header info.
                                requestParam = new ApiParams()
                                        .with("params", DESCoder.getParameter(ss))
                                        .with("YII_CSRF_TOKEN", headerInfo.getTokean());
                            }catch(Exception e){
                            }
                            return requestParam;
                        }
                    }
            );
        }catch (Exception e){
            dismissProgressDialog();
        }
    }

    @Override
    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network errors only close the pull indicator. lastId is left as it was, so the
                // next pull asks for the same page again.
                listView_xuexijilu.onRefreshComplete();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 22: the reading screen was opened with 22 and must return 22 for the
        // list to be rebuilt.
        if (resultCode == 22 && requestCode == 22) {
            // Clearing lastId and the adapter rows makes the reload start from the first page
            // instead of appending to the old rows.
            lastId = null;
            if(planShapeAdapter != null)
            {
                planShapeAdapter.cleareAll();
            }
            getPlanShare();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ll_left: {
                finishWithAnim();
            }
            break;
        }
    }
}
