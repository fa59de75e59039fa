/*
 * Puts one code-built TextView with a fixed label on screen as the content view. No extras are
 * read and no order is created or sent anywhere.
 */
package com.garsalia.ydw.f_mall.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;

/**
 * Stand-in for the mall order confirmation screen,
 * which is not rebuilt: a plain screen that only says what it stands in for.
 */
public class MallOrderActivity extends JYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Order confirmation (stand-in, not rebuilt)");
		setContentView(text);
	}
}
