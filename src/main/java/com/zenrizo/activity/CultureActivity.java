/*
 * Shows a paged list of culture entries of the type passed in the Intent, and opens
 * CultureCountActivity with the tapped entry's id and type name. init connects pull-to-refresh and
 * item clicks to an AdapterCulture that starts out empty, then asks for the first page. Each
 * getCultureList call posts a request for 15 items. On return code "100" it keeps the server's
 * lastId and appends the items, so a pull-to-refresh fetches the page after the last loaded item
 * instead of reloading the list. onResponse ends the refresh indicator whatever the outcome of
 * parsing.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterCulture;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.CultureListEntity;
import com.zenrizo.entity.CultureListWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class CultureActivity extends BaseActivity {
    View v;
    private PullToRefreshListView listView;
    /**
     * Null until the first "100" reply. While it is null, getParams leaves lastId out, so the
     * first request asks for the first page.
     */
    private String lastId;
    private AdapterCulture adapterCulture;
    private TextView mtitle;
    @Override
    protected View findView(Context context) {
        v = View.inflate(context, R.layout.activity_encyclopedias_list, null);
        return v;
    }
    /**
     * Sent as c_type in each list request, and read from the "cultureType" extra in init.
     */
    int cultureType;
    @Override
    protected void init() {
        tv_left.setText("返回");
        img_left.setBackgroundResource(R.drawable.img_left);
         int cultureTypeName = getIntent().getExtras().getInt("cultureTypeName");
         cultureType =getIntent().getExtras().getInt("cultureType");
        tv_tt.setText("文化");
        mtitle = (TextView) v.findViewById(R.id.mtitle);
        listView = (PullToRefreshListView) v.findViewById(R.id.listView);
        mtitle.setText(cultureTypeName);
        // A pull calls getCultureList again, which appends the next page using lastId rather than
        // clearing the adapter.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getCultureList();
            }
        });
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,CultureCountActivity.class);
                // The entry is looked up by the click position in the adapter that init attached
                // to the refreshable view.
                CultureListEntity cultureListEntity =adapterCulture.getItem(position);
                intent.putExtra("id", cultureListEntity.getId());
                intent.putExtra("typeName", cultureListEntity.getType_name());
                context.startActivity(intent);
            }
        });
        adapterCulture = new AdapterCulture(((BaseActivity) context).getLayoutInflater(),
                context, new ArrayList<CultureListEntity>(), false);
        listView.getRefreshableView().setAdapter(adapterCulture);
        ll_left.setOnClickListener(this);
        // The first page is requested only after the adapter is attached, because onResponse
        // appends straight into adapterCulture.
        getCultureList();
    }

    public void getCultureList() {
        RequestManager.cancelAll(context);
        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        CultureListWrapper cultureListWrapper = gson.fromJson(response, CultureListWrapper.class);
                        // Replies with any other code add nothing and show no message; the refresh
                        // indicator is still ended below.
                        if ("100".equals(cultureListWrapper.getReturnCode())) {
                            lastId =cultureListWrapper.getLastId();
                            // addData appends, so the items of successive pages pile up in the
                            // order they arrive.
                            adapterCulture.addData(cultureListWrapper.getData());
                        } 
                    } catch (Exception e) {
                        Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
                    }
                    listView.onRefreshComplete();
                }
            }, errorListener(), false, context) {
                @Override
                protected Map<String, String> getParams() {
                    ApiParams params;
                    try {
                        JSONObject ob = new JSONObject();
                        ob.put("class", "Culture");
                        ob.put("method", "List");
                        ob.put("c_type",cultureType);
                        // The page size goes out as the string "15", not as a number.
                        ob.put("pageSize","15");
                        // Page onward from the last loaded item
                        if(lastId!=null){
                            ob.put("lastId",lastId);
                        }
                        String ss = ob.toString();
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
                    } catch (Exception e) {
                        params = new ApiParams();
                    }
                    return params;
                }
            });
        } catch (Exception e) {
            // An exception thrown while building or queuing the request would otherwise leave the
            // pull-to-refresh indicator spinning.
            listView.onRefreshComplete();
        }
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
