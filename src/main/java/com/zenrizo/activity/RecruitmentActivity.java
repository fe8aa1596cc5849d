/*
 * Shows a paged list of recruiting companies below an image-slideshow header, loaded from the
 * server and reloaded by pull-to-refresh. init sets up the title bar, the header and the refresh
 * listener, then makes the first getRecruitmentList call. Each call posts a JSON parameter block
 * encoded by DESCoder.getParameter. The first successful response creates the adapter and the
 * row-click handler, and later responses append rows through addData. The lastId field carries the
 * paging cursor from one response into the next request, and success, parse failure, network error
 * and queuing failure each end by calling onRefreshComplete.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterRecruitment;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.RecruitmentEntity;
import com.zenrizo.entity.RecruitmentWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

public class RecruitmentActivity extends BaseActivity {
    View v;
    private TextView mtitle;
    /**
     * Paging cursor taken from the last successful response; it is null before the first load, so
     * the first request leaves it out.
     */
    protected String lastId;
    private AdapterRecruitment adapterRecruitment;
    private com.zenrizo.view.PullToRefreshListView listView;
    private com.zenrizo.view.SlideShowView slideshowView;
    @Override
    protected View findView(Context context) {
        // The inflated root is kept in v so that init can look up child views from it.
        v =getLayoutInflater().inflate(R.layout.activity_encyclopedias_list,null);
        v.setBackgroundResource(R.color.white);
        return v;
    }

    @Override
    protected void init() {
        tv_left.setText("返回");
        img_left.setImageResource(R.drawable.img_left);
        tv_tt.setText("招聘");
        listView = (com.zenrizo.view.PullToRefreshListView) v.findViewById(R.id.listView);
        View slide = LayoutInflater.from(context).inflate(R.layout.layout_slide,null);
        // The slide layout becomes list row 0, so every data row's click position is one higher
        // than its data index.
        listView.getRefreshableView().addHeaderView(slide);
        slideshowView = (com.zenrizo.view.SlideShowView) v.findViewById(R.id.slideshowView);
        slideshowView.setData(new int[]{R.drawable.img_recr_1, R.drawable.img_recr_2, R.drawable.img_recr_3});
        slideshowView.setViewSizeProportion(710,250);
        mtitle = (TextView) v.findViewById(R.id.mtitle);
        mtitle.setText("招聘企业");
        listView.setOnRefreshListener(new com.zenrizo.view.PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the same loader. Once lastId is set after a load, a pull sends
                // that stored cursor, and the new rows go through addData.
                getRecruitmentList();
            }
        });
        getRecruitmentList();
        ll_left.setOnClickListener(this);
    }

    public void getRecruitmentList(){
        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        final RecruitmentWrapper recruitmentWrapper = gson.fromJson(response, RecruitmentWrapper.class);
                        // Only returnCode "100", compared as a string, changes the list; any other
                        // code leaves it as it is, and the refresh still ends below.
                        if("100".equals(recruitmentWrapper.getReturnCode())){
                            lastId = recruitmentWrapper.getLastId();
                            // The first success builds the adapter and the click listener; later
                            // successes only append rows.
                            if(adapterRecruitment==null){
                                adapterRecruitment = new AdapterRecruitment(LayoutInflater.from(context),context,recruitmentWrapper.getData());
                                ((ListView) listView.getRefreshableView()).setAdapter(adapterRecruitment);
                                ((ListView) listView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Position 0 is the header and is ignored. For example,
                                        // tapping position 3 reads item 2 from the data list of
                                        // the response that created the adapter.
                                        if (position < 1) {
                                            return;
                                        }
                                        Intent intent = new Intent(context, CompanyActivity.class);
                                        // position - 1 skips the slide header row
                                        intent.putExtra("recruitmentid",((RecruitmentEntity) recruitmentWrapper.getData().get(position-1)).getId());
                                        context.startActivity(intent);
                                    }
                                });
                            }else {
                                adapterRecruitment.addData(recruitmentWrapper.getData());
                            }
                        }
                    } catch (Exception e) {
                        // A parse or mapping failure shows a toast, and execution then continues
                        // to end the refresh.
                        Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                    }
                    listView.onRefreshComplete();
                }
            }, errorListener(),false,context){
                @Override
                protected Map<String, String> getParams() {
                    // Volley builds the request body from this map when it sends the request, so
                    // lastId is read at that moment. The JSON holds class, method, a page size of
                    // 10 and lastId when present. It is sent as params, together with the header
                    // token.
                    JSONObject ob = new JSONObject();
                    ApiParams params;
                    try {
                        ob.put("class", "Notice");
                        ob.put("method", "List");
                        ob.put("pageSize", "10");
                        if(lastId!=null){
                            ob.put("lastId", lastId);
                        }
                        String ss = ob.toString();
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        params = new ApiParams()
                                .with("params", DESCoder.getParameter(ss))
                                .with("YII_CSRF_TOKEN", headerInfo.getTokean());
                    } catch (Exception e) {
                        // If building the parameters fails, an empty parameter map is sent
                        // instead.
                        params = new ApiParams();
                    }
                    return params;
                }
            });
        } catch (Exception e) {
            // If queuing the request throws, the refresh indicator is stopped so the list does not
            // stay in its refreshing state.
            listView.onRefreshComplete();
        }
    }

    @Override
    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listView.onRefreshComplete();
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_left:
                // The title-bar back control closes the screen with the exit animation.
                finishWithAnim();
                break;
        }
    }
}
