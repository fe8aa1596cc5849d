/*
 * Shows a reading item's source text: a slideshow holding the single image path joined to the
 * upload base URL, a disabled grid of small images, and the body converted from HTML to plain
 * text. The constructor only inflates and looks up the views, and setData fills all three from a
 * ReadDetailEntity.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.adapter.ReadMainImgAdapter;
import com.zenrizo.entity.ReadDetailEntity;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.SlideShowView;

import java.util.ArrayList;

public class ReadcountyuanwenLayout extends LinearLayout {

	private View v;

	SlideShowView slideshowView;
	GridView gridView;
	private TextView webView;
	private Context context;
	int width;

	public ReadcountyuanwenLayout(Context context) {
		super(context);
		this.context = context;
		v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.layout_read_count_yuanwen, null);
		slideshowView=(SlideShowView) v.findViewById(R.id.slideshowView);
		gridView = (GridView) v.findViewById(R.id.myGridview);
		webView = (TextView) v.findViewById(R.id.webView1);
		addView(v);
	}

	/**
	 * num is passed to ReadMainImgAdapter together with the constant 1, and the grid is disabled
	 * so its cells ignore touches.
	 */
	public void setData(ReadDetailEntity data,int num) {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(UrlConstant.uplodfile+data.getImage());
		// The 710 by 400 size ratio and the fallback background are set before the list holding
		// the one URL is handed over.
		slideshowView.setViewSizeProportion(710, 400);
		slideshowView.setbackgroundId(R.drawable.readbg);
		slideshowView.setData(urls);
		//处理小图
		gridView.setEnabled(false);
		gridView.setAdapter(new ReadMainImgAdapter(((Activity) context)
				.getLayoutInflater(), context,num, 1));
		
		// toString drops the spans, so the TextView shows only the plain text of the HTML body.
		webView.setText(Html.fromHtml(data.getBody()).toString());
	
	}
}
