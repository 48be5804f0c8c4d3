/*
 * Each call first drops the main thread's AnimationUtils state. It then clears singleton fields,
 * but only in app classes that appClasses lists and the sandbox has already loaded. Last, it sets
 * named static fields of CommentController, ChatRoomManager and ClockSync to fixed start values.
 * Any reflective failure becomes an IllegalStateException, so a renamed field stops the run
 * instead of letting state pass from one test to the next.
 */
package com.zalnera.androidphone.host;

import android.view.animation.AnimationUtils;

import com.zalnera.android.data.common.ClockSync;
import com.zalnera.androidphone.comment.CommentController;
import com.zalnera.androidphone.rongclound.ChatRoomManager;

import org.robolectric.internal.ClassTracker;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Host part: on a device each test's app would be a new process, whose process-wide state starts
 * anew; Robolectric gives each test a new application in the same JVM and main thread. Registered
 * in META-INF/services, Robolectric calls this before each test's application is created: the
 * app's singletons are cleared, its other process-wide fields set back to their start, and the
 * main thread's animation clock, which would otherwise hold this test's scrollers and animations
 * still, forgotten.
 */
public final class AppProcess implements TestEnvironmentLifecyclePlugin {

    /**
     * Matched against slash-separated paths relative to a class-path directory; the ending slash
     * keeps a prefix to whole packages, so "com/zalnera/x/A.class" matches while a package such as
     * "com/zalneraX/" would not.
     */
    private static final String[] APP_PACKAGES = {"com/zalnera/", "com/ppfinance/", "io/rong/", "com/ixraren/"};

    /**
     * Kept for the whole JVM: null until the first appClasses call fills it, then shared by every
     * later test.
     */
    private static List<String> appClasses;

    @Override
    public void onSetupApplicationState() {
        // The sandbox's class loader knows which classes this JVM's earlier tests loaded.
        ClassTracker tracker = (ClassTracker) AnimationUtils.class.getClassLoader();
        // Removing this thread's value of the static ThreadLocal makes AnimationUtils build fresh
        // state the next time it is used on the main thread.
        ReflectionHelpers.<ThreadLocal<?>>getStaticField(AnimationUtils.class, "sAnimationState").remove();
        try {
            // Testing isClassLoaded first means no class is loaded here just to be cleared; a
            // class no earlier test loaded holds no state from them.
            for (String name : appClasses()) {
                if (tracker.isClassLoaded(name)) {
                    clearSingletons(name);
                }
            }
            set(CommentController.class, "lastSendTime", -1L);
            // Each name must be a field declared on ChatRoomManager; a missing one throws
            // NoSuchFieldException, which is wrapped below.
            for (String name : new String[] {"appContext", "userMessages", "worker", "token", "roomId", "receiver"}) {
                set(ChatRoomManager.class, name, null);
            }
            set(ChatRoomManager.class, "lastMessageId", 0L);
            set(ChatRoomManager.class, "messageCount", 0);
            set(ChatRoomManager.class, "status", ChatRoomManager.STATUS_DISCONNECTED);
            // A new process has not synced its clock with the server yet.
            set(ClockSync.class, "synced", false);
            set(ClockSync.class, "serverSeconds", 0L);
            set(ClockSync.class, "running", false);
        } catch (Exception e) {
            // Wraps the checked reflective exceptions, since the plugin method declares none.
            throw new IllegalStateException(e);
        }
    }

    /** The names of the app's classes on the class path, read once for the JVM. */
    private static synchronized List<String> appClasses() throws IOException {
        // Together with synchronized, the null check makes the class path scan run once; later
        // calls return the same list.
        if (appClasses == null) {
            appClasses = new ArrayList<String>();
            // Only directory entries are walked; jar entries are skipped, so classes that come
            // from jars are never cleared.
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                Path classes = Paths.get(entry);
                // Jar files and missing paths are both skipped here.
                if (!Files.isDirectory(classes)) {
                    continue;
                }
                // Try-with-resources closes the directory handles that Files.walk holds open.
                try (Stream<Path> files = Files.walk(classes)) {
                    // For example "com\zalnera\x\A.class" on Windows becomes
                    // "com/zalnera/x/A.class", passes the prefix test, loses its last 6 characters
                    // (".class") and becomes "com.zalnera.x.A"; nested classes keep their '$',
                    // which Class.forName accepts.
                    files.map(file -> classes.relativize(file).toString().replace(File.separatorChar, '/'))
                            .filter(name -> name.endsWith(".class") && Stream.of(APP_PACKAGES).anyMatch(name::startsWith))
                            .map(name -> name.substring(0, name.length() - 6).replace('/', '.'))
                            .forEach(appClasses::add);
                }
            }
        }
        return appClasses;
    }

    /** Empties each static, non-final field of type's own type: the instance a getInstance makes anew. */
    private static void clearSingletons(String name) {
        try {
            // initialize=false looks the class up without running its static initializer; the
            // loader is the one that loaded AppProcess.
            Class<?> type = Class.forName(name, false, AppProcess.class.getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Matches fields typed as the class itself or as one of its supertypes, such as a
                // static Foo instance in Foo; final fields such as static final Foo INSTANCE are
                // kept, and Object is excluded because every class is assignable to it, which
                // would also empty fields such as a static Object lock.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType().isAssignableFrom(type)
                        && field.getType() != Object.class) {
                    // Needed for private fields, which singleton holders usually are.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // LinkageError is caught too, so a class that fails to load or link reports its name.
            throw new IllegalStateException(name, e);
        }
    }

    /**
     * The field must be declared on type itself, because getDeclaredField does not search
     * superclasses. The receiver is null because only static fields are set here. A boxed value is
     * unboxed to the field's primitive type, so a long field needs a Long such as 0L or -1L; a
     * plain 0 would throw IllegalArgumentException.
     */
    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
