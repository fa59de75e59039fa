/*
 * Wraps one org.json object as its string form, because JSONObject itself cannot go through Java
 * serialization with the Serializable bean; getBean is the only way to build a filled one.
 */
package com.garsalia.ydw.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One ticket of an unpaid film order ("tickets" of orderDetail's filmOrder), carried in OrderBean
 * to the payment screen. The payment screens that read it are not rebuilt, so the entry is kept
 * as the server sent it, as JSON text.
 */
public class TicketBean implements Serializable {

    /**
     * Fixed so a serialized bean still reads back after the class is recompiled.
     */
    private static final long serialVersionUID = -2630518447329640113L;

    /**
     * Returns null for a null json.
     */
    public static TicketBean getBean(JSONObject json) {
        if (json == null) {
            return null;
        }
        TicketBean bean = new TicketBean();
        // Stores a text snapshot, so later changes to json do not reach the bean.
        bean.ticketJson = json.toString();
        return bean;
    }

    private String ticketJson;
}
