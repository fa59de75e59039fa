/*
 * Feeds a RecyclerView list of FilterTypeBean rows that mixes three row kinds: a title row, a
 * goods card and a placeholder. Each kind is drawn by its own delegate, chosen from the bean's
 * view type. The title and goods delegates remember the last view they bound in typeView and
 * itemView. The placeholder delegate then sizes itself to the list height minus the measured
 * heights of those two remembered views. Its height therefore depends on a title row and a goods
 * row having been bound before it; when neither has been, a 320dp default is subtracted instead.
 */
package com.garsalia.ydw.f_mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.activity.R;
import com.garsalia.frame.GlobalUtil;
import com.garsalia.frame.JYImageLoaderConfig;
import com.garsalia.ydw.bean.Commodity;
import com.garsalia.ydw.bean.FilterTypeBean;
import com.garsalia.ydw.utils.DisplayUtil;
import com.garsalia.ydw.utils.MoneyUtils;
import com.garsalia.ydw.view.GenHolderViewStyleUtils;

import java.util.List;

public class FilterGoodsTypeAdapter extends MultiItemTypeAdapter<FilterTypeBean> {
	public final static int TYPE_FILTER_ITEM_TYPE = 1;//标题类型
	public final static int TYPE_FILTER_ITEM_GOODS = 2;//商品
	public final static int TYPE_FILTER_ITEM_PLACE = 3;//占位布局
	private Context context;
	/**
	 * Most recently bound title row and goods row roots. They are read only by
	 * getPlaceHolderHeight and stay null until a row of that kind has been bound.
	 */
	private View typeView, itemView;


