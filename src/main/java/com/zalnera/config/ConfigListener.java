/*
 * Implemented by callers of ConfigManager.load, and invoked once per load on the loading thread.
 */
package com.zalnera.config;

/**
 * Told when the global config has been fetched: config is its JSON text, or null when the fetch
 * failed and the saved copy stays in use.
 */
public interface ConfigListener {

    void onConfigLoaded(String config);
}
