/*
 * Robolectric tests of ImageWebView, the picture viewer that gets its list in the "imageUrl" extra
 * and the picture to open first in "localImageUrl". start() builds and resumes the activity with
 * those extras, and webData() reads back the HTML each page last loaded into its WebView. The
 * first test seeds the image loader's disk cache with one picture and points the other at a port
 * with no listener, so one page succeeds and one fails. It then checks the counter, each page's
 * views, saving the current picture into a captured MediaStore stream and the back button. The
 * second test covers file URIs, a start picture missing from the list and a refused save.
 */
package com.garsalia.ydw.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.TestSupport;
import com.garsalia.activity.R;
import com.garsalia.frame.JYApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ImageWebViewTest {
	/** Nothing listens on port 1: a picture the loader has not cached fails to download. */
	private static final String CACHED = "http://127.0.0.1:1/cached.png";
	/**
	 * MISSING is never put in the disk cache, so the viewer must really download it, and that
	 * fails.
	 */
	private static final String MISSING = "http://127.0.0.1:1/missing.png";

	private ImageWebView start(String local, String... urls) {
		Intent intent = new Intent(JYApplication.getInstance(), ImageWebView.class)
				.putExtra("imageUrl", urls).putExtra("localImageUrl", local);
		// setup() runs create, start and resume, so the pager and its pages exist when the
		// activity is returned.
		return Robolectric.buildActivity(ImageWebView.class, intent).setup().get();
	}

	private static String webData(View page) {
		ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
		// A WebView that never got loadDataWithBaseURL yields "", so the contains checks simply
		// fail instead of throwing.
		return data == null ? "" : data.data;
	}

	@Test
	public void showsCachedAndMissingPicturesSwipesSavesToAlbumAndCloses() throws Exception {
		// Saving a 30 x 20 bitmap under CACHED gives the loader a disk file for that URL, so no
		// download is needed for it.
		ImageLoader.getInstance().getDiskCache().save(CACHED, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
		// The page showing this picture is recognised by this file path in its img src.
		String cacheFile = ImageLoader.getInstance().getDiskCache().get(CACHED).getAbsolutePath();
		// the album (MediaStore) takes the picture through this stream
		ByteArrayOutputStream album = new ByteArrayOutputStream();
		// The next insert gets id 1, so the album row lands at EXTERNAL_CONTENT_URI/1, the URI
		// whose stream is registered below; with another id the bytes would not reach album.
		shadowOf(JYApplication.getInstance().getContentResolver()).setNextDatabaseIdForInserts(1);
		shadowOf(JYApplication.getInstance().getContentResolver())
				.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), album);

		// The local URL is the second entry, so the viewer opens on index 1 and counts "2/2".
		ImageWebView activity = start(MISSING, CACHED, MISSING);
		TextView txtCount = (TextView) activity.findViewById(R.id.txtCount);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_contains);
		assertEquals("2/2", txtCount.getText().toString());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(2, pager.getChildCount());
		// both loads end: the missing one with its message, the cached one in its WebView
		TestSupport.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast())
				&& (webData(pager.getChildAt(0)) + webData(pager.getChildAt(1))).contains("src='file://" + cacheFile + "'"));
		// The loop tells the two pages apart by their WebView content, not by child position.
		int cachedPages = 0;
		for (int i = 0; i < 2; i++) {
			View page = pager.getChildAt(i);
			ImageView small = (ImageView) page.findViewById(R.id.iv_smImage);
			if (webData(page).contains("src='file://" + cacheFile + "'")) {
				// the cached picture: the loader's file in the WebView, the small image hidden
				cachedPages++;
				assertEquals(View.GONE, small.getVisibility());
			} else {
				// the one that failed: the default image, no progress bar
				assertEquals(R.drawable.img_default, shadowOf(small.getDrawable()).getCreatedFromResId());
				assertEquals(View.GONE, page.findViewById(R.id.progressBar1).getVisibility());
				assertFalse(webData(page).contains("<img"));
			}
		}
		// Exactly one page may show the cached file; the other must be the failed one.
		assertEquals(1, cachedPages);
		// the WebViews' see-through background leaves the viewer black
		assertEquals(255, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getBackground().getAlpha());

		// Item 0 is the cached picture, so the save below acts on a picture the loader has on
		// disk.
		pager.setCurrentItem(0);
		assertEquals("1/2", txtCount.getText().toString());
		activity.findViewById(R.id.ibtn_save).performClick();
		// The save shows a JYLoadingDialog and has dismissed it again by the time the click
		// returns.
		assertTrue(ShadowDialog.getLatestDialog() instanceof JYLoadingDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("保存到相册成功!", ShadowToast.getTextOfLatestToast());
		// Bytes in the registered stream prove the picture was written to the album.
		assertTrue(album.size() > 0);

		activity.findViewById(R.id.ibtn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showsLocalFileStraightStartsAtFirstAndCannotSaveWhatIsNotCached() throws Exception {
		File dir = JYApplication.getInstance().getCacheDir();
		String first = TestSupport.pictureUri(dir, "a.png", 30, 20, 0xff00ff00);
		String second = TestSupport.pictureUri(dir, "b.png", 30, 20, 0xff0000ff);
		// The local URL is not in the list, so the viewer falls back to the first picture and
		// counts "1/2".
		ImageWebView activity = start("file:///not/in/the/list.png", first, second);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_contains);
		assertEquals("1/2", ((TextView) activity.findViewById(R.id.txtCount)).getText().toString());
		assertEquals(0, pager.getCurrentItem());
		boolean shown = false;
		for (int i = 0; i < pager.getChildCount(); i++) {
			shown |= webData(pager.getChildAt(i)).contains("src='" + first + "'");
		}
		assertTrue(shown);

		activity.findViewById(R.id.ibtn_save).performClick();
		// The first picture is a file URI that was never put in the loader's disk cache, so the
		// save has nothing to copy and reports failure.
		assertEquals("保存到相册失败!", ShadowToast.getTextOfLatestToast());
	}
}
