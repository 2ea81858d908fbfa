/*
 * Drives the rebate-order screen end to end under Robolectric, using the server state and helpers
 * inherited from IncomeScreensTest. Each test opens the screen from home or the income page and
 * waits for asynchronous loads with waitUntil or await. It then checks the expandable lists' group
 * counts and the texts that are shown. The three tests cover signing in from the login dialog,
 * signing in while another screen covers this one and then applying for an order, and grouping
 * orders by state across a recreate, including deleting a done order.
 */
package com.activity.rebate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.activity.AliWebActivity;
import com.activity.MainActivity;
import com.alibaba.fastjson.JSONObject;
import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.rebate.ApplyRebateLoader;
import com.lf.coupon.logic.rebate.DelRebateLoader;
import com.lf.coupon.logic.rebate.RebateRecordFenYeLoader;
import com.lf.view.tools.activity.WebActivity_old;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class RebateOrderActivityTest extends IncomeScreensTest {

    /**
     * Counts the top-level groups of the expandable list with the given id name. The adapter must
     * already be set, so callers first wait for a non-null adapter.
     */
    private int groups(Activity rebate, String list) {
        return ((ExpandableListView) rebate.findViewById(App.id(list))).getExpandableListAdapter().getGroupCount();
    }

    @Test
    public void signedOutTheLoginDialogSignsInThenTheTabsShow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // start launches the activity named by the home rebate header's intent. The user is signed
        // out, so the screen shows the login dialog at once, which is read back as the latest
        // dialog.
        final Activity rebate = start(homeRebateHeader(main)).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping the dialog's login button begins sign-in. The wait below passes only once the
        // total tab's no-order view exists and is visible, which is how the test knows the tabs
        // were built for the new user.
        dialog.findViewById(App.id("dialog_account_logout_login")).performClick();
        // the shop sign-in stand-in signs in a new user, who has no rebate orders yet
        waitUntil(() -> {
            View noOrder = rebate.findViewById(App.id("fragment_rebate_tab_total_noorder"));
            return noOrder != null && noOrder.getVisibility() == View.VISIBLE;
        });
        assertTrue(CouponAccountManager.getInstance(app).isLogin());
        // click returns the intent started by tapping the how-to-rebate row. That intent must name
        // the old web activity and carry the help address from the app's strings.
        Intent help = click(rebate, "layout_rebate_howtorebate");
        assertEquals(WebActivity_old.class.getName(), help.getComponent().getClassName());
        assertEquals(App.string("applyrebate_help"), help.getStringExtra("showUri"));
    }

    @Test
    public void signedInWhileTheLoginCoversTheScreenTheTabsShowOnReturnAndAPullShowsANewOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The controller is kept so the screen's lifecycle can be driven by hand while another
        // screen covers it.
        final ActivityController<? extends Activity> controller = start(homeRebateHeader(main));
        final Activity rebate = controller.get();
        // the shop's sign-in page covers the screen until the login is answered
        await("login_success", () -> {
            ShadowDialog.getLatestDialog().findViewById(App.id("dialog_account_logout_login")).performClick();
            controller.pause().stop();
        });
        // Restarting and resuming brings the screen back, and only after this should the total
        // tab's empty view appear.
        controller.restart().resume();
        View root = rebate.getWindow().getDecorView();
        waitUntil(() -> shown(root, "fragment_rebate_tab_total_noorder") != null);
        // layout_2 switches to the waiting-rebate tab, whose own empty view must then show.
        click(rebate, "layout_2");
        waitUntil(() -> shown(root, "fragment_rebate_tab_waitrebate_noorder") != null);
        // an order applied for from the empty page shows after a pull there, on both pages
        Activity apply = start(click(rebate, shown(root, "layout_rebate_noorder_applylayout"))).get();
        ((EditText) apply.findViewById(App.id("activity_applyrebate_editorder"))).setText("3012458876541234");
        // Submits the order number and waits for the apply loader's broadcast before the apply
        // screen is closed.
        await(ApplyRebateLoader.class.getName(), () -> click(apply, "activity_applyrebate_submit"));
        apply.finish();
        // The waiting tab is handled first, then layout_1 switches to the total tab for the second
        // pass. Each pull on the empty view's refresh layout reloads the paged record loader.
        // Afterwards the empty view is gone and the list holds exactly the one new order.
        for (String list : new String[] {"fragment_rebate_tab_waitrebate_list", "fragment_rebate_tab_total_list"}) {
            await(RebateRecordFenYeLoader.class.getName(), () -> pull(shown(root, "fragment_rebate_tab_noorder_refresh")));
            layout(rebate);
            assertNull(shown(root, "fragment_rebate_tab_noorder_refresh"));
            assertTrue(rebate.findViewById(App.id(list)).isShown());
            assertEquals(1, groups(rebate, list));
            click(rebate, "layout_1");
        }
    }

    @Test
    public void ordersAreGroupedByStateOpenedAndDoneOnesDeleted() throws Exception {
        // goods of the waiting shop order paid 0.99 yuan
        for (JSONObject order : this.<List<JSONObject>>serverState("mRebates")) {
            if (order.getString("order_num").equals("3012458876540355")) {
                order.getJSONArray("auction_infos").getJSONObject(0).put("real_pay", "0.99");
            }
        }
        // Opens the income page for user 10001, taps its own-rebate row and starts the rebate
        // screen from the intent that tap produces.
        ActivityController<? extends Activity> controller = start(click(start(meIncome("10001")).get(), "layout_rebate_userself"));
        waitUntil(() -> ((ExpandableListView) controller.get().findViewById(App.id("fragment_rebate_tab_total_list"))).getExpandableListAdapter() != null);
        // turned: the restored screen keeps its one set of pages
        controller.recreate();
        final Activity rebate = controller.get();
        for (Class<?> page : new Class<?>[] {ReceiveRebateFragment.class, TotalFragment.class, WaitRebateFragment.class, RebateDoneFragment.class}) {
            int count = 0;
            for (Fragment fragment : ((FragmentActivity) rebate).getSupportFragmentManager().getFragments()) {
                count += page.isInstance(fragment) ? 1 : 0;
            }
            assertEquals(page.getSimpleName(), 1, count);
        }
        // The recreated screen loads again, so its adapter is awaited once more before counting.
        waitUntil(() -> ((ExpandableListView) rebate.findViewById(App.id("fragment_rebate_tab_total_list"))).getExpandableListAdapter() != null);
        assertEquals(6, groups(rebate, "fragment_rebate_tab_total_list"));
        assertEquals("23.95元", text(rebate.getWindow().getDecorView(), "fragment_rebate_tab_total_header_value"));

        click(rebate, "layout_2");
        waitUntil(() -> ((ExpandableListView) rebate.findViewById(App.id("fragment_rebate_tab_waitrebate_list"))).getExpandableListAdapter() != null);
        // The waiting tab holds two groups. layout is run so that shownText reads the visible,
        // laid-out rows.
        assertEquals(2, groups(rebate, "fragment_rebate_tab_waitrebate_list"));
        layout(rebate);
        View root = rebate.getWindow().getDecorView();
        // the newest: the user's own applied order, by its number; then a shop order with two goods
        assertEquals("3012458876540517", shownText(root, "fragment_rebate_tab_group_item_selforderlayout_name"));
        assertEquals("待返利", shownText(root, "fragment_rebate_tab_group_item_statedes"));
        assertEquals("确认收货后返4.1元", shownText(root, "fragment_rebate_tab_child_waitrebate_text"));
        assertEquals("¥0.99", shownText(root, "fragment_rebate_tab_child_item_money"));
        // Tapping the waiting row's detail link must open the web activity on the detail page of
        // order 3012458876540355, the one edited at the top of this test.
        Intent detail = click(rebate, shown(root, "fragment_rebate_tab_child_waitrebate_detail"));
        assertEquals(AliWebActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").contains("odetail.html?bizOrderId=3012458876540355"));

        click(rebate, "layout_3");
        waitUntil(() -> ((ExpandableListView) rebate.findViewById(App.id("fragment_rebate_tab_rebatedone_list"))).getExpandableListAdapter() != null);
        assertEquals(3, groups(rebate, "fragment_rebate_tab_rebatedone_list"));
        layout(rebate);
        assertEquals("返利10.24元已到账", shownText(root, "fragment_rebate_tab_child_rebatedone_text"));
        // Deleting the first done order waits for the delete loader's action, and the list drops
        // from three groups to two right away. The pull after it checks that a fresh server load
        // still returns two.
        await(DelRebateLoader.getInstance(app).getAction(), () -> shown(root, "fragment_rebate_tab_child_rebatedone_del").performClick());
        assertEquals(2, groups(rebate, "fragment_rebate_tab_rebatedone_list"));
        // gone on the server too
        await(RebateRecordFenYeLoader.class.getName(), () -> pull(rebate.findViewById(App.id("fragment_rebate_tab_rebatedone_refresh"))));
        assertEquals(2, groups(rebate, "fragment_rebate_tab_rebatedone_list"));
    }
}
