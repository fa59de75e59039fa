/*
 * Shares a title, text and link through the system share chooser. The constructor keeps the values
 * and openShare builds a plain-text ACTION_SEND intent, wraps it in a chooser and starts it from
 * the given context.
 */
package com.garsalia.ydw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 分享: the system share sheet with the title, text and link. Stands in for the app's own share
 * panel (not rebuilt); the picture is kept but a text share does not carry it.
 */
public class ShareUtils {

    private Context context;
    private String title;
    private String content;
    private String url;
    private String pic;

    public ShareUtils(Context context, String title, String content, String url, String pic) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.url = url;
        this.pic = pic;
    }

    /** Opens the share sheet (ACTION_SEND, text/plain, in a chooser). */
    public void openShare() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TITLE, title);
        // The link goes on its own line after the text, so "好物" and a link give "好物\n" followed by
        // the link.
        send.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
        Intent chooser = Intent.createChooser(send, title);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; an Activity context starts the chooser in its own task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** 分享到微信和QQ: the same system share sheet, where those apps appear when installed. */
    public void openShareWeiXinAndQQ() {
        // No separate panel is built here; this call gives the same chooser as openShare.
        openShare();
    }
}
