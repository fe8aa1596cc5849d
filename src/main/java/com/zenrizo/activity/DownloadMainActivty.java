/*
 * Hosts a download screen inside an ActivityGroup: a TabHost embeds two child activities,
 * DownloadList at tab 0 and DownloadSucessList at tab 1, and a RadioGroup switches between them.
 * onCreate sets the window style and entry animation, then initDownloadTabs wires the views, tabs
 * and listeners. onClick handles the back area and the bottom bar. Its bottom-bar cases read the
 * shared activity stack from ActivityManager and pass other screens' class simple names to it for
 * closing. Every exit goes through finishWithAnim, so closing plays the right-side transition.
 */
package com.zenrizo.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.mozillaonline.providers.downloads.ui.DownloadList;
import com.mozillaonline.providers.downloads.ui.DownloadSucessList;
import com.zenrizo.share.ShareDialog;
import com.zenrizo.share.ShareInfo;
import com.zenrizo.tools.ActivityManager;

import java.util.ArrayList;
import java.util.Stack;

/**
 * <p>
 * Title: 下载
 * </p>
 */
public class DownloadMainActivty extends ActivityGroup implements View.OnClickListener {
    //顶部
    private TextView tv_tt;
    private ImageView img_tt;
    private TextView tv_right;
    private TextView tv_left;
    private LinearLayout ll_left;
    private ImageView img_left;
    private RadioButton rbtn_downloading;
    private RadioButton rbtn_downloadfinish;
    private RadioGroup radiogroup;

    private TabHost mTabHost;


