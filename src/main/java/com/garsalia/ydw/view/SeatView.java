/*
 * Draws a seat map as a grid of seat bitmaps, one cell per entry in a per-row list of integer
 * status codes, with a dashed aisle line at each row's middle column and a strip of row labels on
 * the left. init must run first: it loads the bitmaps and pixel sizes, and until it sets nonzero
 * counts onDraw returns at once. Each draw also renders a shrunken copy of the grid, plus a frame
 * around the visible area, into a new bitmap that is handed to a SeatThumView. Touches with two or
 * more pointers zoom by changing the seat size. Single touches clamp that size to a configured
 * range and go to a GestureDetector, while static accessors let outside code read and write the
 * scroll state.
 */
package com.garsalia.ydw.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.garsalia.activity.R;
import com.garsalia.ydw.bean.SeatInfo;

import java.util.ArrayList;

public class SeatView extends View {

    Context mContext;

    private int totalCountEachRow;
    private int rows;
    int x_offset = 0;

    private Bitmap mBitMapSeatNormal = null;  //正常未点击
    private Bitmap mBitMapSeatLock = null;    //已被预定或不可用
    private Bitmap mBitMapSeatChecked = null;  //选中座位
    private Bitmap mBitMapSeatLovers = null;   //情侣座
    private Paint seatPaint = new Paint();
    private Paint clearPaint = new Paint();
    private Canvas mCanvas = null;
    private boolean isShowSmallView = false;

    /**
     * Current cell size in pixels, including the inset. init overwrites these defaults, pinching
     * scales them, and onTouchEvent clamps them between the min and max fields below.
     */
    private int ss_seat_current_height = 30;
    private int ss_seat_current_width = 30;
    private int seatInset = 5;

    /**
     * Ratio from content pixels to thumbnail pixels, recomputed on every draw and shared by
     * getSmallSeatRect and getSmallViewRect.
     */
    private double thumScale = 1.0;
    /**
     * -1 means no two-finger distance has been recorded yet. onPinch stores the first distance and
     * then compares each later distance with the previous one.
     */
    private double lastDistance = -1;
    private double pinchScale = 1;
    private boolean isPinching = false;

    private int ss_seat_min_height = 0;
    private int ss_seat_max_height = 0;
    private int ss_seat_min_width = 0;
    private int ss_seat_max_width = 0;

    private OnSeatClickListener mOnSeatClickListener = null;

    private int ss_between_offset = 2;   //座位间隔
    private int ss_seat_check_size = 50; //座位图标大小尺寸
    private ArrayList<SeatInfo> mListSeatInfos;

    private SeatThumView mSSThumView = null;

    private int ss_seat_thum_size_w = 120;
    private int ss_seat_thum_size_h = 90;
    private int ss_seat_rect_line = 2;

    private Bitmap mBitMapThumView = null;

    private int margin_left = 0;
    private int margin_right = 0;
    private int margin_top = 0;
    private int margin_bottom = 0;

    /**
     * Translation applied to the canvas before the grid is drawn. The static setters and
     * subtractors below change it from outside.
     */
    private float x_postion = 0;
    private float y_postion = 0;


    /**
     * Scroll offsets in content pixels. getColNum and getRow add them to a touch position before
     * turning it into a cell index.
     */
    private int view_margin_left = 0;
    private int view_margin_top = 0;
    private int view_width = 0;

    private int view_height = 0;

    /**
     * Status code per seat, indexed as [row][column]. It must line up by index with mListSeatInfos
     * and with each SeatInfo's seat list, because onDraw takes row and column bounds from those
     * lists.
     */
    private ArrayList<ArrayList<Integer>> mListSeatConditions;

    /**
     * Cleared when a pinch ends and set again on the next ACTION_DOWN, so the rest of a gesture
     * that began as a pinch reads false through getCanMove.
     */
    private boolean canMove = true;

