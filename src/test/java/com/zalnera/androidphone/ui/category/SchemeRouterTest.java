/*
 * Checks how SchemeRouter sends list items and URLs to their screens, reading each intent it
 * starts from the shadow application's queue of started activities. openItem branches on an
 * H5Info's openType: web, html5, native with a ppfinance page path, or anything else, which
 * returns false. The second test covers openUrl for finance web and player links, openFinanceItem
 * switching a MainActivity tab, and a plain http URL being refused. Every call that succeeds has
 * its intent taken off the queue, so the final empty check shows that the refused calls started
 * nothing.
 */
package com.zalnera.androidphone.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalnera.android.data.model.ChannelItem;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.finance.base.a.ListItem;
import com.zalnera.androidphone.finance.detail.FinanceVideoPlayActivity;
import com.zalnera.androidphone.finance.web.WebActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.AboutUsActivity;
import com.zalnera.androidphone.ui.MyFavoriteActivity;
import com.zalnera.androidphone.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SchemeRouterTest {

    /**
     * Builds a minimal item: a fixed title, the link type under test and the link itself.
     */
    private static H5Info item(String openType, String url) {
        H5Info info = new H5Info();
        info.title = "t";
        info.openType = openType;
        info.url = url;
        return info;
    }

    /**
     * Takes the next intent off the started-activity queue and returns null when the queue is
     * empty. Each call consumes one entry.
     */
    private static Intent next() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openItemSendsEachLinkTypeToItsTarget() throws Exception {
        // Sets a connected Wi-Fi network before MainActivity is built, so anything read at setup
        // or while routing sees a connection.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        // A web item starts a plain ACTION_VIEW on the URL itself rather than one of the app's
        // activities.
        assertTrue(SchemeRouter.openItem(activity, item("web", "http://www.example/a"), 5));
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.example/a", intent.getDataString());

        // An html5 item opens CategoryWebActivity with a ChannelItem carrying the URL under
        // "_type", and the caller's 5 is passed through as view_from.
        assertTrue(SchemeRouter.openItem(activity, item("html5", "http://h5.example/p"), 5));
        intent = next();
        assertEquals(CategoryWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://h5.example/p", ((ChannelItem) intent.getSerializableExtra("_type")).url);
        assertEquals(5, intent.getIntExtra("view_from", 0));

        // Pairs each native page link with the activity it must open; the web page link takes its
        // target URL from the url query parameter.
        String[][] natives = {{"ppfinance://page/usercenter/setting", SettingsActivity.class.getName()},
                {"ppfinance://page/usercenter/setting/about", AboutUsActivity.class.getName()},
                {"ppfinance://page/usercenter/favourite", MyFavoriteActivity.class.getName()},
                {"ppfinance://page/web?url=http://h5.example/q&uitype=0", CategoryWebActivity.class.getName()}};
        for (String[] n : natives) {
            assertTrue(n[0], SchemeRouter.openItem(activity, item("native", n[0]), 5));
            assertEquals(n[1], next().getComponent().getClassName());
        }
        // An unknown native page and an unknown open type both return false. Because every earlier
        // intent was consumed, the null from next proves that neither call started anything.
        assertFalse(SchemeRouter.openItem(activity, item("native", "ppfinance://page/unknown"), 5));
        assertFalse(SchemeRouter.openItem(activity, item("other", "http://www.example/a"), 5));
        assertEquals(null, next());
    }

    @Test
    public void financeLinksOpenWebActivityPlayerAndTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        // The url parameter keeps its own query, so share=1 stays in the URL and is also reported
        // as the share flag "1". The percent-encoded title decodes to 标, and htmltitle=0 becomes
        // the show-HTML-title extra "0".
        assertTrue(SchemeRouter.openUrl(activity,
                "ppfinance://page/web?url=http://finance.example/a?share=1&title=%E6%A0%87&htmltitle=0"));
        Intent intent = next();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://finance.example/a?share=1", intent.getStringExtra("finance.web_intent_extra_url"));
        assertEquals("1", intent.getStringExtra("finance.web_intent_extra_isShare"));
        assertEquals("标", intent.getStringExtra("finance.web_intent_extra_title"));
        assertEquals("0", intent.getStringExtra("finance.web_intent_extra_isShowHtmlTitle"));

        // The finance detail link opens the finance player with view_from 7 and play_type 2,
        // whatever the src parameter says.
        assertTrue(SchemeRouter.openUrl(activity, "ppfinance://page/player/finance/detail?id=42&src=listpage"));
        intent = next();
        assertEquals(FinanceVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("view_from", 0));
        assertEquals(2, intent.getIntExtra("play_type", 0));

        // ListItem's author field serves as the link type here; "native" with the celebrities page
        // switches a tab inside MainActivity instead of starting an activity.
        ListItem tab = new ListItem();
        tab.author = "native";
        tab.url = "ppfinance://page/celebrities";
        assertTrue(SchemeRouter.openFinanceItem(activity, tab));
        Device.settle(300);
        assertEquals("celebrity", activity.getCurrentTabTag());
        // A URL outside the ppfinance scheme is refused by openUrl.
        assertFalse(SchemeRouter.openUrl(activity, "http://www.example/"));
    }
}
