/*
 * Builds and at once shows a two-button alert on the given activity; nothing is returned, so the
 * caller cannot dismiss it later.
 */
package com.garsalia.frame.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 对话框工具. Rebuilt from the callers.
 */
public class DialogUtil {

    /** 权限说明对话框: title, message, a confirm and a cancel button. */
    public static void showLocationAlertDialog(Activity activity, String title, String msg,
                                               String ok, DialogInterface.OnClickListener okListener,
                                               String cancel, DialogInterface.OnClickListener cancelListener) {
        // Both buttons close the dialog after their listener runs; a null listener only closes it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ok, okListener)
                .setNegativeButton(cancel, cancelListener)
                .show();
    }
}
