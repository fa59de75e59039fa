/*
 * Keeps app state in the private "ydw_config" preferences, each value stored as a string. The
 * logged-in user and the shopping cart are stored as Gson JSON and read back into beans, with
 * empty results instead of null. Other values are plain strings under fixed keys or under a prefix
 * plus a caller key. Writes use apply, so the in-memory values change at once and the disk write
 * happens in the background.
 */
package com.garsalia.ydw.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.garsalia.frame.JYApplication;
import com.garsalia.ydw.bean.Good;
import com.garsalia.ydw.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SharedPreferences ("ydw_config"): logged-in user, shopping cart, card numbers typed
 * per product, stored banners and boot picture url, the last location and the search history.
 * Rebuilt from the callers; the key names are this file's own.
 */
public class SPUtils {

    private static final String SP_NAME = "ydw_config";
    private static final String KEY_LOGIN_USER = "login_user";
    private static final String KEY_SHOPPING_CART = "shopping_cart";
    private static final String KEY_CARD_NO = "card_no_";
    private static final String KEY_MALL_BANNER = "mall_banner";
    private static final String KEY_WIN_BANNER = "win_banner";
    private static final String KEY_BOOT_URL = "boot_url";
    private static final String KEY_LATITUDE = "location_latitude";
    private static final String KEY_LONGITUDE = "location_longitude";
    /** Every search-history key starts with this. */
    public static final String KEY_SEARCH_HISTORY = "search_history";

    /**
     * Each call looks the preferences up again through the application instance, so these methods
     * work from any class once the application exists.
     */
    private static SharedPreferences sp() {
        return JYApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", which the getters below treat as no stored value.
     */
    private static String getString(String key) {
        return sp().getString(key, "");
    }

    private static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /** 是否登录: a stored user with a non-empty session id. */
    public static boolean getIsLogIn() {
        // Relies on getLoginUser never returning null; after a logout the stored text is "" and
        // the new UserBean yields an empty session id.
        return !TextUtils.isEmpty(getLoginUser().getSessionId());
    }

    /** 当前登录用户; an empty UserBean when nobody is logged in. */
    public static UserBean getLoginUser() {
        String json = getString(KEY_LOGIN_USER);
        if (TextUtils.isEmpty(json)) {
            return new UserBean();
        }
        // Gson returns null for JSON that is literally null, hence the second fallback.
        UserBean user = new Gson().fromJson(json, UserBean.class);
        return user == null ? new UserBean() : user;
    }

    /** Stores the user as JSON (what the login screen calls); null logs out. */
    public static void setLoginUser(UserBean user) {
        // Storing "" rather than removing the key makes getLoginUser take its empty-text branch.
        putString(KEY_LOGIN_USER, user == null ? "" : new Gson().toJson(user));
    }

    /** 保存购物车 (the JSON of a List&lt;Good&gt;). */
    public static void setShoppingCart(String json) {
        putString(KEY_SHOPPING_CART, json);
    }

    public static void setShoppingCartByArray(List<Good> goods) {
        setShoppingCart(new Gson().toJson(goods));
    }

    /** 购物车; empty, never null. */
    public static ArrayList<Good> getShoppingCart2Array() {
        String json = getString(KEY_SHOPPING_CART);
        ArrayList<Good> goods = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Malformed cart JSON is logged and treated as an empty cart; JsonSyntaxException
                // is a subclass of JsonParseException, so it is caught too.
                goods = new Gson().fromJson(json, new TypeToken<ArrayList<Good>>() {}.getType());
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        return goods == null ? new ArrayList<Good>() : goods;
    }

    /** 缓存输入的号码 under key. */
    public static void saveCardNo(String no, String key) {
        // Each caller key gets its own entry, for example key "101" is stored as "card_no_101", so
        // numbers typed for different products do not overwrite each other.
        putString(KEY_CARD_NO + key, no);
    }

    public static String getCardNo(String key) {
        return getString(KEY_CARD_NO + key);
    }

    /** 商城广告 JSON ("" when none). */
    public static String getMallBanner() {
        return getString(KEY_MALL_BANNER);
    }

    public static void setMallBanner(String json) {
        putString(KEY_MALL_BANNER, json);
    }

    /** 中奖广告 JSON ("" when none). */
    public static String getWinBanner() {
        return getString(KEY_WIN_BANNER);
    }

    public static void setWinBanner(String json) {
        putString(KEY_WIN_BANNER, json);
    }

    /** 启动图 url ("" when none). */
    public static String getBootUrl() {
        return getString(KEY_BOOT_URL);
    }

    public static void setBootUrl(String url) {
        putString(KEY_BOOT_URL, url);
    }

    /** {latitude, longitude}, or null when no location is stored. */
    public static double[] getCurrentLocation() {
        String lat = getString(KEY_LATITUDE);
        String lng = getString(KEY_LONGITUDE);
        // Both parts must be present; a single stored coordinate counts as no location.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return null;
        }
        // The values were written with String.valueOf, so they parse back to the same doubles.
        return new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
    }

    public static void setCurrentLocation(double latitude, double longitude) {
        // Both coordinates go through one editor, so they are stored together.
        sp().edit().putString(KEY_LATITUDE, String.valueOf(latitude))
                .putString(KEY_LONGITUDE, String.valueOf(longitude)).apply();
    }

    /** 清除所有搜索历史: removes every key that starts with KEY_SEARCH_HISTORY. */
    public static void clearAllSearchHistory() {
        SharedPreferences sp = sp();
        SharedPreferences.Editor editor = sp.edit();
        // getAll returns a snapshot of the keys; removals collect in the editor and take effect
        // together at apply, so a key such as "search_history_mall" goes while unrelated keys
        // stay.
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith(KEY_SEARCH_HISTORY)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
