/*
 * Drives ShopCartActivity under Robolectric from a cart saved in SPUtils. It checks row contents,
 * check boxes and totals, count limits, deletion, ordering, and the recommended goods shown when
 * the cart is empty. start stores the cart string and sets up the activity, keeping the controller
 * so tests can pause and resume to check what is written back. The row and cell helpers first idle
 * the main looper, because the list and grid lay out their children through posted work. Tests
 * that need the network call TestSupport.useStubServer themselves.
 */
package com.garsalia.ydw.f_mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.TestSupport;
import com.garsalia.activity.R;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.net.JYNetUtils;
import com.garsalia.ydw.bean.Good;
import com.garsalia.ydw.main.MainActivity;
import com.garsalia.ydw.utils.SPUtils;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShopCartActivityTest {
	/** Two cart entries as MallActivity saves them: 12.50 x 3 (stock 20) and 4.00 x 1 (stock 2). */
	private static final String CART = "[{\"id\":\"1011\",\"productId\":\"101\",\"productName\":\"精选坚果礼盒\",\"specName\":\"小盒\","
			+ "\"specPic\":\"%s\",\"specProPrice\":\"12.50\",\"specProAmount\":\"20\",\"count\":3,\"checked\":false},"
			+ "{\"id\":\"1991\",\"productId\":\"199\",\"productName\":\"鲜花速递\",\"specName\":\"单支\",\"specPic\":\"\","
			+ "\"specProPrice\":\"4.00\",\"specProAmount\":\"2\",\"count\":1}]";

	/**
	 * Kept so that tests can pause and resume the same activity after start.
	 */
	private ActivityController<ShopCartActivity> controller;

	private ShopCartActivity start(String cart) {
		SPUtils.setShoppingCart(cart);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(JYApplication.getInstance(), ShopCartActivity.class);
		controller = Robolectric.buildActivity(ShopCartActivity.class, intent).setup();
		return controller.get();
	}

	private static View row(ShopCartActivity a, int i) {
		idle();
		return ((ListView) a.findViewById(R.id.lv_shops)).getChildAt(i);
	}

	private static View cell(ShopCartActivity a, int i) {
		idle();
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.like_goods_recyclerview);
		return rv.findViewHolderForAdapterPosition(i).itemView;
	}

	private static void idle() {
		// idleFor also advances the clock, so work posted with a delay of up to 50 ms runs too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int resId(Drawable d) {
		// The shadow records which resource a drawable was created from, so a box's checked state
		// can be read as a resource id.
		return shadowOf(d).getCreatedFromResId();
	}

	/** Taps a button of the confirm dialog; its listener runs through the main looper. */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private static void click(View parent, int id) {
		parent.findViewById(id).performClick();
	}

	/** Whether each row's box and the select-all label show checked, and the total. */
	private static void assertChecks(ShopCartActivity a, String total, boolean all, boolean... rows) {
		for (int i = 0; i < rows.length; i++) {
			ImageButton box = (ImageButton) row(a, i).findViewById(R.id.check_box);
			// A checked row box shows icon_radio_checked and an unchecked one shows radio_uncheck.
			// The select-all label uses the same pair as its left compound drawable.
			assertEquals(rows[i] ? R.drawable.icon_radio_checked : R.drawable.radio_uncheck, resId(box.getDrawable()));
		}
		TextView allText = (TextView) a.findViewById(R.id.all_text);
		assertEquals(all ? R.drawable.icon_radio_checked : R.drawable.radio_uncheck, resId(allText.getCompoundDrawables()[0]));
		// The total is the sum of price × count over the checked rows, for example 12.50×3 +
		// 4.00×1 = 41.50.
		assertEquals(total, text(a.getWindow().getDecorView(), R.id.tv_total));
	}

	@Test
	public void savedCartShowsEachGoodCheckedWithTheTotal() throws Exception {
		// Writes a 60×40 red picture to the cache and gets its URI, so the loaded row image can be
		// recognised by its width.
		final String pic = TestSupport.pictureUri(JYApplication.getInstance().getCacheDir(), "spec.png", 60, 40, Color.RED);
		final ShopCartActivity a = start(String.format(CART, pic));
		assertEquals("购物车", text(a.getWindow().getDecorView(), R.id.title_tv_text));
		assertEquals(View.VISIBLE, a.findViewById(R.id.content_ll).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.no_content_sv).getVisibility());
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_shops)).getChildCount());
		View first = row(a, 0);
		assertEquals("精选坚果礼盒", text(first, R.id.goodsTitle));
		assertEquals("小盒", text(first, R.id.goodsDescription));
		assertEquals("￥12.50", text(first, R.id.tv_goodsPrice));
		assertEquals("3", text(first, R.id.tv_num));
		assertEquals("单支", text(row(a, 1), R.id.goodsDescription));
		assertChecks(a, "￥41.50", true, true, true);
		assertTrue(a.findViewById(R.id.btn_buy).isEnabled());
		final ImageView image = (ImageView) first.findViewById(R.id.iv_goodsImage);
		// The row image loads asynchronously, so the test polls until it is a bitmap 60 pixels
		// wide.
		TestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 60);
	}

	@Test
	public void boxesAndSelectAllFollowEachOther() {
		ShopCartActivity a = start(String.format(CART, ""));
		click(row(a, 0), R.id.check_box);
		// Unchecking row 0 leaves only 4.00 in the total and clears select-all.
		assertChecks(a, "￥4.00", false, false, true);
		click(a.getWindow().getDecorView(), R.id.all_text);
		assertChecks(a, "￥41.50", true, true, true);
		click(a.getWindow().getDecorView(), R.id.all_text);
		assertChecks(a, "￥0.00", false, false, false);
		// With nothing checked the total is 0.00 and buy is disabled.
		assertFalse(a.findViewById(R.id.btn_buy).isEnabled());
		click(row(a, 0), R.id.check_box);
		click(row(a, 1), R.id.check_box);
		// Checking both rows one by one turns select-all back on.
		assertChecks(a, "￥41.50", true, true, true);
	}

	@Test
	public void countStaysBetweenOneAndStockAndIsSavedOnPause() {
		ShopCartActivity a = start(String.format(CART, ""));
		View second = row(a, 1);
		click(second, R.id.tv_reduce);
		// The second row's stock is 2: reducing at 1 stays at 1, and two adds stop at 2.
		assertEquals("1", text(second, R.id.tv_num));
		click(second, R.id.tv_add);
		click(second, R.id.tv_add);
		assertEquals("2", text(second, R.id.tv_num));
		click(row(a, 0), R.id.tv_reduce);
		// 12.50×2 + 4.00×2 = 33.00.
		assertChecks(a, "￥33.00", true, true, true);
		// Counts are written back to SPUtils on pause, and the saved entries are read only after
		// it.
		controller.pause();
		ArrayList<Good> saved = SPUtils.getShoppingCart2Array();
		assertEquals(2, saved.get(0).getCount());
		assertEquals(2, saved.get(1).getCount());
	}

	@Test
	public void deleteAsksFirstAndTheLastDeleteShowsRecommendedGoods() throws Exception {
		// Deleting the last entry requests the recommended goods, which the stub server supplies.
		TestSupport.useStubServer();
		final ShopCartActivity a = start(String.format(CART, ""));
		click(row(a, 0), R.id.iv_del);
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Answering no keeps both rows.
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_shops)).getAdapter().getCount());
		click(row(a, 0), R.id.iv_del);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("鲜花速递", text(row(a, 0), R.id.goodsTitle));
		assertChecks(a, "￥4.00", true, true);
		// Pausing saves the shortened cart, and resuming reloads it.
		controller.pause().resume();
		assertEquals("1991", SPUtils.getShoppingCart2Array().get(0).getId());
		click(row(a, 0), R.id.iv_del);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.GONE, a.findViewById(R.id.content_ll).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_content_sv).getVisibility());
		final RecyclerView rv = (RecyclerView) a.findViewById(R.id.like_goods_recyclerview);
		// The stub server returns seven recommended goods.
		TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 7);
		controller.pause();
		assertTrue(SPUtils.getShoppingCart2Array().isEmpty());
	}

	@Test
	public void buyTakesTheCheckedGoodsAndARowOpensItsProduct() throws Exception {
		ShopCartActivity a = start(String.format(CART, ""));
		click(row(a, 1), R.id.tv_add);
		// Row 1 is raised to 2 and then unchecked, so only 1011 is ordered.
		click(row(a, 1), R.id.check_box);
		click(a.getWindow().getDecorView(), R.id.btn_buy);
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(MallOrderActivity.class.getName(), order.getComponent().getClassName());
		// source 1 tells the order screen that the goods came from the cart.
		assertEquals(1, order.getIntExtra("source", 0));
		@SuppressWarnings("unchecked")
		ArrayList<Good> goods = (ArrayList<Good>) order.getSerializableExtra("goods");
		assertEquals(1, goods.size());
		assertEquals("1011", goods.get(0).getId());
		// The unchecked row stays in the cart with its raised count.
		assertEquals(2, SPUtils.getShoppingCart2Array().get(1).getCount());

		ListView list = (ListView) a.findViewById(R.id.lv_shops);
		// Tapping a row opens its product with both the product id and the spec id.
		list.performItemClick(row(a, 1), 1, 1);
		Intent product = shadowOf(a).getNextStartedActivity();
		assertEquals(MallActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("199", product.getStringExtra("id"));
		assertEquals("1991", product.getStringExtra("specId"));
		// the product is no longer sold: the server's message, and the detail screen stays as it was
		TestSupport.useStubServer();
		// Built directly because this answer neither fills tv_name nor finishes the activity, so
		// the toast text itself is polled.
		MallActivity mall = Robolectric.buildActivity(MallActivity.class, product).setup().get();
		TestSupport.waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(mall.isFinishing());
		assertEquals("", text(mall.getWindow().getDecorView(), R.id.tv_name));
	}

	@Test
	public void emptyCartShowsTheServersRecommendedGoods() throws Exception {
		TestSupport.useStubServer();
		final ShopCartActivity a = start("");
		assertEquals(View.GONE, a.findViewById(R.id.content_ll).getVisibility());
		final RecyclerView rv = (RecyclerView) a.findViewById(R.id.like_goods_recyclerview);
		TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 7);
		// The recommended goods are laid out in two columns.
		assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
		// 101: price range, label in its colour
		View c = cell(a, 0);
		assertEquals("精选坚果礼盒", text(c, R.id.goodsTitle));
		assertEquals("每日坚果，营养搭配", text(c, R.id.goodsDescription));
		// For 101 the sold count sits in the cell's btn_buy, whereas 104 puts it in
		// goodsDescription and hides btn_buy.
		assertEquals("已售35份", text(c, R.id.btn_buy));
		assertEquals("￥12.50-￥30.00", text(c, R.id.tv_goodsPrice));
		assertEquals(View.GONE, c.findViewById(R.id.tv_specMarketPrice).getVisibility());
		assertLabel(c, "热卖", "#FF0000");
		// 102: one price under a higher market price, no label
		c = cell(a, 1);
		assertEquals("￥99.00", text(c, R.id.tv_goodsPrice));
		TextView market = (TextView) c.findViewById(R.id.tv_specMarketPrice);
		assertEquals(View.VISIBLE, market.getVisibility());
		assertEquals("￥120.00", market.getText().toString());
		assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// With no label, tv_label is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, c.findViewById(R.id.tv_label).getVisibility());
		// 104: several specs
		c = cell(a, 3);
		assertEquals("多种套餐可选", text(c, R.id.tv_goodsPrice));
		assertEquals("已售120份", text(c, R.id.goodsDescription));
		assertEquals(View.INVISIBLE, c.findViewById(R.id.btn_buy).getVisibility());
		assertLabel(c, "秒到账", "#1E90FF");
		// 106: market price not higher
		assertEquals(View.GONE, cell(a, 5).findViewById(R.id.tv_specMarketPrice).getVisibility());

		click(cell(a, 0), R.id.ll_Top);
		Intent product = shadowOf(a).getNextStartedActivity();
		assertEquals(MallActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("101", product.getStringExtra("id"));
		assertEquals("1011", product.getStringExtra("specId"));
		cell(a, 5).performClick();
		assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast());
		// Tapping 106's cell shows the unavailable toast and starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());

		View sv = a.findViewById(R.id.no_content_sv);
		sv.scrollTo(0, 300);
		assertEquals(300, sv.getScrollY());
		click(sv, R.id.re_top_btn);
		// re_top_btn scrolls the empty-cart view back to the top.
		assertEquals(0, sv.getScrollY());
		click(sv, R.id.go_mall_tv);
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The mall link opens MainActivity with inputType 5.
		assertEquals(5, main.getIntExtra("inputType", 0));
	}

	private static void assertLabel(View cell, String name, String color) {
		TextView label = (TextView) cell.findViewById(R.id.tv_label);
		assertEquals(View.VISIBLE, label.getVisibility());
		assertEquals(name, label.getText().toString());
		// The label background's tint is read from its mBlendModeColorFilter field by reflection
		// and compared with the parsed colour string.
		BlendModeColorFilter tint = ReflectionHelpers.getField(label.getBackground(), "mBlendModeColorFilter");
		assertEquals(Color.parseColor(color), tint.getColor());
	}

	@Test
	public void serverDownShowsTheNetworkMessageAndKeepsTheScreen() throws Exception {
		TestSupport.useStubServer();
		int port;
		// Binding port 0 gets a free port, and the socket is closed straight away, so connecting
		// to that port later is expected to fail.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// The stub host is saved so the finally block can restore it for the tests that follow.
		String stub = System.getProperty(JYNetUtils.HOST_PROPERTY);
		System.setProperty(JYNetUtils.HOST_PROPERTY, "127.0.0.1:" + port);
		try {
			ShopCartActivity a = start("");
			TestSupport.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.VISIBLE, a.findViewById(R.id.no_content_sv).getVisibility());
			// The request failed, so no adapter is ever set on the grid.
			assertNull(((RecyclerView) a.findViewById(R.id.like_goods_recyclerview)).getAdapter());
		} finally {
			System.setProperty(JYNetUtils.HOST_PROPERTY, stub);
		}
	}
}
