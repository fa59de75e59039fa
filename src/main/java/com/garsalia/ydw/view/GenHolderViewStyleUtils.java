/*
 * Lays out the items of a two-column grid so both columns and the three gaps exactly fill the
 * screen width. Both public methods share one private helper that sets the item width and margins
 * by column, then sizes the item's image as a square of that width. It uses
 * GlobalUtil.SCREEN_WIDTH, so that value must be set before the first cell is bound.
 */
package com.garsalia.ydw.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsalia.frame.GlobalUtil;
import com.garsalia.ydw.utils.DisplayUtil;

/**
 * Sizes the cells of the two-column goods grids: each cell is half the screen less 10dp gaps at the
 * outer edges and between the columns (even positions on the left), and its picture is a square as
 * wide as the cell.
 */
public class GenHolderViewStyleUtils {

	public static void setShopCartHolderViewStyle(Context context, View item, int position, ImageView image) {
		setGridCellStyle(context, item, position, image);
	}

	public static void setNewFilterPagerHolderViewStyle(Context context, View item, int position, ImageView image) {
		setGridCellStyle(context, item, position, image);
	}

	private static void setGridCellStyle(Context context, View item, int position, ImageView image) {
		int gap = DisplayUtil.dip2px(context, 10);
		// Example: if SCREEN_WIDTH is 1080 and dip2px gives 30, each cell is (1080 - 90) / 2 = 495
		// pixels.
		int width = (GlobalUtil.SCREEN_WIDTH - 3 * gap) / 2;
		ViewGroup.LayoutParams params = item.getLayoutParams();
		params.width = width;
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
			// Each side gap is split into halves between the columns: the left cell gets margins
			// 30 and 15, the right cell 15 and 30, and 30 + 495 + 15 + 15 + 495 + 30 = 1080.
			margins.leftMargin = position % 2 == 0 ? gap : gap / 2;
			margins.rightMargin = position % 2 == 0 ? gap / 2 : gap;
			margins.topMargin = gap / 2;
			margins.bottomMargin = gap / 2;
		}
		item.setLayoutParams(params);
		// The picture takes the cell width as its height too, so every picture is square whatever
		// its source size.
		ViewGroup.LayoutParams imageParams = image.getLayoutParams();
		imageParams.width = width;
		imageParams.height = width;
		image.setLayoutParams(imageParams);
	}
}
