/*
 * Builds an answer sheet in which each question row has an editable text field, plus a final row
 * holding a next button that calls the subclass's clickNext. Typed answers are written straight
 * into the shared question list, which callers read back through getItem(). isChangeAble switches
 * every row between editable and read-only and then redraws.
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
import com.zenrizo.entity.QuestionEntity;

import java.util.ArrayList;

public abstract class ReadCountPPAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<QuestionEntity> item;

	boolean changeAble = true;

	public ReadCountPPAdapter(LayoutInflater inflater, Context context,
			ArrayList<QuestionEntity> item) {
		this.inflater = inflater;
		this.context = context;
		this.item = item;

	}

	public void isChangeAble(boolean changeAble) {
		this.changeAble = changeAble;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One row beyond the question count holds the next button, so 3 questions give 4 rows and
		// position 3 is the button.
		return item == null ? 0 : (item.size() + 1);
	}

	public ArrayList<QuestionEntity> getItem() {
		return item;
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
		// Each call inflates a fresh view instead of reusing convertView, so no text watcher
		// carries over from another position.
		ViewHolder viewHolder = new ViewHolder();
		View view;
		if (position == getCount() - 1) {
			view = inflater.inflate(R.layout.item_next, null);
			viewHolder.next = (Button) view.findViewById(R.id.btnNext);
		} else {
			view = inflater.inflate(
					R.layout.layout_read_count_dati_pipei_item_a, null);
			viewHolder.tv_pipei_a = (TextView) view
					.findViewById(R.id.tv_pipei_a);
			viewHolder.edt_a = (EditText) view.findViewById(R.id.edt_a);
		}
		if (position == getCount() - 1) {
			viewHolder.next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickNext();
				}
			});
		} else {
			QuestionEntity questionEntity = item.get(position);
			viewHolder.tv_pipei_a.setText((position + 1) + "."
					+ questionEntity.getQuestion());
			// Read-only mode shows the stored user answer and blocks focus. Editable mode shows
			// the answer typed so far, or an empty field when there is none.
			if (!changeAble) {
				viewHolder.edt_a.setOnKeyListener(null);
				viewHolder.edt_a.setClickable(false);
				viewHolder.edt_a.setFocusable(false);
				viewHolder.edt_a.setText(questionEntity.getU_answer());
			} else {
				viewHolder.edt_a.setText(item.get(position).getMyAnswer() == null ? ""
						: item.get(position).getMyAnswer());
			}

			// The watcher is added after setText, so filling the field does not write back. Later
			// edits store the trimmed text as this question's answer.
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

					item.get(position).setMyAnswer(s.toString().trim());

				}

			});
		}
		return view;
	}

	class ViewHolder {
		TextView tv_pipei_q, tv_pipei_a;
		EditText edt_a;

		Button next;
	}

	protected abstract void clickNext();

}
