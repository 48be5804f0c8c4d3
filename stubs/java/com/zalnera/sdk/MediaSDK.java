// Stand-in for the PPTV P2P media engine: there is no engine here; status and config calls are ignored and the version is unknown ("").
package com.zalnera.sdk;

public class MediaSDK {

    public static void setStatus(String module, String key, String value) {
    }

    public static void setConfig(String module, String section, String key, String value) {
    }

    public static String getPPBoxVersion() {
        return "";
    }
}
