/*
 * Exchanges an amount of yuanbao that the user enters. On setup it fetches a configured prompt
 * text from the server and shows it, and the exchange button posts the entered amount to the
 * server. Both requests build a JSON body, encode it with DESCoder into the params field, add the
 * CSRF token, and go through executeRequest. An exchange reply of 100 closes the screen, 4010 is
 * passed over silently, and any other code shows the server's returnDesc.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.ConfigWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 元宝可以兑换元
 */
public class MyCenterDuihuanActivity extends BaseActivity {

    private EditText edt_ybnum;
    private TextView tv_tishi;
    /**
     * Declared as a TextView but used as the exchange button; onClick routes its taps to
     * getMybillExchange.
     */
    private TextView btn_duihuan;

    @Override
    protected View findView(Context context) {
        v = View.inflate(context, R.layout.layout_mycenter_duihuan, null);
        return v;
    }

    @Override
    protected void init() {
        tv_left.setText("返回");
        img_left.setBackgroundResource(R.drawable.img_left);
        tv_tt.setText("兑换");
        edt_ybnum = (EditText) v.findViewById(R.id.edt_ybnum);
        tv_tishi = (TextView) v.findViewById(R.id.tv_tishi);
        btn_duihuan = (TextView) v.findViewById(R.id.btn_duihuan);
        // The prompt is requested before the click listeners are attached.
        getConfig();
        ll_left.setOnClickListener(this);
        btn_duihuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_left:
                finishWithAnim();
                break;
            case R.id.btn_duihuan:
                getMybillExchange();
                break;
        }
    }

    /**
     * Fetches the config entry named money_exchange_yb_prompt and shows its data in tv_tishi.
     */
    public void getConfig() {
        // Cancels earlier requests for this context before the prompt request is sent.
        RequestManager.cancelAll(context);
        setProgressFrameVisibility(View.VISIBLE);
        try {
            String url = UrlConstant.getHttpUrl("");
            executeRequest(
                    new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                Gson gson = new Gson();
                                ConfigWrapper configWrapper = gson.fromJson(response,
                                        ConfigWrapper.class);
                                // Only a "100" code hides the progress frame here. Other codes
                                // leave it showing while the progress view below is hidden.
                                if ("100".equals(configWrapper.getReturnCode())) {
                                    // The data is shown through toString, so the text depends on
                                    // the type ConfigWrapper declares for it.
                                    tv_tishi.setText(configWrapper.getData().toString());
                                    setProgressFrameVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                setProgressFrameVisibility(View.GONE);
                                Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                            }
                            // Runs for every reply that reaches this listener, whatever its code.
                            progress.setVisibility(View.GONE);
                        }

                    }, errorListener(), false, context) {

                        @Override
                        protected Map<String, String> getParams() {
                            JSONObject ob = new JSONObject();
                            try {
                                ob.put("class", "Config");
                                ob.put("method", "GetConfig");
                                ob.put("name", "money_exchange_yb_prompt");

                                String ss = ob.toString();
                                HeaderInfo headerInfo = Tools.getHeaderInfo();
                                ApiParams params = new ApiParams().with("params",
                                        DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
                                        headerInfo.getTokean());
                                return params;
                            } catch (Exception e) {
                            }
                            return new ApiParams();
                        }

                    });
        } catch (Exception e) {
        }
    }

    public void getMybillExchange() {
        // Only an exactly empty field is rejected. There is no trim, so input made only of spaces
        // is sent to the server as ybnum.
        if (edt_ybnum.getText().toString().equals("")) {
            Toast.makeText(this, "请输入元宝", Toast.LENGTH_SHORT).show();
        } else {
            showProgressDialog();
            destroy();
            try {
                String url = UrlConstant.getHttpUrl("");
                executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject ob = new JSONObject(response);
                            // returnCode is read with getInt, which also accepts a numeric string
                            // such as "100". A non-numeric code throws into the catch and shows
                            // the failure text.
                            if (ob.getInt("returnCode") == 100) {
                                // Success closes the screen without any confirmation message.
                                finishWithAnim();
                            } else if (ob.getInt("returnCode") == 4010) {
                            } else {
                                Toast.makeText(context, ob.getString("returnDesc"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                        }
                        // Placed after the try/catch, so the dialog shown before the request
                        // closes for every reply that reaches this listener.
                        dismissProgressDialog();
                    }

                }, errorListener(), false, context) {

                    @Override
                    protected Map<String, String> getParams() {
                        JSONObject ob = new JSONObject();
                        try {
                            ob.put("class", "Mybill");
                            ob.put("method", "Exchange");
                            // Read from the field when the request builds its parameters, not when
                            // the button was tapped.
                            ob.put("ybnum", edt_ybnum.getText().toString());

                            String ss = ob.toString();
                            HeaderInfo headerInfo = Tools.getHeaderInfo();
                            ApiParams params = new ApiParams().with("params",
                                    DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
                                    headerInfo.getTokean());
                            return params;
                        } catch (Exception e) {
                        }
                        // Fallback when building the parameters throws: the request is sent with
                        // no fields.
                        return new ApiParams();
                    }

                });
            } catch (Exception e) {
                // Reached when building or queuing the request throws, so the dialog opened above
                // is closed here.
                dismissProgressDialog();
            }
        }

    }
}
