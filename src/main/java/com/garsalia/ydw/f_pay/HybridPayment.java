/*
 * Puts one code-built TextView with a fixed label on screen as the content view. It reads no
 * extras, charges nothing and returns no result to the caller.
 */
package com.garsalia.ydw.f_pay;

import android.os.Bundle;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;

/**
 * Stand-in for the payment screen of the other order types,
 * which is not rebuilt: a plain screen that only says what it stands in for.
 */
public class HybridPayment extends JYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Payment (stand-in, not rebuilt)");
		setContentView(text);
	}
}