    private LinearLayout btn_bottom_frind;
    private LinearLayout btn_bottom_new;
    private ImageView btn_bottom_qiang;
    private LinearLayout btn_bottom_select;
    private LinearLayout btn_bottom_my;
    /**
     * Used only by the search shortcut in onClick to launch SearchActivity.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Called during creation so the screen enters with the left-in animation; finishWithAnim
        // applies the matching right-side pair on exit.
        overridePendingTransition(R.anim.sett_left_in, R.anim.sett_left_out);
        setContentView(R.layout.activty_download_main);
        initDownloadTabs();
    }

    private void initDownloadTabs() {

        tv_tt = (TextView) findViewById(R.id.tv_tt);
        img_tt = (ImageView) findViewById(R.id.img_tt);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_left = (TextView) findViewById(R.id.tv_left);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        img_left = (ImageView) findViewById(R.id.img_left);

        tv_tt.setText("下载");
        tv_left.setText("返回");
        img_left.setImageResource(R.drawable.img_left);

        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        rbtn_downloading = (RadioButton) findViewById(R.id.rbtn_downloading);
        rbtn_downloadfinish = (RadioButton) findViewById(R.id.rbtn_downloadfinish);


        mTabHost = (TabHost) findViewById(R.id.tabhost);

        btn_bottom_frind = (LinearLayout) findViewById(R.id.btn_bottom_frind);
        btn_bottom_new = (LinearLayout) findViewById(R.id.btn_bottom_new);
        btn_bottom_qiang = (ImageView) findViewById(R.id.btn_bottom_qiang);
        btn_bottom_select = (LinearLayout) findViewById(R.id.btn_bottom_select);
        btn_bottom_my = (LinearLayout) findViewById(R.id.btn_bottom_my);
        // setup with the group's local activity manager must come before addTab, because each
        // tab's content here is an Intent that starts an embedded activity.
        mTabHost.setup(getLocalActivityManager());
        mTabHost.addTab(mTabHost.newTabSpec("tab_log")
                .setIndicator("日志",
                        getResources().getDrawable(R.drawable.ic_launcher))
                .setContent(new Intent(this, DownloadList.class)));
        mTabHost.addTab(mTabHost.newTabSpec("tab_log")
                .setIndicator("日志",
                        getResources().getDrawable(R.drawable.ic_launcher))
                .setContent(new Intent(this, DownloadSucessList.class)));

        // Tab indices follow addTab order, so 0 is the in-progress list and 1 is the finished
        // list; the radio listener below relies on that mapping.
        mTabHost.setCurrentTab(0);

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids map to tab indices; any other id leaves the current tab unchanged.
                switch (checkedId) {
                    case R.id.rbtn_downloading:
                        mTabHost.setCurrentTab(0);
                        break;
                    case R.id.rbtn_downloadfinish:
                        mTabHost.setCurrentTab(1);
                        break;
                    default:
                        break;
                }
            }
        });
        // This is set after the listener is registered, so a state change reaches the listener and
        // selects tab 0. If the button was already checked, tab 0 is still current from
        // setCurrentTab above.
        rbtn_downloading.setChecked(true);

        ll_left.setOnClickListener(this);
        btn_bottom_frind.setOnClickListener(this);
        btn_bottom_new.setOnClickListener(this);
        btn_bottom_qiang.setOnClickListener(this);
        btn_bottom_select.setOnClickListener(this);
        btn_bottom_my.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_left:
                finishWithAnim();
                break;

            case R.id.btn_bottom_frind://首页
                // For this class the simple name is DownloadMainActivty, so the branch runs unless
                // the runtime class is a subclass named MainActivity.
                if (!this.getClass().getSimpleName().equals("MainActivity")) {

                    Stack<Activity> activityStack = ActivityManager.getActivityStack();

                    ArrayList<String> classnames = new ArrayList<String>();

                    int size = activityStack.size();

                    // Collects every stacked screen other than MainActivity and this one. For a
                    // stack of MainActivity, ReadActivity, DownloadMainActivty the list holds only
                    // ReadActivity, which goes to finishActivitybyName before this screen closes
                    // itself.
                    for (int i = 0; i < size; i++) {
                        String classname = activityStack.get(i).getClass().getSimpleName();

                        if (!classname.equals("MainActivity") && !classname.equals(this.getClass().getSimpleName())) {

                            classnames.add(classname);

                        }
                    }

                    ActivityManager.finishActivitybyName(classnames);// 遍历结束，关闭
                    finishWithAnim();
                }
                break;

            // Builds a fixed share payload of type 1 and creates a ShareDialog with it and the
            // animationDialog style; the dialog object is not kept.
            case R.id.btn_bottom_new: // 分享
                ShareInfo shareInfo1 = new ShareInfo();
                shareInfo1.shareType = 1;
                shareInfo1.ShareTitle = "习传";
                shareInfo1.ShareDescription = "专注英语和国学在线学习，改良传统知识结构，培养新型人才";
                shareInfo1.ShareUrl = "http://www.share.example/index.php?r=DownApp";
                new ShareDialog(this, R.style.animationDialog, shareInfo1);

                break;
            case R.id.btn_bottom_qiang:

                Toast.makeText(DownloadMainActivty.this, "请期待下一版本", Toast.LENGTH_SHORT).show();
                break;

            case R.id.btn_bottom_select:
                if (!this.getClass().getSimpleName().equals("SearchActivity")) {

                    Stack<Activity> activityStack1 = ActivityManager.getActivityStack();

                    ArrayList<String> classnames1 = new ArrayList<String>();

                    int size = activityStack1.size();
                    // Set when a SearchActivity is found in the stack; that instance is left open
                    // and no new one is started.
                    boolean haveMyCenterActivity = false;
                    // Same sweep as the home case, but SearchActivity is also spared. For
                    // MainActivity, SearchActivity, ReadActivity, DownloadMainActivty only
                    // ReadActivity is collected, and the flag becomes true.
                    for (int i = 0; i < size; i++) {
                        String classname = activityStack1.get(i).getClass().getSimpleName();

                        if (!classname.equals("MainActivity") && !classname.equals(this.getClass().getSimpleName())
                                && !classname.equals("SearchActivity")) {

                            classnames1.add(classname);

                        } else {
                            if (classname.equals("SearchActivity"))
                                haveMyCenterActivity = true;
                        }
                    }

                    ActivityManager.finishActivitybyName(classnames1);// 遍历结束，关闭

                    if (!this.getClass().getSimpleName().equals("MainActivity"))
                        finishWithAnim();

                    // A new SearchActivity starts only when the sweep found none.
                    if (!haveMyCenterActivity) {
                        intent = new Intent(DownloadMainActivty.this,
                                SearchActivity.class);
                        startActivity(intent);
                    }

                }
                break;

            case R.id.btn_bottom_my:
                finishWithAnim();
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Escape key is consumed here; Back and all other keys fall through to the
        // default ActivityGroup handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_ESCAPE) {
            finishWithAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared exit path for the back area, the bottom bar and the Escape key.
     * overridePendingTransition has to follow finish() directly so the system applies the
     * right-side animation to this closing screen.
     */
    public void finishWithAnim() {
        finish();
        overridePendingTransition(R.anim.sett_right_in, R.anim.sett_right_out);
    }
}
