/*
 * First step of password recovery: the user enters an email, asks for a verification code, then
 * types the code and moves to SetPwdActivity with both values. Asking for a code goes through
 * getToken. If no CSRF token is stored yet, a GET to /Default/GetCsrfToken runs first and its
 * success calls getCode(false), since the progress dialog is already up; otherwise getCode(true)
 * shows the dialog itself. getCode posts a User/Captcha request with the email and token, reports
 * the result in a toast and hides the dialog. Requests are queued through RequestManager under
 * this activity and cancelled in onDestroy.
 */
package com.zenrizo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

public class SelectPwdActivity extends Activity  implements View.OnClickListener {
    private LinearLayout ll_login_back;
    Context context;
    /**
     * Static handle set in onCreate; onDestroy clears it only if it still points to this instance,
     * so destroying an older instance does not null out a newer one.
     */
    public static SelectPwdActivity selectActivity=null;
    private TextView tv_next;
    private EditText edt_user;
    private EditText edt_yanzheng;
    private LinearLayout getyanzhen;
    /**
     * The progress dialog currently shown, or null when none is showing; dismissProgressDialog
     * resets it to null.
     */
    private Dialog prodialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in animation for entering this screen, paired with the slide-out used in
        // finishWithAnim.
        overridePendingTransition(R.anim.sett_left_in, R.anim.sett_left_out);
        setContentView(R.layout.layout_selectpwd);
        selectActivity = this;
        context = this;
        tv_next=(TextView)findViewById(R.id.tv_next);
        edt_yanzheng=(EditText)findViewById(R.id.edt_yanzheng);
        ll_login_back=(LinearLayout)findViewById(R.id.ll_login_back);
        //获取验证码
        getyanzhen=(LinearLayout)findViewById(R.id.getyanzhen);
        edt_user=(EditText)findViewById(R.id.edt_user);
        tv_next.setOnClickListener(this);
        ll_login_back.setOnClickListener(this);
        getyanzhen.setOnClickListener(this);
    }

    /**
     * Builds an error listener that hides the progress dialog and shows the loading-failure string
     * as a toast.
     */
    public Response.ErrorListener geterr() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError Response) {
                dismissProgressDialog();
                Toast.makeText(SelectPwdActivity.this,
                        getString(R.string.loading_fail_text),
                        Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * 显示 progress dialog
     */
    public void showProgressDialog() {
        prodialog = new Dialog(this, R.style.alphadialog);
        // Touching outside the dialog cancels it, while the key listener below swallows Back, so
        // an outside touch is the only way for the user to close it.
        prodialog.setCanceledOnTouchOutside(true);
        prodialog.setContentView(R.layout.dialog_progress);
        prodialog.getWindow().setGravity(Gravity.TOP|Gravity.LEFT);
        WindowManager.LayoutParams lp = prodialog.getWindow().getAttributes();
        prodialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
                // Consuming Back keeps the dialog from being cancelled by that key; every other
                // key is passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // 获取屏幕
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // 获取系统高度
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

        // 设置dialog
        lp.width = metric.widthPixels;
        // Width is the full display width and height is the visible window frame, which excludes
        // the status bar; with top-left gravity the dialog covers the visible app area.
        lp.height = outRect.height();
        prodialog.getWindow().setAttributes(lp);
        prodialog.show();
    }

    /**
     * 隐藏 progress dialog
     */
    public void dismissProgressDialog() {
        // The null check makes repeated calls harmless, for example when a getParams failure and
        // the request's error listener both dismiss.
        if (prodialog != null) {
            prodialog.dismiss();
            prodialog = null;
        }
    }
    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the static handle is cleared and before the
        // superclass teardown.
        destroy();
        if (selectActivity == this) {
            selectActivity = null;
        }
        super.onDestroy();

    }

    public void executeRequest(Request<?> request) {
        RequestManager.addRequest(request, this);
    }

    public void destroy() {
        RequestManager.cancelAll(this);
    }
    /**
     * 获取验证码
     */
    public void getToken() {
        // An empty stored token means none has been fetched yet, so the token GET runs first and
        // shows the dialog for the whole two-step sequence.
        if(Tools.getHeaderInfo().getTokean().equals("")){
            showProgressDialog();
            try {
                String url= UrlConstant.getHttpUrl("/Default/GetCsrfToken");
                executeRequest(new NewStringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {
                        // The response body is not read here; getCode reads the token again from
                        // Tools.getHeaderInfo when it builds its params, and passes false because
                        // the dialog is already showing.
                        getCode(false);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError Response) {
                        // If the token fetch fails, the dialog is hidden with no message and no
                        // code request is made.
                        dismissProgressDialog();
                    }
                },true,context));
            }catch (Exception e){
                dismissProgressDialog();
            }
        }
        else{
            // A token is already present, so the fetch is skipped and getCode shows the dialog
            // itself.
            getCode(true);
        }
    }
    public void getCode(boolean showProgressDialog) {
        try {
            if(showProgressDialog) {
                showProgressDialog();
            }
            String url = UrlConstant.getHttpUrl("");
            executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String Response) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(Response);
                        // returnCode 100 shows a code-sent toast, 4010 shows nothing, and any
                        // other code shows the server's returnDesc text.
                        if (jsonObject.getInt("returnCode") == 100) {
                            Toast.makeText(SelectPwdActivity.this, "验证码已发送请注意查收", Toast.LENGTH_SHORT).show();
                        }
                        else  if (jsonObject.getInt("returnCode") != 4010) {
                            Toast.makeText(SelectPwdActivity.this,
                                    jsonObject.getString("returnDesc"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (Exception e) {
                        // Reached when the body is not JSON or lacks returnCode or returnDesc,
                        // because JSONObject throws in those cases.
                        Toast.makeText(SelectPwdActivity.this,
                                getString(R.string.loading_fail_text),
                                Toast.LENGTH_SHORT).show();
                    }

                    // Runs after every parsed or unparsed response, so the dialog is hidden
                    // whatever the result.
                    dismissProgressDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError Response) {
                    dismissProgressDialog();
                }
            }, false, context) {


                protected Map<String, String> getParams() {
                    org.json.JSONObject ob = new org.json.JSONObject();

                    try {
                        ob.put("class", "User");
                        ob.put("method", "Captcha");
                        // The email is read from the field at send time and trimmed; the click
                        // handler has already checked that it is not empty.
                        ob.put("uname", edt_user.getText().toString().trim());
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        String s = ob.toString();
                        return new ApiParams().with("params", DESCoder.getParameter(s)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
                    } catch (Exception e) {
                        // A failure while building params hides the dialog and sends the request
                        // with no parameters.
                        dismissProgressDialog();
                        return new ApiParams();
                    }
                }
            });
        }catch (Exception e){
            dismissProgressDialog();
        }
    }
    //销毁并右侧边出现动画
    public void finishWithAnim(){
        finish();
        // Called after finish so the slide-right exit animation replaces the default one.
        overridePendingTransition(R.anim.sett_right_in, R.anim.sett_right_out);
    }
    /**
     * 返回键处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishWithAnim so leaving this way uses the same exit animation as the
        // on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_next:
                // Both fields are only checked for being non-empty after trimming; the code is not
                // verified here but passed on to SetPwdActivity as "code" together with "email".
                if(edt_user.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入邮箱",Toast.LENGTH_SHORT).show();
                }
                else if(edt_yanzheng.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }
                else{
                    Intent intent=new Intent(this,SetPwdActivity.class);
                    intent.putExtra("code", edt_yanzheng.getText().toString().trim());
                    intent.putExtra("email", edt_user.getText().toString().trim());
                    startActivity(intent);
                }
                break;
            case R.id.ll_login_back:
                finishWithAnim();
                break;
            case R.id.getyanzhen:
                if(edt_user.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入邮箱",Toast.LENGTH_SHORT).show();
                }
                else {
                    // A code is requested only when the email field is non-empty.
                    getToken();
                }
                break;
        }
    }
}
