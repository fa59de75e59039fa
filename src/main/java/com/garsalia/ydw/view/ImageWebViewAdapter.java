/*
 * Pager adapter that shows one image per page inside a WebView, drawing from a fixed pool of page
 * views. instantiateItem picks the pooled view for a position and blanks its WebView. It then
 * either loads a local file straight into HTML or has the image loader fetch the URL into the
 * page's small ImageView. ImageLoadingLis then finds the cached file and, unless showOnlyImage is
 * set, moves the picture into the WebView and hides the small view and the progress bar.
 */
package com.garsalia.ydw.view;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garsalia.activity.R;
import com.garsalia.frame.JYImageLoaderConfig;
import com.garsalia.frame.common.JYTools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

/**
 * 图片查看大图adapter
 */

public class ImageWebViewAdapter extends PagerAdapter {
	/**
	 * Pool of pages from ImageWebView, shared between positions by position % 3.
	 */
	private List<View> pageViews;
	private List<String> imgList;
	/**
	 * Hold the page last touched by instantiateItem; each call overwrites them.
	 */
	private WebView webView;
	private ImageView iv_smImage;
	private boolean showOnlyImage;

	public ImageWebViewAdapter(List<View> pageViews, List<String> imgList, boolean showOnlyImage) {
		this.pageViews = pageViews;
		this.imgList = imgList;
		this.showOnlyImage = showOnlyImage;
	}

	@Override
	public int getCount() {
		// The count comes from the URL list, not the page pool, so with more than three images the
		// pages are reused.
		return imgList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Modulo 3 maps e.g. positions 1 and 4 to the same view, so the pool must hold three
		// pages.
		View imgviewpage = pageViews.get(position % 3);
		webView = imgviewpage.findViewById(R.id.webview);
		webView.clearFormData();
		// A blank black page first clears whatever image a reused view showed last.
		String html_bg = "<html style='background:#000;'><head></head><body  ></body></html>";
		webView.loadDataWithBaseURL(html_bg, html_bg, "text/html", "utf-8", null);
		iv_smImage = imgviewpage.findViewById(R.id.iv_smImage);
		String url = imgList.get(position);
		String localUrl = url.substring(7);
		File file = new File(localUrl);
		if (file == null || !file.exists()) {
			JYImageLoaderConfig.displayImage(url, iv_smImage, JYImageLoaderConfig.otherImagOptions, new ImageLoadingLis(
					imgviewpage, showOnlyImage));
		} else {
			getUrl(file, webView);
		}
		((ViewPager) container).removeView(imgviewpage);
		((ViewPager) container).addView(imgviewpage);
		// The page was detached and added again just above: a view can have only one parent, and a
		// pooled page may still be attached.
		return imgviewpage;
	}

	private void getUrl(File localFile, WebView webView) {
		String html = "<html style='background:#000;'><head></head><body  "
				+ "><table width='100%' height='100%' border='0'  style='text-align:center'><tr>"
				+ "<td><img  style='width:100%' src='file://" + localFile.getAbsoluteFile() + "'/></td></tr>"
				+ "</table></body></html>";
		webView.loadDataWithBaseURL(html, html, "text/html", "utf-8", null);
	}

	class ImageLoadingLis implements ImageLoadingListener {
		private WebView webView;
		private ProgressBar progressBar1;
		private boolean showOnlyImage;

		public ImageLoadingLis(View imgviewpage, boolean showOnlyImage) {
			progressBar1 = imgviewpage.findViewById(R.id.progressBar1);
			webView = imgviewpage.findViewById(R.id.webview);
			this.showOnlyImage = showOnlyImage;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			if (progressBar1 != null && progressBar1.getVisibility() == View.GONE) {// 如果进度条不是在显示的
				progressBar1.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			JYTools.showAppMsg("加载失败");
			JYImageLoaderConfig.removeCache(imageUri);
			((ImageView) view).setImageResource(R.drawable.img_default);
			if (progressBar1 != null && progressBar1.getVisibility() == View.VISIBLE) {
				progressBar1.setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The loader can hold the bitmap without a disk file; it is then saved so that the
			// WebView can read it through a file path.
			File localFile = ImageLoader.getInstance().getDiskCache().get(imageUri);
			if (localFile == null && loadedImage != null) {
				JYImageLoaderConfig.save2Disk(imageUri, loadedImage);
				localFile = ImageLoader.getInstance().getDiskCache().get(imageUri);
			} else {
				// A null bitmap clears the cache entry and stops, leaving the progress bar as it
				// is.
				if (loadedImage == null) {
					JYImageLoaderConfig.removeCache(imageUri);
					return;
				}
			}
			if (localFile == null || !localFile.exists()) {
				JYTools.showAppMsg("加载失败,请检查网络。");
				JYImageLoaderConfig.removeCache(imageUri);
				((ImageView) view).setImageResource(R.drawable.img_default);
				if (progressBar1 != null && progressBar1.getVisibility() == View.VISIBLE) {
					progressBar1.setVisibility(View.GONE);
				}
				return;
			}
			// With showOnlyImage set, the bitmap stays in the small ImageView and nothing else
			// changes.
			if (!showOnlyImage) {
				getUrl(localFile, webView);
				view.setVisibility(View.GONE);
				if (progressBar1 != null && progressBar1.getVisibility() == View.VISIBLE) {
					progressBar1.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			if (progressBar1 != null && progressBar1.getVisibility() == View.VISIBLE) {
				progressBar1.setVisibility(View.GONE);
			}
		}
	}
}
