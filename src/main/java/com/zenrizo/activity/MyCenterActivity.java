/*
 * The personal center shows the user's name and avatar and routes each row to its screen. init
 * reads the user type once, shows the student or teacher sections, and registers this activity as
 * the click listener for every id in ROWS. onClick dispatches on the view id. Some rows pick the
 * target by user type or pass an extra ("isXYNotify", "isnotify", "ss") that sets the opened
 * screen's mode. onResume refreshes the name and avatar each time the screen comes back to the
 * front.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

/**
 * 个人中心：头像、名字和各个 MyCenter 页面的入口。
 * 用户类型 0 是学生，其他（1 老师，2 也是老师身份）是老师：学生看 ll_xuexi，老师看 ll_banji，
 * 类型 2 另外看 ll_xueyuam（学院 / 教师）。
 */
public class MyCenterActivity extends BaseActivity {

	View v;
	private CanCutImageView image_headPic;
	private TextView tv_myname;
	/**
	 * Read only in init; onClick uses it to choose the favourites screen.
	 */
	private int type;

	/**
	 * Every id here must exist in layout_mycenter, because init calls setOnClickListener on each
	 * found view. Rows inside hidden sections are wired as well.
	 */
	private static final int[] ROWS = { R.id.rl_ziliao, R.id.rl_zhanghu,
			R.id.rl_shoucang, R.id.rl_pinglun, R.id.rl_shape,
			R.id.rl_mybanji_student, R.id.rl_mynotify, R.id.rl_myzuoye,
			R.id.rl_xuexijilv, R.id.rl_planshare, R.id.rl_student_tuijian,
			R.id.rl_mybanji, R.id.rl_zuoye, R.id.rl_notify,
			R.id.rl_xueyuan_notify, R.id.rl_tuijian, R.id.rl_grade, R.id.rl_js,
			R.id.rl_js_notify, R.id.rl_frind, R.id.rl_frind_dong, R.id.rl_new,
			R.id.rl_mychushou, R.id.rl_myqiugou, R.id.rl_myfanyi,
			R.id.rl_download, R.id.rl_set, R.id.rl_xichuang };

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter, null);
		return v;
	}

	@Override
	protected void init() {
		tv_tt.setText("个人中心");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		ll_left.setOnClickListener(this);
		image_headPic = (CanCutImageView) v.findViewById(R.id.circleImageView1);
		tv_myname = (TextView) v.findViewById(R.id.tv_myname);

		type = Tools.getUserInfo().getType();
		// Type 0 shows ll_xuexi. Every other value shows ll_banji, and type 2 also shows
		// ll_xueyuam.
		if (type == 0) {
			v.findViewById(R.id.ll_xuexi).setVisibility(View.VISIBLE);
			// MyCenterShareActivity 对学生显示老师的分享
			((TextView) v.findViewById(R.id.tv_shape)).setText("老师分享");
		} else {
			v.findViewById(R.id.ll_banji).setVisibility(View.VISIBLE);
		}
		if (type == 2) {
			v.findViewById(R.id.ll_xueyuam).setVisibility(View.VISIBLE);
		}
		for (int id : ROWS) {
			v.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 个人资料里改过名字或头像，回来时重新显示
		UserInfoEntity userInfo = Tools.getUserInfo();
		// The avatar URL is UrlConstant.uplodfile followed by the user's face path.
		tv_myname.setText(userInfo.getName());
		image_headPic.setImageUrl(UrlConstant.uplodfile + userInfo.getFace(),
				RequestManager.getImageLoader(), 1);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		Intent intent;
		switch (view.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.rl_ziliao:
			startMyActivity(MyCenterMyziliaoActivity.class);
			break;
		case R.id.rl_zhanghu:
			startMyActivity(MyCenterMyzhanghuActivity.class);
			break;
		case R.id.rl_shoucang:
			// Type 0 gets a separate favourites screen; all other types get the shared one.
			if (type == 0) {
				startMyActivity(MyCenterStudentShouCangActivity.class);
			} else {
				startMyActivity(MyCenterShouCangActivity.class);
			}
			break;
		case R.id.rl_pinglun:
			startMyActivity(MyCenterPingLunActivity.class);
			break;
		case R.id.rl_shape:
			startMyActivity(MyCenterShareActivity.class);
			break;
		case R.id.rl_mybanji_student:
			startMyActivity(MyCenterStudentMybanjiActivtiy.class);
			break;
		case R.id.rl_mynotify:
			intent = new Intent(context, MyCenterMyNotifyActivity.class);
			// False opens the personal notification list. The rl_xueyuan_notify row opens the same
			// screen with true.
			intent.putExtra("isXYNotify", false);
			startActivity(intent);
			break;
		case R.id.rl_myzuoye:
			startMyActivity(MyCenterMyzuoyeActivity.class);
			break;
		case R.id.rl_xuexijilv:
			startMyActivity(MyCenterMyxuexijiluActivity.class);
			break;
		case R.id.rl_planshare:
			startMyActivity(MyCenterPlanShareActivity.class);
			break;
		case R.id.rl_student_tuijian:
		case R.id.rl_tuijian:
			// TuiJianActivity 自己按用户类型区分老师推荐 / 我的推荐
			startMyActivity(TuiJianActivity.class);
			break;
		case R.id.rl_mybanji:
			intent = new Intent(context, MyCenterMybanjiActivity.class);
			// "ss" sets the opened screen's mode; this row sends 1.
			intent.putExtra("ss", 1);
			startActivity(intent);
			break;
		case R.id.rl_zuoye:
			// 先选班级，SelectedClassActivity 再带班级 id 打开 MyCenterZuoyebuzhiActivity
			intent = new Intent(context, SelectedClassActivity.class);
			// Homework and notice rows share the class chooser and differ only in "isnotify".
			intent.putExtra("isnotify", false);
			startActivity(intent);
			break;
		case R.id.rl_notify:
			intent = new Intent(context, SelectedClassActivity.class);
			intent.putExtra("isnotify", true);
			startActivity(intent);
			break;
		case R.id.rl_xueyuan_notify:
			intent = new Intent(context, MyCenterMyNotifyActivity.class);
			intent.putExtra("isXYNotify", true);
			startActivity(intent);
			break;
		case R.id.rl_grade:
			startMyActivity(GradeListActivity.class);
			break;
		case R.id.rl_js:
			// 学院 -> 教师 -> 班级 -> 学生
			startMyActivity(MyCenterChoiceXueYuanActivity.class);
			break;
		case R.id.rl_js_notify:
			startMyActivity(MyCenterNotifyJSActivity.class);
			break;
		case R.id.rl_frind:
			startMyActivity(MyCenterMyfrindActivity.class);
			break;
		case R.id.rl_frind_dong:
			startMyActivity(MyCenterMyfrindDongtaiActivity.class);
			break;
		case R.id.rl_new:
			startMyActivity(MyCenterNewActivity.class);
			break;
		case R.id.rl_mychushou:
			intent = new Intent(context, MyCenterSellAndBuyActivity.class);
			// The same screen shows sale items with "ss" 2 and wanted items with 3.
			intent.putExtra("ss", 2);
			startActivity(intent);
			break;
		case R.id.rl_myqiugou:
			intent = new Intent(context, MyCenterSellAndBuyActivity.class);
			intent.putExtra("ss", 3);
			startActivity(intent);
			break;
		case R.id.rl_myfanyi:
			startMyActivity(MyCenterTranslaionActivity.class);
			break;
		case R.id.rl_download:
			startMyActivity(DownloadMainActivty.class);
			break;
		case R.id.rl_set:
			startMyActivity(MyCenterSetActivity.class);
			break;
		case R.id.rl_xichuang:
			startMyActivity(MyCenterAboutActivity.class);
			break;
		}
	}
}
