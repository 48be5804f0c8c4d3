// Stand-in for the third-party analytics agent: events and pages are not sent anywhere.
package com.tracking.agent;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class AnalyticsAgent {

    public static void trackEvent(Context context, String eventId) {
    }

    public static void trackEvent(Context context, String eventId, String label) {
    }

    public static void trackEvent(Context context, String eventId, Map<String, String> values) {
    }

    public static void trackPage(String url) {
    }

    public static void onActivityStateChange(Activity activity) {
    }
}
