/*
 * Runs real downloads against the stub server and checks what the download screen, the listener
 * callbacks, notifications and the local-video list show. Setup reports Wi-Fi and free storage so
 * downloadWithCheck proceeds, and each test adds the file the download fetches. The screen is
 * reached as the start screen's download button opens it, and rows are read by their position in
 * the view tree. Waits use real wall-clock limits with short settles, because the transfer runs on
 * its own threads.
 */
package com.zalnera.androidphone.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.link.LinkEntry;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.download.provider.DownloadNotification;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.SettingsNotificationActivity;
import com.zalnera.androidphone.utils.PageRouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManageActivityTest {

    /**
     * Each test adds its file to this server, and the download URL's host path maps onto it.
     */
    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));

    @Before
    public void setUp() throws Exception {
        // a device on Wi-Fi with free storage (Robolectric gives a mobile network and no space)
        Context context = RuntimeEnvironment.getApplication();
        // Wi-Fi is reported as connected; the downloads in these tests start under that network
        // state.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File dir = context.getExternalFilesDir("download");
        // Registers 100000 blocks, all free and available, for the download directory, or for the
        // files directory when external storage is absent, so the free-space check passes.
        ShadowStatFs.registerStats(dir == null ? context.getFilesDir() : dir, 100000, 100000, 100000);
    }

    /** The download screen as FirstActivity's "to download" opens it. */
    private DownloadManageActivity openFromStart() throws Exception {
        // Clicks the download button, then drains the started-activity queue until the download
        // screen turns up. If the queue runs out first, the test fails with an AssertionError.
        Activity first = Device.launchApp().get();
        first.findViewById(R.id.to_download).performClick();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (DownloadManageActivity.class.getName().equals(next.getComponent().getClassName())) {
                return (DownloadManageActivity) Device.launch(next).get();
            }
        }
        throw new AssertionError("download screen not opened");
    }

    /**
     * Every download points at lesson1.mp4 unless the caller replaces mUri afterwards.
     */
    private DownloadInfo video(String title) {
        DownloadInfo info = new DownloadInfo();
        info.mUri = "http://files.finance.vendor.example/download/lesson1.mp4";
        info.mTitle = title;
        info.mMimeType = "video/mp4";
        return info;
    }

    private ListView list(Activity activity) {
        // Depends on the layout: the ListView is the third child of the content view's first
        // child.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ListView) root.getChildAt(2);
    }

    /** The state line of a row, e.g. "已暂停  12 KB/160 KB". */
    private String rowState(DownloadManageActivity activity, int row) {
        // Builds a fresh row view from the adapter and reads its third child, so the text reflects
        // the adapter's current state even if the list has not laid out again.
        ListView list = list(activity);
        ViewGroup view = (ViewGroup) list.getAdapter().getView(row, null, list);
        return ((TextView) view.getChildAt(2)).getText().toString();
    }

    @Test
    public void downloadReportsProgressAndCompletes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadManageActivity activity = openFromStart();
        // a file that takes long enough to be seen in the list on a busy machine (80 KB/s)
        server.file("files.finance.vendor.example/download/lesson1.mp4", new byte[640 * 1024]);
        // Single-element arrays and lists let the anonymous listener record results while the
        // locals stay effectively final.
        final List<long[]> progress = new ArrayList<long[]>();
        final boolean[] done = new boolean[1];
        // A positive id means the download was accepted; progress and success arrive on the
        // listener.
        int id = DownloadHelper.downloadWithCheck(video("Lesson 1"), context, new IDownloadListener.SimpleOnDownloadListener() {
            @Override
            public void onProgress(int id, long currentBytes, long totalBytes) {
                progress.add(new long[]{currentBytes, totalBytes});
            }

            @Override
            public void onSuccess(int id) {
                done[0] = true;
            }
        });
        assertTrue(id > 0);
        // Waits until the row reports 下载中, that is, downloading.
        assertTrue(awaitState(activity, "下载中"));
        // Waits up to 30 s for onSuccess; 640 KB at about 80 KB/s takes around 8 s. The extra
        // second afterwards lets the list and notification catch up with the finish.
        for (long end = System.currentTimeMillis() + 30000; !done[0] && System.currentTimeMillis() < end; ) {
            Device.settle(100);
        }
        Device.settle(1000);

        assertTrue(done[0]);
        assertFalse(progress.isEmpty());
        long[] first = progress.get(0);
        // The first progress report must be partial, with current bytes between 0 and the total,
        // and the total must equal the file's 655360 bytes.
        assertTrue(first[0] > 0 && first[0] < first[1]);
        assertEquals(640 * 1024, first[1]);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification complete = shadowOf(nm).getNotification(DownloadNotification.DEFAULT_VIDEO_NOTIFICATION);
        assertNotNull(complete);
        assertEquals("下载完成", shadowOf(complete).getContentText().toString());
        // A finished download leaves the download list, and its notification reads 下载完成, that is,
        // download complete.
        assertEquals(0, list(activity).getAdapter().getCount());

        // The finished file is among the local videos, opened by the app's link.
        LinkEntry local = new LinkEntry();
        // The local-cache native link opens the local video screen, whose single row names the
        // file and is followed by a bracketed part.
        local.linkType = "native";
        local.link = "ppfinance://page/cache/local";
        assertTrue(PageRouter.handleNativeLink(activity, local, 0));
        Activity videos = Device.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        assertEquals(1, list(videos).getAdapter().getCount());
        assertTrue(list(videos).getAdapter().getItem(0).toString().startsWith("lesson1.mp4  ("));
    }

    @Test
    public void aDownloadFinishedWithTheDoneNoticeSwitchedOffLeavesNoNotice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Settings' 下载完成提醒 row, on by default, turned off.
        Activity notice = Robolectric.buildActivity(SettingsNotificationActivity.class).setup().get();
        // Tapping the row once turns the download-complete reminder off, since it is on by
        // default.
        notice.findViewById(R.id.setting_downloaded_layout).performClick();
        // long enough to show its progress notice, which goes when it ends
        server.file("files.finance.vendor.example/download/lesson1.mp4", new byte[96 * 1024]);
        // 98304 bytes is enough to raise a progress notification. With the reminder off, nothing
        // must be left under that id once the download ends.
        final boolean[] done = new boolean[1];
        DownloadHelper.downloadWithCheck(video("Lesson 1"), context, new IDownloadListener.SimpleOnDownloadListener() {
            @Override
            public void onSuccess(int id) {
                done[0] = true;
            }
        });
        for (long end = System.currentTimeMillis() + 30000; !done[0] && System.currentTimeMillis() < end; ) {
            Device.settle(100);
        }
        assertTrue(done[0]);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(DownloadNotification.DEFAULT_VIDEO_NOTIFICATION));
    }

    /** Lets the app run until the first row's state starts with prefix, for at most 15 s of real time. */
    private boolean awaitState(DownloadManageActivity activity, String prefix) throws InterruptedException {
        // Checks once more after the loop, so a state reached on the final settle still counts.
        for (long end = System.currentTimeMillis() + 15000; !hasState(activity, prefix) && System.currentTimeMillis() < end; ) {
            Device.settle(100);
        }
        return hasState(activity, prefix);
    }

    /**
     * False when the list is empty, so a download that has not yet appeared or has already gone
     * counts as not matching.
     */
    private boolean hasState(DownloadManageActivity activity, String prefix) {
        return list(activity).getAdapter().getCount() > 0 && rowState(activity, 0).startsWith(prefix);
    }

    @Test
    public void theListPausesResumesWhereItStoppedAndDeletes() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        DownloadManageActivity activity = openFromStart();
        // 4 MB leaves plenty still to transfer after the 160 KB mark, so pause and resume happen
        // mid-file.
        server.file("files.finance.vendor.example/download/lesson2.mp4", new byte[4 * 1024 * 1024]);
        DownloadInfo lesson = video("Lesson 2");
        lesson.mUri = "http://files.finance.vendor.example/download/lesson2.mp4";
        // the bytes a (re)started download begins from
        final List<Long> startedAt = new ArrayList<Long>();
        // onStart fires on the first start and again on resume; each time it records the task's
        // current bytes, so a resume that starts from where it paused records at least that many.
        int id = DownloadHelper.downloadWithCheck(lesson, context, new IDownloadListener.SimpleOnDownloadListener() {
            @Override
            public void onStart(int id) {
                startedAt.add(DownloadManager.getInstance(context).getTask(id).mCurrentBytes);
            }
        });
        assertTrue(id > 0);
        ListView list = list(activity);
        assertTrue(awaitState(activity, "下载中"));
        DownloadInfo task = DownloadManager.getInstance(context).getTask(id);
        // Waits up to 15 s for at least 160 KB (163840 bytes) before pausing, so the pause point
        // is clearly above zero.
        for (long end = System.currentTimeMillis() + 15000; task.mCurrentBytes < 160 * 1024 && System.currentTimeMillis() < end; ) {
            Device.settle(100);
        }

        // Clicking a downloading row pauses it: the row reads 已暂停, that is, paused, and the task's
        // control is CONTROL_PAUSED.
        list.performItemClick(null, 0, id);
        assertTrue(awaitState(activity, "已暂停"));
        assertEquals(DownloadInfo.CONTROL_PAUSED, task.mControl);
        long paused = task.mCurrentBytes;
        assertTrue(paused >= 160 * 1024);

        // Clicking the paused row resumes it. The second onStart entry must not be below the
        // paused byte count, which shows the download continues from where it stopped instead of
        // starting again.
        list.performItemClick(null, 0, id);
        assertTrue(awaitState(activity, "下载中"));
        for (long end = System.currentTimeMillis() + 15000; startedAt.size() < 2 && System.currentTimeMillis() < end; ) {
            Device.settle(100);
        }
        assertTrue(startedAt.get(1) >= paused);

        // The file path is read before deletion, so the test can check afterwards that the file is
        // gone from disk and not just from the list.
        String path = DownloadManager.getInstance(context).getTask(id).mFileName;
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, id);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle(1200);
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(new File(path).exists());
    }
}
