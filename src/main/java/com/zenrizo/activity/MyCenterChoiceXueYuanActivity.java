/*
 * Shows a pull-to-refresh list of colleges loaded from the server in pages, and opens a teacher
 * list for the tapped entry. init wires the item click and the refresh listener, then calls
 * getNotifyList for the first page. Each successful reply stores the returned lastId, which the
 * next request sends so the server continues after it. The first reply with data creates the
 * adapter, and later replies append to it. When the isCheck extra is set, a result code 99 from
 * the teacher list is passed back to this screen's caller and the screen closes.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.MyCenterXueYuanAdapter;
import com.zenrizo.android_qqcehualistview.SwipeMenuListView;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.XueYuanWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshSwipeMenueListView;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterChoiceXueYuanActivity extends BaseActivity {

    private PullToRefreshSwipeMenueListView mycenter_mylistview;
    private XueYuanWrapper xueYuanWrapper;
    private MyCenterXueYuanAdapter myCenterXueYuanAdapter;
    /**
     * Paging cursor taken from the last successful reply. It is null until the first reply, so the
     * first request leaves it out and every later request sends it.
     */
    private String lastId;
    private LinearLayout ll_list_top;
    /**
     * Read from the launching intent's isCheck extra, false when absent. It is forwarded to the
     * teacher list and decides whether a returned result 99 closes this screen.
     */
    private boolean isCheck;

    @Override
    protected View findView(Context context) {
        v = View.inflate(context, R.layout.layout_mycenter_mylist2, null);
        return v;
    }

    @Override
    protected void init() {
        img_left.setBackgroundResource(R.drawable.img_left);
        tv_left.setText("返回");
        ll_list_top = (LinearLayout) v.findViewById(R.id.ll_list_top);
        isCheck = getIntent().getBooleanExtra("isCheck", false);
        tv_tt.setText("选择学院");
        mycenter_mylistview = (PullToRefreshSwipeMenueListView) v
                .findViewById(R.id.mycenter_mylistview);
        mycenter_mylistview.getRefreshableView().setOnClickItem(new OnClickItem() {

            @Override
            public void clickItem(int position) {
                try {
                    Intent intent = new Intent(context, TeacherListActivity.class);
                    // Before any page has loaded the adapter is still null. The exception thrown
                    // here is caught and only printed, so the tap does nothing.
                    intent.putExtra("xueyuanId", (myCenterXueYuanAdapter.getItem(position)).getId());
                    if (isCheck) {
                        intent.putExtra("isCheck", true);
                    }

                    // Request code 55 is matched in onActivityResult to relay the teacher list's
                    // result.
                    startActivityForResult(intent, 55);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ll_left.setOnClickListener(this);
        mycenter_mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // lastId is not cleared before this call, so a pull sends the previous reply's
                // cursor and appends the following page rather than reloading the first one.
                getNotifyList();
            }
        });
        getNotifyList();
    }

    public void getNotifyList() {
        // Cancels requests registered for this context before a new page request is queued, so
        // pages are not loaded twice at once.
        RequestManager.cancelAll(context);

        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(
                    new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            try {
                                xueYuanWrapper = gson.fromJson(response, XueYuanWrapper.class);
                                // Only return code "100" changes the list. Any other code leaves
                                // it untouched, but the refresh indicator is still stopped below.
                                if ("100".equals(xueYuanWrapper.getReturnCode())) {
                                    lastId = xueYuanWrapper.getLastId();
                                    // After the adapter exists, each reply goes through addData,
                                    // so the list grows by up to 15 entries per page instead of
                                    // being replaced.
                                    if (myCenterXueYuanAdapter == null
                                            && xueYuanWrapper.getData() != null) {
                                        myCenterXueYuanAdapter = new MyCenterXueYuanAdapter(context,
                                                getLayoutInflater(), xueYuanWrapper.getData());
                                        ((SwipeMenuListView) mycenter_mylistview
                                                .getRefreshableView())
                                                .setAdapter(myCenterXueYuanAdapter);

                                    } else {
                                        myCenterXueYuanAdapter
                                                .addData(xueYuanWrapper.getData());
                                    }

                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                            }
                            // Runs after both success and parse failure, so the pull indicator
                            // stops for every reply. Network errors stop it through errorListener
                            // instead.
                            mycenter_mylistview.onRefreshComplete();
                        }

                    }, errorListener(), false, context) {

                        @Override
                        protected Map<String, String> getParams() {
                            JSONObject ob = new JSONObject();
                            try {
                                ob.put("class", "Dean");
                                ob.put("method", "Index");
                                ob.put("pageSize", "15");
                                // Left out on the first request, when no reply has set lastId yet.
                                if (lastId != null) {
                                    ob.put("lastId", lastId);
                                }

                                String ss = ob.toString();
                                HeaderInfo headerInfo = Tools.getHeaderInfo();
                                // The JSON body is passed through DESCoder.getParameter and sent
                                // as the params field, together with the CSRF token from the
                                // header info.
                                ApiParams params = new ApiParams().with("params",
                                        DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
                                        headerInfo.getTokean());
                                return params;
                            } catch (Exception e) {
                            }
                            // Reached only when building the parameters throws; the request then
                            // goes out with no fields.
                            return new ApiParams();
                        }

                    });
        } catch (Exception e1) {
        }

    }

    /**
     * Overridden so that a failed request also stops the refresh animation.
     */
    @Override
    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                mycenter_mylistview.onRefreshComplete();
            }
        };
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 上个页面（TeacherListActivity）的请求码
         */
        if (requestCode == 55 && resultCode == 99) {
            // Without isCheck, the teacher list's result is ignored and this screen stays open.
            if (isCheck) {
                setResult(99, new Intent());
                finishWithAnim();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
