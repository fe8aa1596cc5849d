/*
 * Lists score-statistics entries a page at a time through the Scorescount Index request, using
 * AdapterTuiJian. init sets the title and back button, registers pull-to-refresh and the row
 * click, and then loads the first page. Each refresh calls getTuiJianList, which sends the lastId
 * cursor from the previous response. Rows lead to two screens: the list's own item click opens
 * ReadActivity, and the adapter's click callback opens SelectedClassActivity in data-statistics
 * mode.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterTuiJian;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.ShouCangWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshSwipeMenueListView;

import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * Title: 成绩统计
 * </p>
 */
public class GradeListActivity extends BaseActivity {

    private PullToRefreshSwipeMenueListView listView;

    private AdapterTuiJian adapterTuiJian;

    /**
     * Paging cursor returned by the server. It is null until the first successful response and is
     * sent with every request after that.
     */
    private String lastId;


    @Override
    protected View findView(Context context) {
        v = View.inflate(context, R.layout.layout_mycenter_mylist2, null);
        return v;
    }

    @Override
    protected void init() {
        tv_tt.setText("成绩统计");
        img_left.setBackgroundResource(R.drawable.img_left);
        tv_left.setText("返回");
        listView = (PullToRefreshSwipeMenueListView) findViewById(R.id.mycenter_mylistview);
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finishWithAnim();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTuiJianList();
            }
        });

        // Reads adapterTuiJian, which exists only after the first successful response, and uses
        // the position as a direct index into its data. The row's wid is passed as readid along
        // with grade and r_type, and isPlanShare is set to true.
        listView.getRefreshableView().setOnClickItem(new OnClickItem() {
            @Override
            public void clickItem(int position) {

                Intent intent = new Intent(context, ReadActivity.class);
                intent.putExtra("isPlanShare", true);
                intent.putExtra("readid", adapterTuiJian.getData().get(position).getWid());
                intent.putExtra("grade", adapterTuiJian.getData().get(position).getGrade());
                intent.putExtra("r_type", adapterTuiJian.getData().get(position).getR_type());
                startActivity(intent);
            }
        });

        // Runs last, so the click and refresh handlers are in place when data arrives.
        getTuiJianList();
    }

    public void getTuiJianList() {
        RequestManager.cancelAll(context);
        try {
            String reqtag = "";
            String url = UrlConstant.getHttpUrl(reqtag);

            ((BaseActivity) context).executeRequest(
                    new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            try {
                                ShouCangWrapper shouCangWrapper = gson.fromJson(response, ShouCangWrapper.class);
                                // Codes other than "100" are ignored silently; only exceptions,
                                // such as malformed JSON, show the failure toast.
                                if ("100".equals(shouCangWrapper.getReturnCode())) {
                                    // The cursor is updated before rows are added, so the next
                                    // refresh asks for the page after these.
                                    lastId = shouCangWrapper.getLastId();

                                    // The first page builds the adapter and its click callback;
                                    // later pages append, so a pull-to-refresh adds rows rather
                                    // than reloading.
                                    if (adapterTuiJian == null) {
                                        adapterTuiJian = new AdapterTuiJian(context, getLayoutInflater(), shouCangWrapper.getData());
                                        adapterTuiJian.setOnClickItem(new OnClickItem() {
                                            @Override
                                            public void clickItem(int position) {
                                                // Opens SelectedClassActivity with isDataStatistics
                                                // set and passes the row's wid as rid.
                                                Intent intent = new Intent(context, SelectedClassActivity.class);
                                                intent.putExtra("isDataStatistics", true);
                                                intent.putExtra("rid", adapterTuiJian.getData().get(position).getWid());
                                                startActivity(intent);
                                            }
                                        });
                                        adapterTuiJian.setShowChaKan(true);
                                        listView.getRefreshableView().setAdapter(adapterTuiJian);
                                    } else {
                                        //添加数据
                                        adapterTuiJian.addData(shouCangWrapper.getData());
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                            }
                            // Runs after both success and a caught parse error, so the pull
                            // indicator always resets.
                            listView.onRefreshComplete();
                        }
                    }, mErrorListener(), false, context) {
                        protected Map<String, String> getParams() {
                            // The body holds class Scorescount, method Index, pageSize 15 and
                            // lastId once it is known. It is serialized and encoded by
                            // DESCoder.getParameter into "params", sent with the YII_CSRF_TOKEN
                            // value from Tools.getHeaderInfo.
                            ApiParams params = null;
                            JSONObject ob = new JSONObject();
                            try {
                                ob.put("class", "Scorescount");
                                ob.put("method", "Index");
                                ob.put("pageSize", 15);
                                if (lastId != null) {
                                    ob.put("lastId", lastId);
                                }
                                String ss = ob.toString();

                                HeaderInfo headerInfo = Tools.getHeaderInfo();
                                params = new ApiParams()
                                        .with("params", DESCoder.getParameter(ss))
                                        .with("YII_CSRF_TOKEN", headerInfo.getTokean());

                            } catch (Exception e) {
                                // Any failure while building or encoding falls back to empty
                                // parameters, so the request is still sent.
                                params = new ApiParams();
                            }
                            return params;
                        }
                    }
            );
        } catch (Exception e) {

        }
    }


    /**
     * On a network error only the refresh indicator is reset. lastId is unchanged, so the next
     * pull asks for the same page again.
     */
    public Response.ErrorListener mErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                listView.onRefreshComplete();
            }
        };
    }


}
