/*
 * Serializable product record filled from a JSON object by getBean. Prices stay strings as
 * received. The label fields come from the "title", "titleColor" and "isShowTitle" keys, and the
 * label colour is normalised in its setter. parentSubId and index are never read from JSON;
 * callers set them.
 */
package com.garsalia.ydw.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class Commodity implements Serializable{

    /**
     * Fixed so serialised instances stay readable; changing it makes previously stored objects
     * fail to deserialise.
     */
    private static final long serialVersionUID = 6416765966724285561L;

    /**
     * Returns null for null input or if any mapping step throws. Missing keys give empty strings
     * and 0 counts rather than failing.
     */
    public static Commodity getBean(JSONObject json){
        if (json==null){
            return null;
        }
        try {
            Commodity info = new Commodity();
            info.setId(json.optString("id"));
            info.setSpecId(json.optString("specId"));
            info.setProductName(json.optString("productName"));
            info.setProductInfo(json.optString("productInfo"));
            info.setPrice(json.optString("price"));
            info.setMaxPrice(json.optString("maxPrice"));
            info.setMinPrice(json.optString("minPrice"));
            info.setSpecMarketPrice(json.optString("specMarketPrice"));
            info.setProductPic(json.optString("productPic"));
            info.setProductSpecies(json.optString("productSpecies"));
            info.setProductType(json.optString("productType"));
            info.setVirtualStatus(json.optString("virtualStatus"));
            info.setTips(json.optString("tips"));
            info.setSoldNum(json.optInt("soldNum"));
            info.setChangeNum(json.optInt("changeNum"));

            // The label text, colour and visibility map from the "title" keys, not from the
            // product name.
            info.setLabelName(json.optString("title"));
            info.setLabelColor(json.optString("titleColor"));
            // Only an exact 1 shows the label; a missing key defaults to 0, and 2 also gives
            // false.
            info.setShowLabel(json.optInt("isShowTitle",0)==1);

            return info;
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    private String id;
    private String productName;
    private String productInfo;
    /**
     * Kept as the raw string, e.g. "29.90", with no numeric parsing or validation.
     */
    private String price;
    private String productPic;
    private String maxPrice;
    private String minPrice;
    private String specMarketPrice;
    private String tips;
    private String productSpecies;
    private String productType;
    private String virtualStatus;
    private String specId;
    private int soldNum;
    private int changeNum;
    /**
     * Not filled by getBean; both parentSubId and index stay 0 until a caller sets them.
     */
    private int parentSubId;
    private int index;

    /**
     * Set by getBean from "isShowTitle" only when its value is exactly 1.
     */
    private boolean showLabel;
    private String labelName;
    private String labelColor;

    public int getChangeNum() {
        return changeNum;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public int getParentSubId() {
        return parentSubId;
    }

    public String getPrice() {
        return price;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPic() {
        return productPic;
    }

    public String getProductSpecies() {
        return productSpecies;
    }

    public String getProductType() {
        return productType;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public String getSpecId() {
        return specId;
    }

    public String getSpecMarketPrice() {
        return specMarketPrice;
    }

    public String getTips() {
        return tips;
    }

    public String getVirtualStatus() {
        return virtualStatus;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public void setChangeNum(int changeNum) {
        this.changeNum = changeNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Any value that is empty or shorter than 7 characters becomes white. "#FFF" (4 chars) and a
     * missing key ("" from optString) both become "#FFFFFF". "#FF0000" is kept, and so is
     * "#80FF0000". Only the length is checked, not the format.
     */
    public void setLabelColor(String labelColor) {
        if (TextUtils.isEmpty(labelColor)||labelColor.length()<7){
            labelColor = "#FFFFFF";
        }
        this.labelColor = labelColor;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setParentSubId(int parentSubId) {
        this.parentSubId = parentSubId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public void setProductSpecies(String productSpecies) {
        this.productSpecies = productSpecies;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public void setSoldNum(int soldNum) {
        this.soldNum = soldNum;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public void setSpecMarketPrice(String specMarketPrice) {
        this.specMarketPrice = specMarketPrice;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setVirtualStatus(String virtualStatus) {
        this.virtualStatus = virtualStatus;
    }
}
