/*
 * Lets the user search students by name and add one to the plan whose id arrives in the launching
 * intent's "id" extra. init wires the views, and the search button passes the trimmed query to
 * SearchStudent. SearchStudent parses the reply with Gson into a SearchStudentWrapper and installs
 * a new AdapterAddStudent. Tapping a row, through either the list listener or the adapter's
 * OnClickItem callback, sends that student's u_id to addStudent. Leaving by the back key or the
 * header's left button returns resultCode to the caller.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterAddStudent;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.SearchStudentWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

public class AddStudentActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Read from the "id" extra in init and sent with both the Search and Create requests; if the
     * extra is absent it is null, and org.json's put then leaves the "plan_id" key out.
     */
    private String plan_id;

    private TextView tv_search;

    private TextView btn_select;
    private ListView mycenter_mylistview;

    private AdapterAddStudent adapterAddStudent;

    /**
     * Root view inflated by findView; init looks up every child through it, so init relies on
     * findView having set it first.
     */
    View v;

    /**
     * Result handed back when the screen closes: 111 until an add succeeds, then 1, and it stays 1
     * even if later adds fail.
     */
    int resultCode = 111;

    @Override
    protected View findView(Context context) {
		v= View.inflate(context, R.layout.layout_add_student, null);
        return v;
    }

    @Override
    protected void init() {
        tv_tt.setText("添加学生");
        img_left.setBackgroundResource(R.drawable.img_left);
        tv_left.setText("返回");
        ll_left.setOnClickListener(this);

        plan_id = getIntent().getStringExtra("id");

        tv_search = (TextView) v.findViewById(R.id.tv_search);
        btn_select = (TextView) v.findViewById(R.id.btn_select);
        mycenter_mylistview = (ListView) v.findViewById(R.id.listView);
        WindowManager wm = this.getWindowManager();

        // The cast requires the ListView's parent in layout_add_student to be a LinearLayout; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mycenter_mylistview
                .getLayoutParams();
        linearParams.width = wm.getDefaultDisplay().getWidth(); // 列表宽度设为屏幕宽度
        mycenter_mylistview.setLayoutParams(linearParams);

        // Rows exist only after a search has set adapterAddStudent, so the field is non-null
        // whenever this listener fires.
        mycenter_mylistview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        addStudent(adapterAddStudent.getItem(position).getU_id());
                    }
                });

        btn_select.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A blank or whitespace-only query, such as "   ", trims to "" and sends no
                // request.
                if (!tv_search.getText().toString().trim().equals("")) {
                    SearchStudent(tv_search.getText().toString().trim());
                }

            }
        });

    }

    // 搜索学生
    public void SearchStudent(final String strsearch) {

        // Pending requests for this context are cancelled before queuing, so an earlier search or
        // add cannot answer after this one; addStudent does the same.
        RequestManager.cancelAll(context);

        try {
            String url = UrlConstant.getHttpUrl("");
            executeRequest(new NewStringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {

                                        Gson gson = new Gson();
                                        SearchStudentWrapper searchStudentWrapper = gson.fromJson(
                                                response, SearchStudentWrapper.class);

                                        // Each successful response replaces the adapter wholesale
                                        // rather than appending, so the list shows only the latest
                                        // query's results.
                                        adapterAddStudent = new AdapterAddStudent(context,
                                                getLayoutInflater(),
                                                searchStudentWrapper.getData(), new OnClickItem() {

                                            public void clickItem(int position) {

                                                addStudent(adapterAddStudent.getItem(position).getU_id());
                                            }

                                        });
                                        mycenter_mylistview.setAdapter(adapterAddStudent);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any parse failure lands here, including a null wrapper
                                        // from an empty body, and shows the generic
                                        // loading-failure toast.
                                        Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, errorListener(), false, context) {
                        @Override
                        protected Map<String, String> getParams() {
                            String ss = "";
                            ApiParams params;
                            JSONObject ob = new JSONObject();
                            try {
                                ob.put("class", "Student");
                                ob.put("method", "Search");
                                ob.put("name", strsearch);
                                ob.put("plan_id", plan_id);
                                ss = ob.toString();

                                HeaderInfo headerInfo = Tools.getHeaderInfo();

                                params = new ApiParams()
                                        .with("params", DESCoder.getParameter(ss))
                                        .with("YII_CSRF_TOKEN", headerInfo.getTokean());

                            } catch (Exception e) {
                                // If building or encoding the parameters throws, the request still
                                // goes out, but with an empty parameter map.
                                params = new ApiParams();
                            }

                            return params;
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Sends a Create request for one student's u_id under the current plan_id and reports the
     * outcome by toast.
     */
    public void addStudent(final String u_id) {

        RequestManager.cancelAll(context);

        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {

                                        Gson gson = new Gson();
                                        SearchStudentWrapper searchStudentWrapper = gson.fromJson(
                                                response, SearchStudentWrapper.class);

                                        // Return code "100" shows "添加成功" and flips resultCode to
                                        // 1.
                                        if ("100".equals(searchStudentWrapper.getReturnCode())) {
                                            Toast.makeText(
                                                    context, "添加成功",
                                                    Toast.LENGTH_SHORT).show();
                                            resultCode=1;

                                        } else if (!"4010".equals(searchStudentWrapper.getReturnCode())) {

                                            Toast.makeText(context,
                                                    searchStudentWrapper.getReturnDesc(),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }, errorListener(), false, context) {
                        @Override
                        protected Map<String, String> getParams() {
                            String ss = "";
                            ApiParams params;
                            JSONObject ob = new JSONObject();
                            try {
                                ob.put("class", "Student");
                                ob.put("method", "Create");
                                ob.put("u_id", u_id);
                                ob.put("plan_id", plan_id);
                                ss = ob.toString();

                                HeaderInfo headerInfo = Tools.getHeaderInfo();

                                params = new ApiParams()
                                        .with("params", DESCoder.getParameter(ss))
                                        .with("YII_CSRF_TOKEN", headerInfo.getTokean());

                            } catch (Exception e) {
                                params = new ApiParams();
                            }

                            return params;
                        }
                    });
        } catch (Exception e) {

        }

    }

    /**
     * The back key is consumed here: it returns resultCode with an empty Intent and finishes
     * through finishWithAnim instead of the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            setResult(resultCode, new Intent());
            finishWithAnim();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * The header's left button closes the screen in the same way as the back key.
     */
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_left:
                setResult(resultCode, new Intent());
                finishWithAnim();
                break;


            default:
                break;
        }

        super.onClick(v);

    }

}
