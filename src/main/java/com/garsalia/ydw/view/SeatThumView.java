/*
 * Draws the bitmap given to setBitmap at its top-left corner with a null paint, and draws nothing
 * until one is set.
 */
package com.garsalia.ydw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SeatThumView extends View {
	private Bitmap bitmap = null;
	private Paint paint = null;

	public SeatThumView(Context context, AttributeSet atts) {
		super(context, atts);
	}

	/**
	 * Does not redraw by itself; callers must invalidate to show a new bitmap.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
	}

}
