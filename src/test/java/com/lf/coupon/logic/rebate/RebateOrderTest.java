/*
 * Follows one order number through the rebate flow on the server for user 10003. ApplyRebateLoader
 * posts the order, and RebateRecordFenYeLoader finds it among the user's records with order_status
 * 2. DelRebateLoader then deletes it, and a refresh of that same list leaves it empty. The list
 * loader is keyed by parameter values, so waiting() can be rebuilt for every call and still reach
 * the same list.
 */
package com.lf.coupon.logic.rebate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lf.controler.tools.download.helper.LoadParam;
import com.my.coupon.ServerTest;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class RebateOrderTest extends ServerTest {

    private static final String ORDER = "3012458876549999";

    private LoadParam waiting() {
        LoadParam lp = new LoadParam();
        lp.addParams("user_id", "10003");
        lp.addParams("order_status", "2");
        return lp;
    }

    @Test
    public void appliedOrderIsListedAsWaitingThenDeleted() throws Exception {
        LoadParam apply = new LoadParam();
        // Apply sends its parameters in the POST body, unlike the list's query parameters.
        apply.addPostParams("user_id", "10003");
        apply.addPostParams("order_num", ORDER);
        final ApplyRebateLoader applyLoader = ApplyRebateLoader.getInstance(app, apply);
        Intent applied = await(applyLoader.getAction(), applyLoader::loadResource);
        assertTrue(applied.getBooleanExtra("baseloader_status", false));
        assertEquals(ORDER, ((RebateRecord) applyLoader.get()).getOrder_num());

        final RebateRecordFenYeLoader list = RebateRecordFenYeLoader.getInstance(app);
        Intent listed = await(list.getAction(), () -> list.loadResource(waiting()));
        // The list broadcast carries the status it was loaded for, so a receiver can tell which
        // list changed.
        assertEquals("2", listed.getStringExtra("order_status"));
        ArrayList<RebateRecord> records = list.get(waiting());
        assertEquals(1, records.size());
        assertEquals(ORDER, records.get(0).getOrder_num());

        final HashMap<String, String> del = new HashMap<String, String>();
        del.put("user_id", "10003");
        del.put("order_num", ORDER);
        final DelRebateLoader delLoader = DelRebateLoader.getInstance(app);
        assertTrue(await(delLoader.getAction(), () -> delLoader.loadWithParams(del)).getBooleanExtra("baseloader_status", false));

        await(list.getAction(), () -> list.refreshResource(waiting()));
        // records is the list object fetched before the delete; the refresh empties that same
        // object rather than handing out a new one.
        assertEquals(0, records.size());
    }
}
