/*
 * Tests how AccountModuleItem rows are built from JSON and where skipTo sends the user for each
 * type. Each test runs against a fully set-up MainActivity. skip builds a list row of the given
 * type, calls skipTo, lets the main looper run and returns the next started activity, or null when
 * none started. Login state, network state, storage permission and the preferences are arranged
 * before each call, and the results are checked through intents, dialogs, toasts, caches and
 * files.
 */
package com.garsalia.ydw.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.garsalia.TestSupport;
import com.garsalia.frame.JYImageLoaderConfig;
import com.garsalia.frame.common.PictureUtil;
import com.garsalia.ydw.f_account.activity.AboutActivity;
import com.garsalia.ydw.f_account.activity.CheckIdInfoActivity;
import com.garsalia.ydw.f_account.activity.ShareAppActivity;
import com.garsalia.ydw.f_pay.AddressListActivity;
import com.garsalia.ydw.f_pay.OrderListActivity;
import com.garsalia.ydw.f_performance.activity.JYBrowserActivity;
import com.garsalia.ydw.main.LoginActitvity;
import com.garsalia.ydw.main.MainActivity;
import com.garsalia.ydw.utils.SPUtils;
import com.garsalia.ydw.view.JYLoadingDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Account rows as the account tab of the home screen builds them and follows them. */
@RunWith(RobolectricTestRunner.class)
public class AccountModuleItemTest {
	/**
	 * Both storage permissions, in the order the clear-cache row asks for them.
	 */
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * A key under the search-history prefix, so clearAllSearchHistory removes it.
	 */
	private static final String HISTORY = SPUtils.KEY_SEARCH_HISTORY + "_mall";
	private MainActivity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so it can start other
		// activities and show dialogs.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void logIn() {
		// A non-empty sessionId is what makes SPUtils.getIsLogIn true; "s1" shows up again in the
		// help link.
		SPUtils.setLoginUser(new Gson().fromJson("{\"sessionId\":\"s1\",\"mobile\":\"13800138000\"}", UserBean.class));
	}

	/**
	 * Every row gets bannerTypeId 3 and the same link, so only the type changes between calls.
	 */
	private Intent skip(int type) throws Exception {
		AccountModuleItem.builderListItem(new JSONObject().put("type", type).put("bannerTypeId", 3)
				.put("link", "https://shop.example/act")).skipTo(activity);
		// Idling delivers anything skipTo posted before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		// Only the target class is compared, not the whole intent.
		return intent.getComponent().getClassName();
	}

	private SharedPreferences prefs() {
		// Reads the same "ydw_config" file that SPUtils writes.
		return activity.getApplication().getSharedPreferences("ydw_config", Context.MODE_PRIVATE);
	}

	@Test
	public void rowsTakeTheirViewTypeAndKeys() throws Exception {
		// Keys are unquoted in this JSON, which org.json accepts.
		AccountModuleItem grid = AccountModuleItem.builderGridItem(new JSONObject(
				"{id:9,name:'订单',bannerImage:'https://img.example/o.png',type:1,bannerTypeId:4,link:'https://shop.example/l',gridType:1}"));
		// A grid row has view type 1; the list row below has 2 and the divider 3.
		assertEquals(1, grid.getViewType());
		assertEquals(9, grid.getId());
		assertEquals("订单", grid.getName());
		assertEquals("https://img.example/o.png", grid.getUrl());
		assertEquals(1, grid.getType());
		assertEquals(4, grid.getBannerTypeId());
		assertEquals("https://shop.example/l", grid.getLink());
		assertEquals(1, grid.getGridType());
		AccountModuleItem list = AccountModuleItem.builderListItem(new JSONObject("{type:8}"));
		assertEquals(2, list.getViewType());
		assertEquals(8, list.getType());
		// gridType 2 is not in the input; a list row gets it from the builder.
		assertEquals(2, list.getGridType());
		assertEquals(3, AccountModuleItem.builderDivider().getViewType());
		// The grid-type range is checked at its edges: 0 and 7 are outside, 1 and 6 inside.
		assertFalse(AccountModuleItem.checkIsGridType(0));
		assertTrue(AccountModuleItem.checkIsGridType(1) && AccountModuleItem.checkIsGridType(6));
		assertFalse(AccountModuleItem.checkIsGridType(7));
	}

	@Test
	public void loggedInEachTypeOpensItsScreen() throws Exception {
		logIn();
		// Type 1 opens the order list directly.
		assertEquals(OrderListActivity.class.getName(), screen(skip(1)));
		Intent procurement = skip(2);
		assertEquals("采购/合作", procurement.getStringExtra("title"));
		// Only the path is checked, because the host part comes from the app's settings.
		assertTrue(procurement.getStringExtra("url").contains("/commonInfo.jy/toProcurement"));
		Intent lottery = skip(3);
		assertEquals(JYBrowserActivity.class.getName(), screen(lottery));
		assertEquals("中奖列表", lottery.getStringExtra("title"));
		Intent address = skip(4);
		assertEquals(AddressListActivity.class.getName(), screen(address));
		// The address list gets type 1 as an extra.
		assertEquals(1, address.getIntExtra("type", 0));
		assertEquals(CheckIdInfoActivity.class.getName(), screen(skip(5)));
		Intent help = skip(6);
		assertEquals("帮助中心", help.getStringExtra("title"));
		// The help link ends with the session id of the logged-in user.
		assertTrue(help.getStringExtra("url").endsWith("/commonInfo.jy/toHelp?sessionId=s1"));
		assertEquals(ShareAppActivity.class.getName(), screen(skip(8)));
		assertEquals(AboutActivity.class.getName(), screen(skip(10)));
		Intent banner = skip(11);
		assertEquals(JYBrowserActivity.class.getName(), screen(banner));
		// Type 11 opens the row's own link in the in-app browser.
		assertEquals("https://shop.example/act", banner.getStringExtra("url"));
	}

	@Test
	public void loggedOutOnlyProcurementAndAboutOpenOthersAskForLogin() throws Exception {
		// Without logIn, only types 2 and 10 open their own screens; every other type from 1 to
		// 11, including 7 and 9, opens the login screen.
		for (int type = 1; type <= 11; type++) {
			String expected = type == 2 ? JYBrowserActivity.class.getName()
					: type == 10 ? AboutActivity.class.getName() : LoginActitvity.class.getName();
			assertEquals("type " + type, expected, screen(skip(type)));
		}
	}

	@Test
	public void withoutNetworkNothingOpens() throws Exception {
		logIn();
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected wifi network makes MovieUtils.NetState false.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// Even when logged in, no screen starts and only the network toast appears.
		assertNull(skip(1));
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customerServiceAsksThenOpensTheDialer() throws Exception {
		logIn();
		// Type 7 starts nothing until the user confirms the prompt.
		assertNull(skip(7));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您是否要拨打客服电话？", shadowOf(prompt).getMessage().toString());
		// Confirming starts ACTION_DIAL, which opens the dialer with the number filled in but does
		// not place the call.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void withStoragePermissionCacheIsCleared() throws Exception {
		logIn();
		// Granted beforehand, so no explanation dialog or permission request comes first.
		shadowOf(activity.getApplication()).grantPermissions(STORAGE);
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Fills the memory cache, the disk cache, the pictures folder and the search history, so
		// the test can check that each one is emptied.
		ImageLoader.getInstance().getMemoryCache().put("cached", bitmap);
		final String url = "https://img.example/a.png";
		JYImageLoaderConfig.save2Disk(url, bitmap);
		assertTrue(JYImageLoaderConfig.getDiskCacheFile(activity, url) != null);
		final File picture = new File(PictureUtil.getFileDir(), "p.jpg");
		assertTrue(picture.createNewFile());
		prefs().edit().putString(HISTORY, "零食").commit();

		// Type 9 starts no activity; its work shows up as a loading dialog and cleared caches.
		assertNull(skip(9));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof JYLoadingDialog && loading.isShowing());
		// Memory cache and search history are already empty when skipTo returns, so that part of
		// the work happens right away on the main thread.
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
		assertFalse(prefs().contains(HISTORY));
		// The files are deleted in the background, so the test polls until both the picture and
		// the disk-cache entry are gone.
		TestSupport.waitFor(() -> !picture.exists() && JYImageLoaderConfig.getDiskCacheFile(activity, url) == null);

		// Advancing the clock one second lets the delayed dismissal of the loading dialog and the
		// success toast run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(loading.isShowing());
		assertEquals("缓存清理完成!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedStoragePermissionClearsNothing() throws Exception {
		logIn();
		// The permission is not granted here, so the row first has to explain why it needs storage
		// and then ask for it.
		File picture = new File(PictureUtil.getFileDir(), "p.jpg");
		assertTrue(picture.createNewFile());
		prefs().edit().putString(HISTORY, "零食").commit();

		assertNull(skip(9));
		AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("影店将使用您的存储权限，为您清理使用过程中产生的缓存文件", shadowOf(explain).getMessage().toString());
		// Confirming the explanation sends the runtime request for both storage permissions.
		explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(STORAGE, request.requestedPermissions);
		// The test answers the request itself with two denials, as the system would after the user
		// refuses.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		// Two seconds of clock cover any delayed step, so a clear that ran anyway would show up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals("清理缓存失败!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof JYLoadingDialog);
		// Both the file and the history survive a refusal, so nothing is cleared before the
		// permission is granted.
		assertTrue(picture.exists());
		assertTrue(prefs().contains(HISTORY));
	}
}
