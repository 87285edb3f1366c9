package com.calretec.android;

import android.app.Application;
import android.os.Looper;

import com.calretec.android.customui.SpToast;
import com.calretec.android.modelobjects.Login;
import com.calretec.android.network.SpZipByteArrayInputStream;
import com.calretec.android.util.Calretec;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.permissions.PermissionsManager;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SpSharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in, started once for the test JVM, and the setting that points the app at it.
 */
public final class Backend {

    private static StubServer server;

    private Backend() {
    }

    /** Play services' advertising-id service, which a device without Play services does not bind. */
    static final String AD_ID_SERVICE = "com.google.android.gms.ads.identifier.service.START";

    /**
     * Starts the stand-in once, points the app at it, and puts its data back as the data file has it. The
     * advertising-id service is made unbindable, as on a device without Play services: Robolectric would accept the
     * bind and never connect it, and the Facebook SDK's deferred-link lookup would wait for it for ever.
     */
    public static synchronized StubServer start() throws java.io.IOException {
        if (server == null) {
            server = StubServer.start();
            System.setProperty(SpRequestUrls.BASE_URL_PROPERTY, server.baseUrl());
        }
        server.reset();
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(AD_ID_SERVICE);
        clearSingletons();
        return server;
    }

    /**
     * These keep the first context they are given, the time of the last tap, or the screens subscribed to the event
     * bus; each test has its own application, whose onCreate (before the test's start) must not read the last test's
     * preferences, and whose posts must not reach the last test's screens.
     */
    private static void clearSingletons() {
        set(SpApiManager.class, "mSpApiManager", null);
        set(SpSharedPreferences.class, "mInstance", null);
        set(CalretecEventTracking.class, "calretecEventTracking", null);
        set(SpToast.class, "spToast", null);
        set(SpSingleClickListener.class, "mLastClickTime", 0L);
        set(RxEventBus.class, "mInstance", null);
    }

    /**
     * Ends a test's app work: stops its request queue and lets what other threads still hand the main looper run now,
     * while its screens exist. Robolectric keeps the main looper for the next test, which would otherwise get them.
     */
    public static void finish() {
        try {
            java.lang.reflect.Field f = SpApiManager.class.getDeclaredField("mSpApiManager");
            f.setAccessible(true);
            SpApiManager api = (SpApiManager) f.get(null);
            if (api != null && api.getVolleyRequestQueue() != null) {
                api.getVolleyRequestQueue().cancelAll(request -> true);
                api.getVolleyRequestQueue().stop();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(3);
        int quiet = 0;
        while (quiet < 5 && System.nanoTime() < end) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        clearSingletons();
        // it follows the screens of the application it was made with: the next test's application makes its own
        set(PermissionsManager.class, "mInstance", null);
        // each application installs its crash handler over the one it finds: the next test's must not wrap this one
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** What the app keeps after a login: the session cookie, the logged-in flag and the user. */
    public static Login logIn(String email, String password) {
        Application app = RuntimeEnvironment.getApplication();
        NetworkLayerTest.Screen screen = new NetworkLayerTest.Screen();
        SpApiManager.getInstance(app).doAppLogin(email, password, false, screen);
        idleUntil(() -> screen.done);
        Login login = (Login) screen.parsed;
        SpSharedPreferences.getInstance(app).put("COOKIE", ((SpZipByteArrayInputStream) screen.stream).getHeaderCookie());
        SpSharedPreferences.getInstance(app).put("notLogged", false);
        ((Calretec) app).setUser(login.getUserInfo());
        return login;
    }

    private static void set(Class<?> type, String field, Object value) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: replies arrive on other threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
