/*
 * Shows one TextView built in code whose text ends with the inputType extra. getIntExtra gives 0
 * when the extra is absent, so a plain launch shows inputType=0.
 */
package com.garsalia.ydw.main;

import android.os.Bundle;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;

/**
 * Stand-in for the app's home screen (its tabs, opened on the one the "inputType" extra names),
 * which is not rebuilt: a plain screen that only says what it stands in for and shows inputType.
 */
public class MainActivity extends JYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Home screen (stand-in), inputType=" + getIntent().getIntExtra("inputType", 0));
		setContentView(text);
	}
}
