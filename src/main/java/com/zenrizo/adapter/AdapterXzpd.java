/*
 * Drives an answer-entry list for a SlitemEntity: getLen() numbered text fields followed by one
 * extra row holding a next button. Typed answers are stored by position in m_answers through a
 * TextWatcher, and getManswers reads them. When editing is turned off, the fields stop taking
 * focus and show the saved u_answers instead. Subclasses supply clickNext for the button.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.SlitemEntity;

import java.util.ArrayList;

public  abstract class AdapterXzpd extends BaseAdapter{
	LayoutInflater inflater;
	Context context;
	SlitemEntity data;
	boolean changeAble=true;
	private String[] m_answers;
	
	ArrayList<String> u_answers;
	
	/**
	 * With null data, both answer holders stay null; getCount then returns 0, so getView never
	 * indexes them.
	 */
	public AdapterXzpd(LayoutInflater inflater, Context context, SlitemEntity data) {
		this.inflater = inflater;
		this.context=context;
		this.data = data;
		if(data!=null){
			u_answers=data.getU_answer();
			// Entries start as null, and setText(null) shows an empty field.
			m_answers=new String[data.getLen()];
		}
	}
	/**
	 * Despite its name, this sets the editable state and rebinds all rows.
	 */
	public void  isChangeAble(boolean change){
		changeAble=change;
		notifyDataSetChanged();
	}
	
	public ArrayList<String> getU_answers() {
		return u_answers;
	}
	
	
	public void setU_answers(ArrayList<String> u_answers) {
		this.u_answers = u_answers;
	}
	
	@Override
	public int getCount() {
		// One extra row for the button: with len 3, rows 0 to 2 are answer fields and row 3 is the
		// next button.
		return data==null?0:data.getLen()+1;
	}
	
	public String[] getManswers(){
		return m_answers;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated each time, so TextWatchers from
		// earlier binds never pile up on a reused EditText.
		View view = null;
		ViewHolder viewHolder=new ViewHolder();
		if(position==getCount()-1){
			view=inflater.inflate(R.layout.item_next,null);
			viewHolder.next=(Button)view.findViewById(R.id.btnNext);
		}else{
			view=inflater.inflate(R.layout.layout_read_count_dati_pipei_item_a,null);
			viewHolder.tv_pipei_a = (TextView) view.findViewById(R.id.tv_pipei_a);
			viewHolder.edt_a = (EditText) view.findViewById(R.id.edt_a);
		}
		
		if(position==getCount()-1){
			viewHolder.next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickNext();
					
				}
			});
		}else{
			viewHolder.tv_pipei_a.setText((position+1)+"");
			if(!changeAble){
			     viewHolder.edt_a.setOnKeyListener(null);
				 viewHolder.edt_a.setClickable(false);
				 viewHolder.edt_a.setFocusable(false);
				 // In read-only mode, u_answers must hold at least position+1 entries.
				 viewHolder.edt_a.setText(u_answers.get(position));
			}else{
				viewHolder.edt_a.setText(m_answers[position]);
			}
			// The watcher is added after setText, so filling in the initial text does not write
			// back into m_answers.
			viewHolder.edt_a.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					m_answers[position]=s.toString().trim();	
				}
			});
		}
		return view;
	}
	protected abstract void clickNext();
	
	class ViewHolder{
			Button next;
			TextView tv_pipei_a;
			TextView tv_pipei_q;
			EditText edt_a;
	}

}
