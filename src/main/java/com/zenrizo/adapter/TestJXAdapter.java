/*
 * Backs a list with one row per QuestionEntity, showing a numbered question, its answer rendered
 * from HTML, and an explanation that is hidden when empty. The adapter reads the list it was given
 * by reference, and getView reuses recycled rows through a ViewHolder kept as the row's tag, so
 * each bind only resets text and visibility.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.QuestionEntity;

import java.util.ArrayList;

public class TestJXAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	Context context;
	ArrayList<QuestionEntity> analytical;

	public TestJXAdapter(LayoutInflater inflater,Context context,ArrayList<QuestionEntity> analytical)
	{
		this.inflater = inflater;
		this.context = context;
		this.analytical = analytical;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list shows no rows.
		return analytical == null ? 0 : analytical.size();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// The holder is stored as the tag when the row is first inflated, so a recycled row skips
		// the findViewById lookups in the else branch.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_read_count_jiexi_item, null);
			viewHolder.tv_wenti = (TextView) convertView.findViewById(R.id.tv_wenti);
			viewHolder.tv_daan = (TextView) convertView.findViewById(R.id.tv_daan);
			viewHolder.tv_jiesei = (TextView) convertView.findViewById(R.id.tv_jiesei);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		QuestionEntity analyticalEntity = analytical.get(position);

		// Numbering is one-based: position 0 is shown as "1.".
		viewHolder.tv_wenti.setText("　　" + (position + 1) + "." + analyticalEntity.getQuestion());
		viewHolder.tv_daan.setText("　　答案:" + Html.fromHtml(analyticalEntity.getR_answer()));
		// Visibility is set in both branches because a recycled row may still carry the previous
		// item's state; an empty explanation hides the view, and any other value is shown after
		// HTML rendering.
		if(analyticalEntity.getExplain().equals(""))
		{
			viewHolder.tv_jiesei.setVisibility(View.GONE);
		}else
		{
			viewHolder.tv_jiesei.setText("　　解析" + Html.fromHtml(analyticalEntity.getExplain()));
			viewHolder.tv_jiesei.setVisibility(View.VISIBLE);
		}
		
		
		return convertView;
	}

	class ViewHolder
	{
		TextView tv_wenti, tv_daan, tv_jiesei;
	}

}
