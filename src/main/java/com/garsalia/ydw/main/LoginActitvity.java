/*
 * Sets one TextView built in code, with a fixed label, as the content view. It reads no extras,
 * signs nobody in and returns no result.
 */
package com.garsalia.ydw.main;

import android.os.Bundle;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;

/**
 * Stand-in for the sign-in screen,
 * which is not rebuilt: a plain screen that only says what it stands in for.
 */
public class LoginActitvity extends JYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Sign-in (stand-in, not rebuilt)");
		setContentView(text);
	}
}
