/*
 * Shows the comment list for a reading item and, for users whose type is 2, a box for posting a
 * new comment. setData must run before a comment is posted, because it supplies the item id sent
 * with the request and creates the adapter that the success handler prepends to. Posting sends a
 * POST whose parameters are a JSON object encoded by DESCoder.getParameter plus the token from the
 * header info. When the reply carries returnCode 100, a local CommentsEntity built from the
 * current user and the typed text goes to the top of the list and the input is cleared.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.CommentsEntity;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class ReadcountdianpinLayout extends LinearLayout {

	private View v;
	ListView listview;
	private LinearLayout add_comment;
	private EditText commemtInfo;
	private Button btnComment;
	String id;

	private commentAdapter baseAdapter;
	public ArrayList<CommentsEntity> mcomments;
	private Context context;

	/**
	 * Inflates the comment layout at full width (-1 is MATCH_PARENT) with the caller's pixel
	 * height, then wires the views; the context must be an Activity, and a BaseActivity for
	 * posting, since later code casts it.
	 */
	public ReadcountdianpinLayout(Context context, int height) {
		super(context);
		this.context = context;
		v = View.inflate(context, R.layout.layout_read_count_dianping, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
		addView(v);
		init();
	}

	public void init() {
		listview = (ListView) v.findViewById(R.id.listView);
		add_comment = (LinearLayout) v.findViewById(R.id.add_comment);
		commemtInfo = (EditText) v.findViewById(R.id.commentInfo);
		btnComment = (Button) v.findViewById(R.id.btnComment);
		// The user info is read once here, so the type check in the click handler uses the value
		// current at construction, not at click time.
		final UserInfoEntity userInfoEntity = Tools.getUserInfo();

		btnComment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userInfoEntity.getType() == 2) {
					addcomment();
				}
			}
		});

		// The input row is shown only for type 2; for other types its visibility stays as the
		// layout file sets it.
		if (userInfoEntity.getType() == 2) {
			add_comment.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keeps the caller's list reference, so addDataToFirst later inserts into that same list; each
	 * call creates a new adapter.
	 */
	public void setData(ArrayList<CommentsEntity> comments, String id) {
		this.mcomments = comments;
		this.id = id;
		baseAdapter = new commentAdapter();
		listview.setAdapter(baseAdapter);
	}

	class commentAdapter extends BaseAdapter {

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public int getCount() {
			// A null list gives an empty list view instead of a crash in getView.
			return mcomments == null ? 0 : mcomments.size();
		}

		@Override
		public View getView(final int position, View converView, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			// A recycled row already carries its ViewHolder as its tag, so findViewById runs only
			// when a row is first inflated.
			if (converView == null) {
				viewHolder = new ViewHolder();
				converView = ((Activity) context).getLayoutInflater()
						.inflate(R.layout.item_comment, null);
				viewHolder.img_comment_user = (CanCutImageView) converView
						.findViewById(R.id.img_comment_user);
				viewHolder.tv_comment_user = (TextView) converView
						.findViewById(R.id.tv_comment_user);// 用户名
				viewHolder.tv_comment_time = (TextView) converView
						.findViewById(R.id.tv_comment_time);// 时间
				viewHolder.tv_comment_zan = (TextView) converView
						.findViewById(R.id.tv_comment_zan);// 点赞个数
				viewHolder.img_comment_zan = (ImageView) converView
						.findViewById(R.id.img_comment_zan);
				viewHolder.tv_comment_count = (TextView) converView
						.findViewById(R.id.tv_comment_count);// 评论内容
				converView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) converView.getTag();
			}
			// 根据position的位置开始填充数据

			viewHolder.img_comment_zan.setVisibility(View.GONE);
			// The like icon and count are hidden on every bind, so recycled rows never show them.
			viewHolder.tv_comment_zan.setVisibility(View.GONE);

			viewHolder.img_comment_user.setImageUrl(UrlConstant.uplodfile
					+ mcomments.get(position).getFace(), RequestManager
					.getImageLoader(), 1);
			viewHolder.tv_comment_user.setText(mcomments.get(position)
					.getName());
			// Createtime holds seconds as a string; appending "000" turns it into milliseconds,
			// e.g. "12" becomes 12000.
			viewHolder.tv_comment_time.setText(timeFormat(Long
					.parseLong(mcomments.get(position).getCreatetime() + "000")));
			viewHolder.tv_comment_count.setText(mcomments.get(position)
					.getM_body().trim());
			viewHolder.tv_comment_user.setTextColor(((Activity) context)
					.getResources().getColor(R.color.title_bg));
			return converView;
		}
		/**
		 * Inserting at index 0 puts a freshly posted comment at the top, and notifyDataSetChanged
		 * redraws the list.
		 */
		public void addDataToFirst(CommentsEntity commentsEntity) {
			mcomments.add(0, commentsEntity);
			notifyDataSetChanged();
		}
	}

	//时间格式化
	public String timeFormat(long time) {
		// Formats epoch milliseconds as year-month-day in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time);
		return sdf.format(date);
	}
	public void addcomment() {
		// Input that is empty after trimming only shows a prompt and sends nothing.
		if (commemtInfo.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show();
		}else{
			((BaseActivity) context).showProgressDialog();
			((BaseActivity) context).destroy();
			try {
				String url = UrlConstant.getHttpUrl("");
				((BaseActivity) context)
						.executeRequest(new NewStringRequest(Request.Method.POST, url,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										try {
											JSONObject ob = new JSONObject(response);
											// On code 100 the comment is added locally; code 4010
											// closes the dialog silently, and any other code shows
											// the server's returnDesc text.
											if (ob.getInt("returnCode") == 100) {
												CommentsEntity commentsEntity = new CommentsEntity();
												UserInfoEntity userInfoEntity = Tools.getUserInfo();
												commentsEntity.setName(userInfoEntity.getName());
												commentsEntity.setFace(userInfoEntity.getFace());
												commentsEntity.setM_body(commemtInfo.getText().toString()
														.trim());
												// Stored in seconds, like the other entries, because
												// getView turns it back into milliseconds by
												// appending three zeros.
												commentsEntity.setCreatetime(System
														.currentTimeMillis() / 1000 + "");
												baseAdapter.addDataToFirst(commentsEntity);
												// The field is cleared only after the entity has
												// copied its text, because this handler and
												// getParams both read it directly.
												commemtInfo.setText("");
											} else if (ob.getInt("returnCode") != 4010) 
											{
												Toast.makeText(context, ob.getString("returnDesc"), Toast.LENGTH_SHORT).show();
											}
											((BaseActivity) context).dismissProgressDialog();
										} catch (Exception e) {
											((BaseActivity) context).dismissProgressDialog();
											// A reply that is not valid JSON or lacks a key still
											// closes the dialog before the failure message is
											// shown.
											Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
										}
									}
								}, ((BaseActivity) context).errorListener(),
								false, context) {
							// Volley calls this while building the request body, so the text is
							// read at send time and sent untrimmed, unlike the emptiness check.
							@Override
							protected Map<String, String> getParams() {
								ApiParams params;
								JSONObject ob = new JSONObject();
								try {
									ob.put("class", "Read");
									ob.put("method", "WriteComments");
									ob.put("id", id);
									ob.put("content", commemtInfo.getText().toString());
									String ss = ob.toString();
									HeaderInfo headerInfo = Tools.getHeaderInfo();

									params = new ApiParams()
											.with("params",
													DESCoder
															.getParameter(ss))
											.with("YII_CSRF_TOKEN",
													headerInfo.getTokean());
								} catch (Exception e) {
									// If building the JSON or encoding it fails, the request goes
									// out with no parameters.
									params = new ApiParams();
								}
								return params;
							}
						});
			} catch (Exception e) {
				((BaseActivity) context).dismissProgressDialog();
			}

		}
	}
	/**
	 * Holds one row's child views; it is stored as the row's tag so that recycled rows skip the
	 * lookups.
	 */
	class ViewHolder {
		CanCutImageView img_comment_user;
		TextView tv_comment_user;
		TextView tv_comment_time;
		TextView tv_comment_zan;
		ImageView img_comment_zan;
		TextView tv_comment_count;
	}
}
