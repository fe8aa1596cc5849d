/*
 * Takes a top-up amount and a choice of Alipay or WeChat Pay. It asks the server for an order
 * number, then opens the matching payment screen with that number and the amount. init loads
 * explanatory text through getLevelExplain and registers the click handlers. onClick records the
 * chosen method in type and checks the input before calling getDatumDetail. The reply handler
 * reads type to pick the payment screen and reads the amount from the text field again, so both
 * values are shared between the click and the reply.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.alipay.AlipayActivity;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.LevelExplainWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.wxpay.PayActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 充值
 */
public class MyCenterChongzhiActivity extends BaseActivity {

    // 布局
    View view;

    // 控件
    private ImageView img_weixin;
    private ImageView img_zhifubao;
    private EditText edt_chongzhi;
    private LinearLayout ll_zhifubao;
    private LinearLayout ll_weixin;
    private TextView tv_zhongzhi_ok;
    /**
     * Holds the top-up explanation text that getLevelExplain fills from the server reply.
     */
    private TextView tv_chongzhi_shuoming;

    // 数据
    int type = 0;

    @Override
    protected View findView(Context context) {
        view = View.inflate(context, R.layout.layout_mycenter_zhanghu_chongzhi, null);
        return view;
    }

    @Override
    protected void init() {
        tv_tt.setText("充值");
        tv_left.setText("返回");
        img_left.setImageResource(R.drawable.img_left);
        edt_chongzhi = (EditText) view.findViewById(R.id.edt_chongzhi);
        ll_zhifubao = (LinearLayout) view.findViewById(R.id.ll_zhifubao);
        img_zhifubao = (ImageView) view.findViewById(R.id.img_zhifubao);
        ll_weixin = (LinearLayout) view.findViewById(R.id.ll_weixin);
        img_weixin = (ImageView) view.findViewById(R.id.img_weixin);
        tv_zhongzhi_ok = (TextView) view.findViewById(R.id.tv_chongzhi_ok);
        tv_chongzhi_shuoming = (TextView) view.findViewById(R.id.tv_chongzhi_shuoming);

        // getLevelExplain cancels other requests for this context before sending, so it runs at
        // setup before any order request can be made.
        getLevelExplain();
        tv_zhongzhi_ok.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        ll_zhifubao.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
    }