    /**
     * Makes the thumbnail's dark background size get computed only once, on the first draw that
     * shows the thumbnail. Later zooming does not resize it.
     */
    private boolean first_load_bg = true;

    /**
     * Only stored and exposed through getImaxPay and setImaxPay; nothing else in this class reads
     * it.
     */
    private int iMaxPay;

    public SeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both seat lists start null. Nothing draws until init supplies them, because onDraw first
     * returns early while the row and column counts are still zero.
     */
    public SeatView(Context mContext, AttributeSet attr, int defStyleAttr) {
        super(mContext, attr, defStyleAttr);
        this.mContext = mContext;
        mGestureDetector = new GestureDetector(mContext, new GestureListener(this));
        mListSeatInfos = null;
        mListSeatConditions = null;
        this.iMaxPay = 0;
    }

    GestureDetector mGestureDetector ;

    /**
     * init casts resources to BitmapDrawable before calling this, so each seat drawable must be
     * bitmap-backed or the cast throws.
     */
    public static Bitmap getBitmapFromDrawable(BitmapDrawable bmpDraw){
        return bmpDraw.getBitmap();
    }

    /**
     * 数据初始化
     */
    public void init(int totalCountEachRow, int rows, ArrayList<SeatInfo> mListSeatInfos,
                     ArrayList<ArrayList<Integer>> mListSeatConditions, SeatThumView mSSThumView) {

        // The lists are stored by reference, so later changes by the caller appear on the next
        // draw, for example after update(). Every size below replaces its field default with a
        // dimension resource in pixels.
        this.mSSThumView = mSSThumView;
        this.totalCountEachRow = totalCountEachRow;
        this.rows = rows;
        this.mListSeatInfos = mListSeatInfos;
        this.mListSeatConditions = mListSeatConditions;
        mBitMapSeatNormal = getBitmapFromDrawable((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.icon_seat_white));
        mBitMapSeatLock = getBitmapFromDrawable((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.icon_seat_red));
        mBitMapSeatChecked = getBitmapFromDrawable((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.icon_seat_green));
        mBitMapSeatLovers = getBitmapFromDrawable((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.icon_seat_lover));
        this.ss_seat_thum_size_w = mContext.getResources().getDimensionPixelSize(R.dimen.ss_seat_thum_size_w);
        this.ss_seat_thum_size_h = mContext.getResources().getDimensionPixelSize(R.dimen.ss_seat_thum_size_h);
        this.ss_seat_max_height = mContext.getResources().getDimensionPixelSize(R.dimen.seat_max_height);
        this.ss_seat_max_width = mContext.getResources().getDimensionPixelSize(R.dimen.seat_max_width);
        this.ss_seat_min_height = mContext.getResources().getDimensionPixelSize(R.dimen.seat_min_height);
        this.ss_seat_min_width = mContext.getResources().getDimensionPixelSize(R.dimen.seat_min_width);
        this.ss_seat_current_height = mContext.getResources().getDimensionPixelSize(R.dimen.seat_init_height);
        this.ss_seat_current_width = mContext.getResources().getDimensionPixelSize(R.dimen.seat_init_width);
        this.ss_seat_check_size = mContext.getResources().getDimensionPixelSize(R.dimen.ss_seat_check_size);
        this.ss_between_offset = mContext.getResources().getDimensionPixelSize(R.dimen.ss_between_offset);
        // CLEAR mode makes drawPaint wipe the thumbnail bitmap to fully transparent at the start
        // of each draw.
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        invalidate();
    }

    /**
     *  画座位的方法
     */
    private void drawSeatMethod(int x, int y, Bitmap seatType, Canvas canvas, Canvas thumCanvas, Paint paint) {
        // With no bitmap, a filled rectangle is drawn in the paint's current color; the aisle case
        // sets that color to transparent first. The thumbnail copy is drawn only while
        // isShowSmallView is set.
        if(seatType == null) {
            canvas.drawRect(getSeatRect(x, y), paint);
            if(isShowSmallView) {
                thumCanvas.drawRect(getSmallSeatRect(x, y), paint);
            }
        } else {
            canvas.drawBitmap(seatType,null, getSeatRect(x, y), paint);
            if(isShowSmallView) {
                thumCanvas.drawBitmap(seatType, null, getSmallSeatRect(x, y), paint);
            }
        }
    }

