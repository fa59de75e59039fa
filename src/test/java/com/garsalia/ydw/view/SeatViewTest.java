/*
 * Robolectric tests of SeatView's drawing, seat picking, pinch zoom and drag scrolling. host()
 * puts a SeatView and its SeatThumView in a plain activity and loads a three-row plan. That plan
 * is the states grid, which the view rewrites in place, plus a listener that logs picks and
 * cancels in calls and keeps the picked count through setImaxPay. draw() renders a view into a
 * bitmap canvas and returns the shadow's text description, which seat() predicts for one icon.
 * send() and tap() build raw single- or multi-finger MotionEvents. Tests compare calls, states and
 * the view's position and size after each gesture.
 */
package com.garsalia.ydw.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.garsalia.ydw.bean.SeatInfo;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

/**
 * SeatView hosted as a seat screen would: beside its thumbnail in a plain activity, with a listener
 * that keeps the chosen count through setImaxPay. Plan: rows A and B of five seats and a hall row;
 * 40 px seats at first (mdpi), so 220 x 120 px with the half-seat left margin.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatViewTest {
	private SeatView seatView;
	private SeatThumView thumView;
	/**
	 * The canvas of the latest draw() call, for checks on drawn text and paths beyond the
	 * description.
	 */
	private Canvas lastCanvas;
	/**
	 * Listener calls in the order SeatView made them.
	 */
	private final List<String> calls = new ArrayList<>();
	/**
	 * The grid handed to init; the view edits it when seats are picked or freed, so the tests read
	 * results from it.
	 */
	private final ArrayList<ArrayList<Integer>> states = new ArrayList<>();

	private void host(int width, int height) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		seatView = new SeatView(activity, null);
		thumView = new SeatThumView(activity, null);
		LinearLayout root = new LinearLayout(activity);
		root.addView(seatView, new LinearLayout.LayoutParams(width, height));
		root.addView(thumView, new LinearLayout.LayoutParams(150, 100));
		activity.setContentView(root);
		// Codes as the tests bear out: 0 draws nothing, 1 a free seat, 2 a red seat, 3 a picked
		// seat; 4 and 5 are the left and right halves of a free couple seat, 6 and 7 the same
		// halves picked.
		int[][] codes = {{0, 1, 2, 3, 1}, {4, 5, 6, 7, 1}, {0, 0, 0, 0, 0}};
		ArrayList<SeatInfo> infos = new ArrayList<>();
		for (int j = 0; j < 3; j++) {
			// Rows are labelled A, B and C; only C is a hall row, and every row lists seats "1" to
			// "5".
			infos.add(new Gson().fromJson("{\"desc\":\"" + (char) ('A' + j) + "\",\"isHall\":" + (j == 2)
					+ ",\"seatList\":[\"1\",\"2\",\"3\",\"4\",\"5\"]}", SeatInfo.class));
			ArrayList<Integer> row = new ArrayList<>();
			for (int code : codes[j]) row.add(code);
			states.add(row);
		}
		// 5 columns and 3 rows, matching the five codes per row and the three rows above.
		seatView.init(5, 3, infos, states, thumView);
		seatView.setOnSeatClickListener(new OnSeatClickListener() {
			public boolean seatClick(int col, int row, boolean init) {
				calls.add("click " + col + "," + row);
				// Returning true accepts the change; a couple seat calls this once per half, so
				// the count moves by two.
				SeatView.setImaxPay(seatView, SeatView.getImaxPay(seatView) + 1);
				return true;
			}
			public boolean seatCancel(int col, int row, boolean init) {
				calls.add("cancel " + col + "," + row);
				SeatView.setImaxPay(seatView, SeatView.getImaxPay(seatView) - 1);
				return true;
			}
			public void onSeatsUpdated() {
			}
		});
		SeatView.setImaxPay(seatView, 3); // seat 3 of row A and a couple seat are already picked
		// Runs work the view posted during setup before the first frame is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		draw(seatView); // the first frame
	}

	private String draw(android.view.View view) {
		// large enough for the whole plan: the legacy canvas shadow does not clip rectangles
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		lastCanvas = canvas;
		return shadowOf(canvas).getDescription();
	}

	private static String seat(String icon, int col, int row) {
		// Cells are 40 px and start 20 px from the left, and the 30 px icon sits 5 px inside its
		// cell. For example seat("red", 2, 0) expects the icon at (105,5).
		return "drawable/icon_seat_" + icon + " at (" + (25 + 40 * col) + "," + (5 + 40 * row) + ") with height=30";
	}

	/** One touch event; xy holds each finger's x and y. */
	private void send(int action, float... xy) {
		// Two coordinates per finger, so n is the pointer count.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Ids follow the array order, so each pointer's index equals its id.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		seatView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Taps seat (col, row) of the unscrolled plan at its first size (40 px seats, 20 px left margin). */
	private void tap(int col, int row) {
		// The centre of the cell: x = 20 margin + 40 * col + 20, y = 40 * row + 20; tap(2, 1)
		// presses at (120,60).
		send(MotionEvent.ACTION_DOWN, 40 + 40 * col, 20 + 40 * row);
		send(MotionEvent.ACTION_UP, 40 + 40 * col, 20 + 40 * row);
		// Lets delayed work from the tap run before the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void drawsEachStateWithItsIconRowLabelsAndAisleLine() {
		host(300, 200);
		String plan = draw(seatView);
		assertTrue(plan, plan.contains(seat("white", 1, 0)) && plan.contains(seat("white", 4, 1)));
		assertTrue(plan.contains(seat("red", 2, 0)));
		assertTrue(plan.contains(seat("green", 3, 0)));
		assertTrue(plan.contains(seat("lover", 0, 1)) && plan.contains(seat("lover", 1, 1)));
		assertTrue(plan.contains(seat("green", 2, 1)) && plan.contains(seat("green", 3, 1)));
		// Column 0 of row A has code 0, so nothing is drawn there.
		assertFalse(plan.contains(" at (25,5)")); // the aisle
		ShadowCanvas canvas = shadowOf(lastCanvas);
		// row labels, none for the hall row
		assertEquals(2, canvas.getTextHistoryCount());
		assertEquals("A", canvas.getDrawnTextEvent(0).text);
		assertEquals("B", canvas.getDrawnTextEvent(1).text);
		assertTrue(canvas.getDrawnPathPaint(0).getPathEffect() instanceof DashPathEffect);
		// no thumbnail until the plan is dragged
		assertFalse(draw(thumView).contains("icon_seat"));
	}

	@Test
	public void tapsPickAndFreeSeatsAndCoupleSeatsInPairsUpToFour() {
		host(300, 200);
		// A free seat: the count goes from 3 to 4.
		tap(1, 0);
		assertEquals(Arrays.asList("click 1,0"), calls);
		// four chosen: a seat, a couple seat's left or right half are refused
		tap(4, 0);
		assertEquals("最多允许选择4个座位", ShadowToast.getTextOfLatestToast());
		tap(0, 1);
		tap(1, 1);
		// Each of the three refused taps shows the limit toast once, and only seat 1 of row A
		// changed state (1 to 3).
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("[[0, 3, 2, 3, 1], [4, 5, 6, 7, 1], [0, 0, 0, 0, 0]]", states.toString());

		tap(3, 1); // a picked couple seat frees both halves
		tap(1, 0);
		tap(1, 1); // now there is room for a couple seat
		// Cancelling the picked right half (3,1) frees its partner (2,1) right after it. Tapping
		// the free right half (1,1) picks itself first, then (0,1).
		assertEquals(Arrays.asList("click 1,0", "cancel 3,1", "cancel 2,1", "cancel 1,0", "click 1,1", "click 0,1"), calls);
		assertEquals("[[0, 1, 2, 3, 1], [6, 7, 4, 5, 1], [0, 0, 0, 0, 0]]", states.toString());
		// The count traced: 3 + 1 = 4, minus 2 for the couple = 2, minus 1 = 1, plus 2 = 3.
		assertEquals(3, SeatView.getImaxPay(seatView));
		// right of the last column, below the last row
		tap(5, 0);
		tap(0, 3);
		assertEquals(6, calls.size());
		assertEquals("[[0, 1, 2, 3, 1], [6, 7, 4, 5, 1], [0, 0, 0, 0, 0]]", states.toString());
	}

	/**
	 * The action carries pointer index 1: the second finger goes down (and below, up).
	 */
	private static final int POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	private static final int POINTER_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	@Test
	public void pinchZoomsWithinSeatMinAndMaxAndDoesNotDragAfterward() {
		host(160, 100);
		// spread to three times the distance (40 px seats to 120), lift one finger, move the other
		send(MotionEvent.ACTION_DOWN, 50, 50);
		// The fingers start 40 px apart; moving the second to 170 makes it 120 px, three times as
		// far, which would make 120 px seats.
		send(POINTER_DOWN, 50, 50, 90, 50);
		send(MotionEvent.ACTION_MOVE, 50, 50, 170, 50);
		send(POINTER_UP, 50, 50, 170, 50);
		send(MotionEvent.ACTION_MOVE, 50, 50);
		send(MotionEvent.ACTION_MOVE, 10, 50);
		send(MotionEvent.ACTION_MOVE, -90, 50);
		send(MotionEvent.ACTION_UP, -90, 50);
		draw(seatView);
		// seat_max_width/height (80dp = 80 px): margins of half a seat each side
		assertEquals(40 + 5 * 80 + 40, SeatView.getViewWidth(seatView));
		assertEquals(3 * 80, SeatView.getViewHeight(seatView));
		// The single finger moved 140 px left after the pinch, yet the plan did not scroll.
		assertEquals(0f, SeatView.getXPostion(seatView), 0f);

		// pinch to an eighth (80 to 10 px): seats stop at seat_min (20 px)
		send(MotionEvent.ACTION_DOWN, 50, 50);
		send(POINTER_DOWN, 50, 50, 210, 50);
		send(MotionEvent.ACTION_MOVE, 50, 50, 70, 50);
		send(POINTER_UP, 50, 50, 70, 50);
		send(MotionEvent.ACTION_UP, 50, 50);
		draw(seatView);
		// Half-seat margins of 10 px each side around five 20 px seats give 120 px; three rows
		// give 60 px.
		assertEquals(10 + 5 * 20 + 10, SeatView.getViewWidth(seatView));
		assertEquals(3 * 20, SeatView.getViewHeight(seatView));
	}

	@Test
	public void dragScrollsClampedToTheEdgesAndShowsThumbnailForASecond() {
		host(100, 60);
		send(MotionEvent.ACTION_DOWN, 80, 50);
		// The first move drags the plan 50 px left and 10 px up; the next one goes far past both
		// edges.
		send(MotionEvent.ACTION_MOVE, 30, 40);
		draw(seatView);
		send(MotionEvent.ACTION_MOVE, -500, -1000);
		send(MotionEvent.ACTION_UP, -500, -1000);
		draw(seatView);
		// plan 220 x 120 px in a 100 x 60 view
		assertEquals(-120f, SeatView.getXPostion(seatView), 0f);
		assertEquals(-60f, SeatView.getYPostion(seatView), 0f);
		// While the plan is dragged, the thumbnail draws the seats.
		assertTrue(draw(thumView).contains("icon_seat_white"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		draw(seatView);
		// One second later the thumbnail is blank again.
		assertFalse(draw(thumView).contains("icon_seat"));

		// a tap finds the seat under the finger in the scrolled plan: (30, 10) is seat 3 of row 1
		send(MotionEvent.ACTION_DOWN, 30, 10);
		send(MotionEvent.ACTION_UP, 30, 10);
		// Plan coordinates are (30 + 120, 10 + 60) = (150, 70): column (150 - 20) / 40 = 3, row 70
		// / 40 = 1. That cell is a picked right couple half, so both halves are cancelled, right
		// first.
		assertEquals(Arrays.asList("cancel 3,1", "cancel 2,1"), calls);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		send(MotionEvent.ACTION_DOWN, 10, 10);
		// Dragging far right and down stops at offset 0: the plan never moves past its top-left
		// corner.
		send(MotionEvent.ACTION_MOVE, 1000, 1000);
		send(MotionEvent.ACTION_UP, 1000, 1000);
		assertEquals(0f, SeatView.getXPostion(seatView), 0f);
		assertEquals(0f, SeatView.getYPostion(seatView), 0f);
	}
}
