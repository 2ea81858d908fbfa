/*
 * Sends the same virtual goods exchange for user 10001 twice through ExchangeManager, reducing
 * each answer to "ok" or the error message. The first succeeds and broadcasts
 * BROADCAST_EXCHANGE_SCUUESS with a negative value extra for the amount spent. The second is
 * refused with the server's balance message, because the first order used up the balance.
 */
package com.lf.mm.control.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lf.mm.control.tool.DataResponse;
import com.my.coupon.ServerTest;

import org.junit.Test;

public class ExchangeTest extends ServerTest {

    /** The answer of one request: "ok" or the error message. */
    private String exchange(String formatId) throws Exception {
        // Stays null until one of the two callbacks runs, which ends the wait.
        final String[] answer = new String[1];
        ExchangeManager.getInstance(app).requestExchangeVirtualGoods("10001", "102", formatId, "alipay@example.com", "小雨", 1,
                new DataResponse<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ok) {
                        answer[0] = "ok";
                    }

                    @Override
                    public void onErr(int code, String message) {
                        answer[0] = message;
                    }
                });
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void orderIsAcceptedThenRefusedForWantOfBalance() throws Exception {
        final double[] spent = new double[1];
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, android.content.Intent intent) {
                spent[0] = intent.getDoubleExtra("value", 0);
            }
        }, new android.content.IntentFilter(ExchangeConsts.BROADCAST_EXCHANGE_SCUUESS));

        assertEquals("ok", exchange("1021"));
        // The value extra defaults to 0, so any nonzero value proves the broadcast came.
        waitUntil(() -> spent[0] != 0);
        assertTrue(spent[0] < 0);
        assertEquals("余额不足", exchange("1021"));
    }
}