    /**
     * 座位矩形
     */
    private Rect getSeatRect(int x, int y) {
        Rect rect;
        try {
            // Cell x, y spans one seat width and height from the margins, shrunk by seatInset on
            // every side. Example: margin_left 15, width 30, inset 5, x 2 gives left 15+60+5=80
            // and right 15+90-5=100.
            rect = new Rect(margin_left + ss_seat_current_width * x + seatInset,
                    margin_top + ss_seat_current_height * y + seatInset,
                    margin_left + (x + 1) * ss_seat_current_width - seatInset,
                    margin_top + (y + 1) * ss_seat_current_height - seatInset);
        } catch (Exception e) {
            e.printStackTrace();
            rect = new Rect();
        }
        return rect;
    }

    /**
     * thumb 略图中的座位矩形
     */
    private Rect getSmallSeatRect(int x, int y) {
        Rect rect;
        try {
            // Same rectangle as getSeatRect, multiplied by thumScale and shifted by 5 pixels. That
            // matches the 10-pixel allowance (5 per side) used when thumScale is computed in
            // onDraw.
            rect = new Rect((int) (thumScale * (margin_left + ss_seat_current_width * x + seatInset)) + 5, (int) (thumScale * (margin_top + ss_seat_current_height * y + seatInset)) + 5, (int) (thumScale * (margin_left + (x + 1) * ss_seat_current_width - seatInset)) + 5, (int) (thumScale * (margin_top + (y + 1) * ss_seat_current_height - seatInset)) + 5);
        } catch (Exception e) {
            e.printStackTrace();
            rect = new Rect();
        }
        return rect;
    }

    /**
     * 略图中当前可视区域的矩形
     */
    private Rect getSmallViewRect(int x, int y) {
        Rect rect;
        try {
            // The frame covers the smaller of the view's measured size and the content size, so
            // content smaller than the view is framed whole. The callers pass x and y as the
            // absolute values of the scroll positions.
            int width = getMeasuredWidth() < this.view_width ? getMeasuredWidth() : this.view_width;
            int height = getMeasuredHeight() < this.view_height ? getMeasuredHeight() : this.view_height;
            rect = new Rect((int) (5.0 + thumScale * x), (int) (5.0 + thumScale * y), (int) ((5.0 + thumScale * x) + (width * thumScale)), (int) ((5.0 + thumScale * y) + (height * thumScale)));
        } catch (Exception e) {
            e.printStackTrace();
            rect = new Rect();
        }
        return rect;
    }

