/*
 * Serializable holder of the session id and mobile number, each returned by its getter as stored;
 * the "" defaults mean callers never need a null check.
 */
package com.garsalia.ydw.bean;

import java.io.Serializable;

/**
 * The logged-in user, as SPUtils.getLoginUser() returns it (kept in the preferences as Gson
 * JSON). A new UserBean, with both values "", stands for nobody logged in, so the getters never
 * give null; keys missing from the stored JSON keep "" too.
 */
public class UserBean implements Serializable {

    /**
     * Fixed so stored or passed beans still read back after recompiling.
     */
    private static final long serialVersionUID = 8843705126259313474L;

    private String sessionId = "";
    private String mobile = "";

    public String getMobile() {
        return mobile;
    }

    public String getSessionId() {
        return sessionId;
    }
}
