/*
 * Runs OderDetailActivity against the TestSupport server, one order id per case. The tests check
 * what the screen renders for film, performance, goods, data and phone-credit orders, and which
 * payment or browser screen each tap starts. start() puts only the order id and the filter year in
 * the intent, so everything else on screen comes from the order the activity loads. open() waits
 * for ll_main to become visible, which the unknown-order test shows happens only when an order is
 * found. The controller field lets a test pause and resume the same activity to check reloading.
 */
package com.garsalia.ydw.f_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garsalia.TestSupport;
import com.garsalia.activity.R;
import com.garsalia.frame.GlobalUtil;
import com.garsalia.ydw.bean.OrderBean;
import com.garsalia.ydw.f_performance.activity.JYBrowserActivity;
import com.garsalia.ydw.main.BannerFragment;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OderDetailActivityTest {
	private ActivityController<OderDetailActivity> controller;
	private OderDetailActivity activity;

	@Before
	public void setUp() throws Exception {
		// Switched before any screen is built, so the order the activity requests comes from the
		// test server.
		TestSupport.useStubServer();
	}

	/** Starts the screen as the order list would, for the order id of that year. */
	private void start(String id, String year) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OderDetailActivity.class);
		// The bean carries only the id; the fields checked later must come from the loaded order.
		intent.putExtra("orderBean", OrderBean.getOrderBeanAllInfoFromJson(new JSONObject().put("id", id)));
		// The year is sent with the request, so the same id can resolve differently under another
		// year.
		intent.putExtra("HISTORY_ORDER_FILTER_YEAR", year);
		controller = Robolectric.buildActivity(OderDetailActivity.class, intent).setup();
		activity = controller.get();
	}

	private void open(String id) throws Exception {
		start(id, "2019");
		TestSupport.waitFor(() -> activity.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
	}

	private String text(int id) {
		// Non-breaking spaces in the rendered text become plain spaces, so the expected strings
		// can be written with ordinary spaces.
		return ((TextView) activity.findViewById(id)).getText().toString().replace('\u00a0', ' ');
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Colour of the span over the status text in the order lines. */
	private int statusColor(String status) {
		Spanned order = (Spanned) ((TextView) activity.findViewById(R.id.tv_order)).getText();
		// indexOf finds the label, and +6 skips 订单状态 plus the colon and space to land on the
		// status's first character. A missing status gives -1 + 6 and reads the wrong place.
		int at = order.toString().indexOf("订单状态: " + status) + 6;
		ForegroundColorSpan[] spans = order.getSpans(at, at + 1, ForegroundColorSpan.class);
		// More than one span can cover that character; the last one returned is the one compared.
		return spans[spans.length - 1].getForegroundColor();
	}

	private int color(int res) {
		return activity.getResources().getColor(res);
	}

	private static Object field(Object bean, String name) throws Exception {
		// The bean exposes no getter for these fields, so they are read through reflection.
		Field field = bean.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(bean);
	}

	private Intent payIntent() {
		// Taps the pay button and returns the intent it started, or null if nothing started.
		activity.findViewById(R.id.btn_sureClick).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void paidFilmOrderShowsTicketCodeTipStampAndShares() throws Exception {
		open("5001");
		assertEquals("订单详情", text(R.id.title_tv_text));
		assertEquals("流浪星球", text(R.id.tv_titleName));
		// The film block puts every booked seat on the seat line, separated by spaces.
		assertEquals("影院:  星光影城\n场次:   06月01日 周六 19:30\n座位:  3号厅 5排6座 5排7座", text(R.id.tv_filmsContent));
		assertEquals("订单号: FM201906011200 005001\n下单时间: 2019-06-01 12:00:00\n订单状态: 出票成功\n订单金额: ￥70.00(共2张)",
				text(R.id.tv_order));
		assertEquals("取票码：88886666", text(R.id.tv_getTicketNo));
		assertEquals(activity.getString(R.string.String_successpay_cinema_order, "自助"), text(R.id.tv_tip));
		assertTrue(shown(R.id.iv_showStatus));
		assertFalse(shown(R.id.btn_sureClick));
		assertFalse(shown(R.id.ll_performace));

		activity.findViewById(R.id.title_iv_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text must end with a share link. Its filmOrder parameter is the URL-encoded
		// JSON of the order number, the film name, and the seats joined by &.
		String link = "http://www.movieapp.example/commonInfo.jy/toFilmShare?filmOrder="
				+ URLEncoder.encode("{\"orderNo\":\"FM201906011200005001\",\"filmName\":\"流浪星球\",\"seat\":\"5排6座&5排7座\"}", "UTF-8")
				+ "&device=android";
		assertTrue(shared, shared.endsWith(link));
	}

	@Test
	public void bannerFromOrderImgIsSizedToTheScreenWidthElseHidden() throws Exception {
		open("5001");
		BannerFragment banner = (BannerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_banner);
		assertFalse(banner.isHidden());
		// The banner pager is 0.40625 of the screen width tall, rounded down: 1080px gives
		// floor(438.75) = 438.
		assertEquals((int) Math.floor(GlobalUtil.SCREEN_WIDTH * 0.40625),
				banner.getView().findViewById(R.id.banner_vp).getLayoutParams().height);
		assertEquals(1, ((ViewPager) banner.getView().findViewById(R.id.banner_vp)).getAdapter().getCount());
		// A second open builds a new activity; for order 5004 its banner fragment is hidden.
		open("5004");
		banner = (BannerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_banner);
		assertTrue(banner.isHidden());
	}

	@Test
	public void unpaidFilmOrderPaysWithItsTicketsInPayActivity() throws Exception {
		open("5002");
		// The status text is coloured by a span, so the colour is compared at the status position.
		assertEquals(color(R.color.color_10), statusColor("待支付"));
		assertFalse(shown(R.id.tv_getTicketNo));
		assertFalse(shown(R.id.iv_showStatus));
		assertFalse(shown(R.id.title_iv_share));
		Intent pay = payIntent();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("301", pay.getStringExtra("CINEMA_ID"));
		// Film orders go to PayActivity with type 0, the cinema id and the order bean.
		assertEquals(0, pay.getIntExtra("type", -1));
		OrderBean bean = (OrderBean) pay.getSerializableExtra("orderBean");
		assertEquals("5002", bean.getId());
		// the tickets and pay count go along for paying (no getters: the payment screen is not rebuilt)
		assertEquals(2, ((ArrayList<?>) field(bean, "ticketBeans")).size());
		assertEquals("2", field(bean, "payCount"));
	}

	@Test
	public void expiredFilmOrderCannotBePaid() throws Exception {
		open("5009");
		assertEquals(color(R.color.color_1), statusColor("订单已失效"));
		assertFalse(shown(R.id.btn_sureClick));
	}

	@Test
	public void voucherFilmOrderPaysInExchangePayActivity() throws Exception {
		open("5003");
		// A voucher film order is sent to ExchangePayActivity instead of PayActivity.
		assertEquals(ExchangePayActivity.class.getName(), payIntent().getComponent().getClassName());
	}

	@Test
	public void performancePickUpShowsOneLineAndPaysInHybridPayment() throws Exception {
		open("5004");
		assertEquals("场馆:  城市大剧院\n场次:   2019-07-01 19:30", text(R.id.tv_filmsContent));
		// Performance lines show the delivery method, the unit price and the total without the ￥
		// sign that film lines use.
		assertTrue(text(R.id.tv_order).contains("配送方式: 现场取票\n单价: 180.00/张\n订单金额: 360.00(共2张)"));
		assertEquals("取票信息", text(R.id.tv_address_title));
		// ll_name_phone stays hidden, while tv_name_phone holds the name and phone together.
		assertFalse(shown(R.id.ll_name_phone));
		assertEquals("取票人：张三(13800138000)", text(R.id.tv_name_phone));
		assertEquals("地址：城市大剧院一层售票处", text(R.id.tv_address));
		assertFalse(shown(R.id.ll_xpress));
		Intent pay = payIntent();
		assertEquals(HybridPayment.class.getName(), pay.getComponent().getClassName());
		assertEquals(1, pay.getIntExtra("type", -1));
		// deliverType is passed as a string extra, not an int.
		assertEquals("1", pay.getStringExtra("deliverType"));
	}

	@Test
	public void deliveredPerformanceOpensLogisticsTracking() throws Exception {
		open("5005");
		assertTrue(text(R.id.tv_order).contains("配送方式: 快递配送"));
		assertEquals("李四", text(R.id.tv_userName));
		assertEquals("13900139000", text(R.id.tv_mobile));
		assertEquals("北京市朝阳区示例路1号", text(R.id.tv_address));
		assertFalse(shown(R.id.tv_name_phone));
		assertFalse(shown(R.id.btn_sureClick));
		assertEquals("SF1234567890", text(R.id.tv_xpress));
		// Tapping the tracking row opens the browser on the logistics page for this order's
		// number.
		activity.findViewById(R.id.ll_xpress).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(JYBrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("物流跟踪", web.getStringExtra("title"));
		assertEquals("http://www.movieapp.example/MobileToPages.jy/selectLogistics?orderNum=PF201906051100005005",
				web.getStringExtra("url"));
	}

	@Test
	public void goodsOrderShowsHallAndExchangeCode() throws Exception {
		open("5006");
		assertEquals("影院:  星光影城", text(R.id.tv_filmsContent));
		// Goods orders show an exchange code in the same view that film orders use for the ticket
		// code.
		assertEquals("兑换码：DH66668888", text(R.id.tv_getTicketNo));
		assertEquals("订单号: GD201906061200 005006\n下单时间: 2019-06-06 12:00:00\n订单状态: 出票成功\n单价: 25.00/份\n订单金额: ￥50.00（共2份）",
				text(R.id.tv_order));
		assertFalse(shown(R.id.btn_sureClick));
	}

	@Test
	public void dataOrderShowsProductPhoneAndStatus() throws Exception {
		open("5007");
		assertEquals("流量:  1G全国流量\n手机号:   13800138000", text(R.id.tv_filmsContent));
		// Data orders show their amount in 元 after the figure, with no ￥ sign.
		assertEquals("订单号: LL201906070900 005007\n下单时间: 2019-06-07 09:00:00\n订单状态: 购买成功\n订单金额: 30元",
				text(R.id.tv_order));
		assertTrue(shown(R.id.iv_showStatus));
		assertFalse(shown(R.id.btn_sureClick));
	}

	@Test
	public void unpaidPhoneCreditOrderPaysInHybridPayment() throws Exception {
		open("5008");
		assertEquals("话费充值:  50元\n手机号:   13900139000", text(R.id.tv_filmsContent));
		// An unpaid phone-credit order ends with the waiting status and the amount due.
		assertTrue(text(R.id.tv_order).endsWith("订单状态: 待支付\n订单金额: 49.50元"));
		Intent pay = payIntent();
		assertEquals(HybridPayment.class.getName(), pay.getComponent().getClassName());
		assertEquals(5, pay.getIntExtra("type", -1));
	}

	@Test
	public void paymentFinishedBroadcastsCloseWithResultOk() throws Exception {
		// Each action is sent to a newly opened screen; either one must finish it with RESULT_OK.
		for (String action : new String[] {"ACTION_PAYACTIVITY_FINISH", "ACTION_EXCHANGEPAYACTIVITY_FINISH"}) {
			open("5002");
			activity.sendBroadcast(new Intent(action));
			TestSupport.waitFor(() -> activity.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		}
	}

	/** Clears the order lines, leaves the screen and comes back to it. */
	private TextView comeBack() {
		// Emptying tv_order first means any text that appears later can only come from a reload.
		TextView order = (TextView) activity.findViewById(R.id.tv_order);
		order.setText("");
		// Walks the same activity through leaving and returning to resumed, which is where the
		// reload happens.
		controller.pause().stop().restart().start().resume();
		return order;
	}

	@Test
	public void onlyUnfinishedFilmOrdersReloadOnReturn() throws Exception {
		open("5002");
		final TextView order = comeBack();
		// An unpaid film order fills its lines again on return.
		TestSupport.waitFor(() -> order.getText().length() > 0);

		for (String issuedOrOther : new String[] {"5001", "5008"}) {
			open(issuedOrOther);
			final TextView lines = comeBack();
			long end = System.currentTimeMillis() + 500;
			// The time cap ends the wait after 500ms when nothing reloads; the lines must then
			// still be empty for the issued film order and the phone-credit order.
			TestSupport.waitFor(() -> lines.getText().length() > 0 || System.currentTimeMillis() > end);
			assertEquals("", lines.getText().toString());
		}
	}

	@Test
	public void unknownOrderShowsServerMessageAndStaysHidden() throws Exception {
		start("9999", "2019");
		// The server's message is shown as a toast, and ll_main stays hidden.
		TestSupport.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shown(R.id.ll_main));
		// the year is sent: order 5001 of 2019 is not found under 2018
		start("5001", "2018");
		// Waits on the toast count because both toasts carry the same text.
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(R.id.ll_main));
	}
}
