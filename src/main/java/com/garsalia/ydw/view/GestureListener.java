/*
 * Turns taps and drags on a SeatView into seat selection and panning. A single tap maps its x and
 * y to a column and row, changes that seat's state in the view's seat-condition grid and reports
 * the change to the view's OnSeatClickListener. Couple seats change as left and right pairs. A
 * drag, when the view allows moving, shifts the view's x/y position and its margins together and
 * clamps them to the seat area. All state lives in the SeatView and is read and written through
 * its static accessors.
 */
package com.garsalia.ydw.view;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garsalia.frame.common.JYTools;

import java.util.ArrayList;

/**
 * 
 * 手势事件监听器
 */

class GestureListener extends GestureDetector.SimpleOnGestureListener {
	private SeatView mSsView;
	/**
	 * Cap checked against getImaxPay before seats are added; the refusal toast repeats the same 4
	 * as text.
	 */
	private int MAX_SEAT = 4;

	GestureListener(SeatView ssView) {
		this.mSsView = ssView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	// 单击事件
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		SeatView.setShowSmallView(mSsView, false);// 点击一下，不显示缩略图
		int x = (int) e.getX();
		int y = (int) e.getY();
		// A tap outside the grid gives a row or column out of range; the checks below skip it and
		// leave only the redraw.
		int selectCol = SeatView.getColNum(mSsView, x);
		int selectRow = SeatView.getRow(mSsView, y);

		if (selectRow >= 0 && selectRow < SeatView.getSeatCondition(mSsView).size()) {//排
			if (selectCol >= 0 && selectCol < SeatView.getSeatCondition(mSsView).get(selectRow).size()) {// 列
				Log.i("TAG", "排数：" + selectRow + "列数：" + selectCol);
				ArrayList<Integer> rowState = SeatView.getSeatCondition(mSsView).get(selectRow);
				int state = rowState.get(selectCol);
				switch (state) {
				case 1:// 选中
					// For example, with getImaxPay at 3 a single seat is still allowed (3 < 4),
					// but at 4 the tap is refused with a toast and no redraw.
					if (SeatView.getImaxPay(mSsView) >= MAX_SEAT) {
						JYTools.showToastAtTop(mSsView.getContext(), "最多允许选择4个座位");
						return false;
					}
					rowState.set(selectCol, 3);
					if ((SeatView.getOnSeatClickListener(mSsView) != null)) {
						SeatView.getOnSeatClickListener(mSsView).seatClick(selectCol, selectRow, false);// 座位点击
					}
					break;
				case 3:// 取消选中
					rowState.set(selectCol, 1);
					if ((SeatView.getOnSeatClickListener(mSsView) != null)) {
						SeatView.getOnSeatClickListener(mSsView).seatCancel(selectCol, selectRow, false);
					}
					break;
				case 4:// 情侣左座选中
					// A couple seat adds two at once, so getImaxPay 3 is refused (3 + 2 > 4) while
					// 2 passes.
					if (SeatView.getImaxPay(mSsView) + 2 > MAX_SEAT) {
						JYTools.showToastAtTop(mSsView.getContext(), "最多允许选择4个座位");
						return false;
					}
					// The listener hears about both seats only when the right neighbour is still
					// 5, but the pair becomes 6 and 7 either way; a 4 in the last column would
					// make get(selectCol + 1) throw.
					if (rowState.get(selectCol + 1) == 5) {// 同时选中右座
						if ((SeatView.getOnSeatClickListener(mSsView) != null)) {
							SeatView.getOnSeatClickListener(mSsView).seatClick(selectCol, selectRow, false);
							SeatView.getOnSeatClickListener(mSsView).seatClick(selectCol + 1, selectRow, false);
						}
					}
					rowState.set(selectCol, 6);
					rowState.set(selectCol + 1, 7);
					break;
				case 5:// 情侣右座选中
					if (SeatView.getImaxPay(mSsView) + 2 > MAX_SEAT) {
						JYTools.showToastAtTop(mSsView.getContext(), "最多允许选择4个座位");
						return false;
					}
					// Mirror of the left-seat case, with a 4 expected at selectCol - 1.
					if (rowState.get(selectCol - 1) == 4) {// 同时选中左座
						if ((SeatView.getOnSeatClickListener(mSsView) != null)) {
							SeatView.getOnSeatClickListener(mSsView).seatClick(selectCol, selectRow, false);
							SeatView.getOnSeatClickListener(mSsView).seatClick(selectCol - 1, selectRow, false);
						}
					}
					rowState.set(selectCol, 7);
					rowState.set(selectCol - 1, 6);

					break;
				case 6:// 取消情侣座选中（点击左座）
					// Both halves go back to 4 and 5 and each gets seatCancel, so a pair is not
					// left half selected.
					rowState.set(selectCol, 4);
					rowState.set(selectCol + 1, 5);
					if ((SeatView.getOnSeatClickListener(mSsView) != null)) {
						SeatView.getOnSeatClickListener(mSsView).seatCancel(selectCol, selectRow, false);
						SeatView.getOnSeatClickListener(mSsView).seatCancel(selectCol + 1, selectRow, false);
					}

					break;
				case 7:// 取消情侣座选中（点击右座）
					rowState.set(selectCol, 5);
					rowState.set(selectCol - 1, 4);
					if ((SeatView.getOnSeatClickListener(mSsView) != null)) {
						SeatView.getOnSeatClickListener(mSsView).seatCancel(selectCol, selectRow, false);
						SeatView.getOnSeatClickListener(mSsView).seatCancel(selectCol - 1, selectRow, false);
					}

					break;
				}
			}
		}
		// Reached by taps outside the grid and by unknown states too; only the seat-limit refusals
		// return before redrawing.
		mSsView.invalidate();
		return false;
	}

