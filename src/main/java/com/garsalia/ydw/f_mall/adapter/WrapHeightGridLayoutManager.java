package com.garsalia.ydw.f_mall.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for a RecyclerView that sits inside a scroll view: measured without a height limit it lays
 * out every row, so it takes its whole height, and it never scrolls itself, leaving the scrolling
 * to the outer view.
 */
public class WrapHeightGridLayoutManager extends GridLayoutManager {

	public WrapHeightGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	@Override
	public boolean canScrollVertically() {
		return false;
	}
}
