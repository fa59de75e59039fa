/*
 * Lets a screen follow a ScrollView's scroll position. It passes every onScrollChanged call, with
 * the new and old offsets, to one optional listener set through setOnSrollListener.
 */
package com.garsalia.ydw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to a listener (MallActivity fades its title bar with it).
 */
public class JYScrollView extends ScrollView {
	/**
	 * Only one listener is kept; a later set replaces it, and null turns the reports off.
	 */
	private OnScrollListener listener;

	public interface OnScrollListener {
		void onSrollListener(int l, int t, int oldl, int oldt);
	}

	public JYScrollView(Context context) {
		super(context);
	}

	public JYScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JYScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnSrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so the view's state is updated before the listener sees the
		// offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		// Called for every scroll step, so listener work runs often while the user scrolls.
		if (listener != null) listener.onSrollListener(l, t, oldl, oldt);
	}
}
