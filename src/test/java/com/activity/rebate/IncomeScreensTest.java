package com.activity.rebate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.activity.MainActivity;
import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.money.IncomeLoader;
import com.my.coupon.ServerTest;
import com.my.coupon.modules.RVItemType;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The income, rebate-order and share-reward screens are reached as the program reaches them: from
 * MainActivity's Me tab (its income item) or the home rebate header.
 */
public abstract class IncomeScreensTest extends ServerTest {

    /** MainActivity with the stored user signed in as at start and its income loaded (by its tabs) */
    protected MainActivity signedIn(String userId) throws Exception {
        app.getSharedPreferences("coupon", 0).edit().putString("user_id", userId).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(IncomeLoader.getInstance(app).getAction(), CouponAccountManager.getInstance(app)::login);
        return main;
    }

    /** Me's income item asks for MyIncomeActivity */
    protected Intent meIncome(String userId) throws Exception {
        MainActivity main = signedIn(userId);
        layout(main);
        GridView tabs = main.getTab();
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        return click(main, "me_layout_income");
    }

    /** Me's income item, then the income screen's own-rebate-orders item: RebateOrderActivity */
    protected Activity rebateOrdersFromMe(String userId) throws Exception {
        Activity income = start(meIncome(userId)).get();
        return start(click(income, "layout_rebate_userself")).get();
    }

    /** The home feed's rebate header, scrolled to once the feed holds it, asks for RebateOrderActivity */
    protected Intent homeRebateHeader(final MainActivity main) throws Exception {
        final RecyclerView feed = (RecyclerView) main.findViewById(App.id("layout_fragment_loadmore_contentview"));
        waitUntil(() -> {
            for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
                if (feed.getAdapter().getItemViewType(i) == RVItemType.TYPE_REBATE_TITLE) {
                    feed.scrollToPosition(i);
                    layout(main);
                    return main.findViewById(App.id("layout_rebate")) != null;
                }
            }
            return false;
        });
        return click(main, "layout_rebate");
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

    /** The first view with the id that is on screen (list rows repeat ids) */
    protected View shown(View root, String id) {
        if (root.getId() == App.id(id) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected String shownText(View root, String id) {
        return ((TextView) shown(root, id)).getText().toString();
    }
}
