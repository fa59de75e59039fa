/*
 * Sets one code-built TextView with a fixed label as the whole screen. It reads no extras, takes
 * no code input and returns no result to its caller.
 */
package com.garsalia.ydw.f_pay;

import android.os.Bundle;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;

/**
 * Stand-in for the payment by exchange code,
 * which is not rebuilt: a plain screen that only says what it stands in for.
 */
public class ExchangePayActivity extends JYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Exchange code payment (stand-in, not rebuilt)");
		setContentView(text);
	}
}
