/*
 * One static helper that turns text into UTF-8 bytes and then into Base64 text.
 */
package com.garsalia.ydw.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of text (for the review page's "key" header). Rebuilt from the callers.
 */
public class BASE64Coding {

    /** Base64 of the UTF-8 bytes, on one line (a header value holds no line break). */
    public static String encode(String str) {
        // str must not be null; NO_WRAP also leaves out the trailing newline the default flags
        // would add.
        return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
