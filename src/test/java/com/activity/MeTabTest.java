package com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.my.coupon.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Tests whose screens start from the Me tab: the user is logged in as the start does, MainActivity
 * opens and its Me tab is chosen.
 */
public abstract class MeTabTest extends ServerTest {

    protected MainActivity main;

    /** Logs userId in (null: nobody), starts MainActivity and opens Me; returns Me's view. */
    protected View openMe(String userId) throws Exception {
        if (userId != null) {
            app.getSharedPreferences("coupon", 0).edit().putString("user_id", userId).commit();
            await("login_success", CouponAccountManager.getInstance(app)::login);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) main.findViewById(App.id("main_grid_tab"))).performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Builds the activity that from started last, checking that it is a cls. */
    protected static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** How many fragments the activity holds in the container */
    public static int fragments(FragmentActivity activity, String container) {
        int n = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            n += fragment.getId() == App.id(container) ? 1 : 0;
        }
        return n;
    }

    protected static View view(Activity activity, String id) {
        return activity.findViewById(App.id(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Lays the activity out at 480x800 (so lists make their rows) and returns the texts shown. */
    protected static List<String> shown(Activity activity) {
        layout(activity);
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(text(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
