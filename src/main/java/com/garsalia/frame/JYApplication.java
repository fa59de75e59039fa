/*
 * Application singleton that publishes itself through getInstance when created, serves as the
 * current context until a screen takes over, sets up screen sizes and the image loader, and owns
 * at most one loading dialog.
 */
package com.garsalia.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.garsalia.ydw.view.JYLoadingDialog;

/**
 * 应用程序：启动时设置图片加载器和屏幕参数；currActivity / currContext 是前台的界面（JYActivity 维护）。
 */
public class JYApplication extends Application {
	private static JYApplication instance;

	public Activity currActivity;
	public Context currContext;
	private JYLoadingDialog loadingDialog;

	public static JYApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		currContext = this;
		GlobalUtil.init(this);
		JYImageLoaderConfig.init(this);
	}

	public void showLoadingDialog(String title, String msg) {
		// Dismisses any dialog still showing, so only one is ever held.
		hideLoadingDialog();
		loadingDialog = JYLoadingDialog.showLoadingDialog(title, msg);
	}

	public void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
