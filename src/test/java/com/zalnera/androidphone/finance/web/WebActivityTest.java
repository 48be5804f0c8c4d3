/*
 * Checks WebActivity as reached in two ways. linkFromNewsTab opens the news tab and hands a URL to
 * that tab's WebViewClient. It requires shouldOverrideUrlLoading to return true and returns the
 * Intent the app then started. The other test builds the Intent itself, with the URL under the
 * extra key WebActivity reads. Device.launch runs the whole start before the toolbar, the
 * content_back view and the menu item with id 4096 are checked.
 */
package com.zalnera.androidphone.finance.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.share.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static Intent linkFromNewsTab(String url) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.setCurrentTab("news");
        Device.settle(300);
        WebView page = (WebView) main.getSupportFragmentManager().findFragmentByTag("news").getView()
                .findViewById(R.id.webview);
        // True means the tab's WebView does not load the URL itself; the activity start it makes
        // instead is queued on the shadow application and taken once by getNextStartedActivity.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void articleLinkOpensWebActivityWithShareItem() throws Exception {
        // For this article URL the toolbar must show, content_back must be hidden and item 4096
        // must be visible.
        String url = "http://article.video.example/finance/type1/7.html?share=1";
        Intent intent = linkFromNewsTab(url);
        WebActivity activity = (WebActivity) Device.launch(intent).get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        Toolbar toolbar = activity.findViewById(R.id.base_bar_layout_title_bar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.content_back).getVisibility());

        Menu menu = toolbar.getMenu();
        // The share item is found by the bare id 4096; performing it must leave a ShareDialog as
        // the latest dialog, and showing.
        assertTrue(menu.findItem(4096).isVisible());
        menu.performIdentifierAction(4096, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anchorInfoPageHidesToolbarAndHasNoShareItem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        // For an anchor info page the layout is the reverse: no toolbar, a visible content_back,
        // and findItem returns null because item 4096 is not there at all, not just hidden.
        intent.putExtra("finance.web_intent_extra_url", "http://finance.example/finance_app/h5/anchor_info/?id=3");
        WebActivity activity = (WebActivity) Device.launch(intent).get();
        Toolbar toolbar = activity.findViewById(R.id.base_bar_layout_title_bar);
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_back).getVisibility());
        assertNull(toolbar.getMenu().findItem(4096));
    }
}
