/*
 * Read-only detail screen for one posted work entry: init reads the WorkEntity passed under "data"
 * and fills the title and body views, and the back bar closes the screen with an animation.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenrizo.entity.WorkEntity;

public class MyCenterZuoyebuzhiChakanActivity extends BaseActivity {
    private TextView tv_zuoyebuzi_biaoti, tv_zuoyebuzhi_neirong;

    View view;

    @Override
    protected View findView(Context context) {
        view = View.inflate(context, R.layout.layout_mycenter_zuoyebuzhi_chakan, null);
        return view;
    }

    @Override
    protected void init() {
        img_left.setBackgroundResource(R.drawable.img_left);
        tv_left.setText("返回");
        tv_tt.setText("查看发布作业");
        // The list screen passes the tapped row's entity under this key, so this screen needs no
        // request of its own.
        WorkEntity workEntity = (WorkEntity) getIntent().getSerializableExtra("data");
        tv_zuoyebuzi_biaoti = (TextView) view.findViewById(R.id.tv_zuoyebuzi_biaoti);
        tv_zuoyebuzhi_neirong = (TextView) view.findViewById(R.id.tv_zuoyebuzhi_neirong);
        tv_zuoyebuzhi_neirong.setText(workEntity.getBody());
        tv_zuoyebuzi_biaoti.setText(workEntity.getTitle());
        ll_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // 返回键
            case R.id.ll_left:
                finishWithAnim();
                break;
        }
    }
}
