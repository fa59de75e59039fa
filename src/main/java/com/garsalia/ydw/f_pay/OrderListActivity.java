/*
 * Shows one code-built TextView with a fixed label as the content view. It reads no extras, loads
 * no orders and opens no other screen.
 */
package com.garsalia.ydw.f_pay;

import android.os.Bundle;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;

/**
 * Stand-in for the user's order list,
 * which is not rebuilt: a plain screen that only says what it stands in for.
 */
public class OrderListActivity extends JYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Order list (stand-in, not rebuilt)");
		setContentView(text);
	}
}
