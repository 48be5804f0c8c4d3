// Ad SDK of the product: this build serves no ad; every call answers as if no ad were available.
package com.zalnera.android.ad;

import android.content.Context;

/**
 * Reports an ad impression. No ad is ever shown here, so there is nothing to report and run()
 * returns at once.
 */
public class AdReportThread extends Thread {

    /**
     * Every instance gets the fixed thread name "AdReportThread", so it shows under that name in
     * thread listings while alive.
     */
    public AdReportThread(Context context, String link, String params) {
        super("AdReportThread");
    }

    @Override
    public void run() {
    }
}
