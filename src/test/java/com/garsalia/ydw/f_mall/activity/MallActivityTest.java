/*
 * Drives MallActivity under Robolectric against the stub server and checks what the product detail
 * screen shows and what it does on taps. Every test opens the screen through start, which waits
 * until the name field fills or the activity finishes, so the assertions only run after the
 * goodsDetails answer has been applied. Small helpers read text, visibility and chips by view id.
 * next drains the main looper before it reads the next started activity, so intents posted by
 * click handlers are seen. The session and the cart are held by SPUtils, so tests that need a
 * logged-in user call logIn before start.
 */
package com.garsalia.ydw.f_mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.TestSupport;
import com.garsalia.activity.R;
import com.garsalia.frame.GlobalUtil;
import com.garsalia.ydw.bean.Good;
import com.garsalia.ydw.bean.UserBean;
import com.garsalia.ydw.main.LoginActitvity;
import com.garsalia.ydw.utils.DisplayUtil;
import com.garsalia.ydw.utils.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** MallActivity against the stub server: details, spec and date chips, counter, cart and buying. */
@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {
	/**
	 * A selected chip takes this text colour. Unselected chips take R.color.color_2, which is what
	 * the assertions compare against.
	 */
	static final int WHITE = Color.WHITE;

	/**
	 * Runs before every test so each start gets the stub server's canned goodsDetails answers that
	 * these assertions depend on.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.useStubServer();
	}

	/** Starts the screen as Android would and waits for the goodsDetails answer. */
	static MallActivity start(String id, String specId) throws Exception {
		// id is always set. specId is set only when given, so start(id, null) lets the screen pick
		// its first spec.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallActivity.class).putExtra("id", id);
		if (specId != null) intent.putExtra("specId", specId);
		// setup() runs the full create, start, resume and visible lifecycle before the detail
		// request has answered, which is why the wait below is needed.
		final MallActivity a = Robolectric.buildActivity(MallActivity.class, intent).setup().get();
		// The poll ends on either outcome. A loaded product fills tv_name, while an unavailable
		// one such as 106 finishes the activity and never fills it.
		TestSupport.waitFor(() -> text(a, R.id.tv_name).length() > 0 || a.isFinishing());
		return a;
	}

	static void logIn() {
		// Stores a user with only a sessionId and a mobile. The recharge test expects that mobile
		// to be prefilled in et_phone.
		SPUtils.setLoginUser(new Gson().fromJson("{\"sessionId\":\"s1\",\"mobile\":\"13800138000\"}", UserBean.class));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static TextView chip(Activity a, int wrapId, int i) {
		// Chips are the children of the wrap layout in display order, so i is the spec or date
		// index as it is laid out.
		return (TextView) ((ViewGroup) a.findViewById(wrapId)).getChildAt(i);
	}

	static boolean looks(Drawable d, int resId) {
		// Drawables loaded from the same resource share a ConstantState, so this tells which
		// resource a background came from even though each getDrawable call returns a new
		// Drawable.
		return d.getConstantState() == RuntimeEnvironment.getApplication().getDrawable(resId).getConstantState();
	}

	static Intent next(Activity a) {
		// Click handlers may post their startActivity call. Idling the main looper first lets
		// those posts run, so a null result really means nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	static int bannerPages(MallActivity a) {
		// The banner is a compound view, so its ViewPager is looked up inside mall_banner. The
		// adapter count is the number of pictures the current spec shows.
		ViewPager pager = ((ViewGroup) a.findViewById(R.id.mall_banner)).findViewById(R.id.banner_vp);
		return pager.getAdapter().getCount();
	}

	@SuppressWarnings("unchecked")
	static Good orderedGood(Intent order) {
		// The order screen receives its goods as a Serializable ArrayList. Buying from this screen
		// must send exactly one good.
		ArrayList<Good> goods = (ArrayList<Good>) order.getSerializableExtra("goods");
		assertEquals(1, goods.size());
		return goods.get(0);
	}

	@Test
	public void showsTheDetailsOfAProductWithSeveralSpecs() throws Exception {
		// Product 101 has three specs. With no specId, the first one, 1011, is the one selected.
		MallActivity a = start("101", null);
		assertEquals("精选坚果礼盒", text(a, R.id.tv_name));
		assertEquals("￥12.50 - ￥30.00", text(a, R.id.tv_price_range));
		assertEquals(View.GONE, visibility(a, R.id.tv_specMarketPrice));
		assertEquals("(已售出35份)", text(a, R.id.tv_saleCount));
		assertEquals(View.VISIBLE, visibility(a, R.id.tv_saleCount));
		assertEquals("评论晒单(99+)", text(a, R.id.tv_comment_show));
		TextView label = chip(a, R.id.wrap_labels, 1);
		assertEquals("新品", label.getText().toString());
		assertEquals(Color.parseColor("#2BA245"), label.getCurrentTextColor());
		assertEquals(View.VISIBLE, visibility(a, R.id.iv_ad));
		// The ad image is sized to 20% of GlobalUtil.SCREEN_WIDTH, truncated to an int just as the
		// cast does.
		assertEquals((int) (GlobalUtil.SCREEN_WIDTH * 0.2), a.findViewById(R.id.iv_ad).getLayoutParams().height);
		// the first spec's chip is selected, its stock, prices, description and pictures shown
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.view_wordwrap)).getChildCount());
		assertEquals(WHITE, chip(a, R.id.view_wordwrap, 0).getCurrentTextColor());
		assertEquals(a.getResources().getColor(R.color.color_2), chip(a, R.id.view_wordwrap, 1).getCurrentTextColor());
		assertEquals("库存20件", text(a, R.id.tv_goods_count));
		assertEquals("￥12.50", text(a, R.id.tv_spec_price));
		TextView original = a.findViewById(R.id.tv_original_price);
		assertEquals("￥15.00", original.getText().toString());
		assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("小盒装，约500克", text(a, R.id.tv_goods_describe));
		assertEquals(2, bannerPages(a));
		assertEquals(View.VISIBLE, visibility(a, R.id.iv_play));
		ShadowWebView detail = shadowOf((android.webkit.WebView) a.findViewById(R.id.wv_detail_info));
		assertEquals("<p>精选坚果礼盒，六种坚果。</p>", detail.getLastLoadDataWithBaseURL().data);
		ShadowWebView notice = shadowOf((android.webkit.WebView) a.findViewById(R.id.wv_notice_info));
		assertEquals("<p>下单须知：付款后48小时内发货。</p>", notice.getLastLoadDataWithBaseURL().data);
		ShadowWebView review = shadowOf((android.webkit.WebView) a.findViewById(R.id.wv_comment_show_info));
		// The reviews tab loads a URL that ends with the product id query, rather than inline HTML
		// as the other two web views do.
		assertTrue(review.getLastLoadedUrl().endsWith("toUserEvaluatePage?productId=101"));
	}

	@Test
	public void singlePriceProductWithoutAdShowsTipsAndTheDatesOfTheSpecAskedFor() throws Exception {
		logIn();
		// Asking for spec 1022 selects the second chip, and the date chips then come from that
		// spec.
		MallActivity a = start("102", "1022");
		// The tips toast is shown while the screen stays open, unlike the unavailable product 106
		// which closes.
		assertEquals("门票仅限周末使用", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals("￥99.00", text(a, R.id.tv_price_range));
		assertEquals("￥120.00", text(a, R.id.tv_specMarketPrice));
		assertEquals(View.VISIBLE, visibility(a, R.id.tv_specMarketPrice));
		assertEquals(View.GONE, visibility(a, R.id.iv_ad));
		// Without an ad, ll_select_type gets a 10dp bottom margin, converted to pixels through
		// DisplayUtil.dip2px.
		assertEquals(DisplayUtil.dip2px(a, 10), ((LinearLayout.LayoutParams) a.findViewById(R.id.ll_select_type).getLayoutParams()).bottomMargin);
		assertEquals(View.GONE, visibility(a, R.id.iv_play));
		assertEquals(View.GONE, visibility(a, R.id.tv_saleCount));
		assertEquals(View.GONE, visibility(a, R.id.btn_add_shopcart));
		assertEquals(WHITE, chip(a, R.id.view_wordwrap, 1).getCurrentTextColor());
		// the date chips are those of spec 1022, the one selected
		assertEquals("游玩日期", text(a, R.id.view_date_label));
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.view_date_wordwrap)).getChildCount());
		assertEquals("06月08日 周六", chip(a, R.id.view_date_wordwrap, 0).getText().toString());

		// The first buy tap only opens the spec sheet. The second tap, made inside the sheet,
		// validates the choice and places the order.
		click(a, R.id.btn_buy);
		assertEquals(View.VISIBLE, visibility(a, R.id.ll_select_type_dialog));
		click(a, R.id.btn_buy);
		assertEquals("请选择游玩日期", ShadowToast.getTextOfLatestToast());
		// With no date chosen the order is refused with a toast, and nothing is started.
		assertNull(next(a));
		chip(a, R.id.view_date_wordwrap, 0).performClick();
		assertEquals(WHITE, chip(a, R.id.view_date_wordwrap, 0).getCurrentTextColor());
		click(a, R.id.btn_buy);
		Intent order = next(a);
		assertEquals(MallOrderActivity.class.getName(), order.getComponent().getClassName());
		// For ordinary goods productSpecies is "1". isHasCard marks that a date was required, and
		// the date row's label is passed along with it.
		assertEquals("1", order.getStringExtra("productSpecies"));
		assertEquals(0, order.getIntExtra("isHasAddress", -1));
		assertEquals(1, order.getIntExtra("isHasCard", 0));
		assertEquals("游玩日期", order.getStringExtra("hasCardLabelText"));
		Good good = orderedGood(order);
		assertEquals("1022", good.getId());
		assertEquals(1, good.getCount());
		// The chosen date travels inside the Good itself, so it is checked through the Good's Gson
		// form.
		assertTrue(new Gson().toJson(good).contains("\"deliveryDate\":\"2019-06-08\""));
	}

	@Test
	public void unavailableProductShowsItsTipsAndCloses() throws Exception {
		MallActivity a = start("106", null);
		// 106 is unavailable, so the screen shows the server's tips and finishes.
		assertTrue(a.isFinishing());
		assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void specChipSwitchesPriceStockPicturesAndResetsTheCount() throws Exception {
		MallActivity a = start("101", null);
		((TextView) a.findViewById(R.id.et_count)).setText("4");
		chip(a, R.id.view_wordwrap, 1).performClick();
		assertEquals(WHITE, chip(a, R.id.view_wordwrap, 1).getCurrentTextColor());
		assertEquals(a.getResources().getColor(R.color.color_2), chip(a, R.id.view_wordwrap, 0).getCurrentTextColor());
		assertEquals("1", text(a, R.id.et_count));
		assertEquals("￥18.00", text(a, R.id.tv_spec_price));
		// Once a spec is chosen, the price range collapses to that spec's single price.
		assertEquals("￥18.00", text(a, R.id.tv_price_range));
		assertEquals("库存3件", text(a, R.id.tv_goods_count));
		assertEquals("大盒装，约1000克", text(a, R.id.tv_goods_describe));
		// Spec 1012's market price is not above its price, so no struck-through original price is
		// shown.
		assertEquals(View.GONE, visibility(a, R.id.tv_original_price));
		// The banner's adapter is refreshed through the main looper after the switch, so the
		// looper is idled before the pages are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, bannerPages(a));
		// back to a spec whose market price is higher: the struck price shows again
		chip(a, R.id.view_wordwrap, 0).performClick();
		assertEquals(View.VISIBLE, visibility(a, R.id.tv_original_price));
		assertEquals("￥15.00", text(a, R.id.tv_original_price));
		// a sold-out spec hides the counter
		chip(a, R.id.view_wordwrap, 2).performClick();
		assertEquals(View.GONE, visibility(a, R.id.ll_count));
		assertEquals(View.VISIBLE, visibility(a, R.id.tv_sold_out));
		chip(a, R.id.view_wordwrap, 0).performClick();
		assertEquals(View.VISIBLE, visibility(a, R.id.ll_count));
		assertEquals(View.GONE, visibility(a, R.id.tv_sold_out));
	}

	@Test
	public void counterStaysBetweenOneAndTheLimitCappedByTheStock() throws Exception {
		// Spec 1012's stock of 3 caps the counter here, so two adds reach the ceiling.
		MallActivity a = start("101", "1012");
		TextView count = a.findViewById(R.id.et_count);
		View sub = a.findViewById(R.id.btn_sub), add = a.findViewById(R.id.btn_add);
		assertFalse(sub.isEnabled());
		// At a count of 1 the minus button is disabled and shows sub_unable. Above 1 it switches
		// to count_left.
		assertTrue(looks(sub.getBackground(), R.drawable.sub_unable));
		click(a, R.id.btn_add);
		assertEquals("2", count.getText().toString());
		assertTrue(sub.isEnabled());
		assertTrue(looks(sub.getBackground(), R.drawable.count_left));
		click(a, R.id.btn_add);
		assertEquals("3", count.getText().toString());
		assertFalse(add.isEnabled());
		assertTrue(looks(add.getBackground(), R.drawable.add_unable));
		count.setText("9");
		// Typed text is clamped as it is set: 9 becomes the ceiling of 3, while 0 and empty text
		// become 1.
		assertEquals("3", count.getText().toString());
		click(a, R.id.btn_sub);
		assertEquals("2", count.getText().toString());
		assertTrue(add.isEnabled());
		assertTrue(looks(add.getBackground(), R.drawable.count_right));
		count.setText("0");
		assertEquals("1", count.getText().toString());
		assertFalse(sub.isEnabled());
		count.setText("");
		assertEquals("1", count.getText().toString());
		// the purchase limit (5) applies where the stock (20) is larger
		chip(a, R.id.view_wordwrap, 0).performClick();
		count.setText("7");
		assertEquals("5", count.getText().toString());
		// no purchase limit and no market price: the page loads and the stock (100) is the ceiling
		a = start("107", null);
		count = a.findViewById(R.id.et_count);
		count.setText("150");
		assertEquals("100", count.getText().toString());
	}

	@Test
	public void soldOutSpecCannotBeBought() throws Exception {
		logIn();
		// Spec 1013 has no stock, so the counter row is replaced by the sold-out text.
		MallActivity a = start("101", "1013");
		assertEquals(View.GONE, visibility(a, R.id.ll_count));
		assertEquals(View.VISIBLE, visibility(a, R.id.tv_sold_out));
		click(a, R.id.btn_buy);
		// The first tap opens the sheet and the second is refused with the sold-out toast.
		click(a, R.id.btn_buy);
		assertEquals("已售罄", ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
	}

	@Test
	public void loggedOutCartAndBuyOpenTheSignIn() throws Exception {
		MallActivity a = start("101", null);
		click(a, R.id.btn_add_shopcart);
		// When logged out, both the cart and buy buttons go straight to LoginActitvity and never
		// open the spec sheet.
		assertEquals(LoginActitvity.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.btn_buy);
		assertEquals(LoginActitvity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(View.GONE, visibility(a, R.id.ll_select_type_dialog));
	}

	@Test
	public void addToCartAddsCountsUpAndShowsTheBadge() throws Exception {
		logIn();
		List<Good> cart = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			// Seeds eight unrelated entries, so the badge starts at 8 and new entries are appended
			// from index 8.
			cart.add(Good.getBean(new org.json.JSONObject("{\"id\":\"9" + i + "\",\"productId\":\"9\"}")));
		}
		SPUtils.setShoppingCartByArray(cart);
		MallActivity a = start("101", null);
		assertEquals("8", text(a, R.id.title_tv_cart_count));
		click(a, R.id.btn_add_shopcart);
		assertEquals(View.VISIBLE, visibility(a, R.id.ll_select_type_dialog));
		// Opening the sheet leaves the cart unchanged. Only the second tap adds.
		assertEquals(8, SPUtils.getShoppingCart2Array().size());
		((TextView) a.findViewById(R.id.et_count)).setText("2");
		click(a, R.id.btn_add_shopcart);
		assertEquals("加入成功，在购物车等亲！", ShadowToast.getTextOfLatestToast());
		// A new spec is appended, which makes nine entries.
		assertEquals("9", text(a, R.id.title_tv_cart_count));
		// the same spec again adds to its count
		((TextView) a.findViewById(R.id.et_count)).setText("3");
		click(a, R.id.btn_add_shopcart);
		List<Good> saved = SPUtils.getShoppingCart2Array();
		assertEquals(9, saved.size());
		assertEquals("1011", saved.get(8).getId());
		// Adding the same spec, 1011, merges into its existing entry: 2 + 3 = 5, and no tenth
		// entry is created.
		assertEquals(5, saved.get(8).getCount());
		chip(a, R.id.view_wordwrap, 1).performClick();
		click(a, R.id.btn_add_shopcart);
		// A different spec makes a tenth entry, and above nine the badge shows "9+".
		assertEquals("9+", text(a, R.id.title_tv_cart_count));
		// Spec 1012 is appended with count 1, because switching specs reset the counter.
		assertEquals(1, SPUtils.getShoppingCart2Array().get(9).getCount());
	}

	@Test
	public void plainDateSpecNeedsADateAndGoesToTheCartWithIt() throws Exception {
		logIn();
		MallActivity a = start("103", null);
		assertEquals(View.GONE, visibility(a, R.id.iv_ad));
		assertEquals(View.VISIBLE, visibility(a, R.id.ll_date));
		click(a, R.id.btn_add_shopcart);
		// The second tap, made inside the sheet, requires a delivery date for this spec, so the
		// cart stays empty.
		click(a, R.id.btn_add_shopcart);
		assertEquals("特殊商品请选择配送时间，以免导致无法正常出货", ShadowToast.getTextOfLatestToast());
		assertEquals(0, SPUtils.getShoppingCart2Array().size());
		chip(a, R.id.view_date_wordwrap, 1).performClick();
		click(a, R.id.btn_add_shopcart);
		// The chosen chip's value, including its half-day part, is saved as the cart entry's
		// deliveryDate.
		assertTrue(new Gson().toJson(SPUtils.getShoppingCart2Array()).contains("\"deliveryDate\":\"2019-06-01 下午\""));
		// a spec without dates hides the date row
		chip(a, R.id.view_wordwrap, 1).performClick();
		assertEquals(View.GONE, visibility(a, R.id.ll_date));
	}

	@Test
	public void rechargeChecksThePhoneAndConfirmsItInRed() throws Exception {
		logIn();
		MallActivity a = start("104", null);
		assertEquals(View.VISIBLE, visibility(a, R.id.ll_flow));
		// 104 is a recharge product: the phone row replaces the spec selector, and the reviews
		// link is hidden.
		assertEquals(View.GONE, visibility(a, R.id.ll_select_type));
		assertEquals(View.GONE, visibility(a, R.id.tv_comment_show));
		TextView phone = a.findViewById(R.id.et_phone);
		// The field is prefilled with the logged-in user's mobile.
		assertEquals("13800138000", phone.getText().toString());
		phone.setText("");
		click(a, R.id.btn_buy);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("1380013800");
		click(a, R.id.btn_buy);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// A ten-digit number is rejected before any confirm dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		phone.setText("13900139000");
		click(a, R.id.btn_buy);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Spanned message = (Spanned) shadowOf(dialog).getMessage();
		String red = "  13900139000";
		int start = message.toString().indexOf(red);
		// The number, with its two leading spaces, must carry exactly one color_1 span that covers
		// just that substring.
		ForegroundColorSpan[] spans = message.getSpans(start, start + red.length(), ForegroundColorSpan.class);
		assertEquals(a.getResources().getColor(R.color.color_1), spans[0].getForegroundColor());
		assertEquals(start, message.getSpanStart(spans[0]));
		assertEquals(start + red.length(), message.getSpanEnd(spans[0]));
		assertTrue(message.toString().startsWith("请确认手机号："));
		assertTrue(message.toString().endsWith("充值成功后不可退款"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent order = next(a);
		assertEquals(MallOrderActivity.class.getName(), order.getComponent().getClassName());
		// Recharges use productSpecies "2". The entered number and virtualType are passed to the
		// order screen.
		assertEquals("2", order.getStringExtra("productSpecies"));
		assertEquals("13900139000", order.getStringExtra("phone"));
		assertEquals("2", order.getStringExtra("virtualType"));
		assertEquals("1041", orderedGood(order).getId());
	}

	@Test
	public void typeThreeTakesFreeTextAndKeepsItForNextTime() throws Exception {
		logIn();
		MallActivity a = start("105", null);
		assertEquals("游戏账号", text(a, R.id.tv_label_inputname));
		assertEquals("请输入游戏账号", ((TextView) a.findViewById(R.id.et_phone)).getHint().toString());
		assertEquals("", text(a, R.id.et_phone));
		// For type 3 the label and hint are the product's own, the field starts empty, and the
		// contact picker is hidden.
		assertEquals(View.GONE, visibility(a, R.id.ibtn_choose_contact));
		((TextView) a.findViewById(R.id.et_phone)).setText("player-7");
		click(a, R.id.btn_buy);
		// For this product the order is only started after the confirm dialog's positive button is
		// tapped.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent order = next(a);
		assertEquals("player-7", order.getStringExtra("phone"));
		assertEquals(3, order.getIntExtra("productType", 0));
		// A fresh screen for the same product prefills the text entered last time, so the text was
		// stored outside the first activity.
		assertEquals("player-7", text(start("105", null), R.id.et_phone));
	}
}
