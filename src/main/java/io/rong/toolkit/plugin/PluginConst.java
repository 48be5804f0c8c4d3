/*
 * Request codes, each small enough for the 8-bit limit in BasePlugin, plus the extra key for
 * returned results.
 */
package io.rong.toolkit.plugin;

public class PluginConst {
    public static final int REQUEST_CODE_IMAGE = 0x10;// 图片插件请求码。

    public static final int REQUEST_CODE_LOCATION = 0x11;// 位置插件请求码。

    public static final String RESULT_CODE = "io.rong.toolkit.intent.extra.RETURN_RESULT";// 插件返回结果。
}
