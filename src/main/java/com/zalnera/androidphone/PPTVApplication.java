/*
 * Sets up the process when the application is created. It registers the lifecycle callbacks, sets
 * up the media SDK, the data layer and release channel, login, channel config, ads, the image
 * pipeline, downloads, tracing and chat, in that order. Static counters updated by
 * ActivityCallbacks answer whether an activity is visible or resumed, and a weak reference gives
 * the current activity. As BaseActivity's listener it saves a pause time and sends a stat event
 * when the user returns after more than ten minutes away. MultiDex is installed in
 * attachBaseContext, and the thread pools are shut down in onTerminate.
 */
package com.zalnera.androidphone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.pplive.media.MeetSDK;
import android.support.multidex.MultiDex;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.ppfinance.androidphone.R;
import com.zalnera.android.data.DacManager;
import com.zalnera.android.data.DataManager;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.common.Platform;
import com.zalnera.android.data.config.ChannelConfig;
import com.zalnera.android.data.dac.DacStatInfo;
import com.zalnera.android.data.database.ChannelDao;
import com.zalnera.android.data.settings.PlaySettings;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.SerialThreadPool;
import com.zalnera.android.util.cloudytrace.CloudytraceManager;
import com.zalnera.androidphone.rongclound.ChatRoomManager;
import com.zalnera.androidphone.shared.SharedHelper;
import com.zalnera.androidphone.ui.ad.AdLoader;
import com.zalnera.androidphone.ui.download.DownloadHandler;
import com.zalnera.androidphone.ui.download.DownloadManageActivity;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.androidphone.utils.AppInitHelper;
import com.zalnera.sdk.passport.PassportSDK;
import com.zalnera.sdk.passport.Plt;

import java.io.File;
import java.lang.ref.WeakReference;

public class PPTVApplication extends Application  implements BaseActivity.onActivityListener {
    public static String TAG = "PPTVApplication";
    public static SharedHelper sSharedHelper = new SharedHelper();
    /**
     * Milliseconds between the pause time saved by onPause and the latest onResmue call; only used
     * inside that method.
     */
    private static Long backgroundDuration;

    public static void initData(Context context) {
        PlaySettings.getPlayMode(context);
        DataCommon.changePlatform(Platform.ANDROID3);
    }

    /**
     * Incremented by ActivityCallbacks on the main thread, where lifecycle callbacks arrive; only
     * the start/stop and resume/pause comparisons below read them.
     */
    static long resumeCount = 0;
    static long pauseCount = 0;
    static long startCount = 0;
    static long stopCount = 0;

    /**
     * True while more activities have been started than stopped, meaning at least one is visible;
     * false before any activity starts.
     */
    public static boolean isForeground() {
        return startCount > stopCount;
    }

    public static void initImageLoader(Context context) {
        DiskCacheConfig config = null;
        // The disk cache goes in a ".image" folder under DirectoryManager.ROOT_DIR only when
        // external storage is mounted; otherwise null is passed as the main disk cache config.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            config = DiskCacheConfig.newBuilder(context).setBaseDirectoryName(".image").setBaseDirectoryPath(new File(DirectoryManager.ROOT_DIR)).build();
        }
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).setMainDiskCacheConfig(config).build());
    }

    public static boolean isResumed() {
        return resumeCount > pauseCount;
    }

    WeakReference<Activity> currentActivityRef;

    /**
     * Null before any activity has resumed, or once the last resumed activity has been garbage
     * collected.
     */
    public Activity getCurrentActivity() {
        return null == currentActivityRef ? null : currentActivityRef.get();
    }

    @Override
    public void onCreate() {
        LogUtils.debug("onCreate");
        super.onCreate();
        // Registered in onCreate, before any activity can start, so the start/stop and
        // resume/pause counts stay balanced from the first activity on.
        registerActivityLifecycleCallbacks(new ActivityCallbacks(this));

        NetworkUtils.initUserAgent(this);

        initMeetSdk();

        DataManager.getInstance().init(this.getApplicationContext());
        // The release channel must be stored before PassportSDK.setup and ChannelConfig.init,
        // which both read it back through DataService.getReleaseChannel().
        DataService.setReleaseChannel(ChannelDao.getInstance(this).getChannel("dev"));
        PassportSDK.getInstance(this).setup("test", Plt.aph, DataService.getReleaseChannel());
        ChannelConfig.init(this.getApplicationContext(), DataService.getReleaseChannel());
        PPTVApplication.initData(this);
        AppInitHelper.getInstance().init(this.getApplicationContext());
        AdLoader.init();
        LogUtils.LOG_LEVEL = 7;

        DataCommon.IS_ENABLE_NET_WARNING = false;


        initImageLoader(this.getApplicationContext());
        // Registers this application with BaseActivity as its onActivityListener, whose onResmue
        // and onPause are implemented below.
        BaseActivity.setOnActivityListener(this);

        //download
        DownloadManager.setConfig(new DownloadHandler(),
                R.drawable.icon,
                DownloadManageActivity.class);


        if ("removedMediavAndGedeng".toLowerCase().contains("cloudytrace")) {
            CloudytraceManager.needUse = true;
        }
        CloudytraceManager.getInstance().init(this);

        ChatRoomManager.init(this.getApplicationContext());

        com.c.a.a_2.a(this);
    }

    private void initMeetSdk() {
        MeetSDK.setPPBoxLibName("");
        // The root is the app's private data directory, /data/data/<package>/, and both the log
        // file and the log directory sit in its cache/ folder.
        MeetSDK.setAppRootDir("/data/data/" + PPTVApplication.this.getPackageName() + "/");
        MeetSDK.initSDK(PPTVApplication.this, "");
        // A failure here is only logged, so the rest of onCreate still runs.
        try {
            MeetSDK.setLogPath(MeetSDK.getAppRootDir() + "cache/meetplayer.log", MeetSDK.getAppRootDir() + "cache/");
        } catch (Exception e) {
            LogUtils.error("set log path err " + e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate touches classes that may live in
        // secondary dex files. A RuntimeException is swallowed only when the Robolectric class can
        // be loaded; Class.forName throws when it is absent, which leaves hasRobolectric false and
        // rethrows the error on a device.
        try {
            MultiDex.install(base);
        } catch (RuntimeException ex) {
            boolean hasRobolectric = false;
            try {
                hasRobolectric = Class.forName("org.robolectric.Robolectric") != null;
            } catch (Exception e) {
            }
            if (!hasRobolectric) {
                throw ex;
            }
        }
    }

    @Override
    public void onResmue() {
        // Time spent away, from the pause time saved by onPause until now.
        backgroundDuration = System.currentTimeMillis() - PlaySettings.getLastPauseTime(PPTVApplication.this);
        // 10 * 60 * 1000 = 600000 ms, ten minutes: coming back after 700000 ms sends the stat,
        // after 300000 ms nothing is sent.
        if(backgroundDuration > 10 * 60 * 1000) {
            DacStatInfo statData = new DacStatInfo(AppHelper.buildDeviceInfo(PPTVApplication.this));
            statData.type = "5";
            // flag is "1" when the play mode setting equals 1, otherwise "0".
            statData.flag = PlaySettings.getPlayMode(PPTVApplication.this) == 1 ? "1" : "0";
            DacManager.getInstance(PPTVApplication.this).send(statData);
        }
    }

    @Override
    public void onPause() {
        // Read back by onResmue to compute backgroundDuration.
        PlaySettings.saveLastPauseTime(PPTVApplication.this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so on real devices this
        // shutdown does not run.
        ThreadPool.shutdown();
        SerialThreadPool.shutDown();
    }
}
