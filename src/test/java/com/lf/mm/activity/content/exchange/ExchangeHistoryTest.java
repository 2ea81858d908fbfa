/*
 * Walks the exchange history screen through a failed load, a retry, a pull-to-refresh and a failed
 * pull, reading each row's title, account, status, tip and content into one string. The screen is
 * reached as a user would reach it: log in from the stored user_id, tap the history button on
 * ExchangeActivity, and reuse the intent it starts. Pointing the coupon.server property at a
 * closed local port makes requests fail, and setting it back lets the retry button or a pull reach
 * the test server. The second test opens the feedback screen directly and checks that its back
 * button finishes it.
 */
package com.lf.mm.activity.content.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.ExchangeActivity;
import com.alibaba.fastjson.JSONObject;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.mm.control.exchange.ExchangeManager;
import com.lf.mm.control.tool.DataResponse;
import com.mobi.tool.RTool;
import com.my.coupon.ServerTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExchangeHistoryTest extends ServerTest {

    private ExchangeHistory history;

    /**
     * Ids are resolved by name through RTool against the current history activity, so history must
     * already be built.
     */
    private View view(String id) {
        return history.findViewById(RTool.id(history, id));
    }

    private int count() {
        return ((ListView) view("exchange_history_list")).getAdapter().getCount();
    }

    /** Title, account, status, tip and content of each row */
    private String rows() {
        ListView list = (ListView) view("exchange_history_list");
        String out = "";
        for (int i = 0; i < count(); i++) {
            // Rows are made straight from the adapter with no view to reuse, so the list does not
            // need to be laid out.
            View row = list.getAdapter().getView(i, null, list);
            for (String id : new String[] {"exchange_history_text_title", "exchange_history_text_phone",
                    "exchange_history_text_status", "exchange_history_txt_tip", "exchange_history_txt_content"}) {
                out += ((TextView) row.findViewById(RTool.id(history, id))).getText() + " ";
            }
            out += "| ";
        }
        return out;
    }

    @Test
    public void ordersWithTheirState() throws Exception {
        app.getSharedPreferences("coupon", 0).edit().putString("user_id", "10001").commit();
        await("login_success", CouponAccountManager.getInstance(app)::login);
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class, new Intent(app, ExchangeActivity.class)).setup().get();
        exchange.findViewById(RTool.id(exchange, "include_mainactivity_exchange_image_history")).performClick();
        Intent intent = shadowOf(exchange).getNextStartedActivity();

        // a failed request, then retry
        String url = server.getUrl();
        // Nothing listens on port 1 of the local host, so the history's first request fails and
        // the fail layout shows.
        System.setProperty("coupon.server", "http://127.0.0.1:1");
        history = Robolectric.buildActivity(ExchangeHistory.class, intent).setup().get();
        waitUntil(() -> view("ssmm_income_detail_layout_fail").getVisibility() == View.VISIBLE);
        // Restored before the retry click, so the retry's request reaches the test server and
        // fills the list.
        System.setProperty("coupon.server", url);
        view("ssmm_income_detail_layout_fail").findViewById(RTool.id(history, "request_fail_btn_refresh")).performClick();
        waitUntil(() -> count() == 1);
        // The single row is the finished exchange with its arrival-time tip, and the fail layout
        // is hidden again.
        assertEquals("兑换10元 13800138001 兑换成功 到帐时间： 06-12 10:02充值，10分钟左右到账。 | ", rows());
        assertEquals(View.GONE, view("ssmm_income_detail_layout_fail").getVisibility());

        // the server turns that order down and takes a new one; pull to refresh
        this.<List<JSONObject>>serverState("mExchanges").get(0).fluentPut("status", "兑换失败").fluentPut("fail_reason", "支付宝账号与姓名不符");
        // Set only in onSuccess, so the wait holds the pull until the server has taken the second
        // order.
        final boolean[] placed = new boolean[1];
        ExchangeManager.getInstance(app).requestExchangeVirtualGoods("10001", "103", "1031", "12345", 1, new DataResponse<Boolean>() {
            public void onSuccess(Boolean ok) {
                placed[0] = true;
            }

            public void onErr(int code, String message) {
            }
        });
        waitUntil(() -> placed[0]);
        // The pull must show the new order first, with the earlier one now failed and its reason
        // taken from the server's changed data.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view("activity_rebaterecord_swiperefresh");
        // pull only calls the refresh listener, so the spinner a real pull shows is turned on by
        // hand; the wait then checks that the screen turns it off.
        swipe.setRefreshing(true);
        pull(swipe);
        waitUntil(() -> count() == 2 && !swipe.isRefreshing());
        assertEquals("兑换5Q币 12345 审核中 审核周期： 每周五充值到账。 | 兑换10元 13800138001 兑换失败 失败原因： 支付宝账号与姓名不符 | ", rows());

        // a pull whose request fails stops its spinner
        System.setProperty("coupon.server", "http://127.0.0.1:1");
        swipe.setRefreshing(true);
        pull(swipe);
        waitUntil(() -> view("ssmm_income_detail_layout_fail").getVisibility() == View.VISIBLE);
        // Even when the pull's request fails, the spinner is off once the fail layout shows.
        assertFalse(swipe.isRefreshing());
    }

    /** Nothing in the code starts it */
    @Test
    public void feedbackOpensAndGoesBack() throws Exception {
        // Built straight from the class with no intent.
        ExchangeFeedbackActivity feedback = Robolectric.buildActivity(ExchangeFeedbackActivity.class).setup().get();
        feedback.findViewById(RTool.id(feedback, "exchange_feedback_image_back")).performClick();
        assertTrue(feedback.isFinishing());
    }
}
