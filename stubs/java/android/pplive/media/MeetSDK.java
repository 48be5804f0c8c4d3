// Stand-in for the PPTV media player SDK's setup: there is no native player here; settings are only kept.
package android.pplive.media;

import android.content.Context;

public class MeetSDK {

    private static String appRootDir = "";

    public static void setPPBoxLibName(String name) {
    }

    public static void setAppRootDir(String dir) {
        appRootDir = dir == null ? "" : dir;
    }

    public static String getAppRootDir() {
        return appRootDir;
    }

    public static boolean initSDK(Context context, String options) {
        return true;
    }

    public static boolean setLogPath(String logFile, String tempDir) {
        return true;
    }
}
