/*
 * Shows the title, creation time and body text of one culture entry. The entry is chosen by the
 * "id" extra that CultureActivity sends, and the "typeName" extra becomes the title bar text. init
 * reads the extras, finds the views and calls getCultureDetaile. getCultureDetaile posts a request
 * built in getParams and fills the three text views when the return code is "100".
 */
package com.zenrizo.activity;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.CultureDetaileWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

public class CultureCountActivity extends BaseActivity {
	private TextView tv_culture_count,tv_culture_name,tv_culture_time;
	View view;
	@Override
	protected View findView(Context context) {
		 view = View.inflate(context,R.layout.layout_culture_count,null);
		return view;
	}
	private String id,typeName;
	@Override
	protected void init() {
	    // The progress frame is shown again in getCultureDetaile. It is hidden only on success or
	    // when parsing fails, while progress is hidden after every response.
	    setProgressFrameVisibility(View.VISIBLE);
	    // getStringExtra returns null when the extra is missing or is not a String; the null id is
	    // then put into the request as is.
	    id = getIntent().getStringExtra("id");
	    typeName =getIntent().getStringExtra("typeName");
	    tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_culture_count = (TextView) view.findViewById(R.id.tv_culture_count);
		tv_culture_name = (TextView) view.findViewById(R.id.tv_culture_name);
		tv_culture_time = (TextView) view.findViewById(R.id.tv_culture_time);
		tv_tt.setText(typeName);
		ll_left.setOnClickListener(this);
		getCultureDetaile();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		default:
			break;
		}
	}
	public void getCultureDetaile() {
        RequestManager.cancelAll(context);
        setProgressFrameVisibility(View.VISIBLE);
        try {
            String url = UrlConstant.getHttpUrl("");
            executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        CultureDetaileWrapper cultureDetaileWrapper = gson.fromJson(response, CultureDetaileWrapper.class);
                        if ("100".equals(cultureDetaileWrapper.getReturnCode())) {
                            // Each "&nbsp;" entity is turned into a plain space before
                            // Html.fromHtml parses the markup. toString then drops any styling, so
                            // the view shows plain text.
                            tv_culture_count.setText(Html.fromHtml(cultureDetaileWrapper.getData().getContent().replaceAll("&nbsp;", " ")).toString());
                            // Server time is in seconds; append "000" for milliseconds
                            tv_culture_time.setText(Tools.timeFormat(Long.parseLong(cultureDetaileWrapper.getData().getCreatetime()+"000")));
                            tv_culture_name.setText(cultureDetaileWrapper.getData().getTitle());
                            setProgressFrameVisibility(View.GONE);
                        } 
                    } catch (Exception e) {
                        e.printStackTrace();
                        setProgressFrameVisibility(View.GONE);
                        Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                    }
                    // Runs on every response. A non-"100" reply hides only this indicator, not the
                    // progress frame, and shows no message.
                    progress.setVisibility(View.GONE);
                }
            }, errorListener(), false, context) {
                @Override
                protected Map<String, String> getParams() {
                    // Builds JSON with class "Culture", method "Item" and the entry id, passes it
                    // through DESCoder.getParameter, and adds the header token. If any of these
                    // steps throws, the parameters are sent empty.
                    ApiParams params;
                    try {
                        JSONObject ob = new JSONObject();
                        ob.put("class", "Culture");
                        ob.put("method", "Item");
                        ob.put("id", id);
                        String ss = ob.toString();
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
                    } catch (Exception e) {
                        params = new ApiParams();
                    }
                    return params;
                }
            });
        } catch (Exception e) {}
    }

}
