/*
 * Per-row holder for list adapters: the first call for a row inflates it and stores the holder in
 * the row's tag, later calls with a recycled row get that holder back, and getView caches child
 * lookups by id.
 */
package com.garsalia.frame.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListView 的通用 ViewHolder：缓存一行里按 id 找到的控件。
 */
public class JYViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private JYViewHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	public static JYViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new JYViewHolder(context, parent, layoutId);
		}
		// Assumes every recycled row was made here; a row with any other tag fails this cast.
		return (JYViewHolder) convertView.getTag();
	}

	public View getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}

	public View getConvertView() {
		return convertView;
	}
}
