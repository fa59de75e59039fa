/*
 * Static helpers for toasts, dialogs and the app's version code; the showAppMsg pair shows on the
 * application's current context, which JYActivity keeps pointed at the foreground screen.
 */
package com.garsalia.frame.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.Toast;

import com.garsalia.frame.JYApplication;

/**
 * 常用工具：提示、对话框、版本号。
 */
public class JYTools {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToastAtTop(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Places the toast at the top edge, centred, with no offset.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	/**
	 * 在前台界面上提示。
	 */
	public static void showAppMsg(String msg) {
		showAppMsg(msg, 0);
	}

	/**
	 * @param style 0 普通提示，其他值提示显示得久一些
	 */
	public static void showAppMsg(String msg, int style) {
		// currContext is the Application itself until the first screen is created.
		Toast.makeText(JYApplication.getInstance().currContext, msg,
				style == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}

	public static int getLocalVersionCode() {
		Context context = JYApplication.getInstance();
		try {
			// Asks the package manager about this app's own package; 0 means the lookup failed,
			// not a real version.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 列表选择对话框，调用者 show()。
	 */
	public static AlertDialog.Builder setAlertDialog(Context context, String title, String[] items,
			DialogInterface.OnClickListener listener) {
		// Tapping an item calls listener with the item's index and closes the dialog.
		return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener);
	}

	public static AlertDialog showAlertDialog(Context context, String msg, String ok,
			DialogInterface.OnClickListener okListener, String cancel,
			DialogInterface.OnClickListener cancelListener) {
		// Unlike setAlertDialog, this shows the dialog at once and returns it; a null listener
		// makes its button just close the dialog.
		return new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton(ok, okListener)
				.setNegativeButton(cancel, cancelListener).show();
	}
}
