/*
 * One order's details for display, parsed from the detail object by getOrderBeanAllInfoFromJson
 * and completed through three setters with values the caller takes from elsewhere in the answer;
 * it is Serializable with a fixed serialVersionUID.
 */
package com.garsalia.ydw.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One order, as orderDetail's "detail" holds it. orderType: 1 film, 2 performance, 4 goods, 5, 6
 * data, 7 phone credit. isPay: 0 unpaid, 1 paid, 2 paying, 3 refunded, 4 refunding.
 */
public class OrderBean implements Serializable {

    /**
     * Fixing the id keeps instances serialized before a compatible field change readable.
     */
    private static final long serialVersionUID = -5237093816640512294L;

    /**
     * Returns null for a null json. Missing string keys become "", a missing isPay 0. The voucher
     * value, tickets and pay count are not in "detail"; the caller sets them from the rest of the
     * answer.
     */
    public static OrderBean getOrderBeanAllInfoFromJson(JSONObject detail) {
        if (detail == null) {
            return null;
        }
        OrderBean bean = new OrderBean();
        bean.id = detail.optString("id");
        // orderType stays a string, so callers compare it with text such as "4" rather than with
        // numbers.
        bean.orderType = detail.optString("orderType");
        bean.orderStatus = detail.optString("orderStatus");
        // isPay alone is read as an int; optInt also accepts a numeric string such as "1", and
        // anything unreadable gives 0, which reads as unpaid.
        bean.isPay = detail.optInt("isPay");
        bean.orderName = detail.optString("orderName");
        bean.orderNo = detail.optString("orderNo");
        bean.orderTime = detail.optString("orderTime");
        // Money and counts are kept as the server's text, unparsed, so formatting is preserved and
        // any arithmetic must parse them first.
        bean.price = detail.optString("price");
        bean.totalMoney = detail.optString("totalMoney");
        bean.orderCount = detail.optString("orderCount");
        // Every key is read whatever the orderType, so fields that do not apply to an order come
        // back as empty strings when the server leaves them out.
        bean.phone = detail.optString("phone");
        bean.hallName = detail.optString("hallName");
        bean.productTime = detail.optString("productTime");
        bean.seatInfo = detail.optString("seatInfo");
        bean.showTime = detail.optString("showTime");
        bean.deliverStatus = detail.optString("deliverStatus");
        bean.consignee = detail.optString("consignee");
        bean.mobile = detail.optString("mobile");
        bean.address = detail.optString("address");
        bean.logisticsNum = detail.optString("logisticsNum");
        return bean;
    }

    private String id;
    private String orderType;
    private String orderStatus;
    /**
     * Codes outside 0 to 4 are stored unchanged; nothing here validates them.
     */
    private int isPay;
    // 订单名称（影片、演出、商品名）
    private String orderName;
    private String orderNo;
    private String orderTime;
    // 单价
    private String price;
    private String totalMoney;
    private String orderCount;
    // 充值手机号
    private String phone;
    // 影院、场馆
    private String hallName;
    // 影片场次时间
    private String productTime;
    private String seatInfo;
    // 演出场次
    private String showTime;
    // 配送方式，1 为现场取票
    private String deliverStatus;
    private String consignee;
    private String mobile;
    private String address;
    private String logisticsNum;
    // 取票码、兑换码
    private String voucherValue;
    /**
     * Null until setTicketBeans is called; the parser never fills it.
     */
    private ArrayList<TicketBean> ticketBeans;
    /**
     * Like voucherValue, set only after parsing and null until then; it has no getter here.
     */
    private String payCount;

    public String getAddress() {
        return address;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getDeliverStatus() {
        return deliverStatus;
    }

    public String getHallName() {
        return hallName;
    }

    public String getId() {
        return id;
    }

    public int getIsPay() {
        return isPay;
    }

    public String getLogisticsNum() {
        return logisticsNum;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrice() {
        return price;
    }

    public String getProductTime() {
        return productTime;
    }

    public String getSeatInfo() {
        return seatInfo;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    /**
     * Null rather than "" unless setVoucherValue ran, unlike the parsed string fields.
     */
    public String getVoucherValue() {
        return voucherValue;
    }

    public void setPayCount(String payCount) {
        this.payCount = payCount;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public void setTicketBeans(ArrayList<TicketBean> ticketBeans) {
        this.ticketBeans = ticketBeans;
    }

    public void setVoucherValue(String voucherValue) {
        this.voucherValue = voucherValue;
    }
}
