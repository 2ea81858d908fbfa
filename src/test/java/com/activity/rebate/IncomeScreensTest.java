package com.activity.rebate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.activity.MainActivity;
import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.money.IncomeLoader;
import com.my.coupon.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The income, rebate-order and share-reward screens are reached as the program reaches them: from
 * MainActivity's Me tab (its income item) or the home rebate header.
 */
public abstract class IncomeScreensTest extends ServerTest {

    /** MainActivity with the stored user signed in as at start, its income loaded (by MeFragment), on the Me tab */
    protected MainActivity meTab(String userId) throws Exception {
        app.getSharedPreferences("coupon", 0).edit().putString("user_id", userId).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(IncomeLoader.getInstance(app).getAction(), CouponAccountManager.getInstance(app)::login);
        layout(main);
        GridView tabs = main.getTab();
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        return main;
    }

    /** Starts the activity that an intent asks for, as the system would */
    protected ActivityController<? extends Activity> start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup();
    }

    /** Clicks the view and returns the intent of the activity that the click asks for, if any */
    protected Intent click(Activity activity, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    protected Intent click(Activity activity, String id) {
        return click(activity, activity.findViewById(App.id(id)));
    }

    protected String text(View root, String id) {
        return ((TextView) root.findViewById(App.id(id))).getText().toString();
    }

    protected void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
