/*
 * Tests the share dialog opened from an html5 page's menu, under Robolectric with the stub server.
 * Installed targets are simulated by registering bare package infos with the package manager
 * shadow, and started activities are taken from the application's queue and launched by hand to
 * move each flow on. The tests cover which targets are enabled, a QQ share through the assist
 * screen and its report, a Weibo text edited in ShareDetailActivity staying out of the next share,
 * and a failure for a target that is not installed.
 */
package com.zalnera.androidphone.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.Toolbar;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.finance.base.a.ListItem;
import com.zalnera.androidphone.finance.web.WebActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.category.SchemeRouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import stubserver.ShareApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens an html5 page with sharing on, as a feed link does, and taps its share menu item. */
    private Dialog openShareDialog(WebActivity[] page) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListItem item = new ListItem();
        item.author = "html5";
        item.url = "http://finance.example/finance_app/h5/topic?share=1&plt=app";
        // The item's author "html5" and share=1 in its url lead to a WebActivity, whose start
        // intent is then launched by hand.
        assertTrue(SchemeRouter.openFinanceItem(main, item));
        WebActivity web = (WebActivity) Device.launch(shadowOf(app).getNextStartedActivity()).get();
        Toolbar toolbar = web.findViewById(R.id.base_bar_layout_title_bar);
        // performIdentifierAction must report item 4096 handled; after 300 ms the dialog it opened
        // is the latest one shown.
        assertTrue(toolbar.getMenu().performIdentifierAction(4096, 0));
        Device.settle(300);
        // page is an out parameter, since the return value is the dialog.
        page[0] = web;
        return ShadowDialog.getLatestDialog();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        // Only the package name is set; these tests rely on no more than that.
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void dialogEnablesOnlyInstalledTargets() throws Exception {
        Dialog dialog = openShareDialog(new WebActivity[1]);
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, dialog.getWindow().getAttributes().width);
        int[] targets = {R.id.share_weixin, R.id.share_weixin_timeline, R.id.share_qq, R.id.share_qzone,
                R.id.share_sina_weibo};
        for (int id : targets) {
            assertFalse(dialog.findViewById(id).isEnabled());
        }
        // Dismissed and shown again after the install, so the enabled states are read from a fresh
        // show.
        dialog.dismiss();

        install("com.tencent.mobileqq");
        dialog.show();
        // One package enables two targets, the QQ and Qzone buttons; the others stay off.
        assertTrue(dialog.findViewById(R.id.share_qq).isEnabled());
        assertTrue(dialog.findViewById(R.id.share_qzone).isEnabled());
        assertFalse(dialog.findViewById(R.id.share_weixin).isEnabled());
        assertFalse(dialog.findViewById(R.id.share_sina_weibo).isEnabled());
    }

    @Test
    public void qqShareRunsThroughTheAssistScreenAndIsReported() throws Exception {
        install("com.tencent.mobileqq");
        WebActivity[] page = new WebActivity[1];
        Dialog dialog = openShareDialog(page);
        dialog.findViewById(R.id.share_qq).performClick();
        assertFalse(dialog.isShowing());

        Intent assist = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareAssitActivity.class.getName(), assist.getComponent().getClassName());
        Activity helper = Device.launch(assist).get();
        // The assist screen is already finishing once launched, and the SEND intent checked next
        // is the one after it in the queue.
        assertTrue(helper.isFinishing());

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // The text ends with a space and the page address without its plt parameter.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://finance.example/finance_app/h5/topic?share=1"));
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        Device.settle(2000);
        // Reports reach the stub server within the 2 s settle; exactly one must arrive, with
        // action "share" and src "4".
        List<Map<String, String>> reports = ShareApi.reports(server);
        assertEquals(1, reports.size());
        assertEquals("share", reports.get(0).get("action"));
        assertEquals("4", reports.get(0).get("src"));
        assertTrue(reports.get(0).get("text").startsWith("我正在示例应用看："));
    }

    @Test
    public void weiboTextEditedBeforeSendingIsNotKeptForTheNextShare() throws Exception {
        install("com.sina.weibo");
        Dialog dialog = openShareDialog(new WebActivity[1]);
        dialog.findViewById(R.id.share_sina_weibo).performClick();
        // The first intent after the tap is launched only to move the flow on; the next one opens
        // the editor.
        Device.launch(shadowOf(app).getNextStartedActivity());
        ActivityController<? extends Activity> controller = Device.launch(shadowOf(app).getNextStartedActivity());
        ((ShareDetailActivity) controller.get()).contentEdit.setText("看好这个专题");
        // Turned while editing: the editor comes back with its text.
        ShareDetailActivity editor = (ShareDetailActivity) controller.recreate().get();
        // The old editor was not finishing, so onDestroy left the task in the manager and the
        // recreated editor finds it and stays open.
        assertFalse(editor.isFinishing());
        assertEquals("看好这个专题", editor.contentEdit.getText().toString());
        // Sending starts a SEND intent to the Weibo package whose text begins with the edited
        // words.
        editor.sendButton.performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.sina.weibo", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("看好这个专题"));

        // The dialog is reopened and Weibo tapped again without launching its screens; the loop
        // waits up to 50 × 100 ms = 5 s for a second report.
        dialog.show();
        dialog.findViewById(R.id.share_sina_weibo).performClick();
        for (int i = 0; i < 50 && ShareApi.reports(server).size() < 2; i++) {
            Device.settle(100);
        }
        List<Map<String, String>> reports = ShareApi.reports(server);
        assertEquals(2, reports.size());
        // The second report is back to the default lead text, so the edit stayed with the first
        // share.
        assertTrue(reports.get(1).get("text").startsWith("我正在示例应用看："));
    }

    @Test
    public void targetThatIsNotInstalledReportsFailure() throws Exception {
        // Both slots start at -1, so the asserts also prove the callback ran.
        final int[] result = {-1, -1};
        ShareData data = ShareContentFactory.createTextShare(app, "t", "http://finance.example/x", null, "look");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ShareHelper.launchShare(main, ShareHelper.QZONE_SHARE, data, new ShareCallback() {
            @Override
            public void onShareResult(int shareType, int resultCode, String errorInfo) {
                result[0] = shareType;
                result[1] = resultCode;
            }

            @Override
            public void onOAuthResult(int shareType, String errorInfo) {
            }
        });
        // Launching the started intent runs the share; with nothing installed the callback must
        // get QZONE_SHARE and result code 1, and no further activity starts.
        Device.launch(shadowOf(app).getNextStartedActivity());
        assertEquals(ShareHelper.QZONE_SHARE, result[0]);
        assertEquals(1, result[1]);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
