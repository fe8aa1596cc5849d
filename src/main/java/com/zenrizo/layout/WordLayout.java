/*
 * Builds a screen section with a six-item category grid as the list header and a pull-to-refresh
 * list of vocabulary entries fetched by POST. The constructor inflates the layout, and initView
 * wires both click handlers and the refresh listener, then triggers the first fetch. Each
 * successful response stores the server's lastId and appends that page to WordAdapter. The next
 * request sends that lastId back, so a pull to refresh asks for the following page instead of
 * reloading. The context must be a BaseActivity, because inflation and request execution go
 * through it.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.R;
import com.zenrizo.activity.WordCountActivity;
import com.zenrizo.activity.WordListActivity;
import com.zenrizo.adapter.CultureTopAdapter;
import com.zenrizo.adapter.WordAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.VocabularyWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class WordLayout extends LinearLayout {
	private Context context;
	private View v;
	private PullToRefreshListView listView;
	private GridView word_gridview;
	private CultureTopAdapter cultureTopAdapter;
	private WordAdapter wordAdapter;
	/**
	 * Cursor from the last successful response; it is null until then, so the first request leaves
	 * it out.
	 */
	private String lastId;
	private GridView culture_gridview;
	 /**
	  * Parallel arrays indexed by grid position: culture_img gives the icon, v_type_name the label
	  * and v_types the value sent to WordListActivity, so all three must keep the same length and
	  * order.
	  */
	 int[] culture_img = new int[]{R.drawable.word_ab,R.drawable.word_si,R.drawable.word_liu,
				R.drawable.word_zsi,R.drawable.word_ba,R.drawable.word_ky};
		 int[] v_type_name = new int[]{R.string.gy_ab,R.string.gy_si,R.string.gy_liu,
				 R.string.zy_si, R.string.zy_ba,R.string.ky_yy};
		 /**
		  * Grid position 3, for example, sends v_type "2" together with the text of
		  * R.string.zy_si.
		  */
		 final String[] v_types = new String[]{"1","4","5","2","3","6"};
		private String v_type;
	public WordLayout(Context context) {
		super(context);
		this.context=context;
		// Casting to Activity means this view can only be built from an Activity context; the
		// inflated tree is added as its only child.
		v=((Activity)context).getLayoutInflater().inflate(R.layout.activity_test_list, null);
		addView(v);
		initView();
	}

	protected void initView() {
		listView=(PullToRefreshListView) v.findViewById(R.id.listView);
		// Adding the header shifts every list position by one, which the item click handler below
		// has to undo.
		listView.getRefreshableView().addHeaderView(((BaseActivity)context).getLayoutInflater().inflate(R.layout.layout_word_list, null));
		word_gridview=(GridView) v.findViewById(R.id.word_gridview);
		cultureTopAdapter = new CultureTopAdapter(context,culture_img,v_type_name);
		word_gridview.setAdapter(cultureTopAdapter);
		word_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent in = new Intent(context, WordListActivity.class);
       		 	in.putExtra("v_type", v_types[position]);
       		 	in.putExtra("v_type_name",getResources().getString(v_type_name[position]));	
       		 	context.startActivity(in);
			}
		});
		wordAdapter = new WordAdapter(((BaseActivity)context).getLayoutInflater(), context, new ArrayList<>());
		 listView.getRefreshableView().setAdapter(wordAdapter);
		 listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the header view
				if (position > 0) {
					Intent intent = new Intent(context,WordCountActivity.class);
					// Subtracting one maps the list position past the header to the adapter index,
					// so tapping position 3 opens adapter item 2.
					intent.putExtra("id", wordAdapter.getItem(position-1));
					context.startActivity(intent);
				}
			}
		});
		 getVocabularyList();
		 listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

				@Override
				public void onRefresh() {
					getVocabularyList();
				}
			});
	}
	
	
	public void getVocabularyList(){
		RequestManager.cancelAll(context);
		try {
			String urlPath = UrlConstant.getHttpUrl("");
			NewStringRequest vocabularyList = new NewStringRequest(Request.Method.POST, urlPath, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						VocabularyWrapper vocabularyWrapper = gson.fromJson(response, VocabularyWrapper.class);
						// Only a return code equal to "100" updates lastId and the list; any other
						// code leaves both unchanged, and the refresh is still ended below.
						if("100".equals(vocabularyWrapper.getReturnCode())){
							lastId = vocabularyWrapper.getLastId();
							if(vocabularyWrapper.getData() != null){
								wordAdapter.addData(vocabularyWrapper.getData());
							}
						}
					} catch (Exception e) {
						Log.e("WordLayout", "Failed to handle vocabulary list response", e);
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					// This sits outside the try so the refresh indicator stops whether parsing
					// succeeded or threw.
					listView.onRefreshComplete();
				}
			}, errorListener(), false, context){

				@Override
				protected Map<String, String> getParams() {
					ApiParams params;
					JSONObject ob = new JSONObject();
					try{
					ob.put("class", "Vocabulary");
					ob.put("method", "Index");			
					ob.put("v_type", v_type);
					ob.put("pageSize", "15");
					// The cursor is left out of the first request, when no page has been loaded
					// yet.
					if(lastId != null){
						ob.put("lastId", lastId);
					}
					
					String ss = ob.toString();
					HeaderInfo headerInfo = Tools.getHeaderInfo();
					// The JSON text is passed through DESCoder.getParameter and sent as the single
					// "params" field, next to the CSRF token from Tools.getHeaderInfo.
					params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
					}
					catch(Exception ex)
					{
						// Any failure while building or encoding sends an empty parameter map
						// rather than abandoning the request.
						params = new ApiParams();
					}
					return params;
				}
			};
			((BaseActivity)context).executeRequest(vocabularyList);
		} catch (Exception e) {
			// If building or queuing the request throws, the refresh indicator is still cleared.
			listView.onRefreshComplete();
		}
	}

	
    /**
     * Shared by every list request; on an error it only stops the refresh indicator and leaves the
     * loaded rows and lastId as they were.
     */
    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            	listView.onRefreshComplete();
            }
        };
    }
	
}
