/*
 * Reaches MyIncomeActivity from the Me tab, recreates it, and checks the income figures and that
 * an exchange lowers the current balance but not the total income. The exchange is sent straight
 * through ExchangeManager inside the wait for IncomeLoader's refresh, then the activity is cycled
 * through stop and restart so it shows the new figures.
 */
package com.activity.rebate;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.activity.ExchangeActivity;
import com.lf.coupon.logic.money.IncomeLoader;
import com.lf.mm.control.exchange.ExchangeManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MyIncomeActivityTest extends IncomeScreensTest {

    @Test
    public void incomeShowsTheSnapshotAndTheShareIncomeAndAnExchangeLowersOnlyTheBalance() throws Exception {
        Intent next = meIncome("10001");
        assertEquals(MyIncomeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> controller = start(next);
        // turned: the restored page alone shows
        controller.recreate();
        // One fragment after recreate means the restored page was not added twice.
        assertEquals(1, ((FragmentActivity) controller.get()).getSupportFragmentManager().getFragments().size());
        final Activity income = controller.get();
        // The figures are read only once the share income field is filled.
        waitUntil(() -> text(income.getWindow().getDecorView(), "text_share_income").length() > 0);
        assertEquals("30.63", text(income.getWindow().getDecorView(), "txt_my_income"));
        assertEquals("20.13", text(income.getWindow().getDecorView(), "txt_curmoney"));
        assertEquals("23.95", text(income.getWindow().getDecorView(), "text_order_income"));
        // share_money of the user's arrived 分享有赏 orders
        assertEquals("5.18", text(income.getWindow().getDecorView(), "text_share_income"));

        assertEquals(ExchangeActivity.class.getName(), click(income, "tv_exchange").getComponent().getClassName());
        // what ExchangeActivity's phone-credit form does on confirm: 10 yuan for 13800138001
        await(IncomeLoader.INCOME_REFRESH, () -> ExchangeManager.getInstance(app)
                .requestExchangeVirtualGoods("10001", "101", "1011", "13800138001", 1, null));
        // After the restart the screen shows the new balance: 20.13 minus the 10 exchanged gives
        // 10.13.
        controller.pause().stop().restart().resume();
        assertEquals("10.13", text(income.getWindow().getDecorView(), "txt_curmoney"));
        // an exchange is spending, not income
        assertEquals("30.63", text(income.getWindow().getDecorView(), "txt_my_income"));
    }
}
