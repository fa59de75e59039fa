/*
 * Each show call builds a new full-screen Dialog whose only content is a ViewPager. Its pages are
 * ImageViews created on demand and loaded through JYImageLoaderConfig with the placeholder
 * options. A tap dismisses the dialog held in the field, which show overwrites on each call.
 */
package com.garsalia.frame.review.transfer;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsalia.frame.JYImageLoaderConfig;

/**
 * 全屏看图: a full-screen Dialog with a ViewPager of pictures. A tap closes it, a long press calls
 * the listener with that page's ImageView and position. Stands in for the app's picture viewer
 * (not rebuilt), which also zoomed out of the picture it opened from.
 */
public class Transferee {

    /** Long press on a page. */
    public interface OnTransfereeLongClickListener {
        void onLongClick(ImageView imageView, int pos);
    }

    private Context context;
    private Dialog dialog;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    /** Shows urls full screen, starting at index. */
    public void show(final String[] urls, int index, final OnTransfereeLongClickListener listener) {
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                JYImageLoaderConfig.displayImage(urls[position], imageView);
                imageView.setOnClickListener(v -> dialog.dismiss());
                // Returning true consumes the long press, so it is not followed by the tap that
                // would close the dialog.
                imageView.setOnLongClickListener(v -> {
                    if (listener != null) {
                        listener.onLongClick(imageView, position);
                    }
                    return true;
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager lets go of are removed, so only those near the current one stay
                // attached.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index refers to its pages; an empty urls array gives a
        // pager with no pages.
        pager.setCurrentItem(index);
        dialog.setContentView(pager);
        dialog.show();
    }
}
