package com.daltavex.hindapp;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiEndpoint;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import stubs.backend.StandInBackend;

/**
 * The app as the tests start it: Robolectric makes a new Application for every test in one JVM, while
 * a device makes one per process. Before MainApplication.onCreate runs, this clears the per-process
 * singletons that onCreate installs (the default EventBus, the Firebase apps and IID's token store,
 * FileProvider's folders) and starts the stand-in backend afresh from its seed data, with the app's backend
 * setting and Remote Config's server setting pointed at it. RemoteConfigManager keeps the first test's Remote
 * Config for the whole JVM: its activated and fetched values and last fetch time are dropped, after any fetch
 * under way.
 * It also lets ButterKnife's views take clicks again: a click turns them off until a message on the main
 * looper turns them on, and a test that ends before that message runs would leave them off.
 */
public class TestApplication extends MainApplication {

    /** The AnimationHandler of this test's animators (on the main thread). */
    private static Object animations;

    @Override
    public void onCreate() {
        try {
            FirebaseApp.clearInstancesForTest();
            // Firebase IID keeps its token store (over the first app's preferences) in a static
            // field of its own type: dropped, so this app's instance opens its own.
            for (Field field : FirebaseInstanceId.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType().getName().startsWith("com.google.firebase.iid.")) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
            // FileProvider keeps each authority's folders (this app's, which are new for every test) in a
            // static map: emptied, so this app's provider reads its own.
            Field providerPaths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            providerPaths.setAccessible(true);
            ((java.util.Map<?, ?>) providerPaths.get(null)).clear();
            // The animators of earlier tests' screens (the looping tutorial hints restart when they end) run on
            // the AnimationHandler of their test, or of the time since (Robolectric only unhooks a test's
            // handler from this thread): their frame callbacks are dropped, so they stop instead of keeping
            // every idle() of this test busy.
            Class<?> animationHandler = Class.forName("android.animation.AnimationHandler");
            Object current = animationHandler.getMethod("getInstance").invoke(null);
            for (Object handler : new Object[]{animations, current}) {
                if (handler != null) {
                    ((java.util.List<?>) field(animationHandler, "mAnimationCallbacks").get(handler)).clear();
                    ((java.util.List<?>) field(animationHandler, "mCommitCallbacks").get(handler)).clear();
                    ((Map<?, ?>) field(animationHandler, "mDelayedCallbackStartTime").get(handler)).clear();
                }
            }
            animations = current;
            Field clicksEnabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            clicksEnabled.setAccessible(true);
            clicksEnabled.set(null, true);
            // the process's playback flags (a tap on an earlier test's card paused it)
            setMuted(false);
            setUserPaused(false);
            setPlaybackStarted(false);
            // (the previous backend stops first, so a fetch still asking it ends at once)
            String backend = StandInBackend.start();
            Object config = field(FirebaseRemoteConfig.class, "instance").get(null);
            if (config != null) {
                ((ExecutorService) field(FirebaseRemoteConfig.class, "FETCHER").get(null)).submit(() -> { }).get();
                synchronized (config) {
                    ((Map<?, ?>) field(FirebaseRemoteConfig.class, "active").get(config)).clear();
                    field(FirebaseRemoteConfig.class, "fetched").set(config, null);
                    field(FirebaseRemoteConfig.class, "lastFetchMillis").setLong(config, 0L);
                }
            }
            System.setProperty(ApiEndpoint.BACKEND_PROPERTY, backend);
            System.setProperty("firebase.remoteconfig.server", backend + "remoteconfig");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // EventBus.getDefault() creates the default bus under this lock: holding it keeps the threads
        // of the previous test from creating one before onCreate installs the app's.
        synchronized (EventBus.class) {
            try {
                Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
                defaultBus.setAccessible(true);
                defaultBus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
