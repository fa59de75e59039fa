/*
 * Tests MallActivity's controls against the local stub server: choosing a number from contacts,
 * the three tabs, the title bar and its fade on scroll, the full-screen picture viewer, and links
 * to video, customer service and the ad page. Helpers come from MallActivityTest: start opens the
 * screen for a goods id, click presses a view, next returns the next started intent. A fake
 * contacts ContentProvider answers the picker's queries, so the test can choose which numbers a
 * picked contact has.
 */
package com.garsalia.ydw.f_mall.activity;

import static com.garsalia.ydw.f_mall.activity.MallActivityTest.click;
import static com.garsalia.ydw.f_mall.activity.MallActivityTest.logIn;
import static com.garsalia.ydw.f_mall.activity.MallActivityTest.next;
import static com.garsalia.ydw.f_mall.activity.MallActivityTest.start;
import static com.garsalia.ydw.f_mall.activity.MallActivityTest.text;
import static com.garsalia.ydw.f_mall.activity.MallActivityTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.garsalia.TestSupport;
import com.garsalia.activity.R;
import com.garsalia.frame.JYImageLoaderConfig;
import com.garsalia.ydw.f_movie.activity.VideoPlayActivity;
import com.garsalia.ydw.f_performance.activity.JYBrowserActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MallActivity's contact picker, tabs, title bar, picture viewer and links. */
@RunWith(RobolectricTestRunner.class)
public class MallActivityControlsTest {

	/** Contacts: /contacts/N is contact N named "联系人N"; its numbers are NUMBERS[N]. */
	public static class Contacts extends ContentProvider {
		/**
		 * Contact 0 has one mobile with formatting and one landline, contact 1 has two mobiles,
		 * and contact 2 has no mobile at all.
		 */
		static final String[][] NUMBERS = {
				{"+86 139-0013-9000", "010-12345678"}, {"13700137000", "+8613600136000"}, {"12345"}};

		@Override
		public Cursor query(Uri uri, String[] p, String selection, String[] args, String sort) {
			if ("contacts".equals(uri.getPathSegments().get(0))) {
				MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
				c.addRow(new Object[]{uri.getLastPathSegment(), "联系人" + uri.getLastPathSegment()});
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
			// The first selection argument is read as the contact index, so the activity's phone
			// query must pass the contact id there.
			for (String n : NUMBERS[Integer.parseInt(args[0])]) c.addRow(new Object[]{n});
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		// Every test loads the goods page from the stub server.
		TestSupport.useStubServer();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the contact picker with contact n. */
	private static void pick(MallActivity a, int n) {
		// The test reads the pending ACTION_PICK and answers it itself with a contact URI, as the
		// contact picker would.
		ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		// Appending n to Contacts.CONTENT_URI gives a path starting with "contacts", which leads
		// to the provider's first branch.
		shadowOf(a).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + n)));
	}

	@Test
	public void contactsAskThenPickOneMobileSeveralOrNone() throws Exception {
		// Registers the fake provider under the real contacts authority, so the activity's queries
		// reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		logIn();
		// Goods id "104" is the one whose screen shows the phone field and the contact button.
		MallActivity a = start("104", null);
		click(a, R.id.ibtn_choose_contact);
		AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请打开通讯录权限", shadowOf(explain).getTitle().toString());
		// Confirming the explanation only sends the permission request; the picker starts after
		// the grant.
		explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
		assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
		// The grant is recorded before the result is delivered, so a check made during the
		// callback also sees it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
		pick(a, 0);
		// "+86 139-0013-9000" loses its country code, spaces and dashes; the landline fails the
		// mobile check, so the one remaining number goes straight into the field without a
		// chooser.
		assertEquals("13900139000", text(a, R.id.et_phone));

		// with the permission held, the picker opens at once
		click(a, R.id.ibtn_choose_contact);
		pick(a, 1);
		// Two mobiles open a chooser titled with the contact's name; "+8613600136000" is listed as
		// "13600136000".
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("联系人1", shadowOf(chooser).getTitle().toString());
		// A copy is sorted because the order of the items is not part of what is tested; the click
		// then looks up the position in the real list.
		CharSequence[] items = shadowOf(chooser).getItems().clone();
		Arrays.sort(items);
		assertEquals("[13600136000, 13700137000]", Arrays.toString(items));
		shadowOf(chooser).clickOnItem(Arrays.asList(shadowOf(chooser).getItems()).indexOf("13700137000"));
		assertEquals("13700137000", text(a, R.id.et_phone));

		click(a, R.id.ibtn_choose_contact);
		pick(a, 2);
		// "12345" is not a mobile number, so a toast appears and the field keeps the earlier
		// number.
		assertEquals("获取手机号码失败", ShadowToast.getTextOfLatestToast());
		assertEquals("13700137000", text(a, R.id.et_phone));
	}

	@Test
	public void tabsShowTheirSectionColourAndLine() throws Exception {
		MallActivity a = start("101", null);
		// color_1 marks the chosen tab and color_3 the others.
		int red = a.getResources().getColor(R.color.color_1), grey = a.getResources().getColor(R.color.color_3);
		ViewGroup lines = a.findViewById(R.id.ll_lines);
		int[] tabs = {R.id.tv_detail, R.id.tv_comment_show, R.id.tv_notice};
		int[] sections = {R.id.ll_detail, R.id.ll_comment_show, R.id.ll_notice};
		// The order 1, 2, 0 starts away from the first tab, so switching back to it is tested too.
		for (int t : new int[]{1, 2, 0}) {
			click(a, tabs[t]);
			for (int i = 0; i < 3; i++) {
				assertEquals(i == t ? View.VISIBLE : View.GONE, visibility(a, sections[i]));
				assertEquals(i == t ? red : grey, ((android.widget.TextView) a.findViewById(tabs[i])).getCurrentTextColor());
				// Lines that are not chosen are INVISIBLE rather than GONE.
				assertEquals(i == t ? View.VISIBLE : View.INVISIBLE, lines.getChildAt(i).getVisibility());
			}
		}
	}

