/*
 * Robolectric tests drive the news tab's web bridge the way page script would: they pass a
 * function name, a JSON parameter and an event id to callNative, then read the script the bridge
 * evaluates back into the WebView. Setup opens MainActivity on the news tab against a stub server
 * and keeps the WebView and its "ppexternal" bridge. Calls go through call, which waits for the
 * device to settle before reading the last evaluated script. The tests cover alarms scheduled
 * through AlarmManager and their dialog, an alarm fired while the app is in the background,
 * sharing, payment types and an unknown function.
 */
package com.zalnera.androidphone.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.ui.download.DownloadManageActivity;
import com.zalnera.androidphone.ui.share.ShareDialog;
import com.zalnera.androidphone.web.component.alarm.JsAlarmDialogActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebComponentManagerTest {

    /**
     * Serves responses from the stubs/data directory for the length of each test.
     */
    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));
    private WebView page;
    private ComponentBridge bridge;

    @Before
    public void openNewsTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.setCurrentTab("news");
        // Waits so the news fragment and its view exist before they are looked up by tag.
        Device.settle(300);
        page = (WebView) main.getSupportFragmentManager().findFragmentByTag("news").getView()
                .findViewById(R.id.webview);
        // The bridge is the object the WebView exposes to script under the name "ppexternal".
        bridge = (ComponentBridge) shadowOf(page).getJavascriptInterface("ppexternal");
    }

    /** Calls a native method as the page's script does and returns the script sent back. */
    private String call(String func, String param, String eventId) throws Exception {
        bridge.callNative(func, param, eventId);
        // getLastEvaluatedJavascript holds only the latest script, so if no reply is sent the
        // result equals the previous script; the pay checks rely on this.
        Device.settle(100);
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    private static String alarm(int id, long time, String title) throws Exception {
        // Defaults to an html5 alarm that opens a topic page.
        return alarm(id, time, title, "html5", "http://finance.example/finance_app/h5/topic");
    }

    /** A page's alarm: its page is opened (target) as link names it. */
    private static String alarm(int id, long time, String title, String target, String link) throws Exception {
        // Type 2 is the value that getAllAlarm filters on. The data object is turned into text and
        // nested under "data", so the bridge receives JSON whose data field is itself JSON text,
        // e.g. {"data":"{\"id\":1,...}"}.
        JSONObject data = new JSONObject().put("id", id).put("time", time).put("type", 2)
                .put("title", title).put("content", "starts soon").put("target", target).put("link", link);
        return new JSONObject().put("data", data.toString()).toString();
    }

    @Test
    public void jsAlarmIsAddedListedCancelledAndFired() throws Exception {
        // One hour ahead, so the alarm lies in the future.
        long time = System.currentTimeMillis() + 3600000L;
        assertEquals("ppsdk._emit('success', '1', '{\"result\":1}');", call("addAlarm", alarm(1, time, "one"), "1"));
        // Added, cancelled and added again under a new title: the alarm carries the new one.
        call("addAlarm", alarm(2, time + 1000, "Tom"), "2");
        call("cancelAlarm", alarm(2, time + 1000, "Tom"), "2");
        call("addAlarm", alarm(2, time + 1000, "Tom's talk"), "2");
        // Adding id 1 a second time is rejected with error code 99.
        assertTrue(call("addAlarm", alarm(1, time, "one"), "3").startsWith("ppsdk._emit('error', '3', '{\"errorCode\": 99"));

        String list = call("getAllAlarm", "{\"data\":\"{\\\"type\\\":2}\"}", "4");
        assertTrue(list.startsWith("ppsdk._emit('success', '4', '"));
        // The reply wraps the array in quoted text, so the slice from the first '[' to the last
        // ']' recovers it.
        JSONArray alarms = new JSONArray(list.substring(list.indexOf('['), list.lastIndexOf(']') + 1));
        assertEquals(2, alarms.length());
        assertEquals("one", alarms.getJSONObject(0).getString("title"));

        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        // Two alarms are scheduled: id 1 and the re-added id 2.
        assertEquals(2, alarmManager.getScheduledAlarms().size());
        call("cancelAlarm", alarm(1, time, "one"), "5");
        assertEquals(1, alarmManager.getScheduledAlarms().size());
        // The one left is id 2, due at time + 1000.
        assertEquals(time + 1000, alarmManager.getScheduledAlarms().get(0).getTriggerAtMs());
        list = call("getAllAlarm", "{\"data\":\"{\\\"type\\\":2}\"}", "6");
        // The apostrophe appears as \' because the payload sits inside single quotes in the
        // emitted script.
        assertTrue(list.contains("Tom\\'s talk") && !list.contains("one"));

        alarmManager.fireAlarm(alarmManager.getScheduledAlarms().get(0));
        Device.settle(100);
        Application app = RuntimeEnvironment.getApplication();
        Intent fired = shadowOf(app).getNextStartedActivity();
        assertEquals(JsAlarmDialogActivity.class.getName(), fired.getComponent().getClassName());
        JsAlarmDialogActivity dialog = (JsAlarmDialogActivity) Device.launch(fired).get();
        assertEquals("Tom's talk", ((TextView) dialog.findViewById(R.id.js_alarm_title)).getText().toString());
        // After firing, the alarm no longer appears in the list.
        assertEquals("ppsdk._emit('success', '7', '[]');", call("getAllAlarm", "{\"data\":\"{\\\"type\\\":2}\"}", "7"));

        // For an html5 target, OK opens CategoryWebActivity and finishes the dialog.
        dialog.findViewById(R.id.js_alarm_ok).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void jsAlarmFiredInTheBackgroundOpensItsNativePageThroughTheStart() throws Exception {
        call("addAlarm", alarm(3, System.currentTimeMillis() + 60000L, "缓存提醒", "native", "ppfinance://page/cache/cached"), "1");
        // The app in the background: its process is no longer in the foreground.
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        // IMPORTANCE_CACHED marks the process as not in the foreground.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        Device.settle(100);

        Device.launch(shadowOf(app).getNextStartedActivity()).get().findViewById(R.id.js_alarm_ok).performClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        // In the background the OK button starts the app's entry activity, tagged "js_reserve",
        // instead of the page itself.
        assertEquals("js_reserve", start.getStringExtra("startExtra"));
        Device.launch(start);
        Intent next = null;
        // Polls for up to 30 seconds of wall time, draining started activities until
        // DownloadManageActivity appears; intents seen before it are discarded.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && (next == null || !DownloadManageActivity.class.getName().equals(next.getComponent().getClassName())); ) {
            Device.settle(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(DownloadManageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("缓存提醒", next.getStringExtra("EXTRA_TITLE_STR"));
    }

    @Test
    public void shareOpensShareDialogAndPayStaysUnpaid() throws Exception {
        call("share", "{\"title\":\"t\",\"url\":\"http://finance.example/a\"}", "1");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        String before = shadowOf(page).getLastEvaluatedJavascript();
        // Pay types 2 and 3 send no reply, so the last script stays unchanged; type 0 answers with
        // an error.
        assertEquals(before, call("pay", "{\"payType\":2,\"data\":\"{\\\"orderID\\\":\\\"9\\\"}\"}", "2"));
        assertEquals(before, call("pay", "{\"payType\":3,\"data\":\"{}\"}", "3"));
        assertTrue(call("pay", "{\"payType\":0,\"data\":\"{}\"}", "4").startsWith("ppsdk._emit('error', '4'"));
        String missing = call("nothing", "{}", "5");
        assertTrue(missing.startsWith("ppsdk._emit('error', '5', '"));
        // An unknown function name is answered with error code 4.
        assertEquals(4, new JSONObject(missing.substring(missing.indexOf('{'), missing.lastIndexOf('}') + 1)).getInt("errorCode"));
    }
}
