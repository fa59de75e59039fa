/*
 * Routes every RecyclerView callback through a SparseArray of delegates keyed by view type:
 * getItemViewType picks a key per item, onCreateViewHolder inflates that delegate's layout, and
 * onBindViewHolder hands the item to the same delegate's convert. The data list is shared with the
 * caller.
 */
package com.garsalia.ydw.f_mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter whose rows come from delegates: each item gets the view type of the first
 * delegate (in the order added) whose isForViewType accepts it.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
	protected Context mContext;
	/**
	 * Held by reference; changes show only once the adapter is notified.
	 */
	protected List<T> mDatas;
	/**
	 * SparseArray iterates in ascending key order, so getItemViewType tries the delegate with the
	 * lowest view type first.
	 */
	private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<ItemViewDelegate<T>>();

	public MultiItemTypeAdapter(Context context, List<T> datas) {
		mContext = context;
		mDatas = datas;
	}

	public void addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
		// A delegate put under an existing view type replaces the old one.
		delegates.put(viewType, delegate);
	}

	@Override
	public int getItemViewType(int position) {
		for (int i = 0; i < delegates.size(); i++) {
			if (delegates.valueAt(i).isForViewType(mDatas.get(position), position)) {
				return delegates.keyAt(i);
			}
		}
		// An item no delegate accepts throws, so every item must be matched.
		throw new IllegalArgumentException("No ItemViewDelegate for item at position " + position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against parent for its layout params but not attached; RecyclerView attaches
		// it.
		return new ViewHolder(LayoutInflater.from(mContext).inflate(delegates.get(viewType).getItemViewLayoutId(), parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Looked up by the holder's own type, the key getItemViewType gave for this position.
		delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
	}

	@Override
	public int getItemCount() {
		// A null list counts as no rows.
		return mDatas == null ? 0 : mDatas.size();
	}
}
