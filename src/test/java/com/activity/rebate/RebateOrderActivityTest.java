package com.activity.rebate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.activity.AliWebActivity;
import com.activity.MainActivity;
import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.rebate.DelRebateLoader;
import com.lf.view.tools.activity.WebActivity_old;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RebateOrderActivityTest extends IncomeScreensTest {

    private int groups(Activity rebate, String list) {
        return ((ExpandableListView) rebate.findViewById(App.id(list))).getExpandableListAdapter().getGroupCount();
    }

    @Test
    public void signedOutTheLoginDialogSignsInThenTheTabsShow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Activity rebate = start(homeRebateHeader(main)).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(App.id("dialog_account_logout_login")).performClick();
        // the shop sign-in stand-in signs in a new user, who has no rebate orders yet
        waitUntil(() -> rebate.findViewById(App.id("fragment_rebate_tab_total_noorder")) != null
                && rebate.findViewById(App.id("fragment_rebate_tab_total_noorder")).getVisibility() == View.VISIBLE);
        assertTrue(CouponAccountManager.getInstance(app).isLogin());
        Intent help = click(rebate, "layout_rebate_howtorebate");
        assertEquals(WebActivity_old.class.getName(), help.getComponent().getClassName());
        assertEquals(App.string("applyrebate_help"), help.getStringExtra("showUri"));
    }

    @Test
    public void ordersAreGroupedByStateOpenedAndDoneOnesDeleted() throws Exception {
        final Activity rebate = rebateOrdersFromMe("10001");
        waitUntil(() -> ((ExpandableListView) rebate.findViewById(App.id("fragment_rebate_tab_total_list"))).getExpandableListAdapter() != null);
        assertEquals(6, groups(rebate, "fragment_rebate_tab_total_list"));
        assertEquals("23.95元", text(rebate.getWindow().getDecorView(), "fragment_rebate_tab_total_header_value"));

        click(rebate, "layout_2");
        waitUntil(() -> ((ExpandableListView) rebate.findViewById(App.id("fragment_rebate_tab_waitrebate_list"))).getExpandableListAdapter() != null);
        assertEquals(2, groups(rebate, "fragment_rebate_tab_waitrebate_list"));
        layout(rebate);
        View root = rebate.getWindow().getDecorView();
        // the newest: the user's own applied order, by its number; then a shop order with two goods
        assertEquals("3012458876540517", text(shown(root, "fragment_rebate_tab_group_item_selforderlayout_name"), "fragment_rebate_tab_group_item_selforderlayout_name"));
        assertEquals("待返利", text(shown(root, "fragment_rebate_tab_group_item_statedes"), "fragment_rebate_tab_group_item_statedes"));
        assertEquals("确认收货后返4.1元", text(shown(root, "fragment_rebate_tab_child_waitrebate_text"), "fragment_rebate_tab_child_waitrebate_text"));
        Intent detail = click(rebate, shown(root, "fragment_rebate_tab_child_waitrebate_detail"));
        assertEquals(AliWebActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").contains("odetail.html?bizOrderId=3012458876540355"));

        click(rebate, "layout_3");
        waitUntil(() -> ((ExpandableListView) rebate.findViewById(App.id("fragment_rebate_tab_rebatedone_list"))).getExpandableListAdapter() != null);
        assertEquals(3, groups(rebate, "fragment_rebate_tab_rebatedone_list"));
        layout(rebate);
        assertEquals("返利10.24元已到账", text(shown(root, "fragment_rebate_tab_child_rebatedone_text"), "fragment_rebate_tab_child_rebatedone_text"));
        await(DelRebateLoader.getInstance(app).getAction(), () -> shown(root, "fragment_rebate_tab_child_rebatedone_del").performClick());
        assertEquals(2, groups(rebate, "fragment_rebate_tab_rebatedone_list"));
        // gone on the server too
        pull(rebate.findViewById(App.id("fragment_rebate_tab_rebatedone_refresh")));
        waitUntil(() -> !((SwipeRefreshLayout) rebate.findViewById(App.id("fragment_rebate_tab_rebatedone_refresh"))).isRefreshing());
        assertEquals(2, groups(rebate, "fragment_rebate_tab_rebatedone_list"));
    }
}
