// Stand-in for the WeChat SDK's sign-in request and response.
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

    public static class Req {
        public String scope;
        public String state;
    }

    /**
     * Resp declares errCode itself here, whereas the WeChat SDK's Resp inherits it from BaseResp.
     */
    public static class Resp {
        public int errCode;
        public String code;
        public String state;
        public String url;
        public String lang;
        public String country;
    }
}
