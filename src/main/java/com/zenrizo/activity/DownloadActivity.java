/*
 * Shows one downloadable item's details and its comment thread, lets the user post a comment, and
 * queues the file with a download manager. init inflates the layout and list header, then fires
 * the item request (getDownload) and the first comments page (getDownloadCommnet). The item
 * response fills the header and sets urlString, downloadUrl, downloadName and downloadYb, which
 * the download click reads later. That click uses urlString to either start the download at once
 * or first fetch a paid URL through getDownloadChargeUrl. Each request posts a DES-encoded JSON
 * "params" field plus a CSRF token and treats returnCode "100" as success, while loading and
 * lastId gate and page the comment list.
 */
package com.zenrizo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mozillaonline.providers.DownloadManager;
import com.zenrizo.adapter.AdapterDownloadComment;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.DownloadChargeUrlWrapper;
import com.zenrizo.entity.DownloadCommentEntity;
import com.zenrizo.entity.DownloadCommetWrapper;
import com.zenrizo.entity.DownloadCountWrapper;
import com.zenrizo.entity.DownloadWriteCommentWrapper;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Relies on members inherited from BaseActivity, such as context, progress, the title-bar views
 * and executeRequest, which this class uses but does not declare.
 */
public class DownloadActivity extends BaseActivity {
	private DownloadManager mDownloadManager;
	AdapterDownloadComment adapterDownloadComment;
	private PullToRefreshListView listView;
	private EditText info;
	private Dialog dialog;
	/**
	 * Root view returned by findView; init finds the list view through it, so it must be set
	 * before init runs.
	 */
	View v;
	/**
	 * Item id read from the intent extras and sent as "id" in every request this activity builds.
	 */
	private String downlaodid;
	private LinearLayout ll_download_count_down;
	String downloadUrl;
	String downloadName;
	String downloadYb;
	/**
	 * Raw down_url from the item response. It stays null until that response succeeds, and the
	 * download click does nothing while it is null; an empty string means the server must be asked
	 * for a charge URL.
	 */
	private String urlString;
	/**
	 * Paging cursor for comments; it is null before the first page, so the first request omits it.
	 */
	private String lastId;
	/**
	 * True while a comment page request is in flight. It is cleared by the response listener, by
	 * errorListener, or when building the request throws.
	 */
	private boolean loading;
	private Button btn_comment_send;
	private TextView download_count_geshi, download_count_daxiao, download_count_money,
			download_count_time, download_count_zan_num, download_count_count;
	private TextView download_count_title;
	private CanCutImageView download_count_img;
	private CanCutImageView my_touxiang_img;
	private TextView tv_comment;
	/**
	 * Draft text kept when the dialog is closed by tapping its empty area; it is restored into the
	 * input on the next showInputDialog and cleared after sending.
	 */
	private String comment;

	@SuppressLint("NewApi")
	@Override
	protected View findView(Context context) {
		v = getLayoutInflater().inflate(R.layout.activity_test_list, null);
		return v;
	}