    /**
     * num is the raw text of the amount field. onClick passes it only when its trimmed text is
     * non-empty and a payment method is chosen. It is sent unconverted as total_fee.
     */
    public void getDatumDetail(String num) {
        try {
            showProgressDialog();
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(

                    new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Dismissed at the start of the reply handler, before parsing, so the
                            // dialog closes even when the reply cannot be read.
                            dismissProgressDialog();
                            try {
                                JSONObject ob = new JSONObject(response);
                                // On "100", the server's out_trade_no from data goes with the
                                // amount to the screen that type selects: 1 opens AlipayActivity
                                // and 2 opens PayActivity. Any other type value opens nothing.
                                if ("100".equals(ob.getString("returnCode"))) {
                                    if (type == 1) {
                                        Intent intent = new Intent(context, AlipayActivity.class);
                                        // The amount is read from the field when the reply
                                        // arrives, so an edit made while the request was pending
                                        // is what the payment screen receives.
                                        intent.putExtra("money", edt_chongzhi.getText().toString());
                                        intent.putExtra("out_trade_no",
                                                ob.getJSONObject("data").getString("out_trade_no"));
                                        startActivity(intent);
                                    } else if (type == 2) {
                                        Intent intent = new Intent(context, PayActivity.class);
                                        intent.putExtra("money", edt_chongzhi.getText().toString());
                                        intent.putExtra("out_trade_no",
                                                ob.getJSONObject("data").getString("out_trade_no"));
                                        startActivity(intent);
                                    }
                                } else if ("4010".equals(ob.getString("returnCode"))) {
                                } else {
                                    // If the reply lacks returnDesc or is not JSON, the catch
                                    // below shows the loading failure text instead.
                                    Toast.makeText(context, ob.getString("returnDesc"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                            }

                        }

                    }, errorListener(), false, context) {

                        @Override
                        protected Map<String, String> getParams() {
                            JSONObject ob = new JSONObject();
                            try {
                                ob.put("class", "Mybill");
                                ob.put("method", "GetorderNo");
                                // Sent exactly as typed: input " 50 " passes the trimmed empty
                                // check in onClick and goes out with its spaces.
                                ob.put("total_fee", num);
                                HeaderInfo headerInfo = Tools.getHeaderInfo();
                                ApiParams params = new ApiParams().with("params",
                                        DESCoder.getParameter(ob.toString())).with("YII_CSRF_TOKEN",
                                        headerInfo.getTokean());
                                return params;
                            } catch (Exception e) {
                            }
                            // Reached only when building the parameters throws; the request then
                            // carries no fields.
                            return new ApiParams();
                        }

                    });
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_left:
                finishWithAnim();
                break;
            // Choosing a method swaps the two check images and sets type. 1 stands for Alipay
            // here, and 2 for the wxpay PayActivity below.
            case R.id.ll_zhifubao:
                img_zhifubao.setImageResource(R.drawable.chongzhi_true);
                img_weixin.setImageResource(R.drawable.chongzhi_false);
                type = 1;
                break;
            case R.id.ll_weixin:
                img_zhifubao.setImageResource(R.drawable.chongzhi_false);
                img_weixin.setImageResource(R.drawable.chongzhi_true);
                type = 2;
                break;
            case R.id.tv_chongzhi_ok:// 确认充值
                // The checks run in order, so an empty or whitespace-only amount is reported
                // before a missing payment method. With both missing, only the amount prompt
                // appears.
                if (edt_chongzhi.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "请输入充值金额", Toast.LENGTH_SHORT).show();
                } else if (type == 0) {
                    Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    getDatumDetail(edt_chongzhi.getText().toString());
                }
                break;
        }
    }

    /**
     * 充值说明
     */
    public void getLevelExplain() {
        // Cancels earlier requests for this context before loading the explanation.
        RequestManager.cancelAll(context);
        // The frame is hidden again on a "100" reply or a parse failure. On any other code it stays
        // visible, while the progress view below is hidden regardless.
        setProgressFrameVisibility(View.VISIBLE);
        try {
            String url = UrlConstant.getHttpUrl("");
            executeRequest(
                    new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                Gson gson = new Gson();
                                LevelExplainWrapper levelExplainWrapper = gson.fromJson(response,
                                        LevelExplainWrapper.class);
                                if ("100".equals(levelExplainWrapper.getReturnCode())) {
                                    // The data object is displayed through its toString, so its
                                    // declared type decides the text the user sees.
                                    tv_chongzhi_shuoming.setText(levelExplainWrapper.getData().toString());
                                    setProgressFrameVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                setProgressFrameVisibility(View.GONE);
                                Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                            }
                            // Hides the progress view for every reply that reaches this listener,
                            // including codes other than "100".
                            progress.setVisibility(View.GONE);
                        }

                    }, errorListener(), false, context) {

                        @Override
                        protected Map<String, String> getParams() {
                            JSONObject ob = new JSONObject();
                            try {
                                ob.put("class", "Mybill");
                                ob.put("method", "LevelExplain");

                                String ss = ob.toString();
                                HeaderInfo headerInfo = Tools.getHeaderInfo();
                                ApiParams params = new ApiParams().with("params",
                                        DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
                                        headerInfo.getTokean());
                                return params;
                            } catch (Exception e) {
                            }
                            // Fallback when the parameter building throws: an empty parameter set
                            // is sent.
                            return new ApiParams();
                        }

                    });
        } catch (Exception e) {
        }
    }
}
