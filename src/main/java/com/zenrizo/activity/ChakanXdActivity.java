/*
 * Shows one shared reading note passed as the serializable "data" extra: its creation time, its
 * text, and a teacher-name row that appears only when the "teacherName" extra is non-empty.
 * Tapping the left title area closes the screen with the slide-out animation.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrizo.entity.TeacherMyShareEntity;
import com.zenrizo.tools.Tools;

/**
 * 查看心得
 *
 */
public class ChakanXdActivity extends BaseActivity {
    private TextView name;
    private TextView time;
    private TextView content;
    private String teacherName;
    private LinearLayout li_name;

    @Override
    protected View findView(Context context) {
        return getLayoutInflater().inflate(R.layout.activity_chakan_xd, null);
    }

    @Override
    protected void init() {
        img_left.setBackgroundResource(R.drawable.img_left);
        tv_left.setText("返回");
        tv_tt.setText("查看心得");
        TeacherMyShareEntity data = (TeacherMyShareEntity) this.getIntent().getSerializableExtra("data");
        li_name = (LinearLayout) findViewById(R.id.li_name);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        // createtime holds seconds, and appending "000" turns it into milliseconds, for example
        // "12" becomes 12000. A non-numeric value makes parseLong throw.
        time.setText(Tools.timeFormat(Long.parseLong(data.getCreatetime() + "000")));
        content.setText(data.getSharenotes());
        teacherName = this.getIntent().getStringExtra("teacherName");
        // A missing or empty name hides the whole name row instead of showing a blank label.
        if (teacherName == null || "".equals(teacherName)) {
            li_name.setVisibility(View.GONE);
        } else {
            name.setText(teacherName);
        }
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finishWithAnim();
            }
        });
    }

}
