/*
 * Renders a questionnaire as a list: one row per ExamEntity with its title and a nested list of
 * the shared options, plus a final footer row with a button. Each row has a Boolean[] in array
 * that records which option is ticked. Tapping an option in the nested ChoiceAdapter flips that
 * flag, clears the others and writes the answer into the matching ExamEntity's score. isChangeAble
 * locks or unlocks answering and hides the button, and subclasses decide what the button does by
 * implementing clickNext.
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
import com.zenrizo.entity.ExamEntity;
import com.zenrizo.entity.OperationEntity;
import com.zenrizo.view.MyListView;

import java.util.ArrayList;

/*************************************************
 * <p>检测ADAPTER</p>
 ************************************************/
public abstract class JianceAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<ExamEntity> exam;
    ArrayList<OperationEntity> operation;
    /**
     * 用于标记所有选项是否被选中，true被选中，false没有选中
     **/
    ArrayList<Boolean[]> array = new ArrayList<>();
    /**
     * When false, option taps are ignored and the footer button is hidden.
     */
    boolean changeAble = true;
    Context context;

    public JianceAdapter(LayoutInflater inflater, Context context, ArrayList<ExamEntity> exam, ArrayList<OperationEntity> operation) {
        this.inflater = inflater;
        this.exam = exam;
        this.operation = operation;
        this.context = context;
        // getCount() already counts the footer row, so array gets one more entry than exam has
        // items; with a null operation list every entry is an empty array.
        int lengh = getCount();//总共有多少个item
        for (int i = 0; i < lengh; i++) {
            Boolean[] choice = new Boolean[operation == null ? 0 : operation.size()];//新的一个一维数组，长度为选项个数
            //将其每个元素初始化为false
            for (int j = 0; j < choice.length; j++) {
                choice[j] = false;
            }
            array.add(choice);//将当前的一维数组添加到ArrayList中
        }
    }

    /**
     * Redraws all rows so the footer button's visibility and the option click guards take the new
     * value.
     */
    public void isChangeAble(boolean bool) {
        changeAble = bool;
        notifyDataSetChanged();
    }

    /**
     * Only stored; the label replaces the default button text the next time the footer row is
     * drawn.
     */
    public void setNextString(String nextString) {
        this.nextString = nextString;
    }

    String nextString;

    /**
     * Returns the same list whose scores the option clicks update, so callers read the answers
     * from here.
     */
    public ArrayList<ExamEntity> getExam() {
        return exam;
    }

    @Override
    public int getCount() {
        // The extra one is the footer row; a null exam list gives no rows at all, not even the
        // footer.
        return exam == null ? 0 : exam.size() + 1;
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
            return operation == null ? 0 : operation.size();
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
            // A fresh option view is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.item_option, null);
            TextView option = (TextView) view.findViewById(R.id.option);
            final ImageButton answerNum = (ImageButton) view.findViewById(R.id.answerNum);

            answerNum.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Keeps at most one option ticked per question: the tapped one is flipped and
                    // all others are cleared. The score is the option's 1-based index, e.g.
                    // tapping the third option (position 2) sets score 3, and tapping it again
                    // sets 0.
                    if (changeAble) {
                        Boolean[] b = array.get(mposition);
                        for (int i = 0; i < b.length; i++) {
                            if (i == position) {
                                b[position] = !b[position];//表明某一个选项被选中
                                ExamEntity examEntity = exam.get(mposition);
                                if (b[position])
                                    examEntity.setScore(position+1);
                                else
                                    examEntity.setScore(0);
                                exam.set(mposition, examEntity);
                            } else
                                b[i] = false;
                        }
                        array.set(mposition, b);
                        // Called on this nested option adapter, so its rows redraw with the new
                        // tick images.
                        notifyDataSetInvalidated();
                    }
                }
            });

            if (array.get(mposition)[position])
                answerNum.setImageResource(R.drawable.choice_t);
            else
                answerNum.setImageResource(R.drawable.choice_f);


            // Option text is built as key=value from the shared operation list, so every question
            // shows the same options.
            option.setText(operation.get(position).getKey() + "=" + operation.get(position).getVal());
            return view;
        }
    }

    class ViewHolder {
        TextView tv_jiance;
        MyListView myListView;
        Button next;// 下一题
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View view;
        // The last position is the footer; every other position maps directly to the same index in
        // exam.
        if (position == getCount() - 1) {
            view = inflater.inflate(R.layout.item_next, null);
            viewHolder.next = (Button) view.findViewById(R.id.btnNext);
        } else {
            view = inflater.inflate(R.layout.layout_jiance_timu_item, null);
            viewHolder.myListView = (MyListView) view.findViewById(R.id.myListView);
            viewHolder.tv_jiance = (TextView) view.findViewById(R.id.tv_jiance);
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
        } else {
            // Each question row gets its own ChoiceAdapter bound to its position, which indexes
            // both array and exam.
            viewHolder.myListView.setAdapter(new ChoiceAdapter(position));

            ExamEntity mexam = exam.get(position);
            viewHolder.tv_jiance.setText(mexam.getTitle());
        }


        return view;
    }

    protected abstract void clickNext();
}
