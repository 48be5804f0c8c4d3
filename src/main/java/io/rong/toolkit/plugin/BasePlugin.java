/*
 * Base class for plugins that supply an icon, a title and a click action, and that launch
 * activities whose results are routed back to them. A caller must store an activity with
 * setActivity before startActivityForResult. The base onActivityResult clears that activity, so
 * each new launch needs it set again.
 */
package io.rong.toolkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class BasePlugin {

    private volatile Activity activity;

    public abstract Drawable obtainDrawable(Context context);

    public abstract String obtainTitle(Context context);

    /**
     * onActivityResult 接受插件的返回结果，需要调用 super.onActivityResult(requestCode, resultCode, data) 方法。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activity = null;
    }

    public abstract void onClick(View view, int position);

    protected void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 请使用此方法替代 Activity 的原有方法，以便确保结果返回给触发者。
     *
     * @param intent      需要打开 intent。
     * @param requestCode 请求码，只能使用低 8 位。
     * @param position    插件位置。
     */
    public void startActivityForResult(Intent intent, int requestCode, int position) {
        // The mask rejects any bit above the low byte. For example, 0x10 passes, while 0x100
        // throws.
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode.");
        }

        if (activity == null) {
            throw new IllegalArgumentException("Please set activity or fragment before startActivityForResult.");
        }

        // Shifts position + 1 into bits 8 and up and keeps the request code in the low byte. For
        // example, position 2 with code 0x10 gives (3 << 8) + 0x10 = 0x310. The + 1 keeps the high
        // part non-zero even at position 0.
        activity.startActivityForResult(intent, (position + 1 << 8) + (requestCode & 0xff));
    }
}
