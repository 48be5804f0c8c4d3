/*
 * Runs the finance parsers against a StubServer that serves stubs/data. getPlatformParam fetches
 * the raw JSON string, which parseHome and parseLiveList then turn into models. The home feed
 * loads and parses, and the live list pages by following each result's nextUrl until it comes back
 * empty. Once the server stops, the home parser still returns its last response while the live
 * list parser returns null.
 */
package com.zalnera.androidphone.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalnera.androidphone.finance.home.model.HomeData;
import com.zalnera.androidphone.finance.home.process.HomeParser;
import com.zalnera.androidphone.finance.livelist.LiveListParser;
import com.zalnera.androidphone.finance.livelist.model.LiveListResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpDataLoaderTest {

    /**
     * As a rule, the server runs around each test, so stopping it inside one test affects only
     * that test.
     */
    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void homeFeedLoadsFromTheServer() throws Exception {
        HomeParser parser = new HomeParser();
        HomeData home = parser.parseHome(new JSONObject(parser.getPlatformParam(context)));
        assertEquals(200, home.getErrorCode());
        assertEquals(3, home.slides.size());
        assertEquals(4, home.live.videos.size());
        // The first video has already started and the third has not, so the feed mixes live and
        // upcoming items.
        assertTrue(home.live.videos.get(0).startTime < System.currentTimeMillis());
        assertTrue(home.live.videos.get(2).startTime > System.currentTimeMillis());
        assertNotNull(home.vod);
    }

    @Test
    public void liveListPagesUntilTheLinkRunsOut() throws Exception {
        LiveListParser parser = new LiveListParser();
        LiveListResult first = parser.parseLiveList(new JSONObject(parser.getPlatformParam(context)));
        assertEquals(10, first.items.size());
        // The first page carries the next link both in nextUrl and in type.
        assertEquals(first.nextUrl, first.type);
        LiveListResult second = parser.parseLiveList(new JSONObject(parser.fetchPage(context, first.nextUrl)));
        assertEquals(2, second.items.size());
        // An empty nextUrl marks the last page; this page holds the final two items, starting at
        // id 2011.
        assertEquals("", second.nextUrl);
        assertEquals(2011, second.items.get(0).id);
    }

    @Test
    public void homeFeedFallsBackToItsCacheWhenTheServerIsDown() throws Exception {
        HomeParser parser = new HomeParser();
        String fresh = parser.getPlatformParam(context);
        server.stop();
        // With the server gone, the home parser returns the same string as before.
        assertEquals(fresh, parser.getPlatformParam(context));

        // The live list parser gives null when the server is down.
        assertNull(new LiveListParser().getPlatformParam(context));
    }
}
