/*
 * Shows a pull-to-refresh list of listening items, with a grid of eight category tiles as the list
 * header. Construction inflates the layout, wires the tile, refresh and row click handlers, then
 * loads the first page. Each load posts a request built in getParams. A successful response stores
 * the returned lastId and either creates the adapter or appends to it, so later loads send that
 * lastId and add the next page below the earlier items. Success, parse failure, network error and
 * a failure to queue the request all end the refresh indicator.
 */
package com.zenrizo.layout;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.ListeningActivity;
import com.zenrizo.activity.ListeningListActivity;
import com.zenrizo.activity.ListeningListSijiActivity;
import com.zenrizo.activity.R;
import com.zenrizo.adapter.CultureTopAdapter;
import com.zenrizo.adapter.ListenAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.ListeningWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.MyGridView;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.Map;

import org.json.JSONObject;

public class ListeningLayout extends LinearLayout {
    String type = "";
    Context context;
    View v;
    private MyGridView listening_gridview;
    private PullToRefreshListView listView;
    private CultureTopAdapter cultureTopAdapter;
    /**
     * The three arrays are parallel: index i of the images, names and type codes describes the
     * same tile. The grid adapter and the tile click handler both index them by grid position, so
     * they must keep equal length and the same order.
     */
    int[] listening_img = {R.drawable.listening_meiwen, R.drawable.listening_shige, R.drawable.listening_new,R.drawable.listening_yanjiang,R.drawable.listening_abji,
            R.drawable.listening_siji,R.drawable.listening_liuji,R.drawable.listening_baji};
    int[] listening_name = {R.string.listening_meiwen, R.string.listening_shige, R.string.listening_new,R.string.listening_yanjiang, R.string.listening_abji, R.string.listening_siji,R.string.listening_liuji,R.string.listening_baji};
    int[] listening_type = {4, 3, 1,2, 5, 6, 7,9};
    private ListenAdapter listenAdapter;
    /**
     * Paging cursor taken from the last successful response. It is null until then, which leaves
     * it out of the first request.
     */
    private String lastId;

    public ListeningLayout(Context context) {
        super(context);
        this.context = context;
        v = View.inflate(context, R.layout.activity_test_list, null);
        addView(v);
        initView();

    }

    public void initView() {
        listView = (PullToRefreshListView) v.findViewById(R.id.listView);
        // The header is added before any adapter is set on the list, and it shifts list positions
        // by one, which the row click handler below corrects for.
        listView.getRefreshableView().addHeaderView(((BaseActivity) context).getLayoutInflater().inflate(R.layout.layout_listening, null));
        listening_gridview = (MyGridView) v.findViewById(R.id.listening_gridview);
        cultureTopAdapter = new CultureTopAdapter(context, listening_img, listening_name);
        listening_gridview.setAdapter(cultureTopAdapter);
        listening_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 5 is the siji tile (type 6) and opens its own list screen. Every other
                // tile opens the shared list screen with the same two extras; position 2, for
                // example, sends type 1.
                if (position == 5) {
                    Intent intent = new Intent(context, ListeningListSijiActivity.class);
                    intent.putExtra("cultureTypeName", listening_name[position]);
                    intent.putExtra("cultureType", listening_type[position]);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, ListeningListActivity.class);
                    intent.putExtra("cultureTypeName", listening_name[position]);
                    intent.putExtra("cultureType", listening_type[position]);
                    context.startActivity(intent);
                }

            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refreshing reuses the stored lastId, so a pull appends the following page rather
                // than reloading from the start.
                getListenList();
            }
        });

        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as the header and ignored. The rest map to adapter index
                // position - 1, so position 3 opens adapter item 2.
                if (position != 0) {
                    Intent intent = new Intent(context, ListeningActivity.class);
                    intent.putExtra("id", listenAdapter.getItem(position - 1));
                    context.startActivity(intent);
                }
            }
        });

        getListenList();

    }

    /**
     * 获取听评列表
     */
    public void getListenList() {
        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        ListeningWrapper listeningWrapper = gson.fromJson(response, ListeningWrapper.class);
                        // Only return code "100" updates the cursor and the list. Any other code
                        // leaves both unchanged and just ends the refresh below.
                        if ("100".equals(listeningWrapper.getReturnCode())) {
                            lastId = listeningWrapper.getLastId();
                            // The adapter is created once, with the first page. Later pages go
                            // through addData, so earlier rows stay in place.
                            if (listenAdapter == null) {
                                listenAdapter = new ListenAdapter(((BaseActivity) context).getLayoutInflater(), context,
                                        listeningWrapper.getData(), true);
                                listView.getRefreshableView().setAdapter(listenAdapter);
                            } else {
                                listenAdapter.addData(listeningWrapper.getData());
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both the success path and the parse-failure path, so the refresh
                    // indicator stops once any response arrives.
                    listView.onRefreshComplete();
                }
            }, errorListener(), false, context) {
                @Override
                protected Map<String, String> getParams() {
                    ApiParams params;
                    JSONObject ob = new JSONObject();
                    try {
                        ob.put("class", "Listen");
                        ob.put("method", "Index");
                        ob.put("pageSize", "15");
                        // Pages hold 15 items. lastId is added only after a first successful load
                        // has set it.
                        if (lastId != null)
                            ob.put("lastId", lastId);
                        String ss = ob.toString();
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        // The JSON is passed through DESCoder.getParameter and sent as the single
                        // params field, with the token from Tools.getHeaderInfo alongside it. If
                        // building it throws, an empty parameter set is sent instead.
                        params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
                                headerInfo.getTokean());
                    } catch (Exception e) {
                        params = new ApiParams();
                    }
                    return params;
                }
            });
        } catch (Exception e) {
            // If queuing the request throws, no listener will fire, so the refresh indicator is
            // stopped here.
            listView.onRefreshComplete();
        }
    }

    /**
     * Network errors show no message. They only stop the refresh indicator so the list can be
     * pulled again.
     */
    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                listView.onRefreshComplete();
            }
        };
    }
}
