/*
 * Tests GoodsListLoader's paging, which is keyed by the parameters given. Each key has its own
 * list, and each loadResource appends the next page to it until a short page sets isReachBottom.
 * refreshResource reloads from the first page into the same list object, so anything holding that
 * list sees the change. A goods with an empty share value is dropped while the rest of its page
 * still loads. A keyword search with a sort key returns only matching names, in rising price
 * order.
 */
package com.lf.coupon.logic.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lf.controler.tools.download.helper.LoadParam;
import com.my.coupon.ServerTest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GoodsListLoaderTest extends ServerTest {

    /**
     * Built anew on each call, so the loader must find lists by parameter values, not by the
     * LoadParam instance.
     */
    private static LoadParam category(String id) {
        LoadParam lp = new LoadParam();
        lp.addParams("classify_id", id);
        return lp;
    }

    @Test
    public void categoryIsPagedIntoOneStableListUntilAShortPage() throws Exception {
        final GoodsListLoader loader = GoodsListLoader.getInstance(app);
        Intent first = await(loader.getAction(), () -> loader.loadResource(category("8")));
        assertTrue(first.getBooleanExtra("baseloader_status", false));
        assertEquals("8", first.getStringExtra("classify_id"));
        ArrayList<GoodsBean> list = loader.get(category("8"));
        // With the server's category-8 data the first page holds 36 goods and the second only 4:
        // 36 + 4 = 40, and the short second page marks the bottom.
        assertEquals(36, list.size());
        assertFalse(loader.isReachBottom(category("8")));

        await(loader.getAction(), () -> loader.loadResource(category("8")));
        assertSame(list, loader.get(category("8")));
        assertEquals(40, list.size());
        assertTrue(loader.isReachBottom(category("8")));
        // A key that was never loaded gives an empty list, not null.
        assertEquals(0, loader.get(category("91")).size());

        await(loader.getAction(), () -> loader.refreshResource(category("8")));
        assertSame(list, loader.get(category("8")));
        // The refresh emptied the list and filled it with the first page again, so it is back at
        // 36.
        assertEquals(36, list.size());
    }

    /** A goods whose share value comes empty is left out; the rest of the page comes */
    @Test
    public void aGoodsWithAnEmptyShareValueIsLeftOut() throws Exception {
        // Edits the server's data in place through serverState before any request, taking the
        // first goods whose comma-separated classify_id includes 8.
        for (JSONObject g : this.<List<JSONObject>>serverState("mGoods")) {
            // Wrapping both sides in commas matches 8 only as a whole id, so ids such as 18 or 81
            // do not match.
            if (("," + g.getString("classify_id") + ",").contains(",8,")) {
                g.put("share_money", "");
                break;
            }
        }
        final GoodsListLoader loader = GoodsListLoader.getInstance(app);
        Intent first = await(loader.getAction(), () -> loader.loadResource(category("8")));
        assertTrue(first.getBooleanExtra("baseloader_status", false));
        // 36 minus the one goods left out gives 35.
        assertEquals(35, loader.get(category("8")).size());
    }

    @Test
    public void keywordSearchIsFilteredAndSorted() throws Exception {
        final GoodsListLoader loader = GoodsListLoader.getInstance(app);
        // The word is sent already URL-encoded and comes back unchanged in the broadcast's word
        // extra.
        final String word = URLEncoder.encode("连衣裙", "UTF-8");
        Intent done = await(loader.getAction(), () -> loader.loadResource(word, "lowgoodprice", null, null));
        assertEquals(word, done.getStringExtra("word"));
        ArrayList<GoodsBean> list = loader.get(word, "lowgoodprice", null, null);
        assertTrue(list.size() > 1);
        for (int i = 0; i < list.size(); i++) {
            assertTrue(list.get(i).getGoods_name().contains("连衣裙"));
            if (i > 0) {
                assertTrue(list.get(i - 1).getGoods_price() <= list.get(i).getGoods_price());
            }
        }
    }
}
