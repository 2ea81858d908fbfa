/*
 * Checks the share-reward screen reached from a user's income page: the totals at the top and the
 * rows on the three pages of its view pager. The rows helper reads one text per attached row of a
 * page's recycler view. loaded passes only when every page has rows and each row carries the state
 * text or is the no-data row. As a result, the assertions run only after each page's load has
 * finished.
 */
package com.activity.rebate;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lf.app.App;
import com.lf.view.tools.activity.WebActivity_old;
import com.my.coupon.modules.RVItemType;

import java.util.List;

import org.junit.Test;

public class ShareRewardActivityTest extends IncomeScreensTest {

    private String rows(Activity share, int tab) {
        return rows(share, tab, "fragment_sharereward_recycleritem_statedes");
    }

    /** A text of each of a tab's rows as shown, by default the state ("no-data" for the no-data row, "?" where a row has none) */
    private String rows(Activity share, int tab, String id) {
        // layout runs first so the recycler views have attached their visible rows. Only attached
        // children are read, so rows scrolled out of view are not counted.
        layout(share);
        ViewPager pager = (ViewPager) share.findViewById(App.id("activity_sharereward_content"));
        // The pager's child at the tab index is taken as that tab's page, so all three pages must
        // be attached in tab order.
        ViewGroup page = (ViewGroup) pager.getChildAt(tab);
        RecyclerView list = (RecyclerView) page.findViewById(App.id("layout_fragment_loadmore_contentview"));
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View state = row.findViewById(App.id(id));
            // A row of the no-data view type is written as no-data whatever it holds. Any other
            // row lacking the view is written as ?, so an order row followed by such a row reads
            // "待收货 ?".
            states.append(list.getChildViewHolder(row).getItemViewType() == RVItemType.TYPE_SHARE_REWARD_NODATA ? "no-data"
                    : state == null ? "?" : text(state, id)).append(' ');
        }
        return states.toString().trim();
    }

    private boolean loaded(Activity share) {
        for (int tab = 0; tab < 3; tab++) {
            // An empty page means no rows are attached yet, and a ? means some row lacks its state
            // text, so either case keeps loaded false.
            if (rows(share, tab).isEmpty() || rows(share, tab).contains("?")) {
                return false;
            }
        }
        return true;
    }

    private Activity shareRewards(String userId) throws Exception {
        Activity income = start(meIncome(userId)).get();
        final Activity share = start(click(income, "layout_share_detail")).get();
        // The total money text fills in once the share summary arrives, and the test uses that as
        // the sign that the screen has data.
        waitUntil(() -> text(share.getWindow().getDecorView(), "activity_sharereward_totalmoney").length() > 0);
        return share;
    }

    @Test
    public void totalsAndTheThreeTabsOfShareOrders() throws Exception {
        // the server sends the times of all but the oldest order without the tenth of a second
        for (JSONObject order : this.<List<JSONObject>>serverState("mShares")) {
            if (!order.getString("create_time").startsWith("2026-06-03")) {
                order.put("create_time", order.getString("create_time").replace(":00.0", ":00"));
            }
        }
        final Activity share = shareRewards("10001");
        assertEquals("5.18", text(share.getWindow().getDecorView(), "activity_sharereward_totalmoney"));
        assertEquals("已成功分享4次", text(share.getWindow().getDecorView(), "activity_sharereward_spreadnum"));
        waitUntil(() -> loaded(share));
        // newest first: waiting for receipt, expired, arrived, arrived
        assertEquals("待收货 已失效 已到账 已到账", rows(share, 0));
        assertEquals("待收货", rows(share, 1));
        assertEquals("已到账 已到账", rows(share, 2));
        assertEquals("下单时间：2026-12-05 09:30:00 下单时间：2026-10-01 16:45:00 下单时间：2026-08-15 20:11:00 下单时间：2026-06-03",
                rows(share, 0, "fragment_sharereward_recycleritem_ordertime"));
        // The expired order has no reward text view, hence the ? in its place.
        assertEquals("好友收货后可得1.78元奖励 ? 奖励3.13元已到账 奖励2.05元已到账", rows(share, 0, "fragment_sharereward_recycleritem_rebatemoney"));
        ((ViewGroup) share.findViewById(App.id("activity_sharereward_tablayout"))).getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) share.findViewById(App.id("activity_sharereward_content"))).getCurrentItem());
        Intent rule = click(share, "activity_sharereward_playrule");
        assertEquals(WebActivity_old.class.getName(), rule.getComponent().getClassName());
        assertEquals(App.string("share_reward_rule"), rule.getStringExtra("showUri"));
    }

    @Test
    public void withoutShareOrdersEachTabShowsTheNoDataRow() throws Exception {
        // User 10003 has no share orders, so each page shows only the no-data row.
        final Activity share = shareRewards("10003");
        assertEquals("已成功分享0次", text(share.getWindow().getDecorView(), "activity_sharereward_spreadnum"));
        waitUntil(() -> loaded(share));
        assertEquals("no-data", rows(share, 0));
        assertEquals("no-data", rows(share, 1));
        assertEquals("no-data", rows(share, 2));
    }
}