	@Override
	protected void init() {
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_tt.setText("下载");
		downlaodid = getIntent().getExtras().getString("downlaodid");
		listView = (PullToRefreshListView) v.findViewById(R.id.listView);
		// The header is added before setAdapter is called below, because older ListView versions
		// reject addHeaderView after an adapter is set.
		listView.getRefreshableView().addHeaderView(
				getLayoutInflater().inflate(R.layout.layout_download_count, null));
		download_count_title = (TextView) findViewById(R.id.download_count_title);
		download_count_img = (CanCutImageView) findViewById(R.id.download_count_img);
		download_count_geshi = (TextView) findViewById(R.id.download_count_geshi);
		download_count_daxiao = (TextView) findViewById(R.id.download_count_daxiao);
		download_count_money = (TextView) findViewById(R.id.download_count_money);
		download_count_time = (TextView) findViewById(R.id.download_count_time);
		download_count_zan_num = (TextView) findViewById(R.id.download_count_zan_num);
		download_count_count = (TextView) findViewById(R.id.download_count_count);
		ll_download_count_down = (LinearLayout) findViewById(R.id.ll_download_count_down);
		my_touxiang_img = (CanCutImageView) findViewById(R.id.my_touxiang_img);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		UserInfoEntity userInfoEntity = Tools.getUserInfo();
		my_touxiang_img
				.setImageUrl(UrlConstant.uplodfile + userInfoEntity.getFace(),
						RequestManager.getImageLoader(), 1);
		// Volley delivers both responses later on the main thread, after init returns, so the
		// adapter created below already exists when the comment response calls addData.
		getDownload();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The pull indicator is ended at once rather than when data arrives. The pull
				// fetches the page after lastId and appends it; it does not reload the list.
				listView.onRefreshComplete();
				getDownloadCommnet();
			}
		});
		getDownloadCommnet();
		adapterDownloadComment = new AdapterDownloadComment(
				((BaseActivity) context).getLayoutInflater(), context,
				new ArrayList<DownloadCommentEntity>());
		listView.getRefreshableView().setAdapter(adapterDownloadComment);
		// This activity handles the back, download-row and comment-entry clicks. The send button
		// is wired separately in showInputDialog.
		ll_left.setOnClickListener(this);
		ll_download_count_down.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Lets the base class see the click before the cases below run.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;

		case R.id.btn_comment_send:
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(info.getWindowToken(), 0);
			}
			// writeDownloadCommnet reads the text from info synchronously, so clearing the draft
			// and dismissing the dialog afterwards does not change what is sent.
			writeDownloadCommnet();
			comment = "";
			dialog.dismiss();
			break;

		case R.id.tv_comment:
			showInputDialog();
			break;

		// null means the item response has not succeeded, so the click is ignored. An empty string
		// means the item is paid and its URL must be fetched first. Any other value means
		// downloadUrl was already built from the item response.
		case R.id.ll_download_count_down:
			if (urlString == null) {
				break;
			}
			if (urlString.equals("")) {
				getDownloadChargeUrl();
			} else {
				startDownload(downloadUrl, downloadName, downloadYb);
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void startDownload(String url, String filename, String yb) {
		File downloadDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS);
		File target = new File(downloadDir + "/" + filename);
		// For example, a filename of "../x" canonicalizes outside Downloads, so the prefix check
		// fails and the method returns without any message.
		if (!isInDirectory(downloadDir, target)) {
			return;
		}
		if (target.exists()) {
			Toast.makeText(context, "文件已存在", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "已添加到缓存任务中……", Toast.LENGTH_SHORT).show();
			mDownloadManager = new DownloadManager(getContentResolver(), getPackageName());
			Uri srcUri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(srcUri);
			// The relative "/"+filename under DIRECTORY_DOWNLOADS points to the same file that
			// target and isInDirectory checked above. The description shows the ingot cost passed
			// as yb.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
					"/" + filename);
			request.setTitle(filename);
			request.setDescription(yb);
			mDownloadManager.enqueue(request);
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. Appending the separator
	 * keeps a sibling such as ".../Download2" from matching ".../Download". An IOException returns
	 * false, so the download is refused.
	 */
	private static boolean isInDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			Rect outRect = new Rect();
			getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(outRect);
			dialogHeight = outRect.height();
		}
	}

	private int dialogHeight;

	/**
	 * Builds a new dialog on each call, as wide as the screen and as tall as dialogHeight,
	 * anchored to the bottom-left, and replaces the dialog and info fields that the send path
	 * uses.
	 */
	public void showInputDialog() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		dialog = new Dialog(DownloadActivity.this, R.style.dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_comment, null);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT); // 对话框显示在左下角
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参值
		lp.width = width; // 宽度
		lp.height = dialogHeight; // 高度
		android.graphics.Rect outRect = new android.graphics.Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		dialog.getWindow().setAttributes(lp);
		info = (EditText) view.findViewById(R.id.info);
		// Restores any saved draft and puts the cursor after its last character.
		info.setText(comment);
		info.setSelection(info.getText().length());
		View s = view.findViewById(R.id.space);
		// Tapping the empty area hides the keyboard, closes the dialog and keeps the typed text as
		// the draft for the next opening.
		s.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(info.getWindowToken(), 0);
				}
				dialog.dismiss();
				comment = info.getText().toString();
			}
		});

		btn_comment_send = (Button) view.findViewById(R.id.btn_comment_send);
		// Focus and the keyboard are requested only once the dialog is showing, because the input
		// is not on screen before then.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				info.requestFocus();
				InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				in.showSoftInput(info, 2);
			}
		});
		// Routes the send button to the btn_comment_send case of onClick.
		btn_comment_send.setOnClickListener(this);
		dialog.show();
	}

	public void getDownload() {
		// The progress frame is hidden through setProgressFrameVisibility on success and on
		// exceptions, and progress is hidden after every response reaches the listener.
		setProgressFrameVisibility(View.VISIBLE);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								DownloadCountWrapper downloadCountWrapper = gson.fromJson(
										response, DownloadCountWrapper.class);
								JSONObject ob = new JSONObject(response);
								// Code "100" fills the header. "4010" is passed over silently, and
								// any other code shows the server's returnDesc.
								if ("100".equals(downloadCountWrapper
										.getReturnCode())) {
									download_count_title.setText(downloadCountWrapper.getData()
											.getTitle().trim());
									download_count_img.setImageUrl(UrlConstant.uplodfile
											+ downloadCountWrapper.getData().getThumb(),
											RequestManager.getImageLoader(), 2);
									urlString = downloadCountWrapper.getData().getDown_url();
									// Takes the text after the last dot as the format. For
									// example, "files/a.b/report.pdf" gives "pdf"; with no dot,
									// beg is -1 and the whole string is used.
									int beg = urlString.lastIndexOf(".");
									int len = urlString.length();
									String fileName = urlString.substring(beg + 1, len);
									download_count_geshi.setText("文件格式：" + fileName);
									String FileSize = null;
									// Size is treated as kilobytes and rounded to two decimals.
									// For example, 3000 becomes 3000/1024 = 2.9297, then
									// round(292.97) = 293, then 2.93, giving "2.93M". Float
									// concatenation drops trailing zeros, so 2048 gives "2.0M".
									float size = Float.parseFloat(downloadCountWrapper.getData()
											.getSize());
									// 保留两位小数，按K/M/G显示
									if (0 <= size && size <= 1024) {
										FileSize = Math.round(size * 100) / 100f + "K";
									}
									if (size > 1024 && size <= 1048576) {
										FileSize = Math.round((size / 1024) * 100) / 100f + "M";
									} else if (size > 1048576) {
										FileSize = Math.round((size / 1024 / 1024) * 100) / 100f
												+ "G";
									}
									download_count_daxiao.setText("文件大小：" + FileSize);
									// is_charge "0" means free, so the cost is shown and stored as
									// "0"; otherwise money is used. downloadYb is later passed to
									// startDownload as the description.
									if (downloadCountWrapper.getData().getIs_charge()
											.equals("0")) {
										download_count_money.setText("所需元宝：0个");
										downloadYb = "0";
									} else {
										download_count_money.setText("所需元宝："
												+ downloadCountWrapper.getData().getMoney() + "个");
										downloadYb = downloadCountWrapper.getData().getMoney();
									}
									// createtime arrives in seconds; appending "000" turns it into
									// milliseconds as text before parsing.
									download_count_time.setText("发布时间："
											+ Tools.timeFormat(Long.parseLong(downloadCountWrapper
													.getData().getCreatetime() + "000")));
									// For paid items, getDownloadChargeUrl overwrites this value
									// with the URL from the server before downloading.
									downloadUrl = UrlConstant.uplodfile
											+ downloadCountWrapper.getData().getDown_url();
									download_count_zan_num.setText(" "
											+ downloadCountWrapper.getData().getClick());
									// Replaces &nbsp; entities with plain spaces before
									// Html.fromHtml renders the detail.
									download_count_count.setText(Html.fromHtml(downloadCountWrapper
											.getData().getDetail().replaceAll("&nbsp;", " ")
											.trim()));
									downloadName = downloadCountWrapper.getData().getName();
									setProgressFrameVisibility(View.GONE);
								} else if (!"4010"
										.equals(downloadCountWrapper.getReturnCode())) {
									Toast.makeText(context, ob.getString("returnDesc"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								setProgressFrameVisibility(View.GONE);
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							progress.setVisibility(View.GONE);
						}
					}, errorListener(), false, context) {
				// Volley calls this when sending. It DES-encodes the JSON {class, method, id} into
				// "params" and adds the CSRF token; any failure sends empty params instead.
				protected Map<String, String> getParams() {
					ApiParams params;
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Download");
						ob.put("method", "Item");
						ob.put("id", downlaodid);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with(
								"YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e1) {
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks the server for a paid item's URL and starts the download as soon as it arrives, using
	 * the name and cost stored by the item response.
	 */
	public void getDownloadChargeUrl() {
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								DownloadChargeUrlWrapper downloadChargeUrlWrapper = gson.fromJson(
										response, DownloadChargeUrlWrapper.class);
								JSONObject ob = new JSONObject(response);
								if ("100".equals(downloadChargeUrlWrapper
										.getReturnCode())) {
									downloadUrl = UrlConstant.uplodfile
											+ downloadChargeUrlWrapper.getData().getDown_url();
									startDownload(downloadUrl, downloadName, downloadYb);
								} else if (!"4010"
										.equals(downloadChargeUrlWrapper.getReturnCode())) {
									Toast.makeText(context, ob.getString("returnDesc"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
						}
					}, errorListener(), false, context) {
				protected Map<String, String> getParams() {
					ApiParams params;
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Download");
						ob.put("method", "ChargeDown");
						ob.put("id", downlaodid);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with(
								"YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e1) {
		}
	}

	/**
	 * The trimmed text is captured before the request so the listener and getParams see the same
	 * value. On success, a local entry built from the current user is inserted at the top, so the
	 * list needs no reload.
	 */
	public void writeDownloadCommnet() {
		final String content = info.getText().toString().trim();
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								DownloadWriteCommentWrapper downloadWriteCommentWrapper = gson
										.fromJson(response, DownloadWriteCommentWrapper.class);
								JSONObject ob = new JSONObject(response);
								// 请求成功
								if ("100".equals(downloadWriteCommentWrapper
										.getReturnCode())) {
									Toast.makeText(context,
											downloadWriteCommentWrapper.getReturnDesc(),
											Toast.LENGTH_SHORT).show();
									DownloadCommentEntity downloadCommentEntity = new DownloadCommentEntity();
									UserInfoEntity userInfoEntity = Tools.getUserInfo();
									downloadCommentEntity.setName(userInfoEntity.getName());
									downloadCommentEntity.setFace(userInfoEntity.getFace());
									downloadCommentEntity.setM_body(content);
									downloadCommentEntity
											.setCreatetime((System.currentTimeMillis() / 1000) + "");
									adapterDownloadComment.addDataToFirst(downloadCommentEntity);
									info.setText("");
								} else if (!"4010"
										.equals(downloadWriteCommentWrapper.getReturnCode())) {
									Toast.makeText(context, ob.getString("returnDesc"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
						}
					}, errorListener(), false, context) {
				protected Map<String, String> getParams() {
					ApiParams params;
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Download");
						ob.put("method", "WriteComments");
						ob.put("id", downlaodid);
						ob.put("content", content);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with(
								"YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e1) {
		}
	}

	/**
	 * Returns early while a page is loading, so repeated pulls do not duplicate pages. Each call
	 * asks for 10 comments after lastId, then appends them and advances lastId.
	 */
	public void getDownloadCommnet() {
		if (loading) {
			return;
		}
		loading = true;
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							loading = false;
							try {
								Gson gson = new Gson();
								DownloadCommetWrapper downloadCommetWrapper = gson.fromJson(response,
										DownloadCommetWrapper.class);
								if ( "100".equals(downloadCommetWrapper
										.getReturnCode())){
									// When data is null, lastId is not advanced, so the next pull
									// asks for the same page again.
									if (downloadCommetWrapper.getData()!=null){
										lastId = downloadCommetWrapper.getLastId();
										adapterDownloadComment.addData(downloadCommetWrapper.getData());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
						}
					}, errorListener(), false, context) {
				protected Map<String, String> getParams() {
					ApiParams params;
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Download");
						ob.put("method", "ExpertPagesComments");
						ob.put("id", downlaodid);
						ob.put("pageSize", 10);
						// 分页：从上次加载的最后一条之后继续
						if (lastId != null)
							ob.put("lastId", lastId);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with(
								"YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e1) {
			loading = false;
		}
	}

	/**
	 * Builds a listener that only hides the progress view when a request fails.
	 */
	public Response.ErrorListener getVideoDetaileErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				progress.setVisibility(View.GONE);
			}
		};
	}

	/**
	 * ERROR
	 */
	@Override
	public Response.ErrorListener errorListener() {
		// Passed to every request in this activity. It clears loading so the next pull can retry,
		// and it ends the refresh indicator.
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				loading = false;
				listView.onRefreshComplete();
			}
		};
	}
}
