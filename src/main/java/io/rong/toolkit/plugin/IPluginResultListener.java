/*
 * Receives the results that plugins deliver back to whoever registered it.
 */
package io.rong.toolkit.plugin;

import android.net.Uri;

import java.util.List;

public interface IPluginResultListener {
    void onImagePluginResult(List<Uri> iamgeList);

    void onLocationPluginResult();
}
