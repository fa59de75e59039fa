/*
 * A Dialog subclass with only the Context constructor; it adds no content or behaviour of its own.
 */
package com.garsalia.ydw.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the order-cancelling dialog, which is not rebuilt: OderDetailActivity only declares
 * a field of this type, so it is the plainest Dialog.
 */
public class CancelOrderDialog extends Dialog {

	public CancelOrderDialog(Context context) {
		super(context);
	}
}
