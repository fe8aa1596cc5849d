/*
 * Binds a list of FleaListEntity rows, each with a title, intro, price, formatted creation time
 * and a thumbnail loaded from the first thumb. The ismian flag passed to the constructor picks the
 * row mode. When it is true, a badge shows the first character of the shop type name. When it is
 * false, the badge is hidden and the image area is hidden for type "1". addData and clearAll
 * change the constructor's list in place and refresh the view. getView sizes the image container
 * to the measured height of linearLayout1 on every bind.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.FleaListEntity;
import com.zenrizo.entity.FleaListThumbEntity;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;

public class TiaoZaoAdapter extends BaseAdapter
{

    LayoutInflater inflater;
    Context context;
    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound and
     * carries nothing between rows.
     */
    private ViewHolder viewHolder;
    ArrayList<FleaListEntity> data;
    /**
     * Fixed at construction; getView uses it to choose between badge mode and type-driven image
     * visibility.
     */
    boolean ismian;

    public TiaoZaoAdapter(LayoutInflater inflater, Context context,
	    ArrayList<FleaListEntity> data, boolean ismain)
    {
	this.inflater = inflater;
	this.context = context;
	this.data = data;
	this.ismian = ismain;
    }

    @Override
    public int getCount()
    {
	return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position)
    {
	return null;
    }

    @Override
    public long getItemId(int position)
    {
	return 0;
    }

    /**
     * Appends to the existing list instead of replacing it, so the caller's list grows as well; if
     * either list is null nothing is added and no refresh is sent.
     */
    public void addData(ArrayList<FleaListEntity> data)
    {
	if (this.data != null && data != null)
	{
	    this.data.addAll(data);
	    notifyDataSetChanged();
	}

    }

    /**
     * Empties the shared list in place; a null list is left alone and no refresh is sent.
     */
    public void clearAll()
    {
	if (data != null)
	{
	    data.clear();
	    notifyDataSetChanged();
	}

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

	// The holder is attached as the tag at inflation time, so recycled rows reuse the looked-up
	// views instead of searching again.
	if (convertView == null)
	{
	    viewHolder = new ViewHolder();
	    convertView = inflater.inflate(R.layout.layout_tiaozao_item, null);
	    viewHolder.tv_tiaozao_img = (TextView) convertView
		    .findViewById(R.id.tv_tiaozao_img);
	    viewHolder.linearLayout1 = (LinearLayout) convertView
		    .findViewById(R.id.linearLayout1);
	    viewHolder.relativeLayout = (RelativeLayout) convertView
		    .findViewById(R.id.relative);
	    viewHolder.img_tiaozao = (CanCutImageView) convertView
		    .findViewById(R.id.img_tiaozao);
	    viewHolder.tv_tiaozao_name = (TextView) convertView
		    .findViewById(R.id.tv_tiaozao_name);
	    viewHolder.tv_tiaozao_jieshao = (TextView) convertView
		    .findViewById(R.id.tv_tiaozao_jieshao);
	    viewHolder.tv_tiaozao_money = (TextView) convertView
		    .findViewById(R.id.tv_tiaozao_money);
	    viewHolder.tv_tiaozao_laiyuan = (TextView) convertView
		    .findViewById(R.id.tv_tiaozao_laiyuan);

	    convertView.setTag(viewHolder);
	}
	else
	{
	    viewHolder = (ViewHolder) convertView.getTag();
	}

	FleaListEntity flealistEntity = data.get(position);

	// In this mode only the badge is changed; the image and its container keep whatever visibility
	// they already have.
	if (ismian)
	{
	    viewHolder.tv_tiaozao_img.setVisibility(View.VISIBLE);
	    // Only the first character is shown, e.g. a shop type name "Books" gives "B"; an empty
	    // name makes substring throw.
	    viewHolder.tv_tiaozao_img.setText(flealistEntity.getShop_type_name()
		    .substring(0, 1));
	}
	else
	{
	    viewHolder.tv_tiaozao_img.setVisibility(View.GONE);
	    // Type "1" hides both the image and its container, and any other type shows them; both
	    // branches set visibility because rows are recycled.
	    if (flealistEntity.getType().equals("1"))
	    {
		viewHolder.img_tiaozao.setVisibility(View.GONE);
		viewHolder.relativeLayout.setVisibility(View.GONE);
	    }
	    else
	    {
		viewHolder.img_tiaozao.setVisibility(View.VISIBLE);
		viewHolder.relativeLayout.setVisibility(View.VISIBLE);
	    }

	}
	viewHolder.tv_tiaozao_name.setText(flealistEntity.getTitle());
	viewHolder.tv_tiaozao_jieshao.setText(flealistEntity.getIntro());
	viewHolder.tv_tiaozao_money.setText("￥"
		+ flealistEntity.getMoney());
	// Createtime is taken as seconds: appending "000" turns e.g. "1500000000" into 1500000000000
	// milliseconds before formatting, and a non-numeric value makes parseLong throw.
	viewHolder.tv_tiaozao_laiyuan.setText(Tools.timeFormat(Long
		.parseLong(flealistEntity.getCreatetime() + "000")));

	// A size of 0 with UNSPECIFIED lets each view report its natural size without limits from the
	// parent.
	int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	viewHolder.linearLayout1.measure(w, h);
	viewHolder.linearLayout1.getMeasuredWidth();
	// This measured height becomes both the width and the height of the image container.
	int height = viewHolder.linearLayout1.getMeasuredHeight();

	// make the image container square, sized to the measured row height
	ViewGroup.LayoutParams lp = viewHolder.relativeLayout.getLayoutParams();
	lp.width = height;
	lp.height = height;
	viewHolder.relativeLayout.setLayoutParams(lp);

	viewHolder.tv_tiaozao_img.measure(w, h);
	int img_width = viewHolder.tv_tiaozao_img.getMeasuredWidth();
	int img_height = viewHolder.tv_tiaozao_img.getMeasuredHeight();
	// The badge is made square from its larger measured side, e.g. 30 wide by 40 high becomes 40
	// by 40.
	int max = img_width > img_height ? img_width : img_height;

	ViewGroup.LayoutParams lp_img = viewHolder.tv_tiaozao_img
		.getLayoutParams();
	lp_img.width = max;
	lp_img.height = max;
	viewHolder.tv_tiaozao_img.setLayoutParams(lp_img);

	viewHolder.img_tiaozao.setErrorImageResId(R.drawable.download_bg);
	viewHolder.img_tiaozao.setDefaultImageResId(R.drawable.download_bg);
	// Only the first thumb is shown. With no thumbs, the url is cleared so the default image shows.
	if (flealistEntity.getThumb() != null
		&& flealistEntity.getThumb().size() != 0)
	    viewHolder.img_tiaozao.setImageUrl(UrlConstant.uplodfile
		    + ((FleaListThumbEntity) flealistEntity.getThumb().get(0)).getFile(),
		    RequestManager.getImageLoader(), 0);
	else
	    viewHolder.img_tiaozao.setImageUrl(null,
		    RequestManager.getImageLoader(), 0);
	// The 1:1 proportion keeps the image square, matching the square container sized above.
	viewHolder.img_tiaozao.setViewSizeProportion(1, 1);

	return convertView;
    }

    class ViewHolder
    {
	TextView tv_tiaozao_img, tv_tiaozao_name, tv_tiaozao_jieshao,
		tv_tiaozao_money, tv_tiaozao_laiyuan;
	TextView tv_tiaozao_time;
	LinearLayout linearLayout1;
	RelativeLayout relativeLayout;
	CanCutImageView img_tiaozao;

    }

}
