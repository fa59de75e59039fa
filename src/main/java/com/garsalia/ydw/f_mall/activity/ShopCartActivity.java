/*
 * Shows the locally stored shopping cart, lets the user tick items, change quantities and delete
 * them, and keeps a running total. When the cart is empty it fetches recommended goods over the
 * network instead. Each onResume reloads the cart from SPUtils, marks every item checked and
 * rebuilds the list adapter. Every change to an item's checked flag or count ends in
 * calcTotalPrice, which also switches between the cart view and the empty view. The `goods` list
 * is shared by the adapter, the listeners and the totals; it is written back to SPUtils in onPause
 * and before checkout.
 */
package com.garsalia.ydw.f_mall.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.activity.R;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYImageLoaderConfig;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.JYBaseAdapter;
import com.garsalia.frame.common.JYTools;
import com.garsalia.frame.common.JYViewHolder;
import com.garsalia.frame.net.JYNetEntity;
import com.garsalia.frame.net.JYNetListener;
import com.garsalia.frame.net.JYNetUtils;
import com.garsalia.ydw.bean.Commodity;
import com.garsalia.ydw.bean.Good;
import com.garsalia.ydw.f_mall.adapter.CommonAdapter;
import com.garsalia.ydw.f_mall.adapter.ViewHolder;
import com.garsalia.ydw.f_mall.adapter.WrapHeightGridLayoutManager;
import com.garsalia.ydw.main.MainActivity;
import com.garsalia.ydw.main.TitleFragment;
import com.garsalia.ydw.utils.MoneyUtils;
import com.garsalia.ydw.utils.SPUtils;
import com.garsalia.ydw.view.GenHolderViewStyleUtils;
import com.garsalia.ydw.view.JYScrollView;
import com.garsalia.ydw.view.MyListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartActivity extends JYActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	@InjectView(id=R.id.content_ll)
	private RelativeLayout content_ll;
	@InjectView(id=R.id.no_content_sv)
	private JYScrollView no_content_sv;
	@InjectView(id=R.id.like_goods_recyclerview)
	private RecyclerView like_goods_recyclerview;
	@InjectView(id = R.id.lv_shops)
	private MyListView lv_shops;
	@InjectView(id = R.id.tv_total)
	private TextView tv_total;
	@InjectView(id = R.id.btn_buy)
	private Button btn_buy;
	@InjectView(id = R.id.re_top_btn)
	private Button re_top_btn;
	@InjectView(id = R.id.go_mall_tv)
	private TextView go_mall_tv;
	@InjectView(id = R.id.all_text)
	private TextView all_text;

	/**
	 * Loaded in initData and may be null if SPUtils returns null. The same list object is handed
	 * to MyAdapter, so removals and count changes made here show up after notifyDataSetChanged.
	 */
	private ArrayList<Good> goods;
	private MyAdapter myAdapter;
	/**
	 * Reused across recommendation loads and cleared before each refill, so the adapter built over
	 * it never shows duplicates.
	 */
	private List<Commodity> commodityList = new ArrayList<Commodity>();

	/**
	 * Mirrors the icon on the select-all label and is only changed through initAllSelectStatus.
	 * Clicking all_text applies the opposite of this value.
	 */
	private boolean isAllCheck = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_cart);
		TitleFragment title_fm = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fm_title);
		title_fm.setTitleText("购物车");
		btn_buy.setOnClickListener(this);
		go_mall_tv.setOnClickListener(this);
		re_top_btn.setOnClickListener(this);
		all_text.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading on every resume re-reads the stored cart and re-checks every item through
		// initAllGoods, so checkbox states from an earlier visit are not kept.
		initData();
	}

	private void initData() {
		goods = SPUtils.getShoppingCart2Array();
		// A null or empty cart shows the empty view and loads recommendations; calcTotalPrice is
		// not run in that branch.
		if(goods != null && goods.size() > 0){
			content_ll.setVisibility(View.VISIBLE);
			no_content_sv.setVisibility(View.GONE);
			//初始化全部选中的状态
			initAllGoods();

			myAdapter = new MyAdapter(this, goods,R.layout.item_shop_cart);
			lv_shops.setAdapter(myAdapter);
			lv_shops.setOnItemClickListener(this);
			calcTotalPrice();
		}else{
			content_ll.setVisibility(View.GONE);
			no_content_sv.setVisibility(View.VISIBLE);
			loadLikeGoods();
		}
	}

	private void initAllGoods() {
		for(Good good : goods){
			good.setChecked(true);
		}
		// Brings the select-all icon in line with the items that were all just checked.
		initAllSelectStatus(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buy:
			//结算
            SPUtils.setShoppingCartByArray(goods);
			Intent intent = new Intent(getActivity(), MallOrderActivity.class);
			intent.putExtra("source", 1);
			intent.putExtra("goods", getBuyGoods());
			startActivity(intent);
			break;
		case R.id.go_mall_tv:
			Intent it = new Intent(getActivity(),MainActivity.class);
			it.putExtra("inputType", 5);
			startActivity(it);
			break;
		case R.id.re_top_btn:
			no_content_sv.scrollTo(0, 0);
			break;
			case R.id.all_text:
				// Toggles select-all: from the all-checked state this unchecks every item,
				// otherwise it checks them all.
				checkAllGoods(!isAllCheck);
				break;
		default:
			break;
		}
	}

	/**
	 * 获得所有选中的商品
	 */
	private ArrayList<Good> getBuyGoods() {
		// Keeps cart order. If nothing is checked the list is empty, but the buy button is
		// disabled in that case because the total is 0.
		ArrayList<Good> buygoods = new ArrayList<>();
		for(Good good : goods){
			if(good.isChecked()){
				buygoods.add(good);
			}
		}
		return buygoods;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position indexes goods directly.
		Good good = goods.get(position);
		Intent intent = new Intent(getActivity(), MallActivity.class);
		intent.putExtra("id", good.getProductId());
		intent.putExtra("specId", good.getId());
		startActivity(intent);
	}

	/**
	 * 重新计算总金额
	 */
	private void calcTotalPrice() {
		// Sums price times count for checked items only, using BigDecimal through MoneyUtils,
		// which takes both values as strings. For example, a checked item at "12.50" × 3 plus a
		// checked item at "5" × 2 gives 37.50 + 10 = 47.50.
		BigDecimal totalPrice = new BigDecimal(0);
		for (Good good : goods) {
			if(good.isChecked()){
				BigDecimal goodPrice = MoneyUtils.mul(good.getSpecProPrice(), good.getCount() + "");
				totalPrice = totalPrice.add(goodPrice);
			}
		}
		// Checkout is allowed only for a positive total, so it is disabled when no item is
		// checked.
		if(totalPrice.doubleValue() > 0){
			btn_buy.setEnabled(true);
		}else{
			btn_buy.setEnabled(false);
		}
		tv_total.setText("￥"+MoneyUtils.format(totalPrice));

		//当没有商品的时候。
		shopCartIsEmpty();
	}

	/**
	 * 购物车是否为空，如果为空的话，显示推荐商品。
	 */
	private void shopCartIsEmpty() {
		// After the last item is deleted, size 0 switches to the empty view and loads
		// recommendations. A null list falls to the else branch and shows the cart view.
		if(goods!=null && goods.size() == 0){
			content_ll.setVisibility(View.GONE);
			no_content_sv.setVisibility(View.VISIBLE);
			loadLikeGoods();
		}else{
			content_ll.setVisibility(View.VISIBLE);
			no_content_sv.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds one cart row per Good. The row listeners capture that row's item and change it
	 * directly, then recalculate the totals.
	 */
	class MyAdapter extends JYBaseAdapter<Good> {
		public MyAdapter(Context context, List<Good> data, int layoutId) {
			super(context, data, layoutId);
		}

		@Override
		public void convert(JYViewHolder holder, final Good item,
				int position) {
			ImageView iv_goodsImage = (ImageView) holder.getView(R.id.iv_goodsImage);
			TextView goodsTitle = (TextView) holder.getView(R.id.goodsTitle);
			TextView goodsDescription = (TextView) holder.getView(R.id.goodsDescription);
			TextView tv_goodsPrice = (TextView) holder.getView(R.id.tv_goodsPrice);
			ImageButton box = (ImageButton) holder.getView(R.id.check_box);
			// The row position is stored on the checkbox so ShopCartItemClickListener can find the
			// item in goods.
			box.setTag(position);
			if(item.isChecked()){
				box.setImageResource(R.drawable.icon_radio_checked);
			}else{
				box.setImageResource(R.drawable.radio_uncheck);
			}

			box.setOnClickListener(new ShopCartItemClickListener());
			final TextView tv_num = (TextView) holder.getView(R.id.tv_num);
			View tv_reduce = holder.getView(R.id.tv_reduce);
			tv_reduce.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int count = item.getCount();
					// The count never drops below 1. At 1 the click returns before the total is
					// recalculated.
					if(count > 1){
						count -- ;
						tv_num.setText(count+"");
						item.setCount(count);
					}else{
						// 数量最少为1
						return;
					}
					// 更新总体的信息
					calcTotalPrice();
				}
			});
			View tv_add = holder.getView(R.id.tv_add);
			tv_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int curCount = item.getCount();
					// The stock amount caps the count: with amount "5" and count 5 the click does
					// nothing. A non-numeric amount makes parseInt throw NumberFormatException.
					int saleCount =  Integer.parseInt(item.getSpecProAmount());
					if(curCount >= saleCount){
						return;
					}
					curCount ++ ;
					tv_num.setText(curCount +"");
					item.setCount(curCount);
					// 更新总体的信息
					calcTotalPrice();
				}
			});
			View iv_del = holder.getView(R.id.iv_del);
			iv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JYTools.showAlertDialog(ShopCartActivity.this.getActivity(), "是否确认删除？", "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Removes the item by object, redraws the list, and re-evaluates
							// select-all, because removing the only unchecked item leaves the rest
							// all checked. The recalculation that follows may switch to the empty
							// view.
							goods.remove(item);
							myAdapter.notifyDataSetChanged();
							checkIsAllSelected();
							calcTotalPrice();
						}
					}, "取消", null);
				}
			});
			
			// 图片的加载
			JYImageLoaderConfig.displayImage(item.getSpecPic(), iv_goodsImage);
			// 文字内容
			goodsTitle.setText(item.getProductName());
			goodsDescription.setText(item.getSpecName());

			tv_goodsPrice.setText("￥" + MoneyUtils.format(item.getSpecProPrice()));

			tv_num.setText(item.getCount()+"");
		}
	}
	
	private class ShopCartItemClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Reads the position set in convert and toggles that item. Select-all and the total
			// are then updated in the same order as after a deletion.
			int position = (Integer) v.getTag();
			Good good = goods.get(position);
			if(good != null){
				good.setChecked(!good.isChecked());
				myAdapter.notifyDataSetChanged();
				checkIsAllSelected();
				calcTotalPrice();
			}
		}
		
	}

	/**
	 * 检测是否全部选中
	 */
	private void checkIsAllSelected() {
		// Stops at the first unchecked item. An empty or null list leaves the select-all icon
		// unchanged.
		if(goods != null && goods.size() > 0){
			boolean isAllSelected  = true;
			for(Good good : goods){
				if(!good.isChecked()){
					isAllSelected = false;
					break;
				}
			}
			initAllSelectStatus(isAllSelected);
		}
	}

	/**
	 * 选择全部商品
	 */
	private void checkAllGoods(boolean check) {
		// Updates the icon even when the cart is empty. For a non-empty cart it builds a new
		// adapter rather than just notifying the old one.
		initAllSelectStatus(check);
		if(goods != null && goods.size() > 0){
			for(Good good : goods){
				good.setChecked(check);
			}
			myAdapter = new MyAdapter(this, goods,R.layout.item_shop_cart);
			lv_shops.setAdapter(myAdapter);
			lv_shops.setOnItemClickListener(this);
			calcTotalPrice();
		}

	}

	/**
	 * Stores the state and swaps the select-all label's left drawable to match.
	 */
	private void initAllSelectStatus(boolean flag){
		isAllCheck = flag;
		Drawable allCheck;
		if(flag){
			allCheck = getResources().getDrawable(R.drawable.icon_radio_checked);
		}else{
			allCheck = getResources().getDrawable(R.drawable.radio_uncheck);
		}
		// setCompoundDrawables draws using the drawable's bounds, so without this call the icon
		// would have zero size.
		allCheck.setBounds(0, 0, allCheck.getMinimumWidth(), allCheck.getMinimumHeight());
		all_text.setCompoundDrawables(allCheck, null, null, null);
	}


	@Override
	public void onPause() {
		// Persists removals and count changes whenever the screen leaves the foreground, before
		// the superclass pause runs.
		SPUtils.setShoppingCartByArray(goods);
		super.onPause();
	}

	/**
	 *  获取推荐商品
	 */
	private void loadLikeGoods(){
		List<NameValuePair> httpParams = new ArrayList<>();
		httpParams.add(new BasicNameValuePair("proNum", "8"));
		String url = "https://api.example/apiv2/client?cmd=userLikeGoods";
		// Only the success callback is handled; on failure the recommendation grid stays as it
		// was.
		JYNetUtils.postByAsyncWithJson(url, httpParams, new JYNetListener(){
			@Override
			public void netSuccess(JYNetEntity netEntity) {
				try {
					JSONArray dataList = netEntity.jsonObject.optJSONArray("dataList");
					// A response without dataList returns early and leaves the previous list and
					// adapter in place.
					if (dataList == null) {
						return;
					}
					if(commodityList.size() >0) {
						commodityList.clear();
					}
					for(int i =0 ; i<dataList.length();i++){
						JSONObject jsonObject = dataList.getJSONObject(i);
						Commodity bean = Commodity.getBean(jsonObject);
						// Entries that Commodity.getBean cannot turn into a bean are skipped.
						if(bean != null) {
							commodityList.add(bean);
						}
					}
					CommonAdapter<Commodity> adapter = new CommonAdapter<Commodity>(ShopCartActivity.this.getActivity(), R.layout.item_lv_shop_layout, commodityList) {
						@Override
						protected void convert(ViewHolder viewHolder, final Commodity item, final int position) {
							View topLayout = viewHolder.getView(R.id.ll_Top);
							ImageView shopImg = viewHolder.getView(R.id.iv_goodsImage);
							GenHolderViewStyleUtils.setShopCartHolderViewStyle(ShopCartActivity.this.getActivity(), topLayout, position, shopImg);

							TextView goodsTitle = viewHolder.getView(R.id.goodsTitle);
							TextView goodsDescription = viewHolder.getView(R.id.goodsDescription);
							TextView goodsPrice = viewHolder.getView(R.id.tv_goodsPrice);
							TextView specMarketPrice = viewHolder.getView(R.id.tv_specMarketPrice);
							TextView sel_goods_type = viewHolder.getView(R.id.sel_goods_type);
							TextView btnBuy = viewHolder.getView(R.id.btn_buy);
							TextView labelText = viewHolder.getView(R.id.tv_label);
                            btnBuy.setText("已售" + (item.getSoldNum()+item.getChangeNum()) + "份");
							goodsTitle.setText(item.getProductName());
							goodsDescription.setText(item.getProductInfo());

							// 商品规格，为2是多规格
							String productSpecies = item.getProductSpecies();

							// Bound views are reused, so every row first resets these
							// visibilities; otherwise a previous row's state would carry over.
							goodsPrice.setVisibility(View.VISIBLE);
							btnBuy.setVisibility(View.VISIBLE);
							specMarketPrice.setVisibility(View.GONE);
							// Multi-spec items hide the sold label, move the sold count into the
							// description and show a text in place of a price.
							if ("2".equals(productSpecies)) {
								btnBuy.setVisibility(View.INVISIBLE);
                                goodsDescription.setText("已售" + (item.getSoldNum()+item.getChangeNum()) + "份");
								goodsPrice.setText("多种套餐可选");
							} else {
								//单规格
								String maxPrice = item.getMaxPrice();
								String minPrice = item.getMinPrice();
								// Differing min and max prices are shown as a min-to-max range,
								// and the market price stays hidden.
								if (!maxPrice.equals(minPrice)) {
									goodsPrice.setText(String.format("￥%s-￥%s", MoneyUtils.format(minPrice), MoneyUtils.format(maxPrice)));
								} else {
									goodsPrice.setText("￥" + MoneyUtils.format(minPrice));
									// A single price shows the struck-through market price only
									// when it is higher than the minimum price. A parse failure is
									// caught and leaves the market price hidden.
									try {
										String specMarketPriceStr = item.getSpecMarketPrice();
										if (Double.parseDouble(minPrice) < Double.parseDouble(specMarketPriceStr)) {
											specMarketPrice.setVisibility(View.VISIBLE);
											specMarketPrice.setText("￥" + MoneyUtils.format(specMarketPriceStr));
											specMarketPrice.getPaint().setFlags(specMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
										}
									} catch (Exception exception) {
										exception.printStackTrace();
									}
								}
							}
							topLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Items with virtual status "1" only show their tips message
									// and do not open the product page.
									if ("1".equals(item.getVirtualStatus())) {
										JYTools.showAppMsg(item.getTips());
										return;
									}
									Intent intent = new Intent(ShopCartActivity.this.getActivity(), MallActivity.class);
									intent.putExtra("id", item.getId());
									intent.putExtra("specId", item.getSpecId());
									ShopCartActivity.this.startActivity(intent);
								}
							});

							//显示标签字段
							if(item.isShowLabel() && !TextUtils.isEmpty(item.getLabelName())){
								specMarketPrice.setVisibility(View.GONE);
								labelText.setVisibility(View.VISIBLE);
								labelText.setText(item.getLabelName());
								labelText.getBackground().setTint(Color.parseColor(item.getLabelColor()));
							}else{
								labelText.setVisibility(View.INVISIBLE);
							}

                            // Sets the placeholder before the image loads asynchronously, so a
                            // reused view does not briefly show the previous item's picture.
                            shopImg.setImageResource(R.drawable.img_default);
							JYImageLoaderConfig.displayImage(item.getProductPic(), shopImg);
						}
					};
					// Shows the recommendations as a two-column grid.
					like_goods_recyclerview.setLayoutManager(new WrapHeightGridLayoutManager(ShopCartActivity.this.getActivity(),2));
					like_goods_recyclerview.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
