// Stand-in for the WeChat SDK's API: WeChat is not installed here, so nothing can be sent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendAuth.Req req);
}
