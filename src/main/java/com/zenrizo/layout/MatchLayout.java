/*
 * Builds a contest information screen from one server response and runs a per-second registration
 * countdown. The constructor inflates the layout and calls getMegatab. Its response fills the
 * banner image, the purpose text, an expandable row per process step, nested expandable award
 * groups and the explanation. It then sets nowtime from the closing value and either marks
 * registration as closed or starts the countdown, a Runnable that reposts itself through handler
 * each second until nowtime reaches timeEnd; attaching to a window restarts it and detaching
 * cancels it. The baomingSuccess flag decides whether the button opens the registration or the
 * check screen, both given picUrl.
 */
package com.zenrizo.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.ContestRegistrationActivity;
import com.zenrizo.activity.MatchCheckActivity;
import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.MatchAwardsettingArrayEntity;
import com.zenrizo.entity.MatchAwardsettingEntity;
import com.zenrizo.entity.MatchContestprocessEntity;
import com.zenrizo.entity.MatchWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class MatchLayout extends LinearLayout implements View.OnClickListener {
    private CanCutImageView img_match;
    private TextView tv_match_shuoming, tv_match_zongzhi, tv_match_baoming, tv_match_time;
    private LinearLayout mylist_match_liuceng, mylist_match_set;
    private Context context;
    /**
     * Seconds left until entries close. It is loaded from the response and decremented once per
     * countdown tick.
     */
    long nowtime;
    /**
     * The value the countdown stops at. Nothing here changes it from 0.
     */
    private int timeEnd = 0;
    /**
     * Bound to the looper of the thread that constructs the view, so countdown ticks run on that
     * thread and can update the views.
     */
    Handler handler = new Handler();
    private String picUrl;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reaching timeEnd ends the countdown by not reposting, and the button is disabled
            // only if registration has not succeeded. Example: from nowtime 2, the first tick
            // shows 1 and the second shows 0. A third tick finds 0, stops and shows 0 again.
            if (nowtime == timeEnd) {
                if (!baomingSuccess) {
                    tv_match_baoming.setEnabled(false); //	false: 禁止，即不可点击
                    tv_match_baoming.setText("报名已结束");
                }
            } else {
                nowtime--;
                handler.postDelayed(this, 1000);
            }
            // The label is refreshed on every tick, including the final one.
            tv_match_time.setText(formatTime(nowtime));
        }
    };
    private View v;

    public MatchLayout(Context context, int height) {
        super(context);
        this.context = context;
        v = View.inflate(context, R.layout.layout_match, null);
        // The int argument becomes the width of the inflated view, and its height wraps its
        // content.
        v.setLayoutParams(new LayoutParams(height, LayoutParams.WRAP_CONTENT));
        addView(v);
        initView();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the countdown only while time remains. Removing pending callbacks first keeps
        // two copies of the Runnable from both decrementing nowtime.
        if (nowtime > timeEnd) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick so nothing keeps posting while the view is detached. nowtime
        // keeps its value until the view is reattached.
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    protected void initView() {
        tv_match_time = (TextView) v.findViewById(R.id.tv_match_time);
        img_match = (CanCutImageView) v.findViewById(R.id.img_match);
        tv_match_zongzhi = (TextView) v.findViewById(R.id.tv_match_zongzhi);//宗旨
        mylist_match_liuceng = (LinearLayout) v.findViewById(R.id.mylist_match_liuceng);//流程list
        mylist_match_set = (LinearLayout) v.findViewById(R.id.mylist_match_set); //赛事设置list
        tv_match_baoming = (TextView) v.findViewById(R.id.tv_match_baoming);
        tv_match_shuoming = (TextView) v.findViewById(R.id.tv_match_shuoming);


        // The banner is given a 750 by 480 proportion before its image is loaded.
        img_match.setViewSizeProportion(750f, 480f);
        // Loading starts during construction, so the data views above must be looked up first.
        getMegatab();
        tv_match_baoming.setOnClickListener(this);

    }

    /**
     * Set only by baomingSuccess(). Once true, it keeps the button enabled when the countdown ends
     * and routes the button's click to the check screen.
     */
    private boolean baomingSuccess = false;

    public void baomingSuccess() {
        // Public, so other code can also mark registration as done. getMegatab calls it when the
        // response reports enroll as 1.
        baomingSuccess = true;
        tv_match_baoming.setText("查看报名信息");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 报名
            case R.id.tv_match_baoming:
                // Both target screens get picUrl, which stays null until the contest response has
                // been handled.
                if (baomingSuccess) {
                    //查询
                    intent = new Intent(context, MatchCheckActivity.class);
                    intent.putExtra("picUrl", picUrl);
                    ((BaseActivity) context).startActivity(intent);
                } else {
                    //报名
                    intent = new Intent(context, ContestRegistrationActivity.class);
                    intent.putExtra("picUrl", picUrl);
                    ((BaseActivity) context).startActivity(intent);
                }
                break;
            default:
                break;
        }

    }


    /**
     * 获取赛事信息
     */

    public void getMegatab() {
        ((BaseActivity) context).setProgressFrameVisibility(View.VISIBLE);
        try {
            String url = UrlConstant.getHttpUrl("");
            ((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(String response) {

                    try {
                        Gson gson = new Gson();
                        final MatchWrapper matchWrapper = gson.fromJson(response, MatchWrapper.class);
                        // For any other return code nothing is filled in, and the progress frame
                        // is not touched by this branch.
                        if ("100".equals(matchWrapper.getReturnCode())) {

                            // picUrl is kept in a field so the button's click handler can pass the
                            // same image on to the next screen.
                            picUrl = UrlConstant.uplodfile + matchWrapper.getData().getThumb();
                            img_match.setImageUrl(UrlConstant.uplodfile + matchWrapper.getData().getThumb(),
                                    RequestManager.getImageLoader(), 0);

                            // The closing value is treated as a count of seconds remaining, as
                            // formatTime and the one-second ticks assume.
                            nowtime = matchWrapper.getData().getCloseentries();

                            tv_match_zongzhi.setText(matchWrapper.getData().getConpurpose());
                            // 流程
                            for (int i = 0; i < matchWrapper.getData().getContestprocess().size(); i++) {
                                // One row is inflated per process step and appended to the process
                                // list in response order.
                                View convertView = View.inflate(context, R.layout.item_match_liuceng, null);
                                // 赛事标题不用判断
                                // 图标
                                final ImageView img_match_1 = (ImageView) convertView.findViewById(R.id.img_match_1);
                                // 标题
                                TextView tv_match_liuceng_title = (TextView) convertView.findViewById(R.id.tv_match_liuceng_title);
                                // 说明
                                TextView tv_match_liuceng_explan = (TextView) convertView.findViewById(R.id.tv_match_liuceng_explan);
                                // 参赛作品要求
                                TextView tv_match_liuceng_paramet = (TextView) convertView.findViewById(R.id.tv_match_liuceng_paramet);
                                TextView tv_match_liuceng_paramet_a = (TextView) convertView.findViewById(R.id.tv_match_liuceng_paramet_a);
                                // 参赛日期和时间
                                TextView tv_match_liuceng_time = (TextView) convertView.findViewById(R.id.tv_match_liuceng_time);
                                TextView tv_match_liuceng_time_a = (TextView) convertView.findViewById(R.id.tv_match_liuceng_time_a);
                                // 作品递交地点
                                TextView tv_match_liuceng_place = (TextView) convertView.findViewById(R.id.tv_match_liuceng_place);
                                TextView tv_match_liuceng_place_a = (TextView) convertView.findViewById(R.id.tv_match_liuceng_place_a);
                                // 参加比赛方式
                                TextView tv_match_liuceng_mode = (TextView) convertView.findViewById(R.id.tv_match_liuceng_mode);
                                TextView tv_match_liuceng_mode_a = (TextView) convertView.findViewById(R.id.tv_match_liuceng_mode_a);
                                // 评判标准
                                TextView tv_match_liuceng_judging = (TextView) convertView.findViewById(R.id.tv_match_liuceng_judging);
                                TextView tv_match_liuceng_judging_a = (TextView) convertView.findViewById(R.id.tv_match_liuceng_judging_a);
                                // 奖项设置
                                TextView tv_match_liuceng_setting = (TextView) convertView.findViewById(R.id.tv_match_liuceng_setting);
                                TextView tv_match_liuceng_setting_a = (TextView) convertView.findViewById(R.id.tv_match_liuceng_setting_a);
                                // 流程头部
                                // 流程List
                                final LinearLayout match_liuceng_1 = (LinearLayout) convertView.findViewById(R.id.match_liuceng_1);
                                final LinearLayout match_liuceng_1_1 = (LinearLayout) convertView.findViewById(R.id.match_liuceng_1_1);
                                final MatchContestprocessEntity contestprocessEntity = (MatchContestprocessEntity) matchWrapper.getData().getContestprocess().get(i);
                                // 标题
                                tv_match_liuceng_title.setText(contestprocessEntity.getTitle());
                                // 说明
                                tv_match_liuceng_explan.setText(contestprocessEntity.getExplan());
                                // Each optional field hides both its value view and its _a
                                // companion when the value is the empty string. A null value
                                // throws instead and lands in the catch below, which shows the
                                // load-failure toast.
                                if (contestprocessEntity.getParameterrange().equals("")) {
                                    // 不显示 参赛作品要求
                                    // 标签
                                    tv_match_liuceng_paramet.setVisibility(View.GONE);
                                    tv_match_liuceng_paramet_a.setVisibility(View.GONE);
                                } else {
                                    // 参赛说明
                                    tv_match_liuceng_paramet.setText(contestprocessEntity.getParameterrange());
                                }
                                // If both times are empty, the time views are hidden. If both are
                                // present they are joined as start--end, so A and B give A--B. If
                                // only one is present, the concatenation shows just that one.
                                if (contestprocessEntity.getEntrytimestart().equals("") && contestprocessEntity.getEntrytimeend().equals("")) {
                                    tv_match_liuceng_time.setVisibility(View.GONE);
                                    tv_match_liuceng_time_a.setVisibility(View.GONE);
                                } else if (!contestprocessEntity.getEntrytimestart().equals("") && !contestprocessEntity.getEntrytimeend().equals("")) {
                                    tv_match_liuceng_time.setText(contestprocessEntity.getEntrytimestart() + "--" + contestprocessEntity.getEntrytimeend());
                                } else {
                                    tv_match_liuceng_time.setText(contestprocessEntity.getEntrytimestart() + contestprocessEntity.getEntrytimeend());
                                }
                                if (contestprocessEntity.getPlaceentry().equals("")) {
                                    tv_match_liuceng_place.setVisibility(View.GONE);
                                    tv_match_liuceng_place_a.setVisibility(View.GONE);
                                } else {
                                    tv_match_liuceng_place.setText(contestprocessEntity.getPlaceentry());
                                }
                                if (contestprocessEntity.getEntrymode().equals("")) {
                                    tv_match_liuceng_mode.setVisibility(View.GONE);
                                    tv_match_liuceng_mode_a.setVisibility(View.GONE);
                                } else {
                                    tv_match_liuceng_mode.setText(contestprocessEntity.getEntrymode());
                                }

                                if (contestprocessEntity.getJudgingstandard().equals("")) {
                                    tv_match_liuceng_judging.setVisibility(View.GONE);
                                    tv_match_liuceng_judging_a.setVisibility(View.GONE);
                                } else {
                                    tv_match_liuceng_judging.setText(contestprocessEntity.getJudgingstandard());
                                }
                                if (contestprocessEntity.getAwardsetting().equals("")) {
                                    tv_match_liuceng_setting.setVisibility(View.GONE);
                                    tv_match_liuceng_setting_a.setVisibility(View.GONE);
                                } else {
                                    tv_match_liuceng_setting.setText(contestprocessEntity.getAwardsetting());
                                }

                                // Each row's listener keeps its own isShow, starting false. The
                                // first tap expands that row's detail block and swaps the icon,
                                // and the next tap collapses it again.
                                match_liuceng_1.setOnClickListener(new OnClickListener() {
                                    boolean isShow = false;

                                    @Override
                                    public void onClick(View arg0) {
                                        isShow = !isShow;
                                        if (isShow) {
                                            match_liuceng_1_1.setVisibility(View.VISIBLE);
                                            img_match_1.setImageResource(R.drawable.match_true);
                                        } else {
                                            img_match_1.setImageResource(R.drawable.match_false);
                                            match_liuceng_1_1.setVisibility(View.GONE);
                                        }
                                        // Here v is the layout's root view, not the clicked view,
                                        // so the whole block is redrawn.
                                        v.invalidate();
                                    }
                                });
                                mylist_match_liuceng.addView(convertView);

                            }

                            // 赛事设置
                            ArrayList<MatchAwardsettingArrayEntity> awardsetting = matchWrapper.getData().getAwardsetting();
                            // The group list and each group's inner list may be absent. A null
                            // list simply adds no rows.
                            if (awardsetting != null) {
                                for (int i = 0; i < awardsetting.size(); i++) {
                                    View convertView = View.inflate(context, R.layout.item_match_setting, null);
                                    final ImageView img_match_set_1 = (ImageView) convertView.findViewById(R.id.img_match_set_1);
                                    TextView tv_match_set_1 = (TextView) convertView.findViewById(R.id.tv_match_set_1);
                                    final LinearLayout match_set_1 = (LinearLayout) convertView.findViewById(R.id.match_set_1);
                                    final LinearLayout li = (LinearLayout) convertView.findViewById(R.id.li);
                                    final ArrayList<MatchAwardsettingEntity> awardsetting1 = awardsetting.get(i).getAwardsetting();
                                    if (awardsetting1 != null) {
                                        for (int j = 0; j < awardsetting1.size(); j++) {
                                            View convertView1 = View.inflate(context, R.layout.item_match_set, null);
                                            ImageView img_item_match_name = (ImageView) convertView1
                                                    .findViewById(R.id.img_item_match_name);
                                            TextView tv_item_match_name = (TextView) convertView1.findViewById(R.id.tv_item_match_name);
                                            TextView tv_match_item = (TextView) convertView1.findViewById(R.id.tv_match_item);
                                            MatchAwardsettingEntity awardsettingEntity = awardsetting1.get(j);
                                            // Only the first award item in a group keeps its icon,
                                            // so the icon marks the start of the group. Later
                                            // items hide it.
                                            if (j != 0) {
                                                img_item_match_name.setVisibility(View.GONE);
                                            }
                                            tv_item_match_name.setText(awardsettingEntity.getTitle());
                                            tv_match_item.setText(awardsettingEntity.getAwardsetting());
                                            li.addView(convertView1);
                                        }

                                    }
                                    // Groups start collapsed the same way. The first tap shows the
                                    // nested items and switches to the downward icon.
                                    match_set_1.setOnClickListener(new OnClickListener() {
                                        boolean isShow = false;

                                        @Override
                                        public void onClick(View arg0) {
                                            isShow = !isShow;
                                            if (isShow) {
                                                img_match_set_1.setImageResource(R.drawable.match_bottom);
                                                li.setVisibility(View.VISIBLE);
                                            } else {
                                                img_match_set_1.setImageResource(R.drawable.match_left);
                                                li.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    tv_match_set_1.setText(awardsetting.get(i).getTitle());
                                    mylist_match_set.addView(convertView);
                                }

                            }
                            // 赛事说明
                            tv_match_shuoming.setText(matchWrapper.getData().getExplan());
                            ((BaseActivity) context).setProgressFrameVisibility(View.GONE);
                            // With no time left, the button reads 报名已结束 but stays enabled when
                            // enroll is not 0, so registered users can still open their details.
                            // Otherwise the current time is shown and the first tick is posted one
                            // second later.
                            if (nowtime <= 0) {
                                if (matchWrapper.getData().getEnroll() == 0) {
                                    tv_match_baoming.setEnabled(false);
                                }
                                tv_match_baoming.setText("报名已结束");
                            } else {
                                tv_match_time.setText(formatTime(nowtime));
                                handler.postDelayed(runnable, 1000);
                            }
                            // Runs after the closed-text step, so a registered user sees 查看报名信息
                            // instead of 报名已结束.
                            if (matchWrapper.getData().getEnroll() == 1) {
                                baomingSuccess();
                            }


                        }
                    } catch (Exception e) {
                        ((BaseActivity) context).setProgressFrameVisibility(View.GONE);
                        // Any exception while parsing or filling the views ends here. Rows already
                        // added stay on screen.
                        Toast.makeText(context, "赛事信息加载失败", Toast.LENGTH_SHORT).show();
                    }
                    ((BaseActivity) context).progress.setVisibility(View.GONE);
                }
            }, ((BaseActivity) context).errorListener(), false, context) {
                @Override
                protected Map<String, String> getParams() {
                    ApiParams params;
                    JSONObject ob = new JSONObject();
                    try {
                        // This request has no paging: the body names only the class and method. It
                        // is passed through DESCoder.getParameter and sent with the token, and an
                        // empty set is sent if building it fails.
                        ob.put("class", "Megatab");
                        ob.put("method", "Index");
                        String ss = ob.toString();
                        HeaderInfo headerInfo = Tools.getHeaderInfo();
                        params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
                    } catch (Exception e) {
                        params = new ApiParams();
                    }
                    return params;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 将秒数转化为天时分秒
     */
    private String formatTime(long ms) {
        // The input is seconds despite the parameter name, so the units are 1, 60, 3600 and 86400
        // seconds.
        int ss = 1;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        // Each unit takes what the larger units leave. For example, 90061 gives 1 day, 1 hour, 1
        // minute and 1 second, formatted as 01天01小时01分01秒.
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        StringBuffer sb = new StringBuffer();
        // Each part is zero-padded to two digits only when below 10. A day count of 100 or more
        // prints as it is.
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day + "天");
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour + "小时");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute + "分");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second + "秒");

        return sb.toString();
    }
}
