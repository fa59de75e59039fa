/*
 * Full-screen viewer for images passed in the intent, paged with a ViewPager of WebView pages,
 * with an "n/total" counter and a save-to-album button. onCreate queues message 2. Its handler
 * copies the imageUrl array into imgMsgList. initData then builds three reusable pages, finds the
 * starting index from localImageUrl and installs the adapter. The page-change listener keeps
 * position and the counter in step with the pager. The save button uses position to pick that
 * image's disk-cache file.
 */
package com.garsalia.ydw.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.garsalia.activity.R;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.JYTools;
import com.garsalia.frame.common.PictureUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 */

public class ImageWebView extends JYActivity {
	@InjectView(id = R.id.vp_contains)
	private ViewPager vp_contains;
	@InjectView(id = R.id.txtCount)
	private TextView txtCount;
	@InjectView(id = R.id.ibtn_save)
	private TextView ibtn_save;

	private List<String> imgMsgList;// 图片集合

	private List<View> vpList;
	private int position;// 当前位置
	private ImageWebViewAdapter adapter;
	private String localurl;
	private JYLoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_lookbitmap);
		localurl = getIntent().getStringExtra("localImageUrl");
		imgMsgList = new ArrayList<String>();
		// Posting runs the loading after onCreate returns; an intent without imageUrl leaves the
		// array null and the loop throws.
		handler.sendEmptyMessage(2);
		vp_contains.setOnPageChangeListener(new PageChange());
	}

	public void ibtnClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.ibtn_save:
			// showLoadingDialog receives no context, and the application's current context is
			// pointed at this activity just before it.
			JYApplication.getInstance().currContext = this;
			dialog = JYLoadingDialog.showLoadingDialog("", "加载中");
			// Every branch below dismisses the dialog opened above before showing its result.
			if (imgMsgList != null && imgMsgList.size() > 0) {
				// Only a copy already in the image loader's disk cache can be saved; an image not
				// yet downloaded leads to the failure message.
				File localFile = ImageLoader.getInstance().getDiskCache().get(imgMsgList.get(position));
				if (localFile != null && localFile.exists()) {
					// Decoded at reduced size for saving, then recycled at once because it is used
					// only here.
					Bitmap image = PictureUtil.getSmallBitmap(localFile.getAbsolutePath());
					boolean saveSuccess = PictureUtil.saveImageToAlbum(ImageWebView.this, image);
					image.recycle();
					dialog.dismiss();
					if (saveSuccess) {
						JYTools.showAppMsg("保存到相册成功!", 1);
					} else {
						JYTools.showAppMsg("保存到相册失败!", 1);
					}
				} else {
					dialog.dismiss();
					JYTools.showAppMsg("保存到相册失败!", 1);
				}
			} else {
				dialog.dismiss();
				JYTools.showAppMsg("保存到相册失败!", 1);
			}
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initData();
				break;
			case 2:
				String[] imageUrls = getIntent().getStringArrayExtra("imageUrl");
				for (int i = 0; i < imageUrls.length; i++) {
					imgMsgList.add(imageUrls[i]);
				}
				initData();
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 初始化数据
	 */
	public void initData() {
		// The page pool is rebuilt from scratch; three views are enough because the adapter reuses
		// them by position % 3.
		vp_contains.removeAllViews();
		vpList = new ArrayList<View>();
		for (int i = 0; i < 3; i++) {// 先初始化3个view
			View imgviewpage = LayoutInflater.from(this).inflate(R.layout.v5_activity_imagewebview, null);
			WebView webView = imgviewpage.findViewById(R.id.webview);
			webView.setOnTouchListener(new WebViewOntouch());
			initWebView(webView);
			vpList.add(imgviewpage);
		}

		// If localurl matches no entry, position keeps its previous value, 0 on first load.
		for (int i = 0; i < imgMsgList.size(); i++) {
			if (imgMsgList.get(i).equals(localurl)) {
				position = i;
				break;
			}
		}
		// Shown 1-based, e.g. index 1 of 5 images reads 2/5.
		txtCount.setText(position + 1 + "/" + imgMsgList.size());
		// false makes the adapter move each loaded image into the WebView rather than leave it in
		// the small ImageView.
		adapter = new ImageWebViewAdapter(vpList, imgMsgList, false);
		vp_contains.setAdapter(adapter);
		vp_contains.setCurrentItem(position);
	}

	private void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR); // 默认缩放密度
		settings.setBuiltInZoomControls(true); // 显示放大缩小 controler
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// webview的滚动条
		// The WebView itself is made fully transparent; the black comes from the HTML the adapter
		// loads.
		webView.setBackgroundColor(0);
		webView.getBackground().setAlpha(0);
		webView.setWebViewClient(new WebViewClient());

		// From API 11 the on-screen zoom buttons are hidden while pinch zoom stays on; older
		// versions hide them through a ZoomButtonsController.
		if (Build.VERSION.SDK_INT >= 11) {
			settings.setDisplayZoomControls(false);
		} else {
			ZoomButtonsController zbc = new ZoomButtonsController(webView);
			zbc.getZoomControls().setVisibility(View.GONE);
		}
	}

	class WebViewOntouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Scrolls one pixel down and straight back, so the position ends unchanged; returning
			// false leaves the touch for the WebView to handle.
			int sy = v.getScrollY();
			v.scrollTo(v.getScrollX(), v.getScrollY() + 1);
			v.scrollTo(v.getScrollX(), sy);
			return false;
		}

	}

	class PageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int selected) {
			// position is updated here so that the save button acts on the page now shown.
			txtCount.setText(selected + 1 + "/" + imgMsgList.size());
			position = selected;
			vp_contains.setCurrentItem(selected);
		}
	}
}
