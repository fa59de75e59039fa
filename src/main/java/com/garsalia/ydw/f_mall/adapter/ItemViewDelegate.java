/*
 * The adapter calls isForViewType to pick a view type, getItemViewLayoutId to inflate a row, and
 * convert to bind it.
 */
package com.garsalia.ydw.f_mall.adapter;

/**
 * One row type of a {@link MultiItemTypeAdapter}: the layout it inflates, how it binds an item and
 * which items it takes.
 */
public interface ItemViewDelegate<T> {
	int getItemViewLayoutId();

	boolean isForViewType(T item, int position);

	void convert(ViewHolder holder, T t, int position);
}
