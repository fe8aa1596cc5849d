/*
 * A form that creates or edits a sale or wanted listing, with a category, text fields and a photo
 * grid. init reads the mode from the extras; when editing, getFleaItem fills the form and replaces
 * the photo adapter with the stored thumbs. Each picked image is copied into the cache directory,
 * added to the grid at once and uploaded on its own. A successful upload stores the server path in
 * the entity, and a failed one removes the entity again. submit validates the fields, refuses
 * while any photo lacks a server path, then sends Flea.Create or Flea.Modify, and onDestroy
 * cancels unfinished uploads by tag.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.MyCenterMyFabuAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.MultiPartStringRequest;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.FleaCountThumbEntity;
import com.zenrizo.entity.FleaCountWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.Type;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.MyGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加或修改一条出售、求购信息（MyCenterSellAndBuyActivity 打开）。
 * "fabu" 是 Type.chushou（出售）或 Type.qiugou（求购）；修改时还有 "fleaId" 和 "isUpdate"。
 * 保存成功后以结果码 1 返回，列表从头刷新。
 * 选中的图片先各自上传（Flea.UploadThumb），保存时只提交服务器返回的文件路径。
 */
public class MyCenterMyfabuCountActivity extends BaseActivity {
	/**
	 * Request code for the album pick; onActivityResult acts only on this code.
	 */
	static final int CHOOSE_PICTURE = 1;
	View v;
	private EditText edt_fabu_title, edt_fabu_phone, edt_fabu_jiage_1, edt_fabu_count_1, edt_fabu_count_2;
	private TextView tv_fabu_jiage;
	private TextView tv_shuma, tv_jiaotong, tv_shenghuo, tv_other;
	private MyGridView myGridview_fabu;
	private MyCenterMyFabuAdapter fabuAdapter;
	/**
	 * True only when "fabu" equals Type.chushou. Any other value, including none, makes a wanted
	 * listing.
	 */
	private boolean isSell;
	/**
	 * Chooses between Modify with fleaId and Create, and whether the form is loaded from the
	 * server first.
	 */
	private boolean isUpdate;
	/**
	 * Null when adding; used only by the Flea.Item and Flea.Modify requests.
	 */
	private String fleaId;
	/** 分类：1 数码、2 交通、3 生活、4 其他（同 TiaoZaoActivity） */
	private String shop_type;

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter_fabu_count, null);
		return v;
	}

	@Override
	protected void init() {
		isSell = Type.chushou.equals(getIntent().getStringExtra("fabu"));
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		fleaId = getIntent().getStringExtra("fleaId");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_right.setText("完成");
		if (isSell) {
			tv_tt.setText(isUpdate ? "修改出售信息" : "添加出售信息");
		} else {
			tv_tt.setText(isUpdate ? "修改求购信息" : "添加求购信息");
		}
		edt_fabu_title = (EditText) v.findViewById(R.id.edt_fabu_title);
		edt_fabu_phone = (EditText) v.findViewById(R.id.edt_fabu_phone);
		edt_fabu_jiage_1 = (EditText) v.findViewById(R.id.edt_fabu_jiage_1);
		edt_fabu_count_1 = (EditText) v.findViewById(R.id.edt_fabu_count_1);
		edt_fabu_count_2 = (EditText) v.findViewById(R.id.edt_fabu_count_2);
		tv_fabu_jiage = (TextView) v.findViewById(R.id.tv_fabu_jiage);
		tv_fabu_jiage.setText(isSell ? "出售价格：" : "期望价格：");
		tv_shuma = (TextView) v.findViewById(R.id.tv_shuma);
		tv_jiaotong = (TextView) v.findViewById(R.id.tv_jiaotong);
		tv_shenghuo = (TextView) v.findViewById(R.id.tv_shenghuo);
		tv_other = (TextView) v.findViewById(R.id.tv_other);
		v.findViewById(R.id.ll_shuma).setOnClickListener(this);
		v.findViewById(R.id.ll_jiaotong).setOnClickListener(this);
		v.findViewById(R.id.ll_shenghuo).setOnClickListener(this);
		v.findViewById(R.id.ll_other).setOnClickListener(this);
		myGridview_fabu = (MyGridView) v.findViewById(R.id.myGridview_fabu);
		// Starts with an empty photo list, so a new listing begins without photos.
		setThumbs(new ArrayList<FleaCountThumbEntity>());

		ll_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		// Editing loads the stored listing. Adding leaves the form empty and the category unset.
		if (isUpdate) {
			getFleaItem();
		}
	}

	/**
	 * 换一个图片适配器（适配器在构造时按图片数决定是否显示 +）
	 */
	private void setThumbs(ArrayList<FleaCountThumbEntity> thumbs) {
		// Each call makes a new adapter and listener. Entities held by the previous adapter leave
		// the grid, and submit no longer sees them.
		fabuAdapter = new MyCenterMyFabuAdapter(context, getLayoutInflater(), thumbs);
		// The add cell sits right after the last photo, at index equal to the data size. With 2
		// photos, position 2 opens the picker; taps on photos do nothing here.
		fabuAdapter.setOnClickItem(new OnClickItem() {
			@Override
			public void clickItem(int pos) {
				// 最后的 + 号：从相册选图
				if (fabuAdapter.isShowAdd() && pos == fabuAdapter.getData().size()) {
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setType("image/*");
					startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
				}
			}
		});
		myGridview_fabu.setAdapter(fabuAdapter);
	}

	/**
	 * 选中分类并把它的文字标成主题色
	 */
	private void setShopType(String type) {
		shop_type = type;
		// For example, setShopType("3") colours only the life label. Other values leave all four
		// labels normal but are still stored and sent.
		int normal = getResources().getColor(R.color.tv_33);
		int checked = getResources().getColor(R.color.title_bg);
		tv_shuma.setTextColor("1".equals(type) ? checked : normal);
		tv_jiaotong.setTextColor("2".equals(type) ? checked : normal);
		tv_shenghuo.setTextColor("3".equals(type) ? checked : normal);
		tv_other.setTextColor("4".equals(type) ? checked : normal);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.tv_right:
			submit();
			break;
		case R.id.ll_shuma:
			setShopType("1");
			break;
		case R.id.ll_jiaotong:
			setShopType("2");
			break;
		case R.id.ll_shenghuo:
			setShopType("3");
			break;
		case R.id.ll_other:
			setShopType("4");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores other request codes, cancelled picks and results without a content URI.
		if (requestCode == CHOOSE_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = copyToCache(data);
			if (path != null) {
				FleaCountThumbEntity entity = new FleaCountThumbEntity();
				entity.setBd_path(path);
				// Added to the grid before its upload starts, with no server path yet, so submit
				// waits for it. The same entity object is what uploadThumb fills or removes.
				fabuAdapter.addData(entity);
				uploadThumb(entity);
			}
		}
		// super runs for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 把选中的图片复制到缓存目录，返回本地路径；读不出来返回 null
	 */
	private String copyToCache(Intent data) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(data.getData());
			// The millisecond timestamp gives picks made at different times separate files in
			// getCacheDir.
			File file = new File(getCacheDir(), "fabu_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(file);
			// Copies in 8192-byte chunks until read returns -1.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The path is returned after the full copy; the finally block still closes both
			// streams.
			return file.getPath();
		} catch (Exception e) {
			// Any failure, such as an unreadable URI, shows a toast and returns null, so nothing
			// is added.
			Toast.makeText(context, "读取图片失败", Toast.LENGTH_SHORT).show();
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 上传一张图片，成功后 data 是服务器上的文件路径；失败就把这张图从列表里去掉
	 */
	public void uploadThumb(final FleaCountThumbEntity entity) {
		// A multipart request with its own listeners, so failures go to uploadFailed rather than
		// to the activity's error listener.
		MultiPartStringRequest request = new MultiPartStringRequest(Request.Method.POST, UrlConstant.getHttpUrl(""),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject ob = new JSONObject(response);
							if ("100".equals(ob.getString("returnCode"))) {
								// The server path is stored on the entity; submit sends these
								// paths in the thumb array.
								entity.setFile(ob.getString("data"));
								// Returning skips uploadFailed. Any other code or a parse error
								// falls through to it.
								return;
							}
						} catch (Exception e) {
						}
						uploadFailed(entity);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						uploadFailed(entity);
					}
				});
		// The file is attached under the "image" field from the local cached copy.
		request.addFileUpload("image", new File(entity.getBd_path()));
		try {
			JSONObject ob = new JSONObject();
			ob.put("class", "Flea");
			ob.put("method", "UploadThumb");
			HeaderInfo headerInfo = Tools.getHeaderInfo();
			request.addStringUpload("params", DESCoder.getParameter(ob.toString()));
			// If building the parameters throws, the request still goes out with only the file
			// part.
			request.addStringUpload("YII_CSRF_TOKEN", headerInfo.getTokean());
		} catch (Exception e) {
		}
		// 退出时按这个 tag 取消还没传完的图片
		request.setTag("UploadThumb");
		// Queued on ApplicationUtil's queue under the tag, which onDestroy cancels.
		ApplicationUtil.getInstance().add(request);
	}

	private void uploadFailed(FleaCountThumbEntity entity) {
		// 用户可能已经删掉了这张图
		int index = fabuAdapter.getData().indexOf(entity);
		// Removes the entity only if it is still in the list; the toast shows either way.
		if (index >= 0) {
			fabuAdapter.delete(index);
		}
		Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 修改时取原来的内容（同 TiaoZaoDetailActivity 的 Flea.Item），分类从回复的 shop_type 读
	 */
	public void getFleaItem() {
		// The progress dialog is dismissed by the response listener or by the queueing failure
		// path.
		showProgressDialog();
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						FleaCountWrapper fleaCountWrapper = gson.fromJson(response, FleaCountWrapper.class);
						if ("100".equals(fleaCountWrapper.getReturnCode())) {
							FleaCountWrapper.FleaCount data = fleaCountWrapper.getData();
							edt_fabu_title.setText(data.getTitle());
							edt_fabu_phone.setText(data.getPhone());
							edt_fabu_jiage_1.setText(data.getMoney());
							edt_fabu_count_1.setText(data.getIntro());
							edt_fabu_count_2.setText(data.getDetail());
							// Without stored thumbs, the empty adapter from init stays.
							if (data.getThumb() != null) {
								setThumbs(data.getThumb());
							}
							// The response is parsed again as a JSONObject because shop_type is
							// read outside the Gson wrapper.
							JSONObject ob = new JSONObject(response).getJSONObject("data");
							// Without shop_type the category stays unset, so submit will ask for
							// one.
							if (ob.has("shop_type")) {
								setShopType(ob.getString("shop_type"));
							}
						}
					} catch (Exception e) {
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					// Dismissed after every received response, including parse failures.
					dismissProgressDialog();
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						ob.put("class", "Flea");
						ob.put("method", "Item");
						ob.put("id", fleaId);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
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

	/**
	 * 保存：新加走 Flea.Create，修改走 Flea.Modify
	 */
	public void submit() {
		// Checks run in order: category, title, phone, price. The first failure shows a toast and
		// stops; intro and detail may be empty.
		if (shop_type == null) {
			Toast.makeText(context, "请选择分类", Toast.LENGTH_SHORT).show();
			return;
		}
		if (edt_fabu_title.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请填写标题", Toast.LENGTH_SHORT).show();
			return;
		}
		if (edt_fabu_phone.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请填写联系电话", Toast.LENGTH_SHORT).show();
			return;
		}
		if (edt_fabu_jiage_1.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请填写价格", Toast.LENGTH_SHORT).show();
			return;
		}
		final JSONArray thumb = new JSONArray();
		// Paths are collected in grid order. Two uploaded photos give a two-element array, while
		// one photo still uploading stops the save with a toast.
		for (FleaCountThumbEntity entity : fabuAdapter.getData()) {
			if (entity.getFile() == null) {
				Toast.makeText(context, "图片正在上传，请稍候", Toast.LENGTH_SHORT).show();
				return;
			}
			thumb.put(entity.getFile());
		}
		showProgressDialog();
		// Pending requests tied to this context are cancelled before the save is queued.
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject ob = new JSONObject(response);
						if ("100".equals(ob.getString("returnCode"))) {
							// setResult comes before finishWithAnim, so the caller receives code
							// 1.
							setResult(1, new Intent());
							finishWithAnim();
						} else if (!"4010".equals(ob.getString("returnCode"))) {
							// "4010" shows nothing; other failing codes show returnDesc, and the
							// form stays open.
							Toast.makeText(context, ob.getString("returnDesc"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					dismissProgressDialog();
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						ob.put("class", "Flea");
						if (isUpdate) {
							ob.put("method", "Modify");
							ob.put("id", fleaId);
						} else {
							ob.put("method", "Create");
						}
						// 同 Flea.Index 的 type：2 出售、1 求购
						ob.put("type", isSell ? "2" : "1");
						// shop_type is always set here, because submit returned earlier while it
						// was null.
						ob.put("shop_type", shop_type);
						ob.put("title", edt_fabu_title.getText().toString().trim());
						ob.put("phone", edt_fabu_phone.getText().toString().trim());
						ob.put("money", edt_fabu_jiage_1.getText().toString().trim());
						ob.put("intro", edt_fabu_count_1.getText().toString().trim());
						// Detail is sent untrimmed, unlike the other text fields.
						ob.put("detail", edt_fabu_count_2.getText().toString());
						// The array built before queueing is sent, so photos added after the tap
						// are not included.
						ob.put("thumb", thumb);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
					} catch (Exception e) {
						// On a build failure the save is sent with an empty parameter map.
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			// Covers a failure before queueing, when no listener would dismiss the dialog.
			dismissProgressDialog();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling by tag keeps unfinished uploads from calling back into this screen after it
		// closes.
		ApplicationUtil.getInstance().cancelAll("UploadThumb");
		super.onDestroy();
	}
}