	// 双击事件
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return super.onDoubleTapEvent(e);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (SeatView.getCanMove(mSsView)) {// 可以拖动（刚缩放过的手势不拖动）
			SeatView.setShowSmallView(mSsView, true); // 本手势有效
			// An axis is locked only when the seat content is smaller than the view on that axis
			// and its position is 0, e.g. content 800 wide in a 1080 view at x 0.
			boolean hCanScroll = !(SeatView.getViewWidth(mSsView) < mSsView.getMeasuredWidth() && SeatView.getXPostion(mSsView) == 0);
			boolean vCanScroll = !(SeatView.getViewHeight(mSsView) < mSsView.getMeasuredHeight() && SeatView.getYPostion(mSsView) == 0);
			if (hCanScroll) {
				// The left margin is clamped to the range 0 to viewWidth - width. For example, with
				// seats 1500 wide and a view 1080 wide, it stops at 420 and the x position at -420.
				int movedX = Math.round(distanceX);
				// distanceX is the previous minus the current finger x, so a drag to the left is
				// positive: the x position falls and the margin rises by the same amount, which
				// keeps the margin equal to minus the x position.
				SeatView.subXPostion(mSsView, movedX);
				SeatView.addViewMarginLeft(mSsView, movedX);// 记录平移距离
				if (SeatView.getViewMarginLeft(mSsView) < 0) {
					SeatView.setViewMarginLeft(mSsView, 0);
					SeatView.setXPostion(mSsView, 0);
				}
				if ((SeatView.getViewMarginLeft(mSsView) + mSsView.getMeasuredWidth()) > SeatView.getViewWidth(mSsView)) {
					SeatView.setViewMarginLeft(mSsView, SeatView.getViewWidth(mSsView) - mSsView.getMeasuredWidth());
					SeatView.setXPostion(mSsView, mSsView.getMeasuredWidth() - SeatView.getViewWidth(mSsView));
				}
			}
			if (vCanScroll) {
				// The vertical axis follows the same rule: the top margin stays between 0 and
				// viewHeight minus the measured height.
				int movedY = Math.round(distanceY);
				SeatView.subYPostion(mSsView, movedY);
				SeatView.addViewMarginTop(mSsView, movedY);
				Log.i("TAG", SeatView.getViewMarginTop(mSsView) + "");
				if (SeatView.getViewMarginTop(mSsView) < 0) {
					SeatView.setViewMarginTop(mSsView, 0);
					SeatView.setYPostion(mSsView, 0);
				}
				if ((SeatView.getViewMarginTop(mSsView) + mSsView.getMeasuredHeight()) > SeatView.getViewHeight(mSsView)) {
					SeatView.setViewMarginTop(mSsView, SeatView.getViewHeight(mSsView) - mSsView.getMeasuredHeight());
					SeatView.setYPostion(mSsView, mSsView.getMeasuredHeight() - SeatView.getViewHeight(mSsView));
				}
			}

			// Each scroll event queues another message 0 to the view's handler, one second later.
			mSsView.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mSsView.mHandler.sendEmptyMessage(0);
				}
			}, 1000L);
			mSsView.invalidate();
		}
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

}
