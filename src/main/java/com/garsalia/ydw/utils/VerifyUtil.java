/*
 * Checks that text is a mainland mobile number: "13800138000" passes, while "+8613800138000" or
 * ten digits fail.
 */
package com.garsalia.ydw.utils;

import android.text.TextUtils;

/**
 * 输入校验. Rebuilt from the callers.
 */
public class VerifyUtil {

    /** 手机号: 11 digits starting with 1 (the filter MallActivity.queryPhone uses). */
    public static boolean isPhone(String phone) {
        // The empty check comes first, so null returns false instead of reaching matches.
        return !TextUtils.isEmpty(phone) && phone.matches("^1[0-9]{10}$");
    }
}
