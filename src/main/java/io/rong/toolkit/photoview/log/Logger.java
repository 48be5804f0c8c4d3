/*
 * Logging contract with error, warning, info, debug and verbose levels; each takes a tag and a
 * message, optionally a Throwable, and returns an int.
 */
package io.rong.toolkit.photoview.log;

public interface Logger {

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

}
