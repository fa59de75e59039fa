/*
 * Formats money text to two decimals and multiplies prices exactly with BigDecimal. The String
 * overload parses the text and hands it to the BigDecimal overload, falling back to the input
 * unchanged when it is empty, null or not a number.
 */
package com.garsalia.ydw.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额工具: prices as text with two decimals ("41.50") and exact multiplication.
 * Rebuilt from the callers.
 */
public class MoneyUtils {

    /** "41.5" -> "41.50"; text that is not a number comes back as it is. */
    public static String format(String money) {
        if (TextUtils.isEmpty(money)) {
            return money;
        }
        try {
            // Surrounding spaces are trimmed before parsing, so " 41.5 " gives "41.50", while
            // "abc" makes the constructor throw and comes back as "abc".
            return format(new BigDecimal(money.trim()));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /** Two decimals, rounded half up. */
    public static String format(BigDecimal money) {
        // Example: 41.505 becomes "41.51" and 41.504 becomes "41.50".
        return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** a × b, exact. */
    public static BigDecimal mul(String a, String b) {
        // Unlike format, nothing is caught here, so non-numeric text throws NumberFormatException
        // and null throws NullPointerException.
        return new BigDecimal(a).multiply(new BigDecimal(b));
    }
}
