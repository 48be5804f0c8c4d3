/*
 * Static wrapper around PPTVStatistics that sets it up with a fixed app label and a per-channel
 * bundle, then forwards events and network-change notices to it. The static initialized flag makes
 * later init calls do nothing, so the channel from the first call is the one kept.
 */
package com.zalnera.android.util.pptvstatictics;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.util.LogUtils;
import com.zalnera.statistics.PPTVStatistics;

public class PPTVStatisticsManager {

    private static boolean initialized;

    /**
     * Builds the extras passed at init: a fixed platform value plus the caller's channel.
     */
    private static Bundle createChannelBundle(String channel) {
        Bundle bundle = new Bundle();
        bundle.putString("appplt", "aph");
        bundle.putString("channel", channel);
        return bundle;
    }

    public static void event(String eid, Bundle map) {
        PPTVStatistics.event(eid, map);
    }

    public static void init(Context context, String channel) {
        if (!initialized) {
            PPTVStatistics.initStatistics(context, "AndroidPhone_Finance", "YOUR_STATISTICS_APP_KEY",
                    createChannelBundle(channel));
            initialized = true;
        }
    }

    public static void onNetworkChange() {
        PPTVStatistics.onNetworkChange();
    }

    public static void sendRongEvent(int MN, String CID, String ChaID) {
        LogUtils.debug("PPTV Statistics num: " + MN + ", contentId: " + CID + ", cid: " + ChaID);
        Bundle bundle = new Bundle();
        bundle.putInt("MN", MN);
        // Null ids are stored as empty strings, so the bundle always holds both keys.
        bundle.putString("CID", CID == null ? "" : CID);
        bundle.putString("ChaID", ChaID == null ? "" : ChaID);
        bundle.putInt("G", 0);
        PPTVStatisticsManager.event("rongyun_message", bundle);
    }
}
