/*
 * Shows score statistics for one item as a paged list. init reads rid, pid and isStudent from the
 * intent, builds the header and starts the first load, and each pull-to-refresh calls
 * getShareDetail again. getShareDetail posts an encoded JSON query. On return code "100" it fills
 * the header once, feeds per-question rates to GradeView and appends rows to AdapterGrade. lastId
 * is the shared paging cursor: each response sets it, and getParams sends it with the next
 * request.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterGrade;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.DataStatisticEntity;
import com.zenrizo.entity.DataStatisticZqlEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.GradeView;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshSwipeMenueListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 成绩
 */
public class GradeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts at 1 and grows by one for each successful response whose data is non-null.
     */
    int page = 1;

    private PullToRefreshSwipeMenueListView listview;

    private GradeView grade;


    private LinearLayout ligrade;

    private TextView className;

    private TextView tv_dtNum;

    /*
     * 适配器(列表)
     */
    private AdapterGrade adapterGrade;
    /**
     * Paging cursor from the last successful response. Null means nothing has loaded yet, which
     * also makes the next response fill the class name and count header.
     */
    String lastId;

    /**
     * Intent extra that is sent to the server under the key "wid".
     */
    private String rid;

    private String pid;

    /**
     * Selects the StuCount method instead of Count; it defaults to false when the extra is absent.
     */
    private boolean isStudent;


    @Override
    protected View findView(Context context) {
        // Stored in the inherited v field so init can look up the header text views and GradeView
        // through it.
        v = View.inflate(context, R.layout.layout_mycenter_mylist2, null);
        return v;
    }

    @Override
    protected void init() {
        tv_tt.setText("成绩统计");
        img_left.setBackgroundResource(R.drawable.img_left);
        tv_left.setText("返回");
        rid = getIntent().getStringExtra("rid");
        pid = getIntent().getStringExtra("pid");
        isStudent = getIntent().getBooleanExtra("isStudent", false);
        ll_left.setOnClickListener(this);
        listview = (PullToRefreshSwipeMenueListView) findViewById(R.id.mycenter_mylistview);
        // The header is added before the first response sets the adapter, as ListView needs for
        // header rows.
        listview.getRefreshableView().addHeaderView(getLayoutInflater().inflate(R.layout.item_grade_head, null));
        className = (TextView) v.findViewById(R.id.className);
        tv_dtNum = (TextView) v.findViewById(R.id.tv_dtNum);
        grade = (GradeView) v.findViewById(R.id.grade);
        // First page load; lastId is still null, so no cursor is sent.
        getShareDetail();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getShareDetail();
            }
        });
    }

    public void getShareDetail() {
        try {
            String reqtag = "";
            String url = UrlConstant.getHttpUrl(reqtag);

            ((BaseActivity) context).executeRequest(
                    new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Gson gson = new Gson();
                                DataStatisticEntity dataStatisticsWrapper = gson.fromJson(response, DataStatisticEntity.class);

                                // Any other return code is ignored without a message; only
                                // exceptions, such as a parse failure, show the failure toast.
                                if ("100".equals(dataStatisticsWrapper.getReturnCode())) {
                                    // Header text is set only on the first successful page, before
                                    // lastId is replaced.
                                    if (lastId == null) {
                                        className.setText(dataStatisticsWrapper.getPlanName());
                                        tv_dtNum.setText(dataStatisticsWrapper.getNums() + "");
                                    }
                                    lastId = dataStatisticsWrapper.getLastId();

                                    ArrayList<DataStatisticZqlEntity> zql = dataStatisticsWrapper.getZql();
                                    // An empty or missing list leaves the chart as it was.
                                    if (zql != null && zql.size() != 0) {
                                        String[] text = new String[zql.size()];
                                        for (int i = 0; i < zql.size(); i++) {
                                            // Labels are 1-based: with rates 80 and 65 the array
                                            // becomes 1题80% and 2题65%.
                                            text[i] = (i + 1) + "题" + zql.get(i).getVal() + "%";
                                        }
                                        grade.setMyText(text);
                                    }

                                    if (dataStatisticsWrapper.getData() != null) {
                                        page++;
                                    }

                                    // The first page creates the adapter; each later page,
                                    // including every pull-to-refresh, appends through addData
                                    // instead of replacing rows.
                                    if (adapterGrade == null) {
                                        adapterGrade = new AdapterGrade(getLayoutInflater(), context, dataStatisticsWrapper.getData());
                                        listview.getRefreshableView().setAdapter(adapterGrade);
                                    } else {
                                        adapterGrade.addData(dataStatisticsWrapper.getData());
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                            }
                            // Reached after both success and a caught parse error, so the list
                            // never stays in the refreshing state.
                            listview.onRefreshComplete();
                        }
                    }, errorListener(), false, context) {

                        @Override
                        protected Map<String, String> getParams() {
                            // The body is a JSON object with class, method, wid, pid, an optional
                            // lastId and pageSize 15. DESCoder.getParameter encodes it into the
                            // "params" field, sent with the YII_CSRF_TOKEN value from the header
                            // info.
                            ApiParams params = null;
                            JSONObject ob = new JSONObject();
                            try {
                                ob.put("class", "Scorescount");
                                if (isStudent) {
                                    ob.put("method", "StuCount");
                                } else {
                                    ob.put("method", "Count");
                                }
                                ob.put("wid", rid);
                                ob.put("pid", pid);

                                if (lastId != null) {
                                    ob.put("lastId", lastId);
                                }

                                ob.put("pageSize", 15);

                                HeaderInfo headerInfo = Tools.getHeaderInfo();

                                params = new ApiParams()
                                        .with("params", DESCoder.getParameter(ob.toString()))
                                        .with("YII_CSRF_TOKEN", headerInfo.getTokean());

                            } catch (Exception e) {
                                // If building the JSON or encoding it fails, the request is sent
                                // with empty parameters.
                                params = new ApiParams();
                            }
                            return params;
                        }
                    }
            );
        } catch (Exception e) {

        }
    }

    @Override
    public Response.ErrorListener errorListener() {
        // Network errors only stop the refresh indicator and show no message. lastId stays
        // unchanged, so the next pull repeats the same page.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                listview.onRefreshComplete();
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finishWithAnim();
                break;
        }
        // The back area is handled first, and then every click, including that one, is passed on
        // to BaseActivity.onClick.
        super.onClick(v);
    }
}
