/*
 * The stored height, list and period are re-applied in onCreateView, since setters called earlier
 * only save them. One Runnable on a main-thread Handler turns the pager, re-posting itself each
 * period. startTurning is the single place that arms it: it cancels any pending turn and posts a
 * new one only with a pager, a positive time and the fragment resumed. onPause cancels the turn
 * and onResume re-arms it.
 */
package com.garsalia.ydw.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsalia.activity.R;
import com.garsalia.frame.JYImageLoaderConfig;
import com.garsalia.ydw.bean.BannerBean;
import com.garsalia.ydw.f_performance.activity.JYBrowserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel: one page per banner in a ViewPager of the given height, turning to the next page
 * (after the last, back to the first) every setTime milliseconds while the screen is in front.
 * Tapping a page follows its link through doSkip. Height, list and time may be set before or after
 * the fragment is attached.
 */
public class BannerFragment extends Fragment {
	/**
	 * Starts empty so the adapter can count before any list arrives; a null list set later also
	 * counts as no pages.
	 */
	private List<BannerBean> bannerList = new ArrayList<BannerBean>();
	/**
	 * Saved so a height set before the view exists is applied in onCreateView.
	 */
	private int height;
	private int time;
	private ViewPager pager;
	/**
	 * Main looper, so turn always runs on the UI thread where the pager may be touched.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			// Counted at run time, so a list swapped in between turns is used; with one page or
			// none nothing moves, but the timer keeps going.
			int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
			// Example: with 3 pages, on page 2, (2 + 1) % 3 = 0, back to the first.
			if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
			// Re-posts itself, so turning goes on until onPause or startTurning removes it; a
			// changed time applies from the next post.
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_banner_layout, container, false);
		pager = view.findViewById(R.id.banner_vp);
		// Re-applies values stored before the view existed, now that the pager is there.
		setHeight(height);
		setbannerList(bannerList);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-arms the timer each time the screen comes back to the front.
		startTurning();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops the pending turn so no page changes happen while the screen is not in front.
		handler.removeCallbacks(turn);
	}

	/** Height of the pictures in pixels; 0 keeps the layout's height. */
	public void setHeight(int height) {
		this.height = height;
		// Until the view exists, or for 0, only the value is stored.
		if (pager != null && height > 0) {
			// The pager was inflated into its layout, so its layout params exist.
			pager.getLayoutParams().height = height;
			pager.requestLayout();
		}
	}

	public void setbannerList(List<BannerBean> list) {
		bannerList = list;
		if (pager == null) return;
		// A new adapter on every call, so the pager starts again from the first page.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return bannerList == null ? 0 : bannerList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Final so each page's click listener keeps its own banner.
				final BannerBean bean = bannerList.get(position);
				ImageView image = new ImageView(container.getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				JYImageLoaderConfig.displayImage(bean.getBannerImage(), image);
				image.setOnClickListener(v -> doSkip(v.getContext(), bean.getBannerTypeId(), bean.getLink()));
				// The page view itself is the pager's key, which isViewFromObject matches by
				// identity.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Restarts the timer, so the first turn after a new list comes a full period later.
		startTurning();
	}

	/** Milliseconds between automatic page turns; 0 or less turns none. */
	public void setTime(int time) {
		this.time = time;
		startTurning();
	}

	private void startTurning() {
		// Removing first means repeated calls never stack two timers.
		handler.removeCallbacks(turn);
		if (pager != null && time > 0 && isResumed()) handler.postDelayed(turn, time);
	}

	/** Opens a banner's link in the in-app browser; a banner without a link opens nothing. */
	public static void doSkip(Context context, int bannerTypeId, String link) {
		// No title extra is sent, so the browser shows the page's own title.
		if (TextUtils.isEmpty(link)) return;
		Intent intent = new Intent(context, JYBrowserActivity.class);
		intent.putExtra("url", link);
		intent.putExtra("type", 0);
		// Started without FLAG_ACTIVITY_NEW_TASK, so context has to be an Activity context.
		context.startActivity(intent);
	}

	/**
	 * The same as {@link #doSkip(Context, int, String)}: the picture and share texts are for the
	 * app's sharing pages, which this build does not hold, so only the link is followed.
	 */
	public static void doSkip(Context context, int bannerTypeId, String link, String bigImage, String shareTitle, String shareContent) {
		doSkip(context, bannerTypeId, link);
	}
}