    private int thumBgRight, thumBgBottom;

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This also covers any draw before init, since the counts default to zero.
        if ((this.totalCountEachRow == 0) || (this.rows == 0))  //总列数、总行数为零
            return;
        // If a position is scrolled past the whole content, both positions and both scroll margins
        // go back to the origin.
        if ((this.x_postion + this.view_width < 0) || (this.y_postion + this.view_height < 0)) {
            this.x_postion = 0;
            this.y_postion = 0;
            view_margin_left = 0;
            view_margin_top = 0;
        }
        if ((this.ss_seat_current_width != 0) && (this.ss_seat_current_height != 0)) {  //座位宽  座位高
            // A new thumbnail bitmap and canvas are made on every draw. The save here is paired
            // with the restore at the end of onDraw, which runs only while the thumbnail is shown.
            this.mBitMapThumView = Bitmap.createBitmap(this.ss_seat_thum_size_w, this.ss_seat_thum_size_h, Bitmap.Config.ARGB_8888);
            this.mCanvas = new Canvas();
            this.mCanvas.setBitmap(this.mBitMapThumView);
            this.mCanvas.save();
            this.mCanvas.drawPaint(this.clearPaint);
            // The smaller of the two fitting ratios wins, so the whole grid fits. Example:
            // thumbnail 120×90, 20 seats of 30 with margins 15+15, and 10 rows: w=110/630≈0.175,
            // h=80/300≈0.267, so thumScale≈0.175.
            double w = (this.ss_seat_thum_size_w - 10.0) / (ss_seat_current_width * totalCountEachRow + this.margin_left + this.margin_right);
            double h = (this.ss_seat_thum_size_h - 10.0) / (ss_seat_current_height * rows);
            if (w <= h) {
                thumScale = w;
            } else {
                thumScale = h;
            }
            if (isShowSmallView) {
                seatPaint.setColor(Color.BLACK);
                if(first_load_bg){
                    first_load_bg = false;
                    thumBgRight = (int) (this.view_width * this.thumScale) + 5;
                    thumBgBottom = (int) (this.view_height * this.thumScale) + 5;
                }
                this.mCanvas.drawRect(5, 5, thumBgRight, thumBgBottom, seatPaint);  //画微缩图时候的这个矩阵背景图像
            }
        }
        // Translation comes first, so every grid drawing below is offset by the scroll position.
        // view_width and view_height are updated after the thumbnail scale has already used their
        // previous values.
        canvas.translate(this.x_postion, this.y_postion);
        this.view_width = (this.margin_left + ss_seat_current_width * totalCountEachRow + this.margin_right);
        this.view_height = (ss_seat_current_height * rows);
        this.margin_left = ((int) Math.round(ss_seat_current_width / 2.0));
        seatPaint.setTextAlign(Paint.Align.CENTER);
        seatPaint.setAntiAlias(true);
        seatPaint.setColor(Color.BLACK); //设置默认的颜色   -16777216  --》   黑色
        // Rows come from the conditions list and columns from the matching SeatInfo's seat list,
        // so each condition row needs at least that many entries.
        for (int j = 0; j < mListSeatConditions.size(); j++) {
            ArrayList<Integer> rowConditions = mListSeatConditions.get(j);
            for (int k = 0; k < mListSeatInfos.get(j).getSeatList().size(); k++) {
                // The aisle is a dashed vertical line at the left edge of the middle column.
                // Example: with 11 seats, k=5, so the line sits between seats 4 and 5 and spans
                // one row height starting at the inset.
                if(k == mListSeatInfos.get(j).getSeatList().size() / 2) {
                    seatPaint.setColor(Color.TRANSPARENT);
                    Paint aislePaint = new Paint();
                    aislePaint.setStyle(Paint.Style.STROKE);
                    aislePaint.setColor(getResources().getColor(R.color.color_1));     //画笔颜色
                    Path aislePath = new Path();       //定义一条路径，用来区别过道
                    aislePath.moveTo(margin_left + ss_seat_current_width * k, margin_top + ss_seat_current_height * j + seatInset);
                    aislePath.lineTo(margin_left + ss_seat_current_width * k, margin_top + ss_seat_current_height * j + seatInset + ss_seat_current_height);
                    // 创建一个虚线类型的DashPathEffect对象
                    PathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
                    aislePaint.setPathEffect(effect);
                    canvas.drawPath(aislePath, aislePaint);
                    seatPaint.setColor(Color.BLACK);
                }
                // Codes 4 and 5 use the lovers bitmap, and 6 and 7 reuse the checked bitmap. Any
                // other value leaves the cell undrawn.
                switch (rowConditions.get(k)) {
                    case 0:   //空，作为过道
                        // The transparent fill keeps an aisle cell empty. Black is restored
                        // afterwards, because the same paint draws the following seats.
                        seatPaint.setColor(Color.TRANSPARENT);
                        drawSeatMethod(k, j, null, canvas, this.mCanvas, seatPaint);
                        seatPaint.setColor(Color.BLACK);
                        break;
                    case 1:  //没买
                        drawSeatMethod(k, j, this.mBitMapSeatNormal, canvas, this.mCanvas, seatPaint);
                        break;
                    case 2:   //已经被买 显示锁
                        drawSeatMethod(k, j, this.mBitMapSeatLock, canvas, this.mCanvas, seatPaint);
                        break;
                    case 3:  //选中
                        drawSeatMethod(k, j, this.mBitMapSeatChecked, canvas, this.mCanvas, seatPaint);
                        break;
                    case 4:
                    case 5:
                        drawSeatMethod(k, j, this.mBitMapSeatLovers, canvas, this.mCanvas, seatPaint);
                        break;
                    case 6:
                    case 7:
                        drawSeatMethod(k, j, this.mBitMapSeatChecked, canvas, this.mCanvas, seatPaint);
                        break;
                    default:
                        break;
                }
            }
        }

