/*
 * Lists the user's own flea items, either the sell list or the buy list depending on the "ss"
 * extra, with pull-to-refresh paging and a swipe menu for edit and delete. The qubie value picks
 * the titles, the server method (MySellList for 2, MyBuyList for 3) and the Type passed to the
 * edit screen. getSellBuyList pages with a lastId cursor: it creates the adapter on the first page
 * with data and appends later pages. deleteSellBuy removes a row locally once the server confirms.
 * The add row and the edit action both open MyCenterMyfabuCountActivity with request code 1, and a
 * result of 1 clears the cursor and the list and reloads from the first page.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterSell;
import com.zenrizo.android_qqcehualistview.SwipeMenu;
import com.zenrizo.android_qqcehualistview.SwipeMenuCreator;
import com.zenrizo.android_qqcehualistview.SwipeMenuItem;
import com.zenrizo.android_qqcehualistview.SwipeMenuListView;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.SellListWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.Type;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshSwipeMenueListView;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterSellAndBuyActivity extends BaseActivity {

    private PullToRefreshSwipeMenueListView mycenter_mylistview;
    private LinearLayout ll_list_top;
    /**
     * Root view inflated in findView. init looks up its children through it, so findView must run
     * before init.
     */
    View v;
    /**
     * The last parsed page response, replaced on each load that parses.
     */
    SellListWrapper sellListWrapper;
    private AdapterSell adapterSell;
    /**
     * Paging cursor taken from the last response with code "100". Null requests the first page.
     */
    private String lastId;
    private TextView tv_add;
   /**
    * Read from the "ss" extra in init. Values other than 2 or 3 leave the titles and the request
    * method unset.
    */
   private int qubie;//2我的出售 3我的求购
    @Override
    protected View findView(Context context) {
        v = View.inflate(context, R.layout.layout_mycenter_mylist2, null);

        return v;
    }

    @Override
    protected void init() {
        ll_list_top = (LinearLayout) v.findViewById(R.id.ll_list_top);
        // The add row is inflated into ll_list_top. Clicks on ll_list_top are handled in onClick,
        // which opens the create screen.
        View views = View.inflate(context, R.layout.layout_mycenter_mybanji, null);
        ll_list_top.addView(views);

        tv_add = (TextView) views.findViewById(R.id.tv_add);
        // The launching intent must carry extras with an int under "ss". getInt returns 0 when the
        // key is absent, and 0 matches neither branch below.
        qubie = getIntent().getExtras().getInt("ss");
        if (qubie == 2) {

            tv_tt.setText("我的出售");
            tv_add.setText("添加出售信息");
        }
        else if (qubie == 3) {
            tv_tt.setText("我的求购");
            tv_add.setText("添加求购信息");
        }
        img_left.setBackgroundResource(R.drawable.img_left);
        tv_left.setText("返回");
        mycenter_mylistview = (PullToRefreshSwipeMenueListView) v.findViewById(R.id.mycenter_mylistview);
        // Each row's swipe menu gets two items in this order, so in onMenuItemClick index 0 is
        // edit and index 1 is delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(getResources().getColor(R.color.btn_banji_change)));
                // set item width
                openItem.setWidth((int) (getResources().getDimension(R.dimen.menuewidth)));
                // set item title
                openItem.setTitle("编辑");
                // Converts the pixel dimension into a density-independent number. For example, a
                // 28px dimension at density 2.0 gives 28 / 2.0 = 14, and the cast keeps the
                // integer part.
                int textSize = (int) (getResources().getDimension(R.dimen.time_size));
                float size = getResources().getDisplayMetrics().density;
                int titlesize = (int) ((textSize / size));
                // set item title fontsize
                openItem.setTitleSize(titlesize);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.title_bg)));
                // set item width
                deleteItem.setWidth((int) (getResources().getDimension(R.dimen.menuewidth)));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(titlesize);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mycenter_mylistview.getRefreshableView().setMenuCreator(creator);

        mycenter_mylistview.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index follows the order in which the creator added the menu items.
                switch (index) {
                    case 0:

                        if (qubie == 2) {
                            Intent intent = new Intent(MyCenterSellAndBuyActivity.this, MyCenterMyfabuCountActivity.class);
                            // The row's id goes to the edit screen with isUpdate set, so that
                            // screen edits rather than creates. The fabu extra is chushou for the
                            // sell list and qiugou for the buy list.
                            intent.putExtra("fleaId", adapterSell.getData().get(position).getId());
                            intent.putExtra("isUpdate", true);
                            intent.putExtra("fabu", Type.chushou);
                            startActivityForResult(intent, 1);

                        } else if (qubie == 3) {

                            Intent intent = new Intent(MyCenterSellAndBuyActivity.this, MyCenterMyfabuCountActivity.class);
                            intent.putExtra("fleaId", adapterSell.getData().get(position).getId());
                            intent.putExtra("isUpdate", true);
                            intent.putExtra("fabu", Type.qiugou);
                            startActivityForResult(intent, 1);

                        }
                        break;
                    case 1:// 删除
                        // Both list kinds delete the same way, passing the adapter item at this
                        // position as the id.
                        if (qubie == 2) {
                            deleteSellBuy(adapterSell.getItem(position));
                        } else if (qubie == 3) {
                            deleteSellBuy(adapterSell.getItem(position));
                        }
                        break;
                }
            }
        });
        mycenter_mylistview.getRefreshableView().setOnClickItem(new OnClickItem() {
            @Override
            public void clickItem(int position) {

                // Positions at or past the size of the adapter data are ignored, so no screen
                // opens for them.
                if (position < adapterSell.getData().size()) {
                    Intent intent = null;
                    if (qubie == 2) {

                        intent = new Intent(context, TiaoZaoDetailActivity.class);
                        intent.putExtra("fleaid", adapterSell.getData().get(position).getId());
                    } else if (qubie == 3) {

                        intent = new Intent(context, TiaoZaoDetailActivity.class);
                        intent.putExtra("fleaid", adapterSell.getData().get(position).getId());
                    }
                    startActivity(intent);
                }
            }
        });
        // A pull fetches the page after lastId and appends it; it does not reload from the start.
        mycenter_mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSellBuyList();
            }
        });
        getSellBuyList();
        ll_left.setOnClickListener(this);
        ll_list_top.setOnClickListener(this);
    }

    public void getSellBuyList() {
        RequestManager.cancelAll(context);
        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(
                    new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String strjsn) {
                            Gson gson = new Gson();
                            try {
                                 sellListWrapper = gson.fromJson(strjsn, SellListWrapper.class);
                                // Only return code "100" moves the cursor and changes the list.
                                if ("100".equals(sellListWrapper.getReturnCode())) {
                                    lastId = sellListWrapper.getLastId();
                                    // The first page with data creates and attaches the adapter;
                                    // later pages are appended to it.
                                    if (adapterSell == null && sellListWrapper.getData()!=null) {
                                       adapterSell = new AdapterSell(context, getLayoutInflater(), sellListWrapper.getData());
                                        ((SwipeMenuListView) mycenter_mylistview.getRefreshableView()).setAdapter(adapterSell);
                                    } else {
                                        adapterSell.addData(sellListWrapper.getData());
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                            }
                            // Closes the pull indicator after any response, whether it parsed or
                            // not.
                            mycenter_mylistview.onRefreshComplete();
                        }
                    }, errorListener(), false, context) {
                        @Override
                        protected Map<String, String> getParams() {

                            ApiParams requestParam = new ApiParams();
                            JSONObject ob = new JSONObject();
                            try {

                                ob.put("class", "Flea");
                                // qubie chooses the server method. pageSize is sent here as a
                                // number.
                                if (qubie == 2) {
                                    ob.put("method", "MySellList");
                                } else if (qubie == 3) {
                                    ob.put("method", "MyBuyList");
                                }
                                ob.put("pageSize", 15);
                                // lastId is left out on the first page, so the server starts from
                                // the beginning.
                                if (lastId != null) {
                                    ob.put("lastId", lastId);
                                }
                                String ss = ob.toString();
                                HeaderInfo headerInfo = Tools.getHeaderInfo();
                                // The encoded JSON and the token are posted as the two form
                                // fields.
                                requestParam = new ApiParams()
                                        .with("params", DESCoder.getParameter(ss))
                                        .with("YII_CSRF_TOKEN", headerInfo.getTokean());
                            } catch (Exception e) {
                            }
                            return requestParam;
                        }
                    }
            );
        } catch (Exception e) {
        }
    }

    @Override
    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Shared by the list and delete requests; an error only closes the indicator. The
                // cursor stays as it was, so the next pull requests the same page again.
                mycenter_mylistview.onRefreshComplete();
            }
        };
    }

    /**
     * Posts a Flea Delete request for id. On return code "100" the row with that id is dropped
     * from the adapter without a reload; other codes leave the list unchanged.
     */
    public void deleteSellBuy(final String id) {
        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(
                    new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String strjsn) {
                            try {
                                // The reply is read as raw JSON because only returnCode matters. A
                                // missing or unparsable field lands in the catch and shows the
                                // failure toast.
                                JSONObject ob = new JSONObject(strjsn);
                                if ("100".equals(ob.getString("returnCode"))) {
                                    adapterSell.remove(id);
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, errorListener(), false, context) {
                        @Override
                        protected Map<String, String> getParams() {

                            ApiParams requestParam = new ApiParams();
                            JSONObject ob = new JSONObject();
                            try {

                                ob.put("class", "Flea");
                                ob.put("method", "Delete");
                                ob.put("id", id);
                                String ss = ob.toString();

                                HeaderInfo headerInfo = Tools.getHeaderInfo();
                                requestParam = new ApiParams()
                                        .with("params", DESCoder.getParameter(ss))
                                        .with("YII_CSRF_TOKEN", headerInfo.getTokean());
                            } catch (Exception e) {
                            }
                            return requestParam;
                        }
                    }
            );
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ll_left: {
                finishWithAnim();
            }
            break;
            case R.id.ll_list_top:
                // The add row opens the create screen without fleaId or isUpdate, using request
                // code 1 like the edit action.
                if (qubie == 2) {
                    Intent intent = new Intent(this, MyCenterMyfabuCountActivity.class);
                    intent.putExtra("fabu", Type.chushou);
                    startActivityForResult(intent, 1);
                } else if (qubie == 3) {
                    Intent intent = new Intent(this, MyCenterMyfabuCountActivity.class);
                    intent.putExtra("fabu", Type.qiugou);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 1: the create and edit screens were opened with 1 and must return 1
        // for a reload.
        if (requestCode == 1 && resultCode == 1) {
            // Resetting the cursor and clearing the rows makes the next load fetch the first page
            // into an empty list.
            lastId = null;
            if(adapterSell != null) {
               adapterSell.cilearData();
            }
            getSellBuyList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
