/*
 * Changes only two LayoutManager answers, height and vertical scrolling; spans and everything else
 * stay GridLayoutManager's.
 */
package com.garsalia.ydw.f_mall.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

/**
 * Grid for a RecyclerView that sits inside a scroll view: it takes its whole height and never
 * scrolls itself, leaving the scrolling to the outer view. A ScrollView measures its content
 * without a height limit but (from API 23) passes its own height along as a hint; the grid would
 * fill only that much, so while measured without a limit it reports a height of 0, which makes it
 * lay out every row.
 */
public class WrapHeightGridLayoutManager extends GridLayoutManager {

	public WrapHeightGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	@Override
	public int getHeight() {
		// Only the unlimited pass reports 0; under EXACTLY or AT_MOST the real height is used, so
		// normal layout still fills the view.
		return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
	}

	@Override
	public boolean canScrollVertically() {
		// With this false the grid does not consume vertical drags.
		return false;
	}
}
