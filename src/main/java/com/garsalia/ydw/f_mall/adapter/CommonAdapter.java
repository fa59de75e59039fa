/*
 * Turns the delegate adapter into a single-layout one by registering one catch-all delegate whose
 * convert forwards to the subclass's convert, so subclasses supply only the binding.
 */
package com.garsalia.ydw.f_mall.adapter;

import android.content.Context;

import java.util.List;

/**
 * RecyclerView adapter with one row layout: a {@link MultiItemTypeAdapter} with a single delegate
 * that takes every item and binds it through {@link #convert}.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

	public CommonAdapter(Context context, final int layoutId, List<T> datas) {
		super(context, datas);
		// View type 0 with isForViewType always true, so every item takes this delegate and
		// inflates layoutId.
		addItemViewDelegate(0, new ItemViewDelegate<T>() {
			@Override
			public int getItemViewLayoutId() {
				return layoutId;
			}

			@Override
			public boolean isForViewType(T item, int position) {
				return true;
			}

			@Override
			public void convert(ViewHolder holder, T t, int position) {
				CommonAdapter.this.convert(holder, t, position);
			}
		});
	}

	/**
	 * Called on each bind with the holder, its item and position.
	 */
	protected abstract void convert(ViewHolder holder, T t, int position);
}
