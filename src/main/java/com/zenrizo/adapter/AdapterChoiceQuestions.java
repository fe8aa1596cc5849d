/*
 * Shows multiple-choice questions, one per row, each with its options in a nested ChoiceAdapter.
 * By default a final extra row holds a next button that calls the subclass's clickNext. array
 * keeps one Boolean[] of checked states per question, seeded in the constructor from each
 * question's earlier answer letter. Tapping an option toggles it, stores its letter with
 * setMyAnswer and, in single-selection mode, unchecks the other options. changeAble set to false
 * makes taps do nothing.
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
import com.zenrizo.view.MyListView;

import java.util.ArrayList;

public abstract class AdapterChoiceQuestions extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	ArrayList<QuestionEntity> item;

	public AdapterChoiceQuestions(LayoutInflater inflater, Context context, ArrayList<QuestionEntity> item) {
		this.inflater = inflater;
		this.context = context;
		this.item = item;
		// Field initializers run before this body, so array already exists and
		// isNextVisibilityGone is false. getCount therefore counts the extra row, and getCount() -
		// 1 equals the number of questions, so every question gets a state array.
		int lengh = getCount() - 1;

		for (int i = 0; i < lengh; i++) {
			Boolean[] choice = new Boolean[item.get(i).getAnswer().size()];
			item.get(i).getAnswer();
			for (int j = 0; j < choice.length; j++) {
				choice[j] = false;
				if (item.get(i).getU_answer() != null && item.get(i).getU_answer().length() > 0) {
					// The first letter of the stored answer minus 65 ('A') gives the option index,
					// so "C" checks option 2.
					if ((item.get(i).getU_answer().toCharArray()[0] - 65) == j) {
						choice[j] = true;
					}
				}
			}
			array.add(choice);
		}
	}

	boolean isSingleSelection = true;

	public void setSingleSelection(boolean isSingleSelection) {
		this.isSingleSelection = isSingleSelection;
	}

	boolean changeAble = true;

	/**
	 * Redraws so the rows reflect the new setting.
	 */
	public void isChangeAble(boolean changeAble) {
		this.changeAble = changeAble;
		notifyDataSetChanged();
	}

	String nextString;

	public void setNextString(String nextString) {
		this.nextString = nextString;
	}

	public ArrayList<QuestionEntity> getItem() {
		return item;
	}

	ArrayList<Boolean[]> array = new ArrayList<Boolean[]>();

	@Override
	public int getCount() {
		// The extra next row is counted only while it has not been hidden.
		if (isNextVisibilityGone) {
			return item == null ? 0 : item.size();
		} else {
			return item == null ? 0 : item.size() + 1;
		}
	}

	boolean isNextVisibilityGone = false;

	public void setNextVisibilityGone() {
		// Does not notify the list, so the change shows at the next redraw.
		isNextVisibilityGone = true;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		TextView questionTitle;
		MyListView myListView;
		Button next;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a view is inflated on every call, so a next-button row is
		// never reused for a question row or the other way round.
		ViewHolder viewHolder = new AdapterChoiceQuestions.ViewHolder();
		View view;
		if (position == getCount() - 1 && !isNextVisibilityGone) {
			view = inflater.inflate(R.layout.item_next, null);
			viewHolder.next = (Button) view.findViewById(R.id.btnNext);
		} else {
			view = inflater.inflate(R.layout.item_choice_questions, null);
			viewHolder.questionTitle = (TextView) view.findViewById(R.id.questionTitle);
			viewHolder.myListView = (MyListView) view.findViewById(R.id.myListView);
		}
		if (position == getCount() - 1 && !isNextVisibilityGone) {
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
			// Each bind builds a fresh option adapter that knows its question's position, so it
			// can index array and item.
			viewHolder.myListView.setAdapter(new ChoiceAdapter(position, item.get(position).getAnswer()));
			viewHolder.questionTitle.setText((position + 1) + "." + item.get(position).getQuestion());
		}
		return view;
	}

	protected abstract void clickNext();

	class ChoiceAdapter extends BaseAdapter {
		public int mposition;
		ArrayList<String> answer;

		public ChoiceAdapter(int position, ArrayList<String> answer) {
			mposition = position;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_option, null);
			TextView option = (TextView) view.findViewById(R.id.option);
			ImageButton answerNum = (ImageButton) view.findViewById(R.id.answerNum);
			answerNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!changeAble) {
						return;
					}
					Boolean[] b = array.get(mposition);
					for (int i = 0; i < b.length; i++) {
						if (i == position) {
							// Example in single-selection mode with A checked: a tap on C sets
							// b[2], stores "C" and clears b[0]. A second tap on C unchecks it and
							// stores null. myAnswer holds one letter: the option just checked, or
							// null when it is unchecked.
							b[position] = !b[position];
							if (b[position]) {
								item.get(mposition).setMyAnswer(String.valueOf((char) (position + 65)));
							} else {
								item.get(mposition).setMyAnswer(null);
							}
						} else if (isSingleSelection) {
							b[i] = false;
						}
					}
					array.set(mposition, b);
					// Invalidating the outer adapter rebuilds every row and its option adapter, so
					// all option icons are redrawn from array.
					notifyDataSetInvalidated();
				}
			});
			// The icon comes from the stored state, not from the view, so a rebuild shows the
			// current choices.
			if (array.get(mposition)[position]) {
				answerNum.setImageResource(R.drawable.choice_t);
			} else {
				answerNum.setImageResource(R.drawable.choice_f);
			}
			option.setText(answer.get(position));
			return view;
		}
	}
}
