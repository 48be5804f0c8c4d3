// Stand-in for the Tencent phone-security app's service locator: it names the app's service, which is not installed here, so binding fails.
package com.tencent.tmsecurelite.commom;

import android.content.ComponentName;
import android.content.Intent;

public class ServiceManager {

    public static Intent getIntent(int type) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.qqpimsecure", "com.tencent.tmsecurelite.service.TmsLiteService"));
        return intent;
    }
}
