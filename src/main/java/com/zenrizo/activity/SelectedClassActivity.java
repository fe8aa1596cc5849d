/*
 * Fetches a list through a ClassWrapper response, shows it in a SwipeMenuListView and opens a
 * follow-up screen for the tapped row. Intent extras choose the mode. With isYuanZhang, the list
 * comes from a Dean/Plan request for the passed-in id and the title becomes the passed-in name;
 * otherwise a Plan/List request is sent. On tap, isDataStatistics is checked first and opens
 * GradeActivity with the incoming rid. Otherwise isYuanZhang opens StudentListActivity, and the
 * default case opens MyCenterZuoyebuzhiActivity with the isnotify flag. Each successful load with
 * returnCode "100" replaces the adapter with fresh data.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterClass;
import com.zenrizo.android_qqcehualistview.SwipeMenuListView;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.ClassWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

public class SelectedClassActivity extends BaseActivity {
    View v;
    private SwipeMenuListView mycenter_mylistview;
    private AdapterClass adapterClass;
    /**
     * Read from the "isYuanZhang" extra; it selects the request sent in getbanjiList and, unless
     * isDataStatistics is set, the screen opened on tap.
     */
    private boolean isYuanZhang;
    /**
     * id and name are read only when isYuanZhang is set; id is sent as "uid" and name replaces the
     * title.
     */
    private String id;
    private String name;
    private boolean isnotify;
    /**
     * Checked first in clickItem, so it takes priority over isYuanZhang when both extras are true.
     */
    private boolean isDataStatistics;

    @Override
    protected View findView(Context context) {
        v = View.inflate(context, R.layout.layout_mycenter_mylist, null);
        return v;
    }


    @Override
    protected void init() {
        tv_tt.setText("选择班级");
        img_left.setBackgroundResource(R.drawable.img_left);
        tv_left.setText("返回");
        isYuanZhang = getIntent().getBooleanExtra("isYuanZhang", false);
        if (isYuanZhang) {
            id = getIntent().getStringExtra("id");
            name = getIntent().getStringExtra("name");
            tv_tt.setText(name);
        }
        isnotify=getIntent().getBooleanExtra("isnotify", false);
        isDataStatistics=getIntent().getBooleanExtra("isDataStatistics", false);
        mycenter_mylistview = (SwipeMenuListView) v.findViewById(R.id.mycenter_mylistview);
        ll_left.setOnClickListener(this);
        getbanjiList();
        mycenter_mylistview.setOnClickItem(new OnClickItem() {
            @Override
            public void clickItem(int position) {
                // A tap before any successful load leaves adapterClass null; the resulting
                // exception is caught and printed, so the tap does nothing.
                try {
                    if(isDataStatistics){
                        Intent intent = new Intent(context, GradeActivity.class);
                        intent.putExtra("rid",getIntent().getStringExtra("rid"));
                        intent.putExtra("pid", adapterClass.getItem(position));
                        intent.putExtra("planName", adapterClass.getMyClass(position).getName());
                        startActivity(intent);
                    }
                    else if (isYuanZhang) {
                        Intent intent = new Intent(context, StudentListActivity.class);
                        intent.putExtra("name", adapterClass.getclassName(position));
                        intent.putExtra("id", adapterClass.getItem(position));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, MyCenterZuoyebuzhiActivity.class);
                        intent.putExtra("id", adapterClass.getItem(position));
                        intent.putExtra("isnotify", isnotify);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }});
        getbanjiList();
        // A view keeps only one click listener, so this replaces the one set earlier and Back goes
        // straight to finishWithAnim.
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });
    }

    public void getbanjiList() {
        RequestManager.cancelAll(context);
        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String Response) {
                    Gson gson = new Gson();
                    try {
                        ClassWrapper selectWarpper = gson.fromJson(Response, ClassWrapper.class);
                        // Each success builds a new adapter from the response data, so repeated
                        // loads replace the list rather than append to it.
                        if ("100".equals(selectWarpper.getReturnCode())) {
                            adapterClass = new AdapterClass(context, getLayoutInflater(), selectWarpper.getData());
                            mycenter_mylistview.setAdapter(adapterClass);
                        } else if (!"4010".equals(selectWarpper.getReturnCode())) {
                            Toast.makeText(context, selectWarpper.getReturnDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Reached when the body does not parse, or when Gson yields no object and
                        // reading its returnCode throws.
                        Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                    }
                }
            }, errorListener(), false, context) {


                protected Map<String, String> getParams() {
                    org.json.JSONObject ob = new org.json.JSONObject();


                    try {
                        // The Dean branch asks for plans of the passed-in user id; the default
                        // branch sends only class and method.
                        if (isYuanZhang) {
                            ob.put("class", "Dean");
                            ob.put("method", "Plan");
                            ob.put("uid", id);
                        } else {
                            ob.put("class", "Plan");
                            ob.put("method", "List");
                        }
                        String ss = ob.toString();
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        return new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", headerInfo.getTokean());

                    } catch (Exception e) {

                        // If building or encoding the JSON throws, the request is sent with no
                        // parameters.
                        return new ApiParams();
                    }
                }
            });
        } catch (Exception e) {

        }
    }
}
