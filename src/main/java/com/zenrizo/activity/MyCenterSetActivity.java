/*
 * Builds the user-centre settings screen. init wires four rows and the back button to the shared
 * onClick, which opens the password screen, asks Tools to check for updates, or shows a confirm
 * dialog for clearing the cache or logging out. The view inflated in findView is kept in v, and
 * init finds its rows through it, so findView must run before init. Cache clearing goes through
 * delete, which walks the app cache directory depth first.
 */
package com.zenrizo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.ActivityManager;
import com.zenrizo.tools.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

public class MyCenterSetActivity extends BaseActivity {
	
	private RelativeLayout rl_changepwd ;
	/**
	 * Plain View is enough for these rows because they only receive click listeners.
	 */
	private View rl_updates ,rl_clean_cache,rl_exit;
	
	View v ;
	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter_set, null) ;
		return v;
	}

	@Override
	protected void init() {
		img_left.setBackgroundResource(R.drawable.img_left) ;
		tv_left.setText("返回") ;
		
		tv_tt.setText("设置") ;
		
		rl_changepwd = (RelativeLayout) v.findViewById(R.id.rl_changepwd) ;
		rl_updates = v.findViewById(R.id.rl_updates) ;
		rl_clean_cache = v.findViewById(R.id.rl_clean_cache) ;
		rl_exit = v.findViewById(R.id.rl_exit) ;
		rl_changepwd.setOnClickListener(this) ;
		rl_updates.setOnClickListener(this) ;
		rl_clean_cache.setOnClickListener(this) ;
		rl_exit.setOnClickListener(this) ;
		ll_left.setOnClickListener(this) ;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left://返回
			finishWithAnim();
			break;
		case R.id.rl_changepwd:
			Intent intent = new Intent(context, MyCenterSetChangePwdActivity.class) ;
			startActivity(intent);
			break;
		case R.id.rl_updates:
			Tools.CheckUpdate(context, true);
			break;
		case R.id.rl_clean_cache:
			
			// Reuses the dialog_exit layout as a generic confirm box: it hides the title view and
			// rewrites the heading and message text before showing it.
			final Dialog dialog = new Dialog(this,
					R.style.dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.dialog_exit);
			TextView tvptitle = (TextView) dialog.getWindow().findViewById(
					R.id.tvpTitle);
			tvptitle.setVisibility(View.GONE);
			((TextView) dialog.getWindow().findViewById(R.id.textView1))
					.setText("清空缓存");
			((TextView) dialog.getWindow().findViewById(R.id.info))
					.setText("确定删除缓存文件吗？");
			Button btnCancel = (Button) dialog.getWindow().findViewById(R.id.btnCancel);
			Button btnConfirm = (Button) dialog.getWindow().findViewById(R.id.btnConfirm);
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Deletion runs inside the click handler before the dialog is dismissed, so a
					// large cache keeps the dialog open until the walk ends.
					delete(getCacheDir());
					dialog.dismiss();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.show();
			
			break;
		case R.id.rl_exit:
			final Dialog builder = new Dialog(this,
					R.style.dialog);
			builder.setCanceledOnTouchOutside(true);
			builder.setContentView(R.layout.dialog_exit);
			TextView tvpTitle = (TextView) builder.getWindow().findViewById(
					R.id.tvpTitle);
			tvpTitle.setVisibility(View.GONE);
			((TextView) builder.getWindow().findViewById(R.id.textView1))
					.setText("退出");
			((TextView) builder.getWindow().findViewById(R.id.info))
					.setText("确定注销当前用户？");
			Button btnCancel1 = (Button) builder.getWindow().findViewById(R.id.btnCancel);
			Button btnConfirm1 = (Button) builder.getWindow().findViewById(R.id.btnConfirm);
			btnConfirm1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Collects the simple class name of every stacked activity except this one, so
					// finishActivitybyName closes all the others while this screen stays alive to
					// start login. For example, a stack of A, B, MyCenterSetActivity yields the
					// list [A, B].
					Stack<Activity> activityStack = ActivityManager
							.getActivityStack();
					ArrayList<String> classnames = new ArrayList<String>();
					int size = activityStack.size();
					for (int i = 0; i < size; i++) {
						String classname = activityStack.get(i).getClass()
								.getSimpleName();
						if (!classname.equals("MyCenterSetActivity")) {
							classnames.add(classname);
						}
					}
					ActivityManager.finishActivitybyName(classnames);
					// Replaces the stored user info with a freshly constructed, default
					// UserInfoEntity.
					Tools.saveUserInfo(new UserInfoEntity());
					// Login is started before this activity finishes, so a screen remains after
					// the rest of the stack has been closed.
					startMyActivity(UsreLoginActivity.class);
					builder.dismiss();
					finishWithAnim();
					
				}
			});
			btnCancel1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					builder.dismiss();
				}
			});
			builder.show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 
	 * 删除缓存
	 * **/
	public void delete(File file) {  
        if (file.isFile()) {  
            file.delete();  
        } else if (file.isDirectory()) {  
            File[] childFiles = file.listFiles();  
            // A null result from listFiles is treated like an empty directory, so the directory
            // itself is still deleted.
            if (childFiles == null || childFiles.length == 0) {  
                file.delete();  
                return;  
            }  

            for (int i = 0; i < childFiles.length; i++) {  
                delete(childFiles[i]);  
            }  
            // A directory can only be removed once it is empty, which is why this call comes after
            // the loop over its children.
            file.delete();  
        }  
    }

}
