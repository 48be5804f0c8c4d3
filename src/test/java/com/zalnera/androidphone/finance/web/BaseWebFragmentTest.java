/*
 * Checks the web tabs of the main screen under Robolectric. openTab switches MainActivity to a tab
 * by its tag and lets 300 ms of app time pass through Device.settle, then finds the tab fragment
 * by the same tag and takes the WebView from its view. The first test reads each tab's last loaded
 * URL, user agent suffix and JavaScript bridges from the shadow WebView. The second starts with no
 * active network, checks the empty page, then puts the saved network back and clicks the empty
 * page to retry.
 */
package com.zalnera.androidphone.finance.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BaseWebFragmentTest {

    /**
     * The settle comes before the fragment lookup so the tab switch and the page load it starts
     * have run; the fragment is found by the tag passed to setCurrentTab.
     */
    private WebView openTab(MainActivity activity, String tab) throws Exception {
        activity.setCurrentTab(tab);
        Device.settle(300);
        View root = activity.getSupportFragmentManager().findFragmentByTag(tab).getView();
        return (WebView) root.findViewById(R.id.webview);
    }

    @Test
    public void newsAndCelebrityTabsLoadTheirPagesWithTheBridge() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Each row pairs a tab tag with the URL its page must have loaded.
        String[][] tabs = {{"news", "http://finance.example/finance_app/h5/article_list/"},
                {"celebrity", "http://finance.example/finance_app/h5/anchor_list/"}};
        for (String[] tab : tabs) {
            WebView webView = openTab(activity, tab[0]);
            ShadowWebView shadow = shadowOf(webView);
            assertEquals(tab[1], shadow.getLastLoadedUrl());
            // The expected suffix is built from the package name and the versionName read from the
            // package manager at run time, so a new versionName needs no change here.
            assertTrue(webView.getSettings().getUserAgentString().endsWith(
                    " PPTV (aph;" + activity.getPackageName() + ";" + activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0).versionName + ")"));
            // The three bridges are looked up by the names under which they were added to the
            // WebView; each must be present on every tab.
            assertNotNull(shadow.getJavascriptInterface("ppexternal"));
            assertNotNull(shadow.getJavascriptInterface("player_obj"));
            assertNotNull(shadow.getJavascriptInterface("external"));
        }
    }

    @Test
    public void offlineShowsErrorPageAndRetryLoads() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept before it is cleared so the retry below can run with it
        // again.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the news fragment shows its empty page and loads nothing, so the
        // WebView's last loaded URL stays null.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        WebView webView = openTab(activity, "news");
        View root = activity.getSupportFragmentManager().findFragmentByTag("news").getView();
        View empty = root.findViewById(R.id.empty_page);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(null, shadowOf(webView).getLastLoadedUrl());

        // The network is put back before the click so the retry finds it.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        empty.performClick();
        assertEquals(View.GONE, empty.getVisibility());
        // Retry loads the same article list URL the news tab loads when online, and hides the
        // empty page.
        assertEquals("http://finance.example/finance_app/h5/article_list/", shadowOf(webView).getLastLoadedUrl());
    }
}
