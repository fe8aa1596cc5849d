/*
 * Loads one listening item from Listen/Item by the "id" extra. It shows the item's file name as
 * the heading, its HTML text, and an audio player for its file. init reads the id and calls
 * getListenItem, which shows the progress frame until the response or error listener hides it. The
 * player is set up only after a "100" response, with the URL UrlConstant.uplodfile followed by the
 * item's v_url.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.ListeningCountWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

/**
 * 听力详情：音频播放和原文。"id" 是听力的 id（ListeningLayout、ListeningListActivity、
 * ListeningListSijiActivity 传入）。
 */
public class ListeningActivity extends BaseActivity {
	View v;
	private TextView tv_listening_count_title;
	private TextView tv_listening_count_count;
	private String id;

	@Override
	protected View findView(Context context) {
		// Kept in v for the view lookups in init and the player setup after the response.
		v = View.inflate(context, R.layout.activity_listening, null);
		return v;
	}

	@Override
	protected void init() {
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_tt.setText(R.string.main_item_tingli);
		id = getIntent().getStringExtra("id");
		tv_listening_count_title = (TextView) v.findViewById(R.id.tv_listening_count_title);
		tv_listening_count_count = (TextView) v.findViewById(R.id.tv_listening_count_count);
		ll_left.setOnClickListener(this);
		getListenItem();
	}

	/**
	 * 获取听力详情
	 */
	public void getListenItem() {
		setProgressFrameVisibility(View.VISIBLE);
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						// Gson maps the whole response into the wrapper, so returnCode, returnDesc
						// and data all come from one parse.
						ListeningCountWrapper wrapper = gson.fromJson(response, ListeningCountWrapper.class);
						if ("100".equals(wrapper.getReturnCode())) {
							// The heading shows v_filename rather than a separate title field.
							tv_listening_count_title.setText(wrapper.getData().getV_filename());
							// Each "&nbsp;" becomes a space before rendering. A null content
							// throws, and the player is then never set up.
							tv_listening_count_count.setText(Html.fromHtml(wrapper.getData().getContent().replaceAll("&nbsp;", " ")));
							// 播放器的控件在 v 里（audio_player）
							initAudioPlayer(v, UrlConstant.uplodfile + wrapper.getData().getV_url());
						} else if (!"4010".equals(wrapper.getReturnCode())) {
							// "4010" shows nothing; any other failing code shows the server's
							// returnDesc.
							Toast.makeText(context, wrapper.getReturnDesc(), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					// Runs after every received response, so the loading frame never stays up
					// after a reply.
					setProgressFrameVisibility(View.GONE);
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					ApiParams params;
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Listen");
						ob.put("method", "Item");
						ob.put("id", id);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
					} catch (Exception e) {
						// On a build failure the request is still sent, with an empty parameter
						// map.
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			// Covers a failure before queueing, when no listener would run.
			setProgressFrameVisibility(View.GONE);
		}
	}

	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error hides the frame and shows the load-failure toast.
				setProgressFrameVisibility(View.GONE);
				Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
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
		default:
			break;
		}
	}
}