	@Test
	public void titleBarSharesOpensCartClosesDialogAndFadesIn() throws Exception {
		MallActivity a = start("101", null);
		click(a, R.id.title_iv_share);
		// Sharing goes through the system chooser; the text ends with the goods-detail link for id
		// 101.
		Intent chooser = next(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.shop.example/MobileToPages.jy/toGoodsDetail?id=101"));
		click(a, R.id.title_fl_cart);
		assertEquals(ShopCartActivity.class.getName(), next(a).getComponent().getClassName());

		click(a, R.id.ll_select_type);
		assertEquals(View.VISIBLE, visibility(a, R.id.ll_select_type_dialog));
		// With the options dialog open, back closes the dialog and the activity stays open.
		click(a, R.id.title_iv_back);
		assertEquals(View.GONE, visibility(a, R.id.ll_select_type_dialog));
		assertFalse(a.isFinishing());

		View title = a.findViewById(R.id.fm_title);
		ImageView back = a.findViewById(R.id.title_iv_back);
		// The title background starts fully transparent.
		assertEquals(0, ((GradientDrawable) title.getBackground()).getAlpha());
		ScrollView sv = a.findViewById(R.id.sv_mall_detail);
		// fully opaque at half of fm_content's bottom, icons switched half way there
		int quarter = (a.findViewById(R.id.fm_content).getBottom() + 3) / 4;
		assertTrue(quarter > 0);
		sv.scrollTo(0, quarter - 1);
		assertTrue(MallActivityTest.looks(back.getDrawable(), R.drawable.icon_bg_back));
		sv.scrollTo(0, quarter);
		assertTrue(MallActivityTest.looks(back.getDrawable(), R.drawable.title_back));
		assertTrue(MallActivityTest.looks(((ImageView) a.findViewById(R.id.title_iv_share)).getDrawable(), R.drawable.icon_share));
		// At a quarter of the bottom, half way to the opaque point, alpha is about 127, with 2
		// allowed for rounding.
		assertEquals(127, ((GradientDrawable) title.getBackground()).getAlpha(), 2);
		sv.scrollTo(0, 2 * quarter);
		assertEquals(255, ((GradientDrawable) title.getBackground()).getAlpha());
		// With no dialog open, back finishes the activity.
		click(a, R.id.title_iv_back);
		assertTrue(a.isFinishing());
	}

	private static Dialog viewer() {
		// Whatever dialog opened last must be the viewer and must be showing; idling lets its
		// pages be created.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		idle();
		return dialog;
	}

	private static ViewPager pager(Dialog dialog) {
		// The ViewPager is the only view placed directly in the dialog's content frame.
		return (ViewPager) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void specPicturesOpenFullScreenAndALongPressSavesOne() throws Exception {
		MallActivity a = start("101", null);
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		// Puts a red picture in the disk cache under the first spec picture's URL, so saving it
		// works without fetching.
		JYImageLoaderConfig.save2Disk("http://127.0.0.1/img/1011-a.jpg", picture);
		click(a, R.id.iv_spec_img);
		ViewPager pager = pager(viewer());
		assertEquals(2, pager.getAdapter().getCount());
		// A long press saves that page's picture to the gallery in the background; the toast shows
		// the result.
		pager.getChildAt(0).performLongClick();
		TestSupport.waitFor(() -> "保存到相册成功！".equals(ShadowToast.getTextOfLatestToast()));
		// the second picture cannot be fetched
		pager.getChildAt(1).performLongClick();
		TestSupport.waitFor(() -> "保存到相册失败！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void reviewPagePictureLinkOpensTheViewerAtItsIndex() throws Exception {
		logIn();
		MallActivity a = start("101", null);
		WebView review = a.findViewById(R.id.wv_comment_show_info);
		// The review page is loaded with a "key" header taken from the logged-in session.
		assertEquals("czE=", shadowOf(review).getLastAdditionalHttpHeaders().get("key"));
		// A link with the "imgarray:" scheme is handled by the app, which returns true and opens
		// the viewer instead of loading the page.
		assertTrue(shadowOf(review).getWebViewClient().shouldOverrideUrlLoading(review, "imgarray:http://h/1.jpg,http://h/2.jpg#abcdef1"));
		ViewPager pager = pager(viewer());
		assertEquals(2, pager.getAdapter().getCount());
		// The pager holds both listed pictures and opens on the second one.
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void playServiceAndAdOpenTheirPages() throws Exception {
		MallActivity a = start("101", null);
		click(a, R.id.iv_play);
		Intent video = next(a);
		assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
		// The video link and title come from the stub server's data for goods 101.
		assertEquals("http://127.0.0.1/video/101.mp4", video.getStringExtra("url"));
		assertEquals("精选坚果礼盒", video.getStringExtra("title"));
		click(a, R.id.tv_service);
		Intent service = next(a);
		assertEquals(JYBrowserActivity.class.getName(), service.getComponent().getClassName());
		// The customer-service link carries customerType 1 and the goods id as customerId.
		assertEquals("https://www.shop.example/commonInfo.jy/toCustomer?customerType=1&customerId=101", service.getStringExtra("url"));
		click(a, R.id.iv_ad);
		Intent ad = next(a);
		assertEquals(JYBrowserActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://127.0.0.1/ad/101.html", ad.getStringExtra("url"));
	}
}
