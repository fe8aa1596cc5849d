/*
 * Runs the registration screen. The user chooses student or teacher, enters an account, the
 * password twice and a verification code, and can ask the server to send that code. The code
 * request and the registration both go through getToken. When the stored header token is empty,
 * getToken first fetches one with a GET and then calls getCode or register. Each of those posts a
 * JSON block encoded by DESCoder.getParameter together with the token, and tags the request with
 * this activity so destroy can cancel it. The progress dialog opened by showProgressDialog is
 * closed by dismissProgressDialog on the response, error and exception paths. A successful
 * registration closes the screen.
 */
package com.zenrizo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import org.json.JSONObject;

public class RegisterActivity extends Activity  implements View.OnClickListener {
	private TextView tv_teacher,tv_student,tv_logins;
	private EditText edt_user,edt_pwd,edt_pwd2,edt_yanzheng;
	private Context context;
	/**
	 * The dialog currently referenced; dismissProgressDialog sets it back to null.
	 */
	private Dialog prodialog;
	private String teacher_student;
	/**
	 * Text sizes for the selected tab (t) and the unselected tab (f), in the units setTextSize
	 * expects; init derives them.
	 */
	private int titlesize_t,titlesize_f;
	private LinearLayout tv_getyanzhen;
	private TextView btn_register;
    /**
     * Account type sent to the server: "0" (the default) after choosing student, "1" after
     * choosing teacher.
     */
    String  registertype="0";
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		// Enter animation; finishWithAnim plays the matching exit pair.
		overridePendingTransition(R.anim.sett_left_in,R.anim.sett_left_out);
		context=this;
		init();
	}
	
	public void init(){
		tv_teacher=(TextView) findViewById(R.id.tv_teacher);
		tv_student=(TextView) findViewById(R.id.tv_student);
		edt_user=(EditText) findViewById(R.id.edt_user);
		edt_pwd=(EditText) findViewById(R.id.edt_pwd);
        edt_pwd2=(EditText) findViewById(R.id.edt_pwd2);
		edt_yanzheng=(EditText) findViewById(R.id.edt_yanzheng);
		tv_getyanzhen=(LinearLayout) findViewById(R.id.getyanzhen);
		btn_register=(TextView) findViewById(R.id.btn_register);
		tv_logins=(TextView) findViewById(R.id.tv_logins);
		tv_student.setOnClickListener(this);
		tv_teacher.setOnClickListener(this);
		tv_getyanzhen.setOnClickListener(this);
		tv_logins.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		// The student tab starts selected: it is highlighted and uses the larger size.
		teacher_student=tv_student.getText().toString();
		tv_student.setTextColor(getResources().getColor(R.color.title_bg));
		int textSize_t=(int) context.getResources().getDimension(R.dimen.register_size_t);
		// 拿到字体的大小
		int textSize_f=(int) context.getResources().getDimension(R.dimen.register_size_f);
		float density = context.getResources().getDisplayMetrics().density;
		// getDimension returns pixels, while setTextSize takes scaled units by default, so
		// dividing by density converts the value back. For example, 36 px at density 3.0 gives 12,
		// and the cast truncates any fraction.
		titlesize_t=(int) (textSize_t/density);
		titlesize_f=(int) (textSize_f/density);
		tv_student.setTextSize(titlesize_t);
		tv_teacher.setTextSize(titlesize_f);
	}

    public void finishWithAnim() {
        finish();
        overridePendingTransition(R.anim.sett_right_in, R.anim.sett_right_out);
    }

    /**
     * showProress is false when getToken has already opened the dialog, so a second dialog is not
     * stacked on top.
     */
    public void getCode(final boolean showProress){//获取验证码
        try {
            if(showProress){
                showProgressDialog();
            }
            String url = UrlConstant.getHttpUrl("");
            executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject ob = new JSONObject(response);
                        // Code 100 means the code was sent; any other code shows the server's
                        // returnDesc text.
                        if (ob.getInt("returnCode") == 100) {
                            Toast.makeText(context, "验证码已发送请注意查收", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, ob.getString("returnDesc"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                    }
                    // The dialog is dismissed whether or not the response parsed.
                    dismissProgressDialog();
                }

            }, geterr(),false,context) {

                @Override
                protected Map<String, String> getParams() {
                    JSONObject ob = new JSONObject();
                    ApiParams params;
                    try {
                        ob.put("class", "User");
                        ob.put("method", "Captcha");
                        // The account is read when the body is built, so the current field value
                        // is sent, trimmed.
                        ob.put("uname",edt_user.getText().toString().trim());
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        String ss = ob.toString();
                        params = new ApiParams()
                                .with("params", DESCoder.getParameter(ss))
                                .with("YII_CSRF_TOKEN", headerInfo.getTokean());
                    } catch (Exception e) {
                        // A failure while building the body closes the dialog and sends an empty
                        // parameter map.
                        dismissProgressDialog();
                        params = new ApiParams();
                    }
                    return params;
                }
            });
        } catch (Exception e) {
            dismissProgressDialog();
        }
    }
    public void register(boolean showProgressDialog){
        // Cancels every request tagged with this activity before sending, so an earlier request
        // still in flight gets no callback.
        destroy();
        try {
            final String url = UrlConstant.getHttpUrl("");
            if(showProgressDialog)               showProgressDialog();
            executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject ob = new JSONObject(response);
                        // On code 100 the screen closes; otherwise the server's message is shown
                        // and the user stays on the form.
                        if(ob.getInt("returnCode")==100){
                            finishWithAnim();
                        }else {
                            Toast.makeText(context,ob.getString("returnDesc"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                    }
                    dismissProgressDialog();
                }
            }, geterr(),false,context){
                @Override
                protected Map<String, String> getParams()  {
                    JSONObject ob = new JSONObject();
                    ApiParams params;
                    try {
                        ob.put("class", "User");
                        ob.put("method", "Register");
                        ob.put("uname",edt_user.getText().toString().trim());
                        ob.put("pwd",edt_pwd.getText().toString().trim());
                        ob.put("qpwd",edt_pwd.getText().toString().trim());
                        // The type comes from the selected tab and the captcha from the code
                        // field, both read at send time.
                        ob.put("type",registertype);
                        ob.put("captcha",edt_yanzheng.getText().toString().trim());
                        String ss = ob.toString();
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
            dismissProgressDialog();
        }
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_teacher:
			// Choosing teacher swaps the highlight colours and text sizes between the tabs and
			// sets the type to "1".
			teacher_student=tv_teacher.getText().toString();
			tv_teacher.setTextColor(getResources().getColor(R.color.title_bg));
			tv_student.setTextColor(getResources().getColor(R.color.black));
			tv_student.setTextSize(titlesize_f);
			tv_teacher.setTextSize(titlesize_t);
            registertype="1";
			break;
		case R.id.tv_student://名字转换
			teacher_student=tv_student.getText().toString();
			tv_student.setTextColor(getResources().getColor(R.color.title_bg));
			tv_teacher.setTextColor(getResources().getColor(R.color.black));
			tv_student.setTextSize(titlesize_t);
			tv_teacher.setTextSize(titlesize_f);
            registertype="0";
			break;
		case R.id.getyanzhen:
            // A code can be requested only when the account field is not blank.
            if(edt_user.getText().toString().trim().equals("")){
                Toast.makeText(this, "请输入邮箱/手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            getToken(false);
			break;
		case R.id.btn_register://跳转立即注册

            // The checks run in order: account, password, repeat password, match, format, then
            // code. The first one that fails shows a toast and returns, so registration starts
            // only when all pass.
            String user_name = edt_user.getText().toString().trim();
            String password = edt_pwd.getText().toString().trim();
            String password2 = edt_pwd2.getText().toString().trim();
            if(user_name.equals("")){
                Toast.makeText(this, "请输入邮箱/手机号", Toast.LENGTH_SHORT).show();
                return;
            }if(password.equals("")){
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }if(password2.equals("")){
                Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            if(!password.equals(password2)){
                Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }
            // The password format rule is in Tools.chechInputPassWord.
            if(!Tools.chechInputPassWord(password)){
                Toast.makeText(this, getResources().getString(R.string.inputpassword), Toast.LENGTH_SHORT).show();
                return;
            }
            if(edt_yanzheng.getText().toString().trim().equals("")){
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
    // Registration goes through getToken so that a token exists before the register request is
    // built.
    getToken(true);

			break;	
		case R.id.tv_logins:
            finishWithAnim();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also plays the exit animation before the default handling runs.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finishWithAnim();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
    protected void onDestroy() {
		// Pending requests are cancelled before teardown, so no callback reaches the views after
		// the activity is gone.
		destroy();
        super.onDestroy();
    }

    public void executeRequest(Request<?> request) {
        // Tags the request with this activity, which is the key destroy uses to cancel.
        RequestManager.addRequest(request, this);
    }


    public void destroy(){
        RequestManager.cancelAll(this);
    }
    public Response.ErrorListener geterr(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure closes the dialog and shows the generic load-failure text.
                dismissProgressDialog();
                Toast.makeText(RegisterActivity.this,getString(R.string.loading_fail_text),Toast.LENGTH_SHORT).show();
            }
        };
    }

    public void getToken(final boolean isRegister){
        // With an empty token, this method shows the dialog, sends one GET, and then calls the
        // follow-up with false so the dialog is not shown twice; the GET response body is not read
        // here. With a token present, the follow-up opens its own dialog.
        if(Tools.getHeaderInfo().getTokean().equals("")){
            showProgressDialog();
            try{
                String url = UrlConstant.getHttpUrl("/Default/GetCsrfToken");
                executeRequest(new NewStringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if(isRegister){
                            register(false);
                        }else {
                            getCode(false);
                        }
                    }
                }, geterr(),true,context));
            }catch (Exception e){
                // Reached only if queuing the token request throws; the dialog is closed so it
                // does not stay on screen.
                dismissProgressDialog();
            }
        }else {
            if(isRegister){
                register(true);
            }else {
                getCode(true);
            }
        }
    }

    public void showProgressDialog(){
        // A new dialog is created on every call. A touch outside it cancels it, but the key
        // listener below consumes the back key.
        prodialog = new Dialog(RegisterActivity.this,R.style.alphadialog);
        prodialog.setCanceledOnTouchOutside(true);
        prodialog.setContentView(R.layout.dialog_progress);
        prodialog.getWindow().setGravity(Gravity.TOP|Gravity.LEFT);
        WindowManager.LayoutParams lp = prodialog.getWindow().getAttributes();
        prodialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,final  KeyEvent event) {
                // swallow the back key while the dialog is showing
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;

                }
                return false;
            }
        });
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // The dialog is sized to the full screen width and the height of the visible window frame,
        // and anchored top-left, so it covers the activity content.
        lp.width = metric.widthPixels;
        lp.height = outRect.height();
        prodialog.getWindow().setAttributes(lp);
        prodialog.show();
    }

    public void dismissProgressDialog(){
        // The null check means a repeated call does nothing; clearing the field marks that no
        // dialog is showing.
        if(prodialog!=null){
            prodialog.dismiss();
            prodialog=null;
        }
    }

}
