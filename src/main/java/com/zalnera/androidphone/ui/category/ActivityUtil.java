/*
 * Routes a jump item by its type string. "web" sends a browser VIEW intent, "native" goes to
 * SchemeRouter, and anything else opens the in-app WebActivity. The public jump unwraps the bean;
 * the private one does the routing and turns every failure into false.
 */
package com.zalnera.androidphone.ui.category;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.data.finance.jump.ActivityBean;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.finance.web.WebActivity;

/**
 * Opens the page a jump item (or a message board, which is one) points at. Type "html5" opens the app's web screen, "web" the
 * browser, and "native" an in-app link handled by SchemeRouter.
 */
public class ActivityUtil {

    public static boolean jump(Context context, ActivityBean bean) {
        if (bean == null) {
            return false;
        }
        return jump(context, bean.type, bean.url);
    }

    private static boolean jump(Context context, String type, String url) {
        // Nothing can be opened without a context or an address, so both cases return false before
        // any intent is built.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            if ("web".equals(type)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Starting an activity from a non-Activity context such as an Application requires
                // FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            } else if ("native".equals(type)) {
                // The router's own answer is returned, so false here means it did not handle the
                // link.
                return SchemeRouter.openUrl(context, url);
            }
            // html5 and untyped items open inside the app.
            Intent intent = new Intent(context, WebActivity.class);
            // The address travels as an extra under this key, not as the intent's data.
            intent.putExtra("finance.web_intent_extra_url", url);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // A missing browser (ActivityNotFoundException) or a router error lands here and is
            // logged, and the caller sees false.
            LogUtils.error("jump failed: " + e, e);
            return false;
        }
    }
}
