/*
 * Lets the user pick a class for a reading assignment. On start a Plan/List request fills a swipe
 * list with the classes. The confirm button sends the adapter's pid together with the intent's wid
 * in a JobPlacement request and closes the screen when that succeeds. Both requests POST
 * DES-encoded JSON plus a CSRF token through executeRequest and parse replies with Gson into
 * ClassWrapper. Return code "100" means success, "4010" is ignored silently, and any other code
 * shows its description.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterBzZySelectedClass;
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

import org.json.JSONObject;

/**
 * 布置 选择班级
 *
 */
public class BzZySelectedClassActivity extends BaseActivity {
    /**
     * Inflated in findView, which BaseActivity calls before init, so the list can be looked up
     * from it in init.
     */
    View v;
    private SwipeMenuListView mycenter_mylistview;
    /**
     * Null until the class list loads successfully. The confirm button checks it, and getParams
     * reads the selected pid from it.
     */
    private AdapterBzZySelectedClass adapterClass;
    /**
     * Read from the "wid" intent extra and sent with JobPlacement.
     */
    private String wid;

    @Override
    protected View findView(Context context) {
        v = View.inflate(context, R.layout.layout_mycenter_mylist, null);
        return v;
    }

    @Override
    protected void init() {
        tv_tt.setText("布置阅读");
        img_left.setBackgroundResource(R.drawable.img_left);
        tv_left.setText("返回");
        tv_right.setText("确定");
        mycenter_mylistview = (SwipeMenuListView) v.findViewById(R.id.mycenter_mylistview);
        ll_left.setOnClickListener(this);
        // Starts the asynchronous list request; the adapter is attached only when the reply
        // arrives.
        getbanjiList();
        mycenter_mylistview.setOnClickItem(new OnClickItem() {
            @Override
            public void clickItem(int position) {
            }
        });
        getbanjiList();
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finishWithAnim();
            }
        });
        // Read before the confirm listener is attached, so wid is already set when jobPlacement
        // runs.
        wid = this.getIntent().getStringExtra("wid");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (adapterClass != null) {
                    // Does nothing until the list has loaded and created the adapter.
                    jobPlacement();
                }
            }
        });
    }

    /**
     * 布置阅读  选择班级的pid
     */
    public void jobPlacement() {
        // The dialog is closed at the end of onResponse on every path, and by errorListener on
        // network failure.
        showProgressDialog();
        String url;
        try {
            url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    try {
                        ClassWrapper classWrapper = gson.fromJson(response, ClassWrapper.class);
                        // Success closes the screen. Code "4010" shows nothing, and other codes
                        // toast the server description while staying on the screen.
                        if ("100".equals(classWrapper.getReturnCode())) {
                            finishWithAnim();
                        } else {
                            if ("4010".equals(classWrapper.getReturnCode())) {
                            } else {
                                Toast.makeText(context, classWrapper.getReturnDesc(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "数据异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                    dismissProgressDialog();
                }
            }, errorListener(), false, context) {
                @Override
                protected Map<String, String> getParams() {
                    // Serialises class, method, wid and pid as JSON, then encodes it with DESCoder
                    // into the "params" field next to the token. If any step throws, empty params
                    // are sent.
                    HeaderInfo headerInfo;
                    JSONObject ob = new JSONObject();
                    ApiParams params;
                    try {
                        ob.put("class", "MyCollection");
                        ob.put("method", "JobPlacement");
                        ob.put("wid", wid);
                        ob.put("pid", adapterClass.getPid());
                        String ss = ob.toString();
                        headerInfo = Tools.getHeaderInfo();
                        params = new ApiParams().with("params", DESCoder.getParameter(ss)).
                                with("YII_CSRF_TOKEN", headerInfo.getTokean());
                    } catch (Exception e) {
                        params = new ApiParams();
                    }
                    return params;
                }
            });
        } catch (Exception e) {
        }
    }

    public void getbanjiList() {
        String url;
        // Cancels this activity's pending requests (tagged in executeRequest) so an earlier list
        // request cannot answer after a reload.
        RequestManager.cancelAll(this.context);
        try {
            url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    try {
                        ClassWrapper classWrapper = gson.fromJson(response, ClassWrapper.class);
                        if ("100".equals(classWrapper.getReturnCode())) {
                            // Each successful reply replaces the adapter and list contents with
                            // the new data.
                            adapterClass = new AdapterBzZySelectedClass(context, getLayoutInflater(), classWrapper.getData());
                            mycenter_mylistview.setAdapter(adapterClass);
                        } else {
                            if ("4010".equals(classWrapper.getReturnCode())) {
                            } else {
                                Toast.makeText(context, classWrapper.getReturnDesc(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "数据异常，请重试", Toast.LENGTH_SHORT).show();
                    }

                }
            }, errorListener(), false, context) {
                @Override
                protected Map<String, String> getParams() {
                    HeaderInfo headerInfo;
                    JSONObject ob = new JSONObject();
                    ApiParams params;
                    try {
                        // The list request carries only class and method, with no selection
                        // fields.
                        ob.put("class", "Plan");
                        ob.put("method", "List");
                        String ss = ob.toString();
                        headerInfo = Tools.getHeaderInfo();
                        params = new ApiParams().with("params", DESCoder.getParameter(ss)).
                                with("YII_CSRF_TOKEN", headerInfo.getTokean());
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
