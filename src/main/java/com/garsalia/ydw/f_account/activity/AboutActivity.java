/*
 * Shows a single TextView with a fixed label as its whole content; it reads no extras and starts
 * nothing. The view is built in code, so no layout resource is involved.
 */
package com.garsalia.ydw.f_account.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;

/**
 * Stand-in for the about-the-app screen,
 * which is not rebuilt: a plain screen that only says what it stands in for.
 */
public class AboutActivity extends JYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("About (stand-in, not rebuilt)");
		setContentView(text);
	}
}
