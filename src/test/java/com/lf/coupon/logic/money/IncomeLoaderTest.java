/*
 * Shows that IncomeLoader folds shop income pushed as an IM message into its in-memory snapshot,
 * both before and after a load from the server. A subtype-66 message whose JSON names shop_income
 * adds its money to the balance, and once loaded also to the rebate total. Each push broadcasts
 * INCOME_REFRESH. The user is first logged in from the stored user_id, and the communication
 * center is initialised with the app's package name.
 */
package com.lf.coupon.logic.money;

import static org.junit.Assert.assertEquals;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.lib.model.message.Message;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.tools.comm.CommunicationCenter;
import com.my.coupon.ServerTest;

import org.junit.Test;

public class IncomeLoaderTest extends ServerTest {

    @Test
    public void shopIncomePushedByTheImServerChangesTheIncome() throws Exception {
        CommunicationCenter.getInstance(app).initOnApplication(app, app.getPackageName());
        app.getSharedPreferences("coupon", 0).edit().putString("user_id", "10001").commit();
        await("login_success", CouponAccountManager.getInstance(app)::login);

        final IncomeLoader loader = IncomeLoader.getInstance(app);
        final Message message = new Message();
        message.setSubType(66);
        message.setContent("{\"do_what\":\"shop_income\",\"content\":{\"type\":10,\"money\":1.5}}");
        // one before the first load
        await(IncomeLoader.INCOME_REFRESH, () -> YWIMCore.deliver("service", message));
        // Before any load, the pushed 1.5 is all the snapshot shows.
        assertEquals(1.5, loader.getMemorySnapshot().getMoney(), 0.001);

        loader.setUserId("10001");
        await(loader.getAction(), loader::loadResource);
        // The load sets the balance to the server's 20.13 rather than adding the earlier push to
        // it.
        assertEquals(20.13, loader.getMemorySnapshot().getMoney(), 0.001);
        double rebate = loader.getMemorySnapshot().getFlMoney();

        await(IncomeLoader.INCOME_REFRESH, () -> YWIMCore.deliver("service", message));
        // 20.13 + 1.5 = 21.63, and the same push also raises the rebate total by 1.5.
        assertEquals(21.63, loader.getMemorySnapshot().getMoney(), 0.001);
        assertEquals(rebate + 1.5, loader.getMemorySnapshot().getFlMoney(), 0.001);
    }
}
