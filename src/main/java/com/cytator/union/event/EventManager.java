package com.cytator.union.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

public class EventManager {

    /**
     * Shows the page saved under "eventPath" (by UnityMainActivity.openEvent) in a WebView, in a
     * full-screen dialog over the game. A plain file path is loaded as a file:// URL.
     */
    public static void openEvent(final Activity activity) {
        String path = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("eventPath", "");
        final String url = path.contains("://") ? path : "file://" + path;
        // Unity calls from its own thread; views are made on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(activity);
                webView.loadUrl(url);
                Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                dialog.setContentView(webView);
                dialog.show();
            }
        });
    }
}
