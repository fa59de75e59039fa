/*
 * List adapter base that inflates or reuses a row through JYViewHolder and hands it, with the
 * item, to the subclass's convert.
 */
package com.garsalia.frame.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 的通用适配器：子类在 convert 中绑定一行。
 */
public abstract class JYBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> data;
	private final int layoutId;

	public JYBaseAdapter(Context context, List<T> data, int layoutId) {
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids do not stay stable when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JYViewHolder holder = JYViewHolder.get(context, convertView, parent, layoutId);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void convert(JYViewHolder holder, T item, int position);
}
