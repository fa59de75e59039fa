/*
 * Receives seat picks, cancels by column and row, and update notices.
 */
package com.garsalia.ydw.view;

public interface OnSeatClickListener {
	boolean seatClick(int col, int row, boolean init);
	boolean seatCancel(int col, int row, boolean init);
	void onSeatsUpdated();
}
