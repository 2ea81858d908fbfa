/*
 * Runs the app's start the way a device would, outside the normal tests. It builds the launcher
 * activity found in the manifest, then builds each activity that one starts, until MainActivity is
 * reached. The main looper then runs for a while so loads can finish. The screen is laid out at
 * 480 by 1600, every visible text is printed, and the screen is saved as target/start.png. The
 * custom runner makes sure coupon.server points somewhere before the Application is created.
 */
package com.my.coupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.CouponServer;

/**
 * Starts the program in its host as a phone does: the manifest's launcher with MyApplication, until
 * MainActivity shows; then prints the texts on screen and saves target/start.png.
 * Not one of the tests: mvn -B -ntp test -Dtest=StartApp [-Dcoupon.server=http://127.0.0.1:8090]
 * Without coupon.server it starts the server replacement in-process first.
 */
@RunWith(StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Starts the server replacement before the sandbox creates the Application. */
    public static class Host extends RobolectricTestRunner {
        /**
         * Per the class comment, the sandbox creates the Application only after this constructor,
         * so the property is set early enough for start-up requests.
         */
        public Host(Class<?> testClass) throws Exception {
            super(testClass);
            // An address given on the command line wins; otherwise a CouponServer on a free port
            // (0) is started in this process.
            if (System.getProperty("coupon.server") == null) {
                System.setProperty("coupon.server", CouponServer.start(0).getUrl());
            }
        }
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Only the first match is used; a manifest with no launcher would fail here with an index
        // error.
        String name = found.get(0).activityInfo.name;
        System.out.println("launcher: " + name + ", application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup() runs create, start and resume, so the activity can already post its next start.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        // Each step waits for the current activity to start another; an activity that starts
        // nothing within the wait ends the run with an exception.
        while (!activity.getClass().getName().equals("com.activity.MainActivity")) {
            Intent next = waitForNext(activity);
            System.out.println("started: " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // 300 rounds of about 10 ms each, some 3 seconds in all, give the main screen's requests
        // time to answer and post their results.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        // Taller than ServerTest's 480x800 layout, so more of a long page is laid out and drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        // Try-with-resources closes the file even if compress throws.
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen saved: " + out.getAbsolutePath());
    }

    private static Intent waitForNext(Activity activity) throws InterruptedException {
        // Polls up to 1000 times, about 10 seconds, running the main looper between checks so
        // posted work can start the next activity.
        for (int i = 0; i < 1000; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new IllegalStateException(activity.getClass().getName() + " started nothing");
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
