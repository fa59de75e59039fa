/*
 * Inflates the bar, keeps its child views in fields and wires the back button; the public setters
 * then change those views directly. They need onCreateView to have run, which for a layout
 * fragment is done once the host's setContentView returns. The back button reads backListener at
 * click time, and the share and cart buttons get their listeners only when shown.
 */
package com.garsalia.ydw.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.activity.R;

/**
 * Title bar, placed in the screens' layouts as a &lt;fragment&gt;: back button, title, and share and
 * cart buttons (the cart with a count badge) that stay hidden until showShare/showShopCart. Back
 * finishes the activity until setBackClickLisntener gives it another action. getView() is the bar
 * itself, whose background a screen may replace.
 */
public class TitleFragment extends Fragment {
	/**
	 * Null until onCreateView; each setter below uses one without a check.
	 */
	private ImageView iv_back, iv_share, iv_cart;
	private TextView tv_title, tv_cart_count;
	private View fl_cart;
	/**
	 * Null means back finishes the host activity.
	 */
	private View.OnClickListener backListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_title, container, false);
		iv_back = view.findViewById(R.id.title_iv_back);
		iv_share = view.findViewById(R.id.title_iv_share);
		iv_cart = view.findViewById(R.id.title_iv_cart);
		tv_title = view.findViewById(R.id.title_tv_text);
		tv_cart_count = view.findViewById(R.id.title_tv_cart_count);
		fl_cart = view.findViewById(R.id.title_fl_cart);
		iv_back.setOnClickListener(v -> {
			// Read at click time, so a listener set after creation still takes over.
			if (backListener != null) {
				backListener.onClick(v);
			} else {
				getActivity().finish();
			}
		});
		return view;
	}

	public void setTitleText(String title) {
		tv_title.setText(title);
	}

	public void setBackBtnImgResId(int resId) {
		iv_back.setImageResource(resId);
	}

	public void setShareIcon(int resId) {
		iv_share.setImageResource(resId);
	}

	public void setShopCartIcon(int resId) {
		iv_cart.setImageResource(resId);
	}

	public void setBackClickLisntener(View.OnClickListener listener) {
		// Passing null returns back to finishing the activity.
		backListener = listener;
	}

	public void showShare(View.OnClickListener listener) {
		iv_share.setVisibility(View.VISIBLE);
		iv_share.setOnClickListener(listener);
	}

	public void showShopCart(View.OnClickListener listener) {
		// The listener goes on the frame around the icon and badge, so taps on the badge count
		// too.
		fl_cart.setVisibility(View.VISIBLE);
		fl_cart.setOnClickListener(listener);
	}

	/** Shows count on the cart badge; an empty or null count hides the badge. */
	public void setCartCount(String count) {
		tv_cart_count.setText(count);
		// Example: "3" shows a badge reading 3; "" or null hides it.
		tv_cart_count.setVisibility(TextUtils.isEmpty(count) ? View.GONE : View.VISIBLE);
	}
}
