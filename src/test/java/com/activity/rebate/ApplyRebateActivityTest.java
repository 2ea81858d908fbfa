/*
 * Follows a user from the Me tab's income screen to the rebate orders, opens the apply-for-rebate
 * form from the waiting tab's header and submits order numbers through it. The private submit
 * types a number and clicks submit inside await on ApplyRebateLoader, so each answer is back
 * before the checks run. After the form closes, a pull on the waiting list reloads it and shows
 * the accepted number first.
 */
package com.activity.rebate;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.lf.app.App;
import com.lf.coupon.logic.rebate.ApplyRebateLoader;
import com.lf.coupon.logic.rebate.RebateRecord;
import com.lf.coupon.logic.rebate.RebateRecordFenYeLoader;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ApplyRebateActivityTest extends IncomeScreensTest {

    private void submit(final Activity apply, String orderNum) throws Exception {
        ((EditText) apply.findViewById(App.id("activity_applyrebate_editorder"))).setText(orderNum);
        await(ApplyRebateLoader.class.getName(), () -> click(apply, "activity_applyrebate_submit"));
    }

    @Test
    public void anAcceptedNumberIsWaitingARefusedOneSaysWhyAndEachSubmitSendsTheNumberTyped() throws Exception {
        // Signs in, opens Me's income item and then the own-orders item, returning the rebate
        // orders activity.
        final Activity rebate = rebateOrdersFromMe("10001");
        click(rebate, "layout_2");
        final ExpandableListView waiting = (ExpandableListView) rebate.findViewById(App.id("fragment_rebate_tab_waitrebate_list"));
        // The header exists only once the list has an adapter, and it needs a layout pass before
        // it can be clicked.
        waitUntil(() -> waiting.getExpandableListAdapter() != null);
        layout(rebate);
        ActivityController<? extends Activity> controller = start(click(rebate, "fragment_rebate_tab_waitrebate_header"));
        // turned: the restored form alone shows
        controller.recreate();
        final Activity apply = controller.get();
        // One fragment after recreate means the restored form was not added a second time.
        assertEquals(1, ((FragmentActivity) apply).getSupportFragmentManager().getFragments().size());

        click(apply, "activity_applyrebate_submit");
        // An empty number is refused on the spot with a toast.
        assertEquals(App.string("activity_applyrebate_typeorderid"), ShadowToast.getTextOfLatestToast());

        submit(apply, "12345");
        assertEquals(View.VISIBLE, apply.findViewById(App.id("layout_activity_applyrebate_fail")).getVisibility());
        assertEquals("订单号格式不正确，请输入10-20位数字的淘宝订单号", text(apply.getWindow().getDecorView(), "layout_activity_applyrebate_fail_reason"));

        // only the latest answer shows
        submit(apply, "3012458876549999");
        assertEquals(View.VISIBLE, apply.findViewById(App.id("layout_activity_applyrebate_success")).getVisibility());
        assertEquals(View.GONE, apply.findViewById(App.id("layout_activity_applyrebate_fail")).getVisibility());
        // A refusal after an acceptance must hide the success panel again.
        submit(apply, "88888");
        assertEquals(View.GONE, apply.findViewById(App.id("layout_activity_applyrebate_success")).getVisibility());
        assertEquals(View.VISIBLE, apply.findViewById(App.id("layout_activity_applyrebate_fail")).getVisibility());

        apply.finish();
        await(RebateRecordFenYeLoader.class.getName(), () -> pull(rebate.findViewById(App.id("fragment_rebate_tab_waitrebate_refresh"))));
        assertEquals(3, waiting.getExpandableListAdapter().getGroupCount());
        // The accepted number now heads the waiting list.
        assertEquals("3012458876549999", ((RebateRecord) waiting.getExpandableListAdapter().getGroup(0)).getOrder_num());
    }
}
