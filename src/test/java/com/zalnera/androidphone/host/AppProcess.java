package com.zalnera.androidphone.host;

import com.zalnera.android.data.DataService;
import com.zalnera.androidphone.ui.login.PassportHelper;
import com.zalnera.sdk.passport.PassportSDK;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Host part: on a device each test's app would be a new process, whose singletons start empty;
 * Robolectric gives each test a new application in the same JVM, so the singletons that hold the
 * application context are cleared before a test.
 */
public final class AppProcess {

    private AppProcess() {
    }

    /** Call after the test's application is created (in a test's @Before). */
    public static void reset() throws Exception {
        clear(DataService.class, "instance");
        clear(PassportHelper.class, "instance");
        clear(com.zalnera.androidphone.finance.data.follow.FollowManager.class, "instance");
        clear(com.zalnera.androidphone.finance.social.follow.FollowManager.class, "instance");
        clear(com.zalnera.android.download.extend.DownloadManager.class, "instance");
        clear(com.zalnera.androidphone.ui.download.DownloadHelper.class, "instance");
        // The passport SDK keeps the context of the application that first asked for it.
        clear(PassportSDK.class, "sInstance");
        PassportSDK.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
