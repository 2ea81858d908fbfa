/*
 * Robolectric tests of the exchange screen as it is reached from MyIncomeActivity's exchange
 * button, run against the stub server. signIn() must run before start(): it signs in user 10001
 * and loads the income, which the screen shows as its balance. start() keeps the controller so
 * that a test can drive the screen to destroy. The tests cover the alipay form's checks and
 * confirmation up to the success screen and the lower balance, the retry of a failed load on each
 * tab, a paste that is too long, and exchanging again on a second instance after the first is
 * destroyed.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.activity.rebate.MyIncomeActivity;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.money.IncomeLoader;
import com.lf.mm.activity.content.exchange.ExchangeSuccessActivity;
import com.lf.mm.control.exchange.bean.GoodsSelectorElementBean;
import com.mobi.tool.RTool;
import com.my.coupon.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExchangeActivityTest extends ServerTest {

    /**
     * Kept so that a test can pause, stop and destroy the screen before opening it again.
     */
    private ActivityController<ExchangeActivity> controller;
    private ExchangeActivity activity;

    /** User 10001 signed in with the income loaded, as the start leaves them */
    private void signIn() throws Exception {
        // Login reads the user id from the "coupon" preferences, so the id must be written first.
        app.getSharedPreferences("coupon", 0).edit().putString("user_id", "10001").commit();
        await("login_success", CouponAccountManager.getInstance(app)::login);
        final IncomeLoader loader = IncomeLoader.getInstance(app);
        loader.setUserId("10001");
        // The loader gets the user id before it loads, so the snapshot the screen reads belongs to
        // 10001.
        await(loader.getAction(), loader::loadResource);
    }

    /** From MyIncomeActivity's exchange button */
    private void start() {
        Activity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        income.findViewById(RTool.id(income, "tv_exchange")).performClick();
        // The screen is built from the intent the income screen actually fired, so its extras
        // match a real start.
        controller = Robolectric.buildActivity(ExchangeActivity.class, shadowOf(income).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    private <T extends View> T view(String id) {
        // The cast is unchecked: the caller's target type picks T, and a view of another type
        // fails only where the result is assigned.
        return (T) activity.findViewById(RTool.id(activity, id));
    }

    /** The price grid of a tab has its options */
    private boolean loaded(String grid) {
        GridView view = view(grid);
        // False both before the tab's grid is inflated (null) and before its options arrive (no
        // adapter).
        return view != null && view.getAdapter() != null;
    }

    private String balance() {
        return ((TextView) view("include_mainactivity_exchange_text_value")).getText().toString();
    }

    private String firstOption(String grid) {
        // Grid items are GoodsSelectorElementBean; position 0 is the first option shown.
        return ((GoodsSelectorElementBean) ((GridView) view(grid)).getItemAtPosition(0)).getmName();
    }

    @Test
    public void exchangeTheBalanceForAnAlipayPayout() throws Exception {
        signIn();
        start();
        waitUntil(() -> loaded("exchange_alipay_grid"));
        assertEquals("20.13元", balance());
        // Captured before the exchange so it can be compared after it.
        double history = IncomeLoader.getInstance(app).getMemorySnapshot().getHistoryMoney();
        assertEquals(View.VISIBLE, view("main_exchange_telcharge").getVisibility());
        assertEquals(View.VISIBLE, view("main_exchange_QQ").getVisibility());
        assertEquals(View.GONE, view("main_exchange_store").getVisibility());
        GridView grid = view("exchange_alipay_grid");
        String names = "";
        for (int i = 0; i < grid.getCount(); i++) {
            names += ((GoodsSelectorElementBean) grid.getItemAtPosition(i)).getmName() + " ";
        }
        assertEquals("10元 20元 50元 100元 ", names);

        Button sure = view("lexchange_alipay_sure");
        // The button label follows the selected option: the second option shows the
        // insufficient-balance label, the first the confirm label.
        grid.performItemClick(null, 1, 1);
        assertEquals("余额不足", sure.getText().toString());
        grid.performItemClick(null, 0, 0);
        assertEquals("确认兑换", sure.getText().toString());
        sure.performClick();
        // Each click stops at the first failing check: empty account, then empty name, then
        // account format.
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) view("exchange_alipay_phone")).setText("12345");
        sure.performClick();
        assertEquals("请输入支付宝实名", ShadowToast.getTextOfLatestToast());
        ((EditText) view("exchange_alipay_name")).setText("小雨");
        sure.performClick();
        assertEquals("支付宝账号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) view("exchange_alipay_phone")).setText("xiaoyu@example.com");
        sure.performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("xiaoyu@example.com", ((TextView) confirm.findViewById(RTool.id(activity, "txt_two_value"))).getText().toString());
        assertEquals("0.5", ((TextView) confirm.findViewById(RTool.id(activity, "txt_four_value"))).getText().toString());
        confirm.findViewById(RTool.id(activity, "btn_ok")).performClick();
        // The success screen starts only after the server answers, hence the wait.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExchangeSuccessActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ExchangeSuccessActivity.class, next).setup();
        // 9.63 is 20.13 less the 10 selected and the 0.5 shown in the dialog.
        waitUntil(() -> balance().equals("9.63元"));
        // 9.63 no longer covers the 10 option that is still selected, so the button shows the
        // insufficient label again.
        assertEquals("余额不足", sure.getText().toString());
        // the total income (MyIncomeFragment) stays as computeIncome has it: exchanges are left out
        assertEquals(history, IncomeLoader.getInstance(app).getMemorySnapshot().getHistoryMoney(), 0.001);
    }

    @Test
    public void retryAsksAgainForTheSameProductType() throws Exception {
        String url = server.getUrl();
        signIn();
        // Port 1 on localhost refuses connections, so the first load fails and shows the fail
        // view.
        System.setProperty("coupon.server", "http://127.0.0.1:1");
        start();
        waitUntil(() -> view("exchange_fail").getVisibility() == View.VISIBLE);
        // The real URL is restored before refresh is pressed, so the retry reaches the server.
        System.setProperty("coupon.server", url);
        view("exchange_fail").findViewById(RTool.id(activity, "request_fail_btn_refresh")).performClick();
        waitUntil(() -> loaded("exchange_alipay_grid"));
        // The tab bar shows only once a load has succeeded.
        assertEquals(View.VISIBLE, view("main_exchange_tab_layout").getVisibility());

        System.setProperty("coupon.server", "http://127.0.0.1:1");
        // The QQ tab loads on its own, so pointing at the dead port again makes only its load
        // fail.
        view("main_exchange_QQ").performClick();
        waitUntil(() -> view("exchange_qq_grid") != null);
        // The QQ page's fragment is found by its tag "7", and its fail view by the id
        // exchange_telcharge_fail.
        final View fail = activity.getSupportFragmentManager().findFragmentByTag("7").getView()
                .findViewById(RTool.id(activity, "exchange_telcharge_fail"));
        waitUntil(() -> fail.getVisibility() == View.VISIBLE);
        System.setProperty("coupon.server", url);
        fail.findViewById(RTool.id(activity, "request_fail_btn_refresh")).performClick();
        waitUntil(() -> loaded("exchange_qq_grid"));
        // The retry asks for the QQ product type, not alipay, so its first option is 5Q币.
        assertEquals("5Q币", firstOption("exchange_qq_grid"));
    }

    /** The phone field turns back a paste that makes the number too long */
    @Test
    public void aPastedNumberTooLongIsTurnedBack() throws Exception {
        signIn();
        start();
        view("main_exchange_telcharge").performClick();
        waitUntil(() -> loaded("exchange_telcharge_grid"));
        EditText phone = view("exchange_telcharge_phone");
        phone.setText("138");
        phone.setSelection(3);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "0013 8000"));
        // The paste would put eight more characters after "138"; the whole paste is refused, not
        // cut short.
        phone.onTextContextMenuItem(android.R.id.paste);
        assertEquals("138", phone.getText().toString());
    }

    /** The screen left before lives no more: its receiver must not touch its detached tabs */
    @Test
    public void exchangingAgainAfterComingBack() throws Exception {
        signIn();
        // Two visits in a row: each QQ exchange lowers the balance by 5, from 20.13 to 15.13 and
        // then to 10.13.
        for (int visit = 0; visit < 2; visit++) {
            start();
            waitUntil(() -> loaded("exchange_alipay_grid"));
            view("main_exchange_QQ").performClick();
            waitUntil(() -> loaded("exchange_qq_grid"));
            ((EditText) view("exchange_qq_phone")).setText("12345");
            view("lexchange_qq_sure").performClick();
            ShadowDialog.getLatestDialog().findViewById(RTool.id(activity, "btn_ok")).performClick();
            final String expected = visit == 0 ? "15.13元" : "10.13元";
            waitUntil(() -> balance().equals(expected));
            // The first instance is destroyed before the second starts, so the second exchange's
            // update must be handled by the new screen alone.
            controller.pause().stop().destroy();
        }
    }
}
