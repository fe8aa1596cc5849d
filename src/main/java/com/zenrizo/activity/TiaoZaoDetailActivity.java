/*
 * Shows one item (request class "Flea") with its comments: init reads the item id from the
 * launching intent, puts the item layout as a header above a pull-to-refresh comment list, then
 * starts one POST for the item and one for the first comment page. Every request sends a JSON
 * object naming a class and method, passed through DESCoder.getParameter, plus a CSRF token from
 * Tools.getHeaderInfo. Comment pages are chained through lastId, which each successful page stores
 * and the next request sends back. Tapping the comment box opens a bottom dialog whose text is
 * kept in comment between openings; its send button routes back to onClick, which posts the
 * comment and puts it at the top of the list on success.
 */
package com.zenrizo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterTiaoZaoComment;
import com.zenrizo.adapter.TiaozaoDetailAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.FleaCountWrapper;
import com.zenrizo.entity.TiaoZaoCommentEntity;
import com.zenrizo.entity.TiaoZaoCommetWrapper;
import com.zenrizo.entity.TiaoZaoWriteCommentWrapper;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;
import com.zenrizo.view.MyGridView;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class TiaoZaoDetailActivity extends BaseActivity {
    /**
     * Root view returned by findView; init looks up the detail widgets through it.
     */
    View view;
    private PullToRefreshListView listView;
    private TextView tv_name;//姓名
    private TextView tv_time;//时间戳
    private TextView tv_detail_name;//具体类容的名称
    private TextView tv_detail_money;//支付多少钱
    private TextView tv_detail_phone;//手机号码
    private TextView tv_detail_xianqing;//跳蚤详情
    private MyGridView myGridview_tiaozao;//商品图片
    private TextView tv_comment;//文本输入框
    private CanCutImageView img_touxiang;//个人头像上面的 头像
    private TextView tv_detail;//详细介绍
    private CanCutImageView my_touxiang_img;//个人头像
    private AdapterTiaoZaoComment adapterTiaoZaoComment;
    private Dialog dialog;// Can not be local variable.
    /**
     * Height in pixels of the content area, measured in onWindowFocusChanged and used as the
     * comment dialog's height; it stays 0 until the window first gains focus.
     */
    private int dialogHeight;
    /**
     * Draft text of the comment dialog, saved when the dialog is closed by tapping its empty space
     * so the next showInputDialog restores it; cleared after sending.
     */
    private String comment;
    /**
     * Text field of the most recently opened dialog; read by the send path and by
     * writeTiaoZaoCommnet.
     */
    private EditText info;
    private Button btn_comment_send;
    /**
     * Item id from the intent extra "fleaid", sent as "id" in all three requests.
     */
    private String fleaid;
    private TiaozaoDetailAdapter tiaozaoDetailAdapter;
    /**
     * Paging cursor: null before the first successful comment page, so the first request omits it;
     * afterwards the value from the latest page's reply.
     */
    private String lastId;

    @Override
    protected View findView(Context context) {
        view = View.inflate(context, R.layout.activity_test_list, null);
        return view;
    }

    @Override
    protected void init() {
        tv_tt.setText("跳蚤");
        tv_left.setText("返回");
        img_left.setBackgroundResource(R.drawable.img_left);
        // The activity must be started with extras, since getExtras() is dereferenced directly.
        fleaid = getIntent().getExtras().getString("fleaid");
        listView = (PullToRefreshListView) v.findViewById(R.id.listView);
        // The item detail layout becomes a list header, so it scrolls together with the comments.
        listView.getRefreshableView().addHeaderView(getLayoutInflater().inflate(R.layout.layout_tiaozao_detail, null));
        img_touxiang = (CanCutImageView) view.findViewById(R.id.img_touxiang);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_detail_name = (TextView) view.findViewById(R.id.tv_detail_name);
        tv_detail_money = (TextView) view.findViewById(R.id.tv_detail_money);
        tv_detail_phone = (TextView) view.findViewById(R.id.tv_detail_phone);
        tv_detail_xianqing = (TextView) view.findViewById(R.id.tv_detail_xianqing);
        tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        myGridview_tiaozao = (MyGridView) view.findViewById(R.id.myGridview_tiaozao);
        my_touxiang_img = (CanCutImageView) view.findViewById(R.id.my_touxiang_img);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);

        // Shows the signed-in user's own avatar beside the comment box; the face path is appended
        // to UrlConstant.uplodfile.
        UserInfoEntity userInfoEntity = Tools.getUserInfo();
        my_touxiang_img.setImageUrl(UrlConstant.uplodfile + userInfoEntity.getFace(), RequestManager.getImageLoader(), 1);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is closed at once rather than when the reply arrives; the
                // request then fetches the page after lastId and appends it.
                listView.onRefreshComplete();
                getTiaoZaoCommnet();
            }
        });

        // Starts empty; comment pages are appended by getTiaoZaoCommnet and a posted comment is
        // inserted at the top.
        adapterTiaoZaoComment = new AdapterTiaoZaoComment(((BaseActivity) context).getLayoutInflater(), context, new ArrayList<TiaoZaoCommentEntity>());
        listView.getRefreshableView().setAdapter(adapterTiaoZaoComment);
        //跳蚤评论
        getTiaoZaoCommnet();

        //跳蚤详情
        getTiaoZaoCount();
        //返回事件
        ll_left.setOnClickListener(this);

        //文本输入框
        tv_comment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_left:
                finishWithAnim();
                break;
            // Send button of the comment dialog, wired to this listener in showInputDialog.
            case R.id.btn_comment_send:
                //跳蚤评论
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(info.getWindowToken(), 0);
                }
                // The request body and the locally added comment both use info's text as read at
                // this moment.
                writeTiaoZaoCommnet();

                // Discards the draft so the next dialog opens empty; the text has already been
                // captured by writeTiaoZaoCommnet.
                comment = "";
                dialog.dismiss();
                break;
            case R.id.tv_comment:
                showInputDialog();
                break;
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Rect outRect = new Rect();
            // The content view's drawing rect gives the usable window area; it is re-measured each
            // time the window regains focus.
            getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(outRect);
            dialogHeight = outRect.height();
        }
    }

    public void showInputDialog() {
        // Each call builds a new Dialog and replaces the dialog, info and btn_comment_send fields,
        // so onClick always acts on the latest one.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        dialog = new Dialog(this, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_comment, null);
        dialog.setContentView(view);
        // Full-width window anchored at the bottom-left, as tall as the content area measured in
        // onWindowFocusChanged.
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = width;
        lp.height = dialogHeight;
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        dialog.getWindow().setAttributes(lp);

        info = (EditText) view.findViewById(R.id.info);
        // Restores any saved draft and places the cursor after its last character.
        info.setText(comment);
        info.setSelection(info.getText().length());

        View space = view.findViewById(R.id.space);
        // Tapping the space view closes the dialog without sending and keeps the typed text as the
        // draft.
        space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(info.getWindowToken(), 0);
                }
                dialog.dismiss();
                comment = info.getText().toString();
            }
        });

        btn_comment_send = (Button) view.findViewById(R.id.btn_comment_send);
        // Focus and the soft keyboard are requested only once the dialog is showing, so the field
        // exists on screen; SHOW_FORCED forces the keyboard up for info.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                info.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(info, InputMethodManager.SHOW_FORCED);
            }
        });

        // Clicks are handled by the activity itself, in onClick's btn_comment_send case.
        btn_comment_send.setOnClickListener(this);
        dialog.show();
    }

    /**
     * 跳蚤详情
     */
    public void getTiaoZaoCount() {
        // The progress frame is hidden again only when the return code is "100" or the reply can't
        // be read. The separate progress view is hidden on every response that reaches the end of
        // onResponse, and on error.
        setProgressFrameVisibility(View.VISIBLE);
        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        FleaCountWrapper fleaCountWrapper = gson.fromJson(response, FleaCountWrapper.class);
                        // Only return code "100" fills the header; any other code leaves the views
                        // as they were.
                        if ("100".equals(fleaCountWrapper.getReturnCode())) {

                            img_touxiang.setImageUrl(UrlConstant.uplodfile + fleaCountWrapper.getData().getUface(), RequestManager.getImageLoader(), 1);
                            tv_name.setText(fleaCountWrapper.getData().getUname());
                            // createtime arrives in seconds; appending "000" turns it into
                            // milliseconds, e.g. "1500000000" becomes 1500000000000.
                            tv_time.setText(Tools.timeFormat(Long.parseLong(fleaCountWrapper.getData().getCreatetime() + "000")));
                            tv_detail_name.setText(fleaCountWrapper.getData().getTitle());
                            tv_detail_money.setText(fleaCountWrapper.getData().getMoney() + "元");
                            tv_detail_phone.setText(fleaCountWrapper.getData().getPhone());
                            tv_detail_xianqing.setText(fleaCountWrapper.getData().getIntro());
                            tv_detail.setText(fleaCountWrapper.getData().getDetail());

                            // The item's thumb list feeds the image grid through a fresh adapter
                            // on every success.
                            tiaozaoDetailAdapter = new TiaozaoDetailAdapter(context, getLayoutInflater(), fleaCountWrapper.getData().getThumb());
                            myGridview_tiaozao.setAdapter(tiaozaoDetailAdapter);

                            setProgressFrameVisibility(View.GONE);

                        }
                    } catch (Exception e) {
                        // Reached for an unparseable reply, a null data object or a non-numeric
                        // createtime; the user then sees the loading failure toast.
                        e.printStackTrace();
                        setProgressFrameVisibility(View.GONE);
                        Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                    }
                    progress.setVisibility(View.GONE);

                }
            }, getVideoDetaileErrorListener(), false, context) {
                @Override
                protected Map<String, String> getParams() {
                    // Body is {class: Flea, method: Item, id: fleaid}, serialized and encoded into
                    // "params", alongside the CSRF token.
                    org.json.JSONObject json = new org.json.JSONObject();
                    ApiParams params = new ApiParams();
                    try {
                        json.put("class", "Flea");
                        json.put("method", "Item");
                        json.put("id", fleaid);
                        String jsonBis = json.toString();
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        params = new ApiParams().with("params", DESCoder.getParameter(jsonBis)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
                    } catch (Exception e) {

                    }
                    // If building the JSON or encoding fails, the empty ApiParams created above is
                    // sent.
                    return params;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 发表跳蚤评论
     */
    public void writeTiaoZaoCommnet() {
        // Trimmed once here and made final so both inner classes can read it; there is no
        // emptiness check, so an empty string is still posted.
        final String content = info.getText().toString().trim();
        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        TiaoZaoWriteCommentWrapper writeCommentWrapper = gson.fromJson(response, TiaoZaoWriteCommentWrapper.class);

                        // The org.json parse throws for a reply that is not a JSON object, sending
                        // control to the catch below.
                        new JSONObject(response);
                        if ("100".equals(writeCommentWrapper.getReturnCode())) {
                            Toast.makeText(context, writeCommentWrapper.getReturnDesc(), Toast.LENGTH_SHORT).show();
                            // On success the comment appears at once without reloading, built from
                            // the signed-in user's name and face.
                            TiaoZaoCommentEntity tiaoZaoCommentEntity = new TiaoZaoCommentEntity();
                            UserInfoEntity userInfoEntity = Tools.getUserInfo();
                            tiaoZaoCommentEntity.setName(userInfoEntity.getName());
                            tiaoZaoCommentEntity.setFace(userInfoEntity.getFace());
                            tiaoZaoCommentEntity.setM_body(content);
                            // Creation time as a seconds string, e.g. 1500000000123 ms becomes
                            // "1500000000".
                            tiaoZaoCommentEntity.setCreatetime(System.currentTimeMillis() / 1000 + "");

                            adapterTiaoZaoComment.addDataToFirst(tiaoZaoCommentEntity);
                        } else if ("4010".equals(writeCommentWrapper.getReturnCode())) {
                            // not logged in: no toast.
                        } else {
                            // Any other code shows the server's description text.
                            Toast.makeText(context, writeCommentWrapper.getReturnDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                    }

                }
            }, errorListener(), false, context) {
                @Override
                protected Map<String, String> getParams() {
                    org.json.JSONObject json = new org.json.JSONObject();
                    ApiParams params = new ApiParams();
                    try {
                        json.put("class", "Flea");
                        json.put("method", "WriteComments");
                        json.put("id", fleaid);
                        // Uses the trimmed text captured when the method was called, not the
                        // field's current contents.
                        json.put("content", content);
                        String jsonBis = json.toString();
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        params = new ApiParams().with("params", DESCoder.getParameter(jsonBis)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
                    } catch (Exception e) {

                    }
                    return params;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 跳蚤评论
     */
    public void getTiaoZaoCommnet() {
        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        TiaoZaoCommetWrapper tiaoZaoCommetWrapper = gson.fromJson(response, TiaoZaoCommetWrapper.class);

                        // Serves only as a JSON-object check; a failure lands in the catch and
                        // shows the loading failure toast.
                        new JSONObject(response);
                        if ("100".equals(tiaoZaoCommetWrapper.getReturnCode())) {
                            // A null data list leaves lastId unchanged, so the next refresh asks
                            // for the same page again.
                            if (tiaoZaoCommetWrapper.getData() != null) {
                                lastId = tiaoZaoCommetWrapper.getLastId();
                                // Appends, so repeated refreshes grow the list page by page.
                                adapterTiaoZaoComment.addData(tiaoZaoCommetWrapper.getData());
                            }
                        }
                    } catch (Exception e) {
                        // Unlike the other two listeners, this one does not print the stack trace.
                        Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                    }

                }
            }, errorListener(), false, context) {
                @Override
                protected Map<String, String> getParams() {
                    org.json.JSONObject json = new org.json.JSONObject();
                    ApiParams params = new ApiParams();
                    try {
                        json.put("class", "Flea");
                        json.put("method", "ExpertPagesComments");
                        json.put("id", fleaid);
                        // Asks for 15 comments per page; lastId is added only once a page has been
                        // received.
                        json.put("pageSize", 15);
                        if (lastId != null) {
                            json.put("lastId", lastId);
                        }
                        String jsonBis = json.toString();
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        params = new ApiParams().with("params", DESCoder.getParameter(jsonBis)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
                    } catch (Exception e) {

                    }
                    return params;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Used only by getTiaoZaoCount.
     */
    public Response.ErrorListener getVideoDetaileErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Overrides BaseActivity's listener for both comment requests: it closes the pull-to-refresh
     * indicator and shows no toast.
     */
    @Override
    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listView.onRefreshComplete();
            }
        };
    }
}
