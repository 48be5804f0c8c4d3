package com.zalnera.androidphone.host;

import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implements;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: each test is a fresh start of the app, but Robolectric keeps the main thread, and
 * with it the animation clock's last reading from the test before, which would hold this test's
 * scrollers and animations still until the new clock caught up. Reset it as a new process would,
 * before each test's application starts (Robolectric runs the resetters of its own shadows only,
 * so this is a test environment plugin, named in META-INF/services).
 */
@Implements(AnimationUtils.class)
public class ShadowAnimationClock implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        reset();
    }

    public static void reset() {
        ThreadLocal<?> state = ReflectionHelpers.getStaticField(AnimationUtils.class, "sAnimationState");
        state.remove();
    }
}
