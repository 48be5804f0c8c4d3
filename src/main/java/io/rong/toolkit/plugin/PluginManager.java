package io.rong.toolkit.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Static registry shared by every PluginView; init must run before addPlugin, getPlugins or
 * resetPlugins, and uninit leaves the list null.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";

    private static List<BasePlugin> plugins;

    private static IPluginResultListener mResultListener;

    public static void addPlugin(BasePlugin plugin) {
        plugins.add(plugin);
    }

    public static IPluginResultListener getPluginResultListener() {
        return mResultListener;
    }

    public static List<BasePlugin> getPlugins() {
        return plugins;
    }

    public static void init() {
        plugins = new ArrayList<>();

        //add default plugin.
        plugins.add(new ImagePlugin());
    }

    /**
     * 重置插件列表。
     */
    public static void resetPlugins(List<BasePlugin> plugins) {
        // Clears the old list, unless it is the caller's own, before swapping in the caller's list, which is kept by reference.
        if (PluginManager.plugins != plugins) {
            PluginManager.plugins.clear();
        }
        PluginManager.plugins = plugins;
    }

    public static void setPluginResultListener(IPluginResultListener l) {
        mResultListener = l;
    }

    public static void uninit() {
        plugins.clear();
        plugins = null;
        mResultListener = null;
    }
}