	public FilterGoodsTypeAdapter(final Context context, final RecyclerView recyclerView, List<FilterTypeBean> datas) {
		super(context, datas);
		this.context = context;
		addItemViewDelegate(TYPE_FILTER_ITEM_TYPE, new ItemViewDelegate<FilterTypeBean>() {
			@Override
			public int getItemViewLayoutId() {
				return R.layout.filter_type_type;
			}

			@Override
			public void convert(ViewHolder viewHolder, FilterTypeBean bean, int position) {
				View piece = viewHolder.getView(R.id.ll_type);
				typeView = piece;
				((TextView) viewHolder.getView(R.id.tv_name)).setText(bean.getFilterBean().getName());
			}

			@Override
			public boolean isForViewType(FilterTypeBean bean, int position) {
				return bean.getViewType() == TYPE_FILTER_ITEM_TYPE;
			}
		});
		addItemViewDelegate(TYPE_FILTER_ITEM_GOODS, new ItemViewDelegate<FilterTypeBean>() {
			@Override
			public int getItemViewLayoutId() {
				return R.layout.item_sub_filter_layout;
			}

			@Override
			public void convert(ViewHolder viewHolder, FilterTypeBean bean, int position) {
				final View piece = viewHolder.getView(R.id.ll_Top);
				itemView = piece;
				ImageView goodsImage;
				Commodity commodity = bean.getCommodity();
				if (commodity == null) return;
				goodsImage = viewHolder.getView(R.id.iv_goodsImage);

				GenHolderViewStyleUtils.setNewFilterPagerHolderViewStyle(context, piece, position, goodsImage);
				TextView goodsTitle, goodsDescription, goodsPrice, specMarketPrice, sel_goods_type;
				TextView btnBuy;
				TextView mLabel;

				goodsTitle = viewHolder.getView(R.id.goodsTitle);
				goodsDescription = viewHolder.getView(R.id.goodsDescription);
				goodsPrice = viewHolder.getView(R.id.tv_goodsPrice);
				specMarketPrice = viewHolder.getView(R.id.tv_specMarketPrice);
				sel_goods_type = viewHolder.getView(R.id.sel_goods_type);
				btnBuy = viewHolder.getView(R.id.btn_buy);
				mLabel = viewHolder.getView(R.id.tv_label);
				// The sold count shown is soldNum plus changeNum, so 12 sold and 3 changed reads
				// as 15.
				btnBuy.setText("已售" + (commodity.getSoldNum() + commodity.getChangeNum()) + "份");
				goodsTitle.setText(commodity.getProductName());

				goodsDescription.setText(commodity.getProductInfo());
				//2:多套餐
				String productSpecies = commodity.getProductSpecies();

				// Visibilities are reset first because a recycled holder may still carry the state
				// set for a different commodity.
				goodsPrice.setVisibility(View.VISIBLE);
				btnBuy.setVisibility(View.VISIBLE);
				specMarketPrice.setVisibility(View.GONE);

				// Species "2" marks a multi-package item. The price slot shows a text notice
				// instead of a price, the description slot is reused for the sold count, and the
				// sold button is made invisible so it still keeps its space.
				if ("2".equals(productSpecies)) {
					//多套餐时显示“多种套餐可选”
					goodsPrice.setText("多种套餐可选");

					goodsDescription.setText("已售" + (commodity.getSoldNum() + commodity.getChangeNum()) + "份");
					btnBuy.setVisibility(View.INVISIBLE);

				} else {
					String maxPrice = commodity.getMaxPrice();
					String minPrice = commodity.getMinPrice();
					// Different min and max prices give a range: min "10" and max "20" show as
					// both values, formatted by MoneyUtils and joined by a dash. Equal values show
					// the single price.
					if (!maxPrice.equals(minPrice)) {
						goodsPrice.setText(String.format("￥%s-￥%s", MoneyUtils.format(minPrice), MoneyUtils.format(maxPrice)));
					} else {
						goodsPrice.setText("￥" + MoneyUtils.format(minPrice));
						// The market price is shown struck through only when both values parse and
						// the sale price is lower. A value that fails to parse is caught and only
						// logged, so the market price stays hidden.
						try {

							String marketPrice = commodity.getSpecMarketPrice();
							if (Double.parseDouble(minPrice) < Double.parseDouble(marketPrice)) {
								specMarketPrice.setVisibility(View.VISIBLE);
								specMarketPrice.setText("￥" + MoneyUtils.format(marketPrice));
								specMarketPrice.getPaint().setFlags(specMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				//商品标签
				if (commodity.isShowLabel() && !TextUtils.isEmpty(commodity.getLabelName())) {
					// A shown label takes priority and hides any market price set above. The label
					// background is tinted with the commodity's own color string.
					specMarketPrice.setVisibility(View.GONE);
					mLabel.setVisibility(View.VISIBLE);
					mLabel.setText(commodity.getLabelName());
					mLabel.getBackground().setTint(Color.parseColor(commodity.getLabelColor()));
				} else {
					mLabel.setVisibility(View.INVISIBLE);
				}
				// The default icon is set first so a recycled view does not show the previous
				// product's picture while the new one loads. Corners are then rounded on top only,
				// with a 4dp radius converted to pixels.
				goodsImage.setImageResource(R.drawable.icon_goods_default);
				JYImageLoaderConfig.displayTopRoundImage(commodity.getProductPic(), goodsImage, DisplayUtil.dip2px(context, 4));
			}

			@Override
			public boolean isForViewType(FilterTypeBean bean, int position) {
				return bean.getViewType() == TYPE_FILTER_ITEM_GOODS;
			}
		});
		addItemViewDelegate(TYPE_FILTER_ITEM_PLACE, new ItemViewDelegate<FilterTypeBean>() {
			@Override
			public int getItemViewLayoutId() {
				return R.layout.filter_item_place;
			}

			@Override
			public void convert(ViewHolder viewHolder, FilterTypeBean bean, int position) {
				View piece = viewHolder.getView(R.id.ll_place);
				ViewGroup.LayoutParams params = piece.getLayoutParams();
				// Before the first layout the RecyclerView height is 0, so the screen height is
				// used instead.
				int height = recyclerView.getHeight() > 0 ? recyclerView.getHeight() : GlobalUtil.SCREEN_HEIGHT;

				// For example, a 1600px list with a 100px title row and a 300px goods row gives a
				// 1200px placeholder.
				params.height = height - getPlaceHolderHeight();
			}

			@Override
			public boolean isForViewType(FilterTypeBean bean, int position) {
				return bean.getViewType() == TYPE_FILTER_ITEM_PLACE;
			}
		});
	}


	/**
	 * 概率获取占位布局所需要的高度。如果相关占位控件在屏幕中找不到，就给予默认值320dp
	 */
	private int getPlaceHolderHeight() {
		// Adds the measured heights of the remembered title and goods rows, each counted once and
		// only when positive. If the sum stays 0, it falls back to 320dp in pixels.
		int height = 0;
		//这个宽高的测量规范，可以大事化小，小事化无，直接获取，没采用更专业的测量方式
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		//控件存在时才统计其高度，否则跳过
		if (typeView != null) {
			//这方法就是统计其高度的
			typeView.measure(widthSpec, heightSpec);
			//这个就是控件的高度了
			int measuredHeight = typeView.getMeasuredHeight();
			//填充
			if (measuredHeight > 0) height += measuredHeight;
		}
		//每个控件统计方式是一样的
		if (itemView != null) {
			itemView.measure(widthSpec, heightSpec);
			//这个就是控件的高度了
			int measuredHeight = itemView.getMeasuredHeight();
			if (measuredHeight > 0) height += measuredHeight;
		}
		//如果没统计到数据，就给一个初始值吧
		if (height == 0) height = DisplayUtil.dip2px(context, 320);
		return height;
	}

}
