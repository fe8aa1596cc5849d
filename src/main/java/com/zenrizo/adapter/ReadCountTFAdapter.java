/*
 * Presents choice questions, each row holding a grid of options drawn by an inner adapter, plus a
 * final row with a next button that calls the subclass's clickNext. A list of Boolean arrays,
 * parallel to the questions, records which options are ticked. Option clicks flip those flags,
 * record the answer on the question entity and redraw the grid. setSingleSelection changes only
 * how later clicks behave and triggers no redraw, while setNextString relabels the button the next
 * time it is bound.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.entity.QuestionEntity;
import com.zenrizo.view.MyGridView;

import java.util.ArrayList;

public abstract class ReadCountTFAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<QuestionEntity> item;
	String nextString;
	// 对与错的选择
	ArrayList<Boolean[]> array = new ArrayList<Boolean[]>();
	boolean changeAble = true;

	// 是否单选
	boolean isSingleSelection = true;

	public ReadCountTFAdapter(LayoutInflater inflater, Context context,
			ArrayList<QuestionEntity> item) {
		this.inflater = inflater;
		this.context = context;
		this.item = item;
		// getCount is size plus one, so the loop runs once per question. A null list gives -1 and
		// the loop is skipped.
		int lengh = getCount() - 1;
		for (int i = 0; i < lengh; i++) {
			Boolean[] choice = new Boolean[item.get(i).getAnswer().size()];
			ArrayList<String> answer = item.get(i).getAnswer();
			for (int j = 0; j < choice.length; j++) {
				choice[j] = false;
				// An option starts ticked when its text equals the saved user answer, e.g. options
				// A and B with saved answer B give [false, true].
				if (item.get(i).getU_answer() != null
						&& item.get(i).getU_answer()
								.equals(answer.get(j))) {
					choice[j] = true;
				}
			}
			array.add(choice);
		}
	}

	public ArrayList<QuestionEntity> getItem() {
		return item;
	}

	/**
	 * 设置单选还是多选
	 * 
	 * @param isSingleSelection
	 */
	public void setSingleSelection(boolean isSingleSelection) {
		this.isSingleSelection = isSingleSelection;
	}

	public void isChangeAble(boolean changeAble) {
		this.changeAble = changeAble;
		notifyDataSetChanged();
	}

	public void setNextString(String nextString) {
		this.nextString = nextString;
	}

	@Override
	public int getCount() {
		return item == null ? 0 : item.size() + 1;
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
		ViewHolder viewHolder = new ViewHolder();
		View view;
		if (position == getCount() - 1) {
			view = inflater.inflate(R.layout.item_next, null);
			viewHolder.next = (Button) view.findViewById(R.id.btnNext);
		} else {
			view = inflater.inflate(R.layout.layout_read_count_dati_tf_item,
					null);
			viewHolder.myGridView = (MyGridView) view
					.findViewById(R.id.myGridview_tf);
			viewHolder.question = (TextView) view.findViewById(R.id.question);
		}
		if (position == getCount() - 1) {
			viewHolder.next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickNext();
				}
			});
			if (nextString != null) {
				viewHolder.next.setText(nextString);
			}
		} else {
			// Each row gets a new option adapter bound to this question's index, so its clicks
			// update the matching flag array.
			viewHolder.myGridView.setAdapter(new ChoiceAdapter(position, item
					.get(position).getAnswer()));
			viewHolder.question.setText((position + 1) + "."
					+ item.get(position).getQuestion());
		}
		return view;
	}

	class ViewHolder {
		MyGridView myGridView;
		TextView question;
		Button next;
	}

	class ChoiceAdapter extends BaseAdapter {
		ArrayList<String> answer;
		public int mposition;

		public ChoiceAdapter(int position, ArrayList<String> answer) {
			this.mposition = position;
			this.answer = answer;
		}

		@Override
		public int getCount() {
			return answer.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = inflater.inflate(R.layout.layout_read_count_dati_tf_item_item, null);
		TextView option=(TextView)view.findViewById(R.id.option);
		option.setText(answer.get(position));
			final ImageButton answerNum = (ImageButton) view
					.findViewById(R.id.answerNum);
			answerNum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (changeAble) {
						// A click toggles the tapped option, and in single selection every other
						// flag is cleared, so at most one stays ticked. The entity keeps the text
						// of the option just ticked, or null when the tapped one is unticked.
						// Clicks do nothing while changes are off.
						Boolean[] b = array.get(mposition);
						for (int i = 0; i < b.length; i++) {
							if (i == position) {
								b[position] = !b[position];
								if (b[position]) {
									item.get(mposition).setMyAnswer(
											item.get(mposition).getAnswer()
													.get(position));
								} else {
									item.get(mposition).setMyAnswer(null);
								}
							} else if (isSingleSelection) {
								b[i] = false;
							}
						}
						array.set(mposition, b);
						// Invalidating this option adapter makes the grid redraw, so every icon
						// reflects the updated flags.
						notifyDataSetInvalidated();
					}
				}
			});
			// The icon reads the flag array on each draw, which is why a click updates it only
			// through the redraw.
			if (array.get(mposition)[position]) {
				answerNum.setImageResource(R.drawable.choice_t);
			} else {
				answerNum.setImageResource(R.drawable.choice_f);
			}
			return view;
		}
	}

	protected abstract void clickNext();

}
