package com.garsalia.ydw.bean;

/**
 * One coupon of a CouponsTypeBean's list. Nothing in this build reads a coupon's fields (the
 * coupon screens are not rebuilt), so it holds none.
 */
public class CouponBean {
}
