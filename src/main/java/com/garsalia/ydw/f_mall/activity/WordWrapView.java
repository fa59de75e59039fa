/*
 * A ViewGroup that measures and places its children with one shared pass, arrange, run twice: from
 * onMeasure to total the height and from onLayout to place each child. Both runs must see the same
 * width and measured child sizes, or the placed rows would not match the measured height.
 */
package com.garsalia.ydw.f_mall.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garsalia.ydw.utils.DisplayUtil;

/**
 * Lays its children (spec, date and label chips) left to right in rows, 10dp apart, and starts a
 * new row when the next child does not fit in the width; its height is that of all the rows.
 */
public class WordWrapView extends ViewGroup {
	/**
	 * Computed once per view from the context's density.
	 */
	private final int spacing = DisplayUtil.dip2px(getContext(), 10);

	public WordWrapView(Context context) {
		super(context);
	}

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WordWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Children get the parent's width spec but no height limit, so each takes its natural
		// height.
		measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// resolveSize clamps the summed row height to an EXACTLY or AT_MOST parent spec.
		setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		arrange(r - l, true);
	}

	/** Walks the children row by row, placing them when layout is true; returns the height used. */
	private int arrange(int width, boolean layout) {
		int left = getPaddingLeft(), right = width - getPaddingRight();
		int x = left, y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// The x > left test keeps a row's first child on that row even when it alone is too
			// wide. Example with left 0, right 300, spacing 10 and 100-px chips: x goes 0, 110,
			// 220; 220 + 100 > 300, so the third chip wraps.
			if (x > left && x + w > right) {
				x = left;
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			if (layout) child.layout(x, y, x + w, y + h);
			// The spacing after a row's last child is never counted, since the wrap resets x.
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
		// With no visible children this is just the top and bottom padding.
		return y + rowHeight + getPaddingBottom();
	}
}
