/*
 * Product spec filled from the details JSON by getBean, carried between screens as Serializable
 * and stored in the cart as JSON; the setters cover only what the shopper chooses.
 */
package com.garsalia.ydw.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One spec of a product, as goodsDetails lists it in "specList". It is also a cart entry: the
 * cart is kept as this class's Gson JSON, so the fields stay plain.
 */
public class Good implements Serializable {

    /**
     * A fixed id keeps instances serialized earlier readable after compatible field changes.
     */
    private static final long serialVersionUID = 3179406562481735017L;

    /**
     * Returns null for a null json. Missing string keys become "". "deliveryDateList" is an array
     * of strings (with isHasCard 1 each one is JSON text with showTime and showTimeValue); a
     * missing or empty array leaves the list null. count, checked, deliveryDate and productName
     * are not read from json.
     */
    public static Good getBean(JSONObject json) {
        if (json == null) {
            return null;
        }
        Good good = new Good();
        // Prices, stock and amounts stay strings exactly as sent; nothing here parses them, so
        // "12.50" keeps its trailing zero and a malformed number is not caught.
        good.id = json.optString("id");
        good.productId = json.optString("productId");
        good.specName = json.optString("specName");
        good.specPic = json.optString("specPic");
        good.specProPrice = json.optString("specProPrice");
        good.specProAmount = json.optString("specProAmount");
        good.specMarketPrice = json.optString("specMarketPrice");
        good.specDescribe = json.optString("specDescribe");
        good.picJson = json.optString("picJson");
        JSONArray dates = json.optJSONArray("deliveryDateList");
        // Because an empty array is skipped, callers need only test the list for null, never for
        // an empty array.
        if (dates != null && dates.length() > 0) {
            String[] list = new String[dates.length()];
            for (int i = 0; i < dates.length(); i++) {
                // An entry given as a JSON object comes back as its JSON text.
                list[i] = dates.optString(i);
            }
            good.deliveryDateList = list;
        }
        return good;
    }

    // 规格id
    private String id;
    /**
     * Like every field here, renaming it changes the key under which stored cart JSON holds it, so
     * carts saved before the rename would lose that value.
     */
    private String productId;
    private String productName;
    private String specName;
    private String specPic;
    private String specProPrice;
    // 库存
    private String specProAmount;
    private String specMarketPrice;
    private String specDescribe;
    // 规格图片，逗号分隔
    private String picJson;
    /**
     * Null when the server listed no delivery dates.
     */
    private String[] deliveryDateList;
    // 选择的配送时间
    private String deliveryDate;
    // 购买数量
    private int count;
    /**
     * Not parsed; starts false for every new spec.
     */
    private boolean checked;

    public int getCount() {
        return count;
    }

    public String[] getDeliveryDateList() {
        return deliveryDateList;
    }

    public String getId() {
        return id;
    }

    public String getPicJson() {
        return picJson;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getSpecDescribe() {
        return specDescribe;
    }

    public String getSpecMarketPrice() {
        return specMarketPrice;
    }

    public String getSpecName() {
        return specName;
    }

    public String getSpecPic() {
        return specPic;
    }

    public String getSpecProAmount() {
        return specProAmount;
    }

    public String getSpecProPrice() {
        return specProPrice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Stored as given, with no check against specProAmount.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Stored as given; nothing checks it against deliveryDateList.
     */
    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
