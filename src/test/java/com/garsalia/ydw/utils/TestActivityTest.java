/*
 * Robolectric tests of TestActivity's banner, which the activity reads from the value stored
 * through SPUtils. The first test stores banner JSON whose bannerImage is a picture file, starts
 * the activity and waits for ad_iv to get a rounded drawable. It then confirms through the image
 * loader's memory cache that the stored picture is what was loaded. The second test stores cut-off
 * JSON and checks that the activity survives it and shows no image.
 */
package com.garsalia.ydw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.garsalia.TestSupport;
import com.garsalia.activity.R;
import com.garsalia.frame.JYApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	@Test
	public void showsTheStoredMallBanner() throws Exception {
		// The 60 x 40 size matters: the width 60 is what the final assertion uses to recognise
		// this picture among cached bitmaps.
		String uri = TestSupport.pictureUri(JYApplication.getInstance().getCacheDir(), "banner.png", 60, 40, Color.BLUE);
		// Stored before the activity is built, so the banner is already there when setup() creates
		// the screen.
		SPUtils.setMallBanner("{\"bannerImage\":\"" + uri + "\",\"bannerTypeId\":1,\"link\":\"\"}");

		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		final ImageView ad_iv = (ImageView) activity.findViewById(R.id.ad_iv);
		// The picture loads off the main thread, so the test polls until the displayer has put its
		// RoundedDrawable into ad_iv.
		TestSupport.waitFor(() -> ad_iv.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// the rounded picture shown is the stored banner's image
		List<Bitmap> loaded = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache());
		// Exactly one cached bitmap for the URI means the banner was loaded once, at one size.
		assertEquals(1, loaded.size());
		assertEquals(60, loaded.get(0).getWidth());
	}

	@Test
	public void malformedBannerLeavesTheScreenOpenWithoutImage() {
		// The JSON breaks off after the first key, so parsing it cannot succeed.
		SPUtils.setMallBanner("{bannerImage:");
		ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
		TestActivity activity = controller.get();
		// A parse failure must neither crash nor close the screen.
		assertFalse(activity.isFinishing());
		assertNull(((ImageView) activity.findViewById(R.id.ad_iv)).getDrawable());
	}
}
