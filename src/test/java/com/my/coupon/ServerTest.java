package com.my.coupon;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CouponServer;

/**
 * Base of the tests: a fresh server replacement per test, pointed at by coupon.server before the
 * test's Application starts, and the app's singletons (and the SDK stand-ins' registries) cleared:
 * Robolectric keeps static fields from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    private static final String[] APP_PACKAGES = {"com/activity", "com/lf", "com/my", "com/mobi", "com/ali", "com/alibaba/baichuan", "com/alibaba/mobileim"};

    protected CouponServer server;
    protected Application app;
    /** Started before the next test's Application, so that the app's start-up requests reach it */
    private static CouponServer sNext;

    @Before
    public void startServer() throws Exception {
        if (sNext == null) {
            // this sandbox's first test: its Application started without a server; let the
            // start-up requests fail before the test begins
            sNext = CouponServer.start(0);
            System.setProperty("coupon.server", sNext.getUrl());
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        }
        server = sNext;
        sNext = null;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // before the next test's Application is created
        clearSingletons();
        sNext = CouponServer.start(0);
        System.setProperty("coupon.server", sNext.getUrl());
    }

    /** The server replacement's state in the named field, for a test to change its data */
    @SuppressWarnings("unchecked")
    protected <T> T serverState(String field) throws Exception {
        Field state = CouponServer.class.getDeclaredField(field);
        state.setAccessible(true);
        return (T) state.get(server);
    }

    /** A pull on a SwipeRefreshLayout: its listener's onRefresh */
    protected void pull(View refreshLayout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the activity out on a 480x800 screen, so that lists make their rows. */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Starts a load and returns the first broadcast of the action that follows. */
    protected Intent await(String action, Runnable load) throws Exception {
        final Intent[] received = new Intent[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        };
        app.registerReceiver(receiver, new IntentFilter(action));
        load.run();
        waitUntil(() -> received[0] != null);
        app.unregisterReceiver(receiver);
        return received[0];
    }

    private static void clearSingletons() throws Exception {
        for (String pkg : APP_PACKAGES) {
            clear(new File("target/classes", pkg), pkg.replace('/', '.'));
        }
    }

    private static void clear(File dir, String pkg) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                clear(file, pkg + "." + name);
            } else if (name.endsWith(".class")) {
                Class<?> cls = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false, ServerTest.class.getClassLoader());
                for (Field field : cls.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (!Modifier.isStatic(mod)) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (pkg.startsWith("com.alibaba") && Map.class.isAssignableFrom(field.getType())) {
                        ((Map<?, ?>) field.get(null)).clear();
                    } else if (!Modifier.isFinal(mod)
                            && (field.getType().isAssignableFrom(cls) || Context.class.isAssignableFrom(field.getType()))) {
                        field.set(null, null);
                    }
                }
            }
        }
    }
}
