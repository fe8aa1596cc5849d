/*
 * Presents a fixed ten-row list: nine question rows, each with a nested list of four tappable
 * answer markers, then a footer row with a button. Selection state lives in array, one Boolean[4]
 * per row. The nested ChoiceAdapter reads it to color each marker and writes it on tap. Subclasses
 * supply clickNext for the button, and isChangeAble freezes answering and hides the button.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenrizo.activity.R;
import com.zenrizo.view.MyListView;

import java.util.ArrayList;

/*************************************************
 * <p>考试试题ADAPTER</p>
 ************************************************/
public abstract class KaoShishitiAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * 用于标记所有选项是否被选中，true被选中，false没有选中
     **/
    ArrayList<Boolean[]> array = new ArrayList<>();
    boolean changeAble = true;
    Context context;

    public KaoShishitiAdapter(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.context = context;
        // getCount() is the constant 10, so ten four-element arrays are built; the last one
        // belongs to the footer row and is never shown.
        int lengh = getCount();//总共有多少个item
        for (int i = 0; i < lengh; i++) {
            Boolean[] choice = new Boolean[4];//新的一个一维数组，长度为4
            //将其每个元素初始化为false
            for (int j = 0; j < choice.length; j++) {
                choice[j] = false;
            }
            array.add(choice);//将当前的一维数组添加到ArrayList中
        }
    }

    /**
     * Redraws all rows so the new lock state reaches the click guards and the footer button.
     */
    public void isChangeAble(boolean bool) {
        changeAble = bool;
        notifyDataSetChanged();
    }

    /**
     * Stored only; applied when the footer row is next drawn.
     */
    public void setNextString(String nextString) {
        this.nextString = nextString;
    }

    String nextString;


    @Override
    public int getCount() {
        // Fixed size: positions 0 to 8 are questions and 9 is the footer.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ChoiceAdapter extends BaseAdapter {
        public ChoiceAdapter(int position) {
            mposition = position;
        }

        public int mposition;

        @Override
        public int getCount() {
            // Always 4, the length of the arrays built in the constructor.
            return array.get(mposition).length;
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
            // Each option row is inflated anew on every call, and only the marker's background
            // reflects its state.
            View view = inflater.inflate(R.layout.item_option, null);
            TextView option = (TextView) view.findViewById(R.id.option);
            final TextView answerNum = (TextView) view.findViewById(R.id.answerNum);

            answerNum.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Single choice per question: the tapped marker flips, so a second tap clears
                    // it, and every other marker is cleared.
                    if (changeAble) {
                        Boolean[] b = array.get(mposition);
                        for (int i = 0; i < b.length; i++) {
                            if (i == position)
                                b[position] = !b[position];
                            else
                                b[i] = false;
                        }
                        array.set(mposition, b);
                        // Called on the nested adapter, so only this question's option list
                        // redraws.
                        notifyDataSetInvalidated();
                    }
                }
            });

            // Selected markers get one background color and unselected ones another.
            if (array.get(mposition)[position])
                answerNum.setBackgroundColor(0xFFF3CF3D);
            else
                answerNum.setBackgroundColor(0xFFC4C4C4);
            return view;
        }

    }

    class ViewHolder {
        MyListView myListView;
        Button next;// 下一题
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View view;
        // Position 9 inflates the footer layout; no view reuse happens, so every call inflates a
        // new view.
        if (position == getCount() - 1) {
            view = inflater.inflate(R.layout.item_next, null);
            viewHolder.next = (Button) view.findViewById(R.id.btnNext);
        } else {
            view = inflater.inflate(R.layout.item_choice_questions, null);
            viewHolder.myListView = (MyListView) view.findViewById(R.id.myListView);
        }

        if (position == getCount() - 1) {
            if (changeAble) {
                viewHolder.next.setVisibility(View.VISIBLE);
                viewHolder.next.setText("提交答案");
            } else
                viewHolder.next.setVisibility(View.GONE);

            viewHolder.next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickNext();
                }
            });
            if (nextString != null) {
                viewHolder.next.setText(nextString);
            }
        } else
            viewHolder.myListView.setAdapter(new ChoiceAdapter(position));


        return view;
    }

    protected abstract void clickNext();
}
