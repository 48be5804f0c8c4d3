/*
 * Plugin that shows a location title and the default icon. Its click handler does nothing, so it
 * never launches an activity or receives a result of its own.
 */
package io.rong.toolkit.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.toolkit.R;

public class LocationPlugin extends BasePlugin {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_plugin_default);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.rc_plugin_location);
    }

    @Override
    public void onClick(View view, int position) {
    }
}
