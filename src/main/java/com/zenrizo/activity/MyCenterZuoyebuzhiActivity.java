/*
 * Shows a class's list of either posted work or class notices, chosen by the boolean "isnotify"
 * extra, in a pull-to-refresh list whose rows swipe open edit and delete buttons. Both lists load
 * in the same way: a POST whose JSON body is passed through DESCoder.getParameter and sent with a
 * CSRF token, then a Gson parse where return code "100" means success. Paging rides on the shared
 * lastId field, which each successful load advances and each full reload clears. The header row
 * and the edit button open publish screens under request code 1, and onActivityResult patches or
 * reloads the list from their result codes.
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
import com.zenrizo.adapter.MyCenterNotifyAdapter;
import com.zenrizo.adapter.MyCenterZuoyebuzhiAdapter;
import com.zenrizo.android_qqcehualistview.SwipeMenu;
import com.zenrizo.android_qqcehualistview.SwipeMenuItem;
import com.zenrizo.android_qqcehualistview.SwipeMenuListView;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.NotifyWrapper;
import com.zenrizo.entity.WorkEntity;
import com.zenrizo.entity.WorkWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshSwipeMenueListView;
import com.zenrizo.view.RowSwipeMenuCreator;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterZuoyebuzhiActivity extends BaseActivity {
    private TextView tv_add;
    private LinearLayout ll_list_top;
    private PullToRefreshSwipeMenueListView mycenter_mylistview;
    private MyCenterZuoyebuzhiAdapter myCenterZuoyebuzhiAdapter;
    private MyCenterNotifyAdapter mCenterNotifyAdapter;
    /**
     * Read once from the intent and fixed for the activity's lifetime; the menu layout, click
     * targets and which list is loaded all split on it.
     */
    private boolean isnotify;
    /**
     * Class id from the launching intent, sent as plan_id for work and as pid for notices, and
     * handed on to the publish screens.
     */
    private String id;
    /**
     * Paging cursor returned by the server; null means the next load asks for the first page. Both
     * lists share it, which holds because one instance shows only one of them.
     */
    private String lastId;

    @Override
    protected View findView(Context context) {
        v = View.inflate(context, R.layout.layout_mycenter_mylist2, null);
        return v;
    }

    @Override
    protected void init() {
        id = getIntent().getStringExtra("id");
        // getExtras() must be non-null here, so callers have to supply at least one extra; a
        // missing isnotify key reads as false and selects the work list.
        isnotify = getIntent().getExtras().getBoolean("isnotify");
        img_left.setBackgroundResource(R.drawable.img_left);
        tv_left.setText("返回");
        ll_list_top = (LinearLayout) v.findViewById(R.id.ll_list_top);
        // The inflated header row sits inside ll_list_top, whose click, wired below, opens the
        // matching publish screen.
        View views = View.inflate(context, R.layout.layout_mycenter_mybanji, null);
        ll_list_top.addView(views);
        tv_add = (TextView) views.findViewById(R.id.tv_add);
        if (isnotify) {
            tv_add.setText("班级通知");
            tv_tt.setText("发布通知");
        } else {
            tv_add.setText("发布作业");
            tv_tt.setText("作业布置");
        }

        mycenter_mylistview = (PullToRefreshSwipeMenueListView) v.findViewById(R.id.mycenter_mylistview);
        // Called with each row's position, so the set of buttons can differ from row to row.
        RowSwipeMenuCreator creator = new RowSwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu, int position) {
                int textSize = (int) getResources().getDimension(R.dimen.time_size);
                float scale = getResources().getDisplayMetrics().density;
                // Turns the pixel dimension back into a density-independent size, for example 24
                // px at density 2.0 gives 12.
                int titlesize = (int) (textSize / scale);
                // Only work rows without a wid get an edit button, so those rows show edit at
                // index 0 and delete at index 1, while wid rows and every notice row show delete
                // alone at index 0. isnotify is tested first so the work adapter, which stays null
                // in notice mode, is not read then.
                if (!isnotify && myCenterZuoyebuzhiAdapter.getData().get(position).getWid() == null) {
                    // create "edit" item
                    SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                    // set item background
                    openItem.setBackground(new ColorDrawable(getResources().getColor(R.color.btn_banji_change)));
                    // set item width
                    openItem.setWidth((int)getResources().getDimension(R.dimen.menuewidth));
                    // set item title
                    openItem.setTitle("编辑");
                    // set item title fontsize
                    openItem.setTitleSize(titlesize);
                    // set item title font color
                    openItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(openItem);

                }
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.title_bg)));
                // set item width
                deleteItem.setWidth((int)getResources().getDimension(R.dimen.menuewidth));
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
        // The index values handled here must match the button order the creator above builds for
        // the same row.
        mycenter_mylistview.getRefreshableView().setOnMenuItemClickListener(
                new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                        if (isnotify) {
                            // Notice rows carry only the delete button, so index 0 is the only
                            // case.
                            if (index == 0) {
                                deleteNotify(mCenterNotifyAdapter.getItem(position).getId());
                            }
                        } else {
                            switch (index) {
                            case 0:
                                // Repeats the creator's wid test to tell which button sits at
                                // index 0: edit for rows without a wid, delete for rows with one.
                                if (myCenterZuoyebuzhiAdapter.getData().get(position).getWid() == null) {
                                    Intent intent = new Intent(context, MyCenterZuoyebuzhiFabuActivity.class);
                                    intent.putExtra("isupdate", true);
                                    intent.putExtra("data", myCenterZuoyebuzhiAdapter.getItem(position));
                                    // Request code 1 brings the edited entry back through
                                    // onActivityResult, where RESULT_OK replaces just this row via
                                    // updateItem.
                                    startActivityForResult(intent, 1);
                                } else{
                                    deleteWork(myCenterZuoyebuzhiAdapter.getItem(
                                            position).getId());
                                }
                                break;
                            // Index 1 exists only on rows that also have the edit button.
                            case 1:
                                deleteWork(myCenterZuoyebuzhiAdapter.getItem(
                                        position).getId());
                                break;
                            }
                        }
                    }
                });
        mycenter_mylistview.getRefreshableView().setOnClickItem(new OnClickItem() {

            @Override
            public void clickItem(int position) {

                try {
                    if (isnotify) {
                        Intent intent = new Intent(context, MyCenterNotifyChakanActivity.class);
                        intent.putExtra("data", mCenterNotifyAdapter.getItem(position));
                        startActivity(intent);
                    } else {

                        WorkEntity workEntity = myCenterZuoyebuzhiAdapter.getItem(position);
                        // Work rows with a wid open the reading screen with their grade and
                        // r_type; the rest open the plain detail screen with the whole entity.
                        if(workEntity.getWid()!=null){
                            Intent intent = new Intent(context, ReadActivity.class);
                            intent.putExtra("isPlanShare", true);
                            intent.putExtra("readid", workEntity.getWid());
                            intent.putExtra("grade", workEntity.getGrade());
                            intent.putExtra("r_type", workEntity.getR_type());
                            startActivityForResult(intent,22);
                        }else{
                            Intent intent = new Intent(context, MyCenterZuoyebuzhiChakanActivity.class);
                            intent.putExtra("data", myCenterZuoyebuzhiAdapter.getItem(position));
                            startActivity(intent); 
                        }
                    }
                } catch (Exception e) {

                }

            }
        });

        ll_left.setOnClickListener(this);
        ll_list_top.setOnClickListener(this);
        // Pull-to-refresh reruns the load with the current lastId and does not clear it, so it
        // requests the page after the last one and adds it to the list instead of reloading from
        // the start.
        if (isnotify) {
            mycenter_mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    getNotifyList();
                }

            });
            // First load; lastId is still null here, so page one is requested.
            getNotifyList();

        } else {
           
            mycenter_mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    getWorkList();
                }

            });
            getWorkList();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode -1 is Activity.RESULT_OK: the edit screen returns the changed entity under
        // "data" and only that row is swapped in place.
        if (requestCode == 1 && resultCode == -1) {
            WorkEntity workEntity = (WorkEntity) data.getSerializableExtra("data");
            myCenterZuoyebuzhiAdapter.updateItem(workEntity);
        } else if (requestCode == 1 && resultCode == 11) {
            // Result codes 11 and 22 ask for a full reload; clearing lastId and the adapter first
            // makes the next load fetch page one into an empty list.
            lastId = null;
            if (myCenterZuoyebuzhiAdapter != null) {
                myCenterZuoyebuzhiAdapter.cleareAll();
            }
            getWorkList();

        } else if (requestCode == 1 && resultCode == 22) {
            lastId = null;
            if (mCenterNotifyAdapter != null) {
                mCenterNotifyAdapter.cleareAll();
            }
            // Same reset as above, applied to the notice list.
            getNotifyList();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 删除作业
     */
    public void deleteWork(final String id) {
        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            try {
                                WorkWrapper workWrapper = gson.fromJson(response,
                                        WorkWrapper.class);
                                // On "100" the row is removed from the adapter by id without
                                // refetching; "4010" leaves the list as is and shows nothing; any
                                // other code shows the server's returnDesc.
                                if ("100".equals(workWrapper.getReturnCode())) {
                                    myCenterZuoyebuzhiAdapter.remove(id);
                                }else if("4010".equals(workWrapper.getReturnCode())){
                                   
                                }else {
                                    Toast.makeText(context,
                                            workWrapper.getReturnDesc(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, errorListener(), false, context) {
                @Override
                protected Map<String, String> getParams() {
                    ApiParams params;
                    JSONObject ob = new JSONObject();
                    try {
                        ob.put("class", "Work");
                        ob.put("method", "Delete");
                        ob.put("id", id);
                        String ss = ob.toString();
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        // The JSON text becomes the single "params" field through
                        // DESCoder.getParameter, and the token from Tools.getHeaderInfo travels
                        // beside it; the other requests here build their bodies the same way.
                        params = new ApiParams().with("params", DESCoder.getParameter(ss))
                                .with("YII_CSRF_TOKEN", headerInfo.getTokean());

                    } catch (Exception e) {
                        // Any exception while building or encoding the body leaves an empty
                        // parameter set, and the request still goes out.
                        params = new ApiParams();
                    }
                    return params;
                }

            });
        } catch (Exception e) {
        }
    }

    /**
     * 获取作业列表
     */
    public void getWorkList() {
        // Asks RequestManager to cancel requests for this context before the new load is queued.
        RequestManager.cancelAll(context);
        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            try {
                                WorkWrapper workWrapper = gson.fromJson(response,
                                        WorkWrapper.class);
                                if ("100".equals(workWrapper.getReturnCode())) {
                                    // Every successful response moves the cursor forward, and the
                                    // next call's getParams reads it.
                                    lastId = workWrapper.getLastId();
                                    // The first successful page that has data creates the adapter
                                    // and attaches it to the list; later pages are passed to
                                    // addData on the existing adapter.
                                    if (myCenterZuoyebuzhiAdapter == null
                                            && workWrapper.getData() != null) {
                                        myCenterZuoyebuzhiAdapter = new MyCenterZuoyebuzhiAdapter(
                                                context, getLayoutInflater(),
                                                workWrapper.getData());
                                        ((SwipeMenuListView)mycenter_mylistview.getRefreshableView())
                                                .setAdapter(myCenterZuoyebuzhiAdapter);
                                    } else {
                                        myCenterZuoyebuzhiAdapter.addData(workWrapper.getData());
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                            }

                            // Runs after success, after a non-100 code and after a parse failure,
                            // so the refresh indicator stops in each case; network errors stop it
                            // through errorListener.
                            mycenter_mylistview.onRefreshComplete();
                        }
                    }, errorListener(), false, context) {
                @Override
                protected Map<String, String> getParams() {
                    ApiParams params;
                    JSONObject ob = new JSONObject();
                    try {
                        ob.put("class", "Work");
                        ob.put("method", "List");
                        ob.put("plan_id", id);
                        // Page size is fixed at 15 and sent as a string; lastId goes in only after
                        // a page has loaded, so its absence marks a first-page request.
                        ob.put("pageSize", "15");
                        if (lastId != null) {
                            ob.put("lastId", lastId);
                        }
                        String ss = ob.toString();
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        params = new ApiParams().with("params", DESCoder.getParameter(ss))
                                .with("YII_CSRF_TOKEN", headerInfo.getTokean());

                    } catch (Exception e) {
                        params = new ApiParams();
                    }
                    return params;
                }

            });
        } catch (Exception e) {
        }

    }

    /**
     * 获取班级通知
     */
    public void getNotifyList() {
        RequestManager.cancelAll(context);
        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            try {
                                NotifyWrapper notifyWrapper = gson.fromJson(response,
                                        NotifyWrapper.class);
                                // Same cursor and adapter rules as getWorkList, applied to the
                                // notice adapter.
                                if ("100".equals(notifyWrapper.getReturnCode())) {
                                    lastId = notifyWrapper.getLastId();
                                    if (mCenterNotifyAdapter == null
                                            && notifyWrapper.getData() != null) {
                                        mCenterNotifyAdapter = new MyCenterNotifyAdapter(
                                                context, getLayoutInflater(),
                                                notifyWrapper.getData());
                                        ((SwipeMenuListView)mycenter_mylistview.getRefreshableView())
                                                .setAdapter(mCenterNotifyAdapter);
                                    } else {
                                        mCenterNotifyAdapter.addData(notifyWrapper.getData());
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                            }

                            mycenter_mylistview.onRefreshComplete();
                        }
                    }, errorListener(), false, context) {
                @Override
                protected Map<String, String> getParams() {
                    ApiParams params;
                    JSONObject ob = new JSONObject();
                    try {
                        ob.put("class", "Notify");
                        ob.put("method", "Index");
                        // Notices key the class id as pid, where the work list uses plan_id.
                        ob.put("pid", id);
                        ob.put("pageSize", "15");
                        if (lastId != null) {
                            ob.put("lastId", lastId);
                        }
                        String ss = ob.toString();
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        params = new ApiParams().with("params", DESCoder.getParameter(ss))
                                .with("YII_CSRF_TOKEN", headerInfo.getTokean());

                    } catch (Exception e) {
                        params = new ApiParams();
                    }
                    return params;
                }

            });
        } catch (Exception e) {
        }

    }

    /**
     * 删除通知
     */
    public void deleteNotify(final String id) {
        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            try {
                                NotifyWrapper notifyWrapper = gson.fromJson(response,
                                        NotifyWrapper.class);
                                // Unlike deleteWork, codes other than "100" show nothing here;
                                // only a parse failure brings up the load-failure toast.
                                if ("100".equals(notifyWrapper.getReturnCode())) {
                                    mCenterNotifyAdapter.remove(id);
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, errorListener(), false, context) {
                @Override
                protected Map<String, String> getParams() {
                    ApiParams params;
                    JSONObject ob = new JSONObject();
                    try {
                        ob.put("class", "Notify");
                        ob.put("method", "Delete");
                        ob.put("id", id);
                        String ss = ob.toString();
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        params = new ApiParams().with("params", DESCoder.getParameter(ss))
                                .with("YII_CSRF_TOKEN", headerInfo.getTokean());

                    } catch (Exception e) {
                        params = new ApiParams();
                    }
                    return params;
                }

            });
        } catch (Exception e) {
        }
    }

    /**
     * Used by all four requests; it only ends the pull-to-refresh state, so a failed delete leaves
     * the row in place with no message.
     */
    @Override
    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                mycenter_mylistview.onRefreshComplete();
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent iin;
        switch (v.getId()) {
        // 返回键
            case R.id.ll_left:
                finishWithAnim();
                break;
            // Header row opens the notice or work publish screen with the class id under request
            // code 1; the result codes they return are handled in onActivityResult.
            case R.id.ll_list_top:
                if (isnotify) {
                    iin = new Intent(this, MyCenterNotifyFabuActivity.class);
                    iin.putExtra("id", id);
                    startActivityForResult(iin, 1);
                } else {
                    iin = new Intent(this, MyCenterZuoyebuzhiFabuActivity.class);
                    iin.putExtra("id", id);
                    startActivityForResult(iin, 1);
                }
                break;

        }
    }
}
