/*
 * Builds and shows a modal progress dialog from code, with no layout file: a horizontal row
 * holding a ProgressBar and the message, 16dp padding, and a window title only when one is given.
 * showLoadingDialog returns the dialog already showing, and the caller keeps the reference to
 * dismiss it.
 */
package com.garsalia.ydw.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsalia.frame.JYApplication;
import com.garsalia.ydw.utils.DisplayUtil;

/**
 * Loading dialog: a spinner and a message, with a title only when one is given. Shown on the
 * screen in front (JYApplication.currContext); the caller dismisses it.
 */
public class JYLoadingDialog extends Dialog {

	public JYLoadingDialog(Context context) {
		super(context);
	}

	public static JYLoadingDialog showLoadingDialog(String title, String msg) {
		// The dialog attaches to whatever currContext holds, and showing needs that to be a live
		// Activity window.
		Context context = JYApplication.getInstance().currContext;
		JYLoadingDialog dialog = new JYLoadingDialog(context);
		if (TextUtils.isEmpty(title)) {
			// The no-title feature must be requested before setContentView, which is why the title
			// is decided first.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			dialog.setTitle(title);
		}
		int padding = DisplayUtil.dip2px(context, 16);
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		content.addView(new ProgressBar(context));
		TextView message = new TextView(context);
		message.setText(msg);
		// Only left padding on the text, so the message sits 16dp to the right of the spinner.
		message.setPadding(padding, 0, 0, 0);
		content.addView(message);
		dialog.setContentView(content);
		dialog.show();
		return dialog;
	}
}
