/*
 * Drives the ad dialog under Robolectric. Each test stores a banner JSON through SPUtils, then
 * shows the dialog from a bare FragmentActivity through show(). It waits until the image loader
 * has put a rounded drawable into ad_iv, then taps views and checks which activity starts and
 * whether the fragment was removed. show() sets the controller and activity fields, so a later
 * recreate() acts on the activity hosting the dialog. A mall banner with a type and link opens the
 * browser and closes; a win banner without a type ignores taps until cancel is pressed.
 */
package com.garsalia.ydw.f_mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.garsalia.TestSupport;
import com.garsalia.activity.R;
import com.garsalia.frame.JYApplication;
import com.garsalia.ydw.f_performance.activity.JYBrowserActivity;
import com.garsalia.ydw.utils.SPUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShowAdDialogFragmentTest {
	private ActivityController<FragmentActivity> controller;
	private FragmentActivity activity;

	/** Shows the dialog from a plain activity as its caller would. */
	private ShowAdDialogFragment show(int type) {
		// Every call builds a new host activity, so calling show twice in one test leaves
		// controller and activity pointing at the second host.
		controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		activity = controller.get();
		ShowAdDialogFragment ad = ShowAdDialogFragment.newInstance();
		ad.setAdType(type);
		ad.show(activity.getSupportFragmentManager(), "ad");
		// DialogFragment.show only schedules a transaction; running it now creates the dialog, so
		// getDialog() is not null when the caller looks up its views.
		activity.getSupportFragmentManager().executePendingTransactions();
		return ad;
	}

	private static String banner(String uri, String rest) {
		// rest is pasted after the image field, so it must start with a comma; banner("u",
		// ",\"link\":\"x\"") gives {"bannerImage":"u","link":"x"}.
		return "{\"bannerImage\":\"" + uri + "\"" + rest + "}";
	}

	@Test
	public void showsMallBannerRoundedAndOpensItsLink() throws Exception {
		String uri = TestSupport.pictureUri(JYApplication.getInstance().getCacheDir(), "mall.png", 60, 80, Color.RED);
		SPUtils.setMallBanner(banner(uri, ",\"bannerTypeId\":3,\"link\":\"http://example.com/ad\""));
		ShowAdDialogFragment ad = show(ShowAdDialogFragment.MALL_AD);
		final ImageView ad_iv = (ImageView) ad.getDialog().findViewById(R.id.ad_iv);
		// Polls until the loader's rounded drawable is in place, since loading finishes off the
		// calling thread.
		TestSupport.waitFor(() -> ad_iv.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// The image is the screen width less 80dp, and its height is 1.293 times that, truncated.
		// On a 320px display at density 1.0 the width is 240 and the height is (int)(240*1.293) =
		// 310.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth()
				- Math.round(80 * activity.getResources().getDisplayMetrics().density);
		assertEquals(width, ad_iv.getLayoutParams().width);
		assertEquals((int) (width * 1.293), ad_iv.getLayoutParams().height);

		ad_iv.performClick();
		// Idling the main looper runs the click handling and the dismissal that it posts before
		// the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(JYBrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://example.com/ad", next.getStringExtra("url"));
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("ad"));
	}

	@Test
	public void winBannerWithoutTypeStaysOpenUntilCancelled() throws Exception {
		String uri = TestSupport.pictureUri(JYApplication.getInstance().getCacheDir(), "win.png", 60, 80, Color.BLUE);
		// The mall banner is emptied so that the picture that appears can only have come from the
		// win banner.
		SPUtils.setMallBanner("");
		SPUtils.setWinBanner(banner(uri, ",\"link\":\"http://example.com/win\""));
		ShowAdDialogFragment ad = show(ShowAdDialogFragment.WIN_AD);
		final ImageView ad_iv = (ImageView) ad.getDialog().findViewById(R.id.ad_iv);
		TestSupport.waitFor(() -> ad_iv.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// a rotation recreates the dialog, which still shows the win banner
		activity = controller.recreate().get();
		// Recreation gives a new fragment instance, so the old reference and its views are stale;
		// the new one is found by its tag.
		ad = (ShowAdDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ad");
		final ImageView again = (ImageView) ad.getDialog().findViewById(R.id.ad_iv);
		TestSupport.waitFor(() -> again.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

		again.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// This banner has no bannerTypeId, so the tap starts nothing and the dialog stays up.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(ad.getDialog().isShowing());

		// Only the cancel view removes the fragment.
		ad.getDialog().findViewById(R.id.cancel_iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("ad"));
	}

	@Test
	public void unknownTypeOrNothingStoredShowsNoImage() throws Exception {
		String uri = TestSupport.pictureUri(JYApplication.getInstance().getCacheDir(), "mall.png", 60, 80, Color.RED);
		SPUtils.setMallBanner(banner(uri, ",\"bannerTypeId\":3,\"link\":\"http://example.com/ad\""));
		// a loading image would be set at once (img_default) if any picture were asked for
		ShowAdDialogFragment unknown = show(0);
		// Type 0 matches neither constant, so no image is requested even though a mall banner is
		// stored.
		assertNull(((ImageView) unknown.getDialog().findViewById(R.id.ad_iv)).getDrawable());
		// Nothing is stored for the win slot in this test, so WIN_AD also leaves ad_iv empty.
		ShowAdDialogFragment noWin = show(ShowAdDialogFragment.WIN_AD);
		assertNull(((ImageView) noWin.getDialog().findViewById(R.id.ad_iv)).getDrawable());
	}
}
