// Stand-in for the PPTV live streaming SDK: no streams are open here, so closing one does nothing.
package com.zalnera.streamingsdk;

public class PPStreamingSDK {

    public static class CloseInfo {
        public int closeType;
        public String param;
    }

    public static void closeStreaming(long streamId, CloseInfo info) {
    }
}
