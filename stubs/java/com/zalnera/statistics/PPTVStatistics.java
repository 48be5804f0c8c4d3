// Stand-in for the PPTV statistics SDK: events are not sent anywhere.
package com.zalnera.statistics;

import android.content.Context;
import android.os.Bundle;

public class PPTVStatistics {

    public static void initStatistics(Context context, String appName, String appKey, Bundle extras) {
    }

    public static void event(String eventId, Bundle values) {
    }

    public static void onNetworkChange() {
    }
}
