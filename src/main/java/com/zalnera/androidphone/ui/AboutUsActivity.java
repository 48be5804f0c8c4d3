/*
 * Shows the about screen: the version name, a two-entry list with an item click listener, a
 * long-clickable logo and, when the network is up, an update check on the thread pool. Log sending
 * goes through sendLogFileAsync, which posts SendLogRunnable with a weak reference to the
 * activity. sendLogByEmail builds a multi-attachment send intent and starts it only if some
 * activity can take it. inflateContentView requests five ad unit types through the loader that
 * setupLogoLongClick fetches, so initContent must have run first.
 */
package com.zalnera.androidphone.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.finance.base.BaseBarActivity;
import com.zalnera.androidphone.ui.ad.AboutUsCallback;
import com.zalnera.androidphone.ui.ad.AdConfig;
import com.zalnera.androidphone.ui.ad.AdLoader;
import com.zalnera.androidphone.ui.ad.AdUnitType;
import com.zalnera.androidphone.update.UpdateChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AboutUsActivity extends BaseBarActivity {

    private AdLoader adUnitLoader;
    private ProgressDialog progressDialog = null;

    /**
     * The activity is held weakly so the queued runnable does not keep a finished screen alive.
     * runOnUiThread runs the runnable at once when already on the UI thread and queues it
     * otherwise.
     */
    final void sendLogFileAsync(final Activity activity, final String filePath) {
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        runOnUiThread(new SendLogRunnable(this, activityRef, filePath));
    }

    void sendLogByEmail(String value) {
        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@app.example"});
        intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.check_log_upload));
        ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(Uri.parse("file://" + value));
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
        intent.setType("application/zip");

        Intent.createChooser(intent, getString(R.string.email_app_select));
        launchEmailIntent(intent);
    }

    private void launchEmailIntent(Intent intent) {
        if (this.canHandleIntent(intent)) {
            startActivity(intent);
        } else {
            sendLogFileAsync(this, getString(R.string.no_email_nofity));
        }
    }

    private boolean canHandleIntent(Intent intent) {
        PackageManager pm = this.getPackageManager();
        // 64 * 1024 equals PackageManager.MATCH_DEFAULT_ONLY, so only activities accepting the
        // default category count. A null or empty list means nothing can handle the intent.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 64 * 1024);
        return list != null && list.size() > 0;
    }

    boolean adRequested = false;
    /**
     * When set, a finished log upload is ignored. Nothing on this screen cancels an upload, so
     * it stays false.
     */
    boolean uploadCanceled = false;
    private AdConfig adConfig = null;

    final void inflateContentView() {
        adRequested = false;
        AdUnitType[] types = new AdUnitType[]{AdUnitType.UNIT_COMMON,AdUnitType.UNIT_SERVER_RECOMMEND,
                AdUnitType.UNIT_SERVER_LIST,AdUnitType.UNIT_PLAYER,AdUnitType.UNIT_SDK};
        // adConfig starts null and is replaced only when already set, so within this class the
        // loader is passed null.
        if (adConfig != null) {
            adConfig = null;
            adConfig = new AdConfig();
        }
        // adUnitLoader is assigned in setupLogoLongClick, so calling this before initContent would
        // hit a null loader.
        adUnitLoader.load(types, adCallback, adConfig);
    }

    final void dismissProgress() {
        // The null check is needed because progressDialog is not assigned in this class.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    private void setupLogoLongClick() {
        // The ad loader is fetched here, during initContent, before any ad request.
        adUnitLoader = AdLoader.getInstance(this);

        ImageView logo = (ImageView) findViewById(R.id.logo_big);
        logo.setLongClickable(true);

        logo.setOnLongClickListener(new LogoLongClickListener(this));


    }

    AboutUsListAdapter aboutAdapter;

    int checkedPosition = -1;
    /**
     * Built at construction around this activity, so it is ready before inflateContentView hands
     * it to the loader.
     */
    AboutUsCallback adCallback = new AboutUsUploadCallback(this);

    @Override
    protected int getLayoutId() {
        return R.layout.about_us_layout;
    }

    @Override
    protected void initContent() {
        setTitle(R.string.about);
        setNavigationClickListener(new AboutUsInitRunnable(this));
        TextView version = (TextView) findViewById(R.id.about_version_name);
        ListView aboutListView = (ListView) findViewById(R.id.about_list);
        setupLogoLongClick();
        try {
            // Falls back to the app name if the package lookup throws NameNotFoundException.
            version.setText(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setText(R.string.app_name);
            LogUtils.error(e.getMessage());
        }

        // The same list instance feeds the adapter and the click listener, so a tapped position
        // maps to the matching entry: the first string is position 0 and the second is position 1.
        ArrayList<String> dataList = new ArrayList<String>();
        dataList.add(getString(R.string.pptv_update));
        dataList.add(getString(R.string.congratuate_us));
        aboutAdapter = new AboutUsListAdapter(this, this, dataList);
        aboutListView.setAdapter(aboutAdapter);
        aboutListView.setOnItemClickListener(new AboutUsItemClickListener(this, dataList));

        // Without network no update check runs. Otherwise UpdateChecker runs on the shared thread
        // pool rather than the serial default executor, with this activity as its single argument.
        if (NetworkUtils.isNetworkAvailable(this)) {
            AboutUsUpdateCallback updateCallback = new AboutUsUpdateCallback(this);
            UpdateChecker updateChecker = new UpdateChecker(2, updateCallback);
            updateChecker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the list on every resume. The null check covers a resume before initContent has
        // built the adapter.
        if (aboutAdapter != null) aboutAdapter.notifyDataSetChanged();
    }
}
