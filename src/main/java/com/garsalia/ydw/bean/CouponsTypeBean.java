/*
 * Holds one coupon category for a selectable list: its id, display name, count, coupon list and
 * selection flag. The display name and background colour can be replaced by initTypeStyle from two
 * server JSON objects. The id chooses which keys are read.
 */
package com.garsalia.ydw.bean;

import java.util.List;

import org.json.JSONObject;

public class CouponsTypeBean {

    /**
     * Chooses the initTypeStyle branch; only 1, 2, 3, 6, 11 and 99 have keys.
     */
    private int id;
    private String name;
    private int count;
    /**
     * Holds the list reference passed to the constructor or setter.
     */
    private List<CouponBean> couponsList;

    /**
     * Set independently of count; nothing here derives it from count.
     */
    private String countStr;
    /**
     * Starts unselected for every constructor.
     */
    private boolean isCheck=false;
    private String bgSelectColor;
    public CouponsTypeBean(){

    }

    public CouponsTypeBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public CouponsTypeBean(int id, String name, int count, List<CouponBean> couponsList) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.couponsList = couponsList;
    }

    public String getBgSelectColor() {
        return bgSelectColor;
    }

    public int getCount() {
        return count;
    }

    public String getCountStr() {
        return countStr;
    }

    public List<CouponBean> getCouponsList() {
        return couponsList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * If either object is null it returns at once and leaves the name and colour as they were. For
     * a known id, a missing tips key falls back to the built-in name, and a missing style key
     * gives "". For example, id 2 with an empty style object gets the generalCardName value (or
     * the default) and a "" colour.
     */
    public void initTypeStyle(JSONObject tips, JSONObject style) {
        if (null==tips||null==style){
            return;
        }
        String tipsName = "";
        String bgSelectColor = "";
        switch (id) {
            case 1:
                tipsName = tips.optString("cardName", "兑换券");
                bgSelectColor = style.optString("duihuanBgColor");
                break;
            case 2:
                tipsName = tips.optString("generalCardName", "通兑券");
                bgSelectColor = style.optString("tongduiBgColor");
                break;
            case 3:
                tipsName = tips.optString("cityGeneralCardName", "城市通兑券");
                bgSelectColor = style.optString("tongduiCityBgColor");
                break;
            case 6:
                tipsName = tips.optString("filmVoucherName", "惠选兑换券");
                bgSelectColor = style.optString("huixuanBgColor");
                break;
            case 11:
                tipsName = tips.optString("filmVoucherZoneName", "惠选兑换专区券");
                bgSelectColor = style.optString("huixuanMovieBgColor");
                break;
            case 99:
                bgSelectColor = style.optString("yingbiBgColor");
                tipsName = tips.optString("ybName", "影币");
                break;
            default:
                break;
        }

        // Runs for every id, so an id without a case (e.g. 4) overwrites the constructor's name
        // and the colour with empty strings.
        setName(tipsName);
        setBgSelectColor(bgSelectColor);
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setBgSelectColor(String bgSelectColor) {
        this.bgSelectColor = bgSelectColor;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCountStr(String countStr) {
        this.countStr = countStr;
    }

    public void setCouponsList(List<CouponBean> couponsList) {
        this.couponsList = couponsList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
