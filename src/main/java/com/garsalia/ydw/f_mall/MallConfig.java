/*
 * One static check on a virtualType code; a null code gives false, because equals is called on the
 * literals.
 */
package com.garsalia.ydw.f_mall;

/**
 * 商城配置. Rebuilt from the callers.
 */
public class MallConfig {

    /** virtualType "1" (流量, data) or "2" (话费, phone credit): the input is a mobile number. */
    public static boolean isOnlineDataOrPhone(String virtualType) {
        return "1".equals(virtualType) || "2".equals(virtualType);
    }
}
