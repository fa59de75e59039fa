/*
 * Sets one TextView built in code, with a fixed label, as the content. It reads no extras, sends
 * no payment and returns no result.
 */
package com.garsalia.ydw.f_pay;

import android.os.Bundle;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;

/**
 * Stand-in for the film ticket payment screen,
 * which is not rebuilt: a plain screen that only says what it stands in for.
 */
public class PayActivity extends JYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Payment (stand-in, not rebuilt)");
		setContentView(text);
	}
}