        // Label text is 40% of the seat height, so it grows and shrinks with pinching.
        seatPaint.setTextSize(0.4F * this.ss_seat_current_height);
        for (int m = 0; m < this.mListSeatInfos.size(); m++) {
            seatPaint.setColor(0xB2000000);
            // Rows whose SeatInfo reports isHall get no label.
            if (!this.mListSeatInfos.get(m).isHall()) {
                // 左侧行号标尺
                canvas.drawRect(new Rect((int) Math.abs(x_postion), margin_top + ss_seat_current_height * m, (int) Math.abs(x_postion) + ss_seat_current_width / 2, margin_top + ss_seat_current_height * (m + 1)), seatPaint);
                seatPaint.setColor(Color.WHITE);
                // The text is centered at a quarter seat width, which is the middle of the
                // half-width strip.
                canvas.drawText(this.mListSeatInfos.get(m).getDesc(), (int) Math.abs(x_postion) + ss_seat_current_width / 2 / 2, this.margin_top + ss_seat_current_height * m + ss_seat_current_height / 2 + this.margin_bottom / 2, seatPaint);
            }
        }
        if (this.isShowSmallView) {
            seatPaint.setColor(0xFFF4B800);
            seatPaint.setStyle(Paint.Style.STROKE);
            seatPaint.setStrokeWidth(this.ss_seat_rect_line);
            // The yellow outline marks the visible part of the grid on the thumbnail. The paint
            // style goes back to FILL afterwards, because the next draw fills shapes with the same
            // paint.
            this.mCanvas.drawRect(getSmallViewRect((int) Math.abs(x_postion), (int) Math.abs(y_postion)), seatPaint);
            seatPaint.setStyle(Paint.Style.FILL);
            this.mCanvas.restore();
        }
        if (this.mSSThumView != null) {
            // The bitmap from this draw is handed over even when isShowSmallView is off. In that
            // case it holds only the cleared background.
            this.mSSThumView.setBitmap(this.mBitMapThumView);
            this.mSSThumView.invalidate();
        }
    }

    public void setXOffset(int offset) {
        this.x_offset = offset;
    }

    public static double EPSILON = 0.000001;

    @TargetApi(19)
    private float getTwoPointerDistance(MotionEvent event) {
        // Reads pointers 0 and 1 only, so it is called solely from the branch of onTouchEvent that
        // has at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void onPinch(MotionEvent event) {
        double distance = getTwoPointerDistance(event);
        // The first event of a pinch only records a baseline. The size changes from the second
        // event on.
        if (this.lastDistance < 0) {
            this.lastDistance = distance;
            return;
        }
        try {
            // The ratio is measured from the previous event, not from the pinch start, so each
            // event compounds on the last. Example: 200 to 220 pixels gives 1.1, turning width 30
            // into 33, margin_left into round(16.5)=17, and inset 5 into round(5.5)=6.
            this.pinchScale = distance / this.lastDistance;
            this.lastDistance = distance;
            // A step that would round either side to zero or less is skipped, but the view still
            // redraws.
            if (isPinching && Math.round(pinchScale * this.ss_seat_current_width) > 0 && Math.round(pinchScale * this.ss_seat_current_height) > 0) {
                this.ss_seat_current_width = (int) Math.round(this.pinchScale * this.ss_seat_current_width);
                this.ss_seat_current_height = (int) Math.round(this.pinchScale * this.ss_seat_current_height);
                this.margin_left = ((int) Math.round(this.ss_seat_current_width / 2.0));
                this.margin_right = this.margin_left;
                this.seatInset = ((int) Math.round(this.pinchScale * this.seatInset));

                // The inset is held at 1 or more, so repeated zoom-out rounding cannot reach zero.
                if (this.seatInset <= 0) {
                    this.seatInset = 1;
                }
            }
            invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * These static accessors let code outside the class read and change the private scroll, zoom
     * and selection state. None of them redraws; callers use update() or invalidate for that.
     */
    public static float getYPostion(SeatView seatView) {
        return seatView.y_postion;
    }

    public static float getXPostion(SeatView seatView) {
        return seatView.x_postion;
    }

    public static int getViewHeight(SeatView seatView) {
        return seatView.view_height;
    }

    public static int getViewMarginTop(SeatView seatView) {
        return seatView.view_margin_top;
    }

    public static int getViewWidth(SeatView seatView) {
        return seatView.view_width;
    }

    public static int getViewMarginLeft(SeatView seatView) {
        return seatView.view_margin_left;
    }

    public static int addViewMarginTop(SeatView seatView, int delta) {
        seatView.view_margin_top += delta;
        return seatView.view_margin_top;
    }

    public static int addViewMarginLeft(SeatView seatView, int delta) {
        seatView.view_margin_left += delta;
        return seatView.view_margin_left;
    }

    public static int setViewMarginTop(SeatView seatView, int margin) {
        seatView.view_margin_top = margin;
        return seatView.view_margin_top;
    }

    public static int setViewMarginLeft(SeatView seatView, int margin) {
        seatView.view_margin_left = margin;
        return seatView.view_margin_left;
    }

    public static int getImaxPay(SeatView seatView) {
        return seatView.iMaxPay;
    }

    public static void setImaxPay(SeatView seatView, int maxPay) {
        seatView.iMaxPay = maxPay;
    }

    public static boolean setShowSmallView(SeatView seatView, boolean show) {
        seatView.isShowSmallView = show;
        return seatView.isShowSmallView;
    }

    public static float setXPostion(SeatView seatView, float x) {
        seatView.x_postion = x;
        return seatView.x_postion;
    }

    public static int getColNum(SeatView seatView, int x) {
        return seatView.getColNum(x);
    }

    /**
     * This turns a touch x into a column index through the scroll margin. A touch left of the
     * first column, such as on the row numbers, gives -1. A zero seat width is caught and gives -1.
     */
    private int getColNum(int x) {
        int col = -1;
        try {
            // Example: x 100, view_margin_left 40, margin_left 15 gives an offset of 125, which
            // with seat width 30 is column 4.
            int offset = x + this.view_margin_left - this.margin_left;
            col = offset < 0 ? -1 : offset / this.ss_seat_current_width;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return col;
    }

    public static boolean getCanMove(SeatView seatView) {
        return seatView.canMove;
    }

    private int calcBetweenOffset() {
        // The division is between ints, so only whole multiples of the check size count. Example:
        // width 60, check size 50, offset 2 gives 60/50=1, then 1×2=2, while any width below 50
        // gives 0.
        return Math.round(this.ss_seat_current_width / this.ss_seat_check_size * ss_between_offset);
    }

    public static float subXPostion(SeatView seatView, float sub) {
        seatView.x_postion -= sub;
        return seatView.x_postion;
    }

    public static float setSeatCurrentHeight(SeatView seatView, int high) {
        seatView.ss_seat_current_height = high;
        return seatView.ss_seat_current_height;
    }

    public static float subYPostion(SeatView seatView, float sub) {
        seatView.y_postion -= sub;
        return seatView.y_postion;
    }

    public static OnSeatClickListener getOnSeatClickListener(SeatView seatView) {
        return seatView.mOnSeatClickListener;
    }

    public static float setYPostion(SeatView seatView, float y) {
        seatView.y_postion = y;
        return seatView.y_postion;
    }

    public static int getRow(SeatView seatView, int y) {
        return seatView.getRow(y);
    }

    public static ArrayList<ArrayList<Integer>> getSeatCondition(SeatView seatView) {
        return seatView.mListSeatConditions;
    }

    /**
     * Public way to request a redraw after the caller has changed the shared seat lists.
     */
    public void update() {
        invalidate();
    }

    private int getRow(int y) {
        try {
            // Same mapping as getColNum, for rows: above the first row gives -1, and a zero height
            // falls through to -1.
            int offset = y + this.view_margin_top - this.margin_top;
            // Example: y 50, view_margin_top 0, margin_top 0, seat height 30 gives row 1.
            return offset < 0 ? -1 : offset / this.ss_seat_current_height;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }


    public void setOnSeatClickListener(OnSeatClickListener listener) {
        this.mOnSeatClickListener = listener;
    }

    /**
     * Any message, whatever its content, hides the thumbnail and redraws. Messages are handled on
     * the looper of the thread that constructed the view.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isShowSmallView = false;
            invalidate();
        }
    };

    /**
     * 触摸事件：单指交给手势识别，多指缩放
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            if (isPinching) {
                isPinching = false;
                // When a pinch ends with one finger still down, scale tracking resets so the next
                // pinch starts a fresh baseline.
                canMove = false;
                this.lastDistance = -1;
                this.pinchScale = 1;
            } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                canMove = true;
            }
            boolean resized = false;
            // Grows the size one pixel at a time until both sides reach their minimum, returning
            // the grid to the origin. Example: min 20 and current 17 run three steps. The inset is
            // recomputed by calcBetweenOffset, not scaled.
            while ((this.ss_seat_current_width < this.ss_seat_min_width) || (this.ss_seat_current_height < this.ss_seat_min_height)) {
                this.ss_seat_current_width = (1 + this.ss_seat_current_width);
                this.ss_seat_current_height = (1 + this.ss_seat_current_height);
                this.margin_left = ((int) Math.round(this.ss_seat_current_width / 2.0));
                this.margin_right = this.margin_left;
                this.seatInset = calcBetweenOffset();
                setViewMarginLeft(this, 0);
                setXPostion(this, 0);
                setViewMarginTop(this, 0);
                setYPostion(this, 0);
                invalidate();
                resized = true;
            }
            // After growing, the event is consumed without reaching the gesture detector.
            if (resized)
                return true;
            // Shrinking to the maximum keeps the scroll position and still passes the event on.
            while ((this.ss_seat_current_width > this.ss_seat_max_width) || (this.ss_seat_current_height > this.ss_seat_max_height)) {
                this.ss_seat_current_width = (-1 + this.ss_seat_current_width);
                this.ss_seat_current_height = (-1 + this.ss_seat_current_height);
                this.margin_left = ((int) Math.round(this.ss_seat_current_width / 2.0));
                this.margin_right = this.margin_left;
                this.seatInset = calcBetweenOffset();
                invalidate();
            }
            mGestureDetector.onTouchEvent(event);
        } else {
            // Any event with two or more pointers is treated as a pinch and never reaches the
            // gesture detector.
            isPinching = true;
            onPinch(event);
        }

        // Every touch is reported as handled, so the view keeps receiving the rest of each
        // gesture.
        return true;
    }

}
