/*
 * Wraps a Volley string request with session handling for a login-protected server. A request
 * built with isGetCsrfToken true takes the first Set-Cookie value from the response headers and
 * the raw response body, and stores both through Tools.saveHeaderInfo. Every other request reads
 * them back in getHeaders and sends them as one Cookie header, so a token-fetching request has to
 * succeed first. On delivery, a reply whose returnCode is "4010" opens a dialog that can log in
 * again with the stored account and password, replacing the saved user info on success.
 */
package com.zenrizo.asynchttp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.R;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NewStringRequest extends StringRequest {
    /**
     * Filled only when isGetCsrfToken is false; with the flag set, getHeaders returns this map
     * empty.
     */
    private Map<String, String> sendHeader = new HashMap<String, String>(1);// 放置请求头信息（这里主要放置登录成功后获取到的cookie信息）
    /**
     * String form of the last response's header map, used only as the text the Set-Cookie pattern
     * searches.
     */
    private String mHeader;
    /**
     * First cookie value from the response, without the header name and trailing semicolon; stays
     * null when the flag is off or nothing matches.
     */
    public String cookieFromResponse;
    /**
     * True for a request whose job is to obtain the token and cookie: it makes parsing capture
     * them and stops getHeaders from sending the stored ones.
     */
    boolean isGetCsrfToken;
    /**
     * Hosts the relogin dialog, its toasts and the progress dialog, so it must be able to show a
     * Dialog window.
     */
    Context context;
    public NewStringRequest(int method, String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener, boolean isGetCsrfToken, Context context) {
        super(method, url, listener, errorListener);
        this.isGetCsrfToken = isGetCsrfToken;
        this.context = context;
    }
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {//通过解析响应头中的Set-Cookie信息，获取cookieFromResponse
            if (isGetCsrfToken) {
                // Example: if the header map prints as {Set-Cookie=sid=abc; path=/, ...}, the lazy
                // .*?; stops at the first semicolon and matches Set-Cookie=sid=abc;, so only the
                // first cookie is kept.
                Pattern pattern = Pattern.compile("Set-Cookie.*?;");
                mHeader = response.headers.toString();
                Matcher m = pattern.matcher(mHeader);
                if (m.find()) { // 寻找与pattern相匹配的cookie信息
                    cookieFromResponse = m.group(); // 保存cookie，形式：Set-Cookie=xx;
                    // 11 is the length of "Set-Cookie=", so Set-Cookie=sid=abc; becomes sid=abc.
                    cookieFromResponse = cookieFromResponse.substring(11, cookieFromResponse.length() - 1); // 去掉“Set-Cookie=”和最后的;
                    //保存token,cookie
                    String tokean=new String(response.data);
                    // The whole response body is saved as the token, so this request's reply must
                    // be the bare token text for later Cookie headers to be right.
                    HeaderInfo headerInfo= new HeaderInfo();
                    headerInfo.setCookie(cookieFromResponse);
                    headerInfo.setTokean(tokean);
                    // getHeaders and the relogin getParams read these back through
                    // Tools.getHeaderInfo.
                    Tools.saveHeaderInfo(headerInfo);
                }
            }
        } catch (Exception e) {
            // An extraction failure is only logged, and parsing continues, so the listener still
            // gets the body.
            e.printStackTrace();
        }
        // StringRequest decodes the body in every case, whatever happened above.
        return super.parseNetworkResponse(response);
    }
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Example: token t1 and cookie sid=abc give the header Cookie: YII_CSRF_TOKEN=t1;sid=abc.
        if (!isGetCsrfToken){
            HeaderInfo headerInfo= Tools.getHeaderInfo();
            // put overwrites the single Cookie entry on each call, so the map never holds more
            // than this one header.
            sendHeader.put("Cookie", "YII_CSRF_TOKEN=" + headerInfo.getTokean() + ";" + headerInfo.getCookie());

        }
        return sendHeader;
    }
    @Override
    protected void deliverResponse(String response) {
        try {
            // A reply that is not JSON or has no returnCode throws inside the try and is ignored,
            // so the dialog opens only for a parsed returnCode of 4010.
            if (response != null && "4010".equals(new JSONObject(response).getString("returnCode"))) {
                loginDialog();
            }
        } catch (Exception e){
        }
        // Runs after the check in all cases, so the caller's listener still receives a 4010 reply
        // while the dialog is shown.
        super.deliverResponse(response);
    }

    /**
     * Builds and shows a confirm/cancel dialog; confirming resends a login with the credentials
     * saved by Tools.saveUserInfo, and cancelling only closes it.
     */
    void loginDialog()
    {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_exit);
        Button btnCancel = (Button) dialog.getWindow().findViewById(
                R.id.btnCancel);
        Button btnConfirm = (Button) dialog.getWindow().findViewById(
                R.id.btnConfirm);
        TextView info=(TextView) dialog.getWindow().findViewById(
                R.id.info);
        info.setText("账号已在其他设备登录,\n是否要重新登录?");
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // Any failure from here on, including a missing saved user, ends the relogin
                    // silently through the outer catch.
                    UserInfoEntity userInfoEntity = Tools.getUserInfo();
                    final String account = userInfoEntity.getmEmaile();
                    final String pwd = userInfoEntity.getMpassword();
                    final Boolean rememberPassword = userInfoEntity.isRememberPassword();

                    String url = UrlConstant.getHttpUrl("");
                    try {
                        // Only a BaseActivity gets the progress spinner; both listeners below
                        // dismiss it.
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).showProgressDialog();
                        }
                    } catch (Exception e){}
                    // Passes false for isGetCsrfToken, so getHeaders attaches the saved token and
                    // cookie; being a NewStringRequest, a 4010 reply to it would open this dialog
                    // again.
                    RequestManager.addRequest(new NewStringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject ob = new JSONObject(response);
                                        // Only returnCode 100 replaces the saved user; any other
                                        // code leaves it unchanged and just removes the spinner.
                                        if (ob.getInt("returnCode") == 100) {
                                            String json = ob.getJSONObject("data").toString();
                                            Gson gson = new Gson();
                                            UserInfoEntity userInfo = gson.fromJson(json, UserInfoEntity.class);
                                            // The local account, password and remember flag are
                                            // set back on the server data because saveUserInfo
                                            // replaces the whole stored entity, and the next
                                            // relogin reads them from it.
                                            userInfo.setmEmaile(account);
                                            userInfo.setMpassword(pwd);
                                            userInfo.setRememberPassword(rememberPassword);
                                            Tools.saveUserInfo(userInfo);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "重新登录失败", Toast.LENGTH_SHORT).show();
                                    }
                                    try {
                                        if (context instanceof BaseActivity) {
                                            ((BaseActivity) context).dismissProgressDialog();
                                        }
                                    } catch (Exception e){}
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    try {
                                        if (context instanceof BaseActivity) {
                                            ((BaseActivity) context).dismissProgressDialog();
                                        }
                                    } catch (Exception e){}
                                }
                            }, false, context) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Builds {class:User, method:Login, uname, pwd} as JSON, passes its
                            // text through DESCoder.getParameter into the params field, and adds
                            // the saved token as YII_CSRF_TOKEN.
                            JSONObject ob = new JSONObject();
                            ApiParams params;
                            try {
                                ob.put("class", "User");
                                ob.put("method", "Login");
                                ob.put("uname", account);
                                ob.put("pwd", pwd);
                                String ss = ob.toString();
                                HeaderInfo headerInfo= Tools.getHeaderInfo();
                                params = new ApiParams().with("params", DESCoder
                                        .getParameter(ss)).with("YII_CSRF_TOKEN", headerInfo
                                        .getTokean());
                            } catch (Exception e) {
                                // On any failure the request is still sent, with no form fields.
                                params = new ApiParams();
                            }
                            return params;
                        }
                    }, "");
                } catch (Exception e) {
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
