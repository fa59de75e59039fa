/*
 * Makes a ListView as tall as all of its rows. It overrides onMeasure to replace the parent's
 * height limit with a very large AT_MOST size, so the list gives up its own scrolling to the
 * scroll view that contains it.
 */
package com.garsalia.ydw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures all its rows, so inside a scroll view it shows every row and does not
 * scroll by itself.
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
		// largest size that fits; AT_MOST with that size makes ListView measure and add up every
		// row, which costs a full measure of all rows each time.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
