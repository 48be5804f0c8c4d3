/*
 * Replaces ContextImpl's getExternalFilesDirs for tests that name this shadow. The list keeps the
 * usual external files folder first and adds a folder under the test's temp directory, marked
 * mounted so storage state checks on it succeed.
 */
package com.zalnera.androidphone.host;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Host part: a phone with a memory card besides its built-in storage. Robolectric lists one folder
 * for the app's external files; such a phone lists the app's folder on the mounted card after it.
 * A test asks for it with {@code @Config(shadows = ShadowMemoryCard.class)}.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowMemoryCard extends ShadowContextImpl {

    @Implementation
    @Override
    protected File[] getExternalFilesDirs(String type) {
        // Each call in the same test returns the same "memory-card" folder; createIfNotExists
        // makes it only once.
        File card = RuntimeEnvironment.getTempDirectory().createIfNotExists("memory-card").toFile();
        if (type != null) {
            // With a type the card entry is a sub-folder of that name, made if missing, as
            // getExternalFilesDir does; a null type gives the card root.
            card = new File(card, type);
            card.mkdirs();
        }
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
        // The built-in folder comes first and the card second.
        return new File[] {getExternalFilesDir(type), card};
    }
}
