/*
 * Binds the mall listing adapters to the kind of view each screen would use, inside a bare
 * Activity, and lays them out through show(). The tests then read the bound rows' text,
 * visibility, colours and sizes. FilterGoodsTypeAdapter gets FilterTypeBean rows parsed by Gson
 * and shown in a two-column RecyclerView grid. GridViewAdapter shows one page of FiliterBean
 * items. SnFilterGridAdapter colours a selected name. SnPagerAdapter lays out product pages and
 * builds a detail URL from the session and location kept in SPUtils. Taps are checked through the
 * next started intent.
 */
package com.garsalia.ydw.f_mall.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.TestSupport;
import com.garsalia.activity.R;
import com.garsalia.ydw.bean.FilterTypeBean;
import com.garsalia.ydw.bean.FiliterBean;
import com.garsalia.ydw.bean.SnBean;
import com.garsalia.ydw.bean.SnFilterBean;
import com.garsalia.ydw.bean.SnPagerBean;
import com.garsalia.ydw.bean.UserBean;
import com.garsalia.ydw.f_performance.activity.JYBrowserActivity;
import com.garsalia.ydw.utils.DisplayUtil;
import com.garsalia.ydw.utils.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The listing adapters, each on the view its screen would give it, in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class ListingAdaptersTest {
	/**
	 * Gson's fromJson reads leniently, so the single-quoted, unquoted-key JSON literals below
	 * parse into beans.
	 */
	private static final Gson GSON = new Gson();
	private Activity activity;

	@Before
	public void setUp() {
		// A new activity for every test; show() replaces its content view.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private <V extends View> V show(V view, int height) {
		// The fixed height matters because the placeholder row sizes itself from the list height.
		// Idling the looper runs layout, so rows are bound and measured before the assertions.
		activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	/** A two-column grid in which titles and the placeholder take a whole line, as the listing screen sets it. */
	private RecyclerView filterList(String json, int height) {
		// The list is final so the anonymous span lookup can read it. It is the same list the
		// adapter receives, so span positions match adapter positions.
		final List<FilterTypeBean> rows = Arrays.asList(GSON.fromJson(json, FilterTypeBean[].class));
		RecyclerView list = new RecyclerView(activity);
		GridLayoutManager grid = new GridLayoutManager(activity, 2);
		grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Goods rows take one of the two columns; every other view type spans the full
				// line.
				return rows.get(position).getViewType() == FilterGoodsTypeAdapter.TYPE_FILTER_ITEM_GOODS ? 1 : 2;
			}
		});
		list.setLayoutManager(grid);
		list.setAdapter(new FilterGoodsTypeAdapter(activity, list, rows));
		return show(list, height);
	}

	private static View row(RecyclerView list, int position) {
		// findViewHolderForAdapterPosition returns null for a position that has not been laid out,
		// so the lists are made tall enough to bind every row that is read.
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void filterGoodsRowsShowTitleGoodsAndFillTheListWithThePlaceholder() throws Exception {
		String pic = TestSupport.pictureUri(activity.getCacheDir(), "goods.png", 30, 20, Color.RED);
		// Five rows: a title, a one-package item whose min and max price are equal, a
		// multi-package item with a label, a one-package item with a price range, and the
		// placeholder.
		RecyclerView list = filterList("[{viewType:1,filterBean:{name:'休闲零食'}},"
				+ "{viewType:2,commodity:{productName:'薯片',productInfo:'原味',productSpecies:'1',minPrice:'12.5',maxPrice:'12.5',"
				+ "specMarketPrice:'20',soldNum:3,changeNum:2,productPic:'" + pic + "'}},"
				+ "{viewType:2,commodity:{productInfo:'礼盒',productSpecies:'2',soldNum:7,showLabel:true,labelName:'热卖',labelColor:'#ff6600'}},"
				+ "{viewType:2,commodity:{productSpecies:'1',minPrice:'10',maxPrice:'18',specMarketPrice:'30'}},{viewType:3}]", 3000);
		View title = row(list, 0), single = row(list, 1), multi = row(list, 2), range = row(list, 3);
		assertEquals("休闲零食", text(title, R.id.tv_name));

		// The sold text adds soldNum and changeNum: 3 + 2 shows 已售5份.
		assertEquals("已售5份", text(single, R.id.btn_buy));
		assertEquals("薯片", text(single, R.id.goodsTitle));
		assertEquals("原味", text(single, R.id.goodsDescription));
		// Prices get two decimals. Because min equals max, 12.5 shows once as ￥12.50.
		assertEquals("￥12.50", text(single, R.id.tv_goodsPrice));
		TextView market = single.findViewById(R.id.tv_specMarketPrice);
		assertEquals(View.VISIBLE, market.getVisibility());
		assertEquals("￥20.00", market.getText().toString());
		// A visible market price is struck through, and 20 is shown as ￥20.00.
		assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(View.INVISIBLE, single.findViewById(R.id.tv_label).getVisibility());
		// the picture went through the top-rounding displayer (the loader itself decodes RGB_565)
		final ImageView image = single.findViewById(R.id.iv_goodsImage);
		// Waits for the 30px-wide loaded picture rather than whatever drawable is set first.
		TestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 30);
		assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) image.getDrawable()).getBitmap().getConfig());

		// several packages: fixed text, sold count as description, no button; the label in its colour
		assertEquals("多种套餐可选", text(multi, R.id.tv_goodsPrice));
		// Only soldNum 7 is set on this item, and its sold text moves into the description.
		assertEquals("已售7份", text(multi, R.id.goodsDescription));
		assertEquals(View.INVISIBLE, multi.findViewById(R.id.btn_buy).getVisibility());
		TextView label = multi.findViewById(R.id.tv_label);
		assertEquals(View.VISIBLE, label.getVisibility());
		assertEquals("热卖", label.getText().toString());
		// The label colour lives in the background drawable's private mGradientState tint, so it
		// is read by reflection; this ties the check to those framework field names.
		Object tint = ReflectionHelpers.getField(ReflectionHelpers.getField(label.getBackground(), "mGradientState"), "mTint");
		assertEquals(Color.parseColor("#ff6600"), ((android.content.res.ColorStateList) tint).getDefaultColor());

		// a price range shows no market price
		assertEquals("￥10.00-￥18.00", text(range, R.id.tv_goodsPrice));
		// GONE, not INVISIBLE, so the missing market price takes no room in the row.
		assertEquals(View.GONE, range.findViewById(R.id.tv_specMarketPrice).getVisibility());

		// the placeholder fills what the list's height leaves after one title and one goods row
		assertEquals(3000 - title.getHeight() - range.getHeight(), row(list, 4).getHeight());
	}

	@Test
	public void placeholderWithoutMeasuredRowsLeaves320dp() {
		RecyclerView list = filterList("[{viewType:3}]", 1000);
		// With no other rows to measure, the placeholder takes the list height less 320dp; at
		// density 1.0 a 1000px list leaves 680px.
		assertEquals(1000 - DisplayUtil.dip2px(activity, 320), row(list, 0).getHeight());
	}

	@Test
	public void gridPageShowsItsShareOfTheListAndATapFollowsTheLink() throws Exception {
		String icon = TestSupport.pictureUri(activity.getCacheDir(), "icon.png", 12, 12, Color.GREEN);
		List<FiliterBean> items = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			items.add(GSON.fromJson("{name:'类" + i + "',iconUrl:'" + icon + "',bannerTypeId:" + i
					+ ",link:'https://shop.example/c" + i + "'}", FiliterBean.class));
		}
		// Page 0 of eight per page covers the first eight of the ten items.
		assertEquals(8, new GridViewAdapter(activity, items, 0, 8).getCount());
		GridView grid = new GridView(activity);
		grid.setNumColumns(4);
		// Page 1 holds only what is left, items 8 and 9, so the grid has two cells and the second
		// is 类9.
		grid.setAdapter(new GridViewAdapter(activity, items, 1, 8));
		show(grid, 800);
		assertEquals(2, grid.getChildCount());
		final View cell = grid.getChildAt(1);
		assertEquals("类9", text(cell, R.id.filiter_tv_name));
		TestSupport.waitFor(() -> ((ImageView) cell.findViewById(R.id.filiter_iv_icon)).getDrawable() != null);

		// The tap opens the browser with that item's own link.
		cell.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(JYBrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("https://shop.example/c9", next.getStringExtra("url"));
	}

	private static int color(GridView grid, int position) {
		// Selection is shown only by the name's text colour, so the check reads that colour.
		return ((TextView) grid.getChildAt(position).findViewById(R.id.filter_tv_name)).getCurrentTextColor();
	}

	@Test
	public void snFilterGridMarksTheSelectedNameAndMovesTheMark() {
		List<SnFilterBean> names = Arrays.asList(GSON.fromJson("[{name:'全部'},{name:'粮油'},{name:'零食'}]", SnFilterBean[].class));
		// The last argument is the selected index, so 粮油 at position 1 starts marked.
		SnFilterGridAdapter adapter = new SnFilterGridAdapter(activity, names, 1);
		GridView grid = new GridView(activity);
		grid.setNumColumns(3);
		grid.setAdapter(adapter);
		show(grid, 400);
		assertEquals("粮油", text(grid.getChildAt(1), R.id.filter_tv_name));
		int orange = Color.parseColor("#f2720e");
		assertEquals(Color.BLACK, color(grid, 0));
		assertEquals(orange, color(grid, 1));

		// After the looper runs, the old cell is black again and the newly selected cell is
		// orange.
		adapter.setSelectIndex(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.BLACK, color(grid, 1));
		assertEquals(orange, color(grid, 2));
	}

	@Test
	public void snPagerShowsProductsAndATapOpensTheirDetailWithSessionAndLocation() {
		// The detail URL takes the logged-in user's sessionId from SPUtils.
		SPUtils.setLoginUser(GSON.fromJson("{sessionId:'s1'}", UserBean.class));
		List<SnPagerBean> pages = Arrays.asList(GSON.fromJson("[{productBeanList:["
				+ "{id:'p1',name:'大米',salePrice:'39.9',proTypeId:'7',snStoresId:'s9'},"
				+ "{id:'p2',name:'面粉',salePrice:'18',proTypeId:'8',snStoresId:'s9'}]},{productBeanList:[]}]", SnPagerBean[].class));
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new SnPagerAdapter(activity, pages,
				GSON.fromJson("{moreUrl:'https://sn.example/detail?proTypeId='}", SnBean.class)));
		show(pager, 600);
		// ll_pager on the first page holds one child view per product.
		LinearLayout first = pager.getChildAt(0).findViewById(R.id.ll_pager);
		assertEquals(2, first.getChildCount());
		View product = first.getChildAt(1);
		assertEquals("面粉", text(product, R.id.tv_name));
		// salePrice 18 is formatted with two decimals.
		assertEquals("18.00", text(product, R.id.tv_salePrice));
		ViewGroup.LayoutParams cover = product.findViewById(R.id.iv_cover).getLayoutParams();
		// Covers are square, one third of the screen width less 46dp, with integer division: a
		// 480px screen at density 1.0 gives (480-46)/3 = 144.
		int side = (activity.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(activity, 46)) / 3;
		assertEquals(side, cover.width);
		assertEquals(side, cover.height);

		product.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(JYBrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("详情", next.getStringExtra("title"));
		// The URL is moreUrl followed by proTypeId, snProId, snStoresId, sessionId and the
		// coordinates. With no location stored, both coordinates are 0.
		assertEquals("https://sn.example/detail?proTypeId=8&snProId=p2&snStoresId=s9&sessionId=s1&latitude=0&longitude=0",
				next.getStringExtra("url"));

		// The location is read at tap time, so storing it after binding changes the next URL.
		SPUtils.setCurrentLocation(30.5, 114.25);
		product.performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("&latitude=30.5&longitude=114.25"));
	}
}
