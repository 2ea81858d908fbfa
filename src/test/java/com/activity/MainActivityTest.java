/*
 * Robolectric tests of MainActivity's four tabs (home feed, categories, cart page and Me) against
 * the stub coupon server. startMain() builds the activity and keeps its controller for recreate
 * and destroy. clickTab() selects a page and drains the main looper, and view() looks an id up
 * inside a page's fragment. find() and count() scan the LoadRVAdapter's items by module class, and
 * row() scrolls and lays out so a row's view holder exists. next() takes the next started intent
 * from the activity or else from the application. The tests check feed contents, paging, retry,
 * rotation, sign-in and sign-out, the update download, the login gates on Me items, the cart page,
 * quitting with back and starting again.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.activity.fragment.HomeContentFragment;
import com.activity.view.tools.LoadRVAdapter;
import com.activity.view.tools.RVLoadDoneModule;
import com.activity.view.tools.RVLoadErrorModule;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.kit.ImStandInActivity;
import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.my.coupon.ServerTest;
import com.my.coupon.modules.BannerModule;
import com.my.coupon.modules.ClassModule;
import com.my.coupon.modules.CouponModule;
import com.my.coupon.modules.EntranceGridModule;
import com.my.coupon.modules.EntranceHModule;
import com.my.coupon.modules.EntranceModule;
import com.my.coupon.modules.RebateTitleModule;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CouponServer;

public class MainActivityTest extends ServerTest {

    /**
     * Kept so tests can recreate or destroy the activity; main must be re-read after either.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void startMain() {
        // setup() runs create, start and resume, so the pages exist when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private void clickTab(int tab) {
        // The tab bar is an adapter view whose position is the page index.
        main.getTab().performItemClick(null, tab, tab);
        // Idling lets the page switch and its fragment work land before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int tab, String id) {
        // Assumes mPages is indexed by tab; a page whose fragment has no view yet makes getView()
        // null and this throws NullPointerException.
        return main.mPages.get(tab).mFragment.getView().findViewById(App.id(id));
    }

    private void click(int tab, String id) {
        view(tab, id).performClick();
    }

    /** the modules' list of tab 0 or 1 */
    private RecyclerView list(int tab) {
        return (RecyclerView) view(tab, "layout_fragment_loadmore_contentview");
    }

    /**
     * Returns the adapter position of the nth match, counting from 0, or -1 if there are fewer.
     * nth is decremented only on matches: for items Banner, Coupon, Coupon, find(Coupon, 1)
     * returns 2.
     */
    private int find(RecyclerView list, Class<?> module, int nth) {
        LoadRVAdapter adapter = (LoadRVAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (module.isInstance(adapter.getItem(i)) && nth-- == 0) {
                return i;
            }
        }
        return -1;
    }

    private int count(RecyclerView list, Class<?> module) {
        int n = 0;
        // Calls find with n = 0, 1, 2... until it returns -1, so the result is the number of
        // matches; each call rescans the list.
        while (find(list, module, n) >= 0) {
            n++;
        }
        return n;
    }

    /** the laid-out row of a module in the list */
    private View row(RecyclerView list, int position) {
        // Both steps are needed: an unbound position has no view holder, and
        // findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(position);
        layout(main);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent next() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Some screens are started from the application context, so its queue is tried when the
        // activity's is empty; each call consumes the intent it returns.
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void homeFeed() throws Exception {
        // the first images of the rebate strip and of the entrances: names without a size or an extension
        JSONObject entrances = this.<JSONObject>serverState("mSeed").getJSONObject("entrances");
        // The server's seed is changed before the first request, so the feed is built from these
        // image names.
        entrances.getJSONArray("32").getJSONObject(0).put("image", "https://img.coupon-app.example/entrance/box_3201");
        entrances.getJSONArray("10").getJSONObject(0).put("image", "https://img.coupon-app.example/entrance/box_1001");
        startMain();
        final RecyclerView list = list(0);
        // Two entrance modules and at least 36 coupons mark the first page as loaded.
        waitUntil(() -> count(list, EntranceModule.class) == 2 && count(list, CouponModule.class) >= 36);
        for (Class<?> module : new Class<?>[] {BannerModule.class, EntranceGridModule.class, RebateTitleModule.class, EntranceHModule.class}) {
            assertEquals(module.getSimpleName(), 1, count(list, module));
        }
        // the strip's images keep their own size
        RecyclerView strip = (RecyclerView) row(list, find(list, EntranceHModule.class, 0)).findViewById(App.id("recyclerview_horizontal"));
        // A positive width shows that the first item of the strip was measured and laid out.
        assertTrue(strip.getChildAt(0).getWidth() > 0);
        // the grid scrolled off and back still opens its entries
        list.scrollToPosition(0);
        layout(main);
        View gridRow = row(list, find(list, EntranceGridModule.class, 0));
        // Scrolling one pixel past the grid's bottom takes it fully off screen, so its row can be
        // recycled before it comes back.
        int off = gridRow.getBottom() + 1;
        list.scrollBy(0, off);
        layout(main);
        list.scrollBy(0, -off);
        layout(main);
        GridView grid = (GridView) gridRow.findViewById(App.id("fragment_home_header_grid"));
        // The click goes through the row that scrolled off and back, so its entries must still
        // answer once rebound.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("女装", next().getStringExtra("title"));
        // the second page comes by scrolling to the end
        waitUntil(() -> {
            layout(main);
            list.scrollBy(0, 100000);
            return count(list, CouponModule.class) == 40;
        });
        // After the last page the list ends with a single done footer.
        assertEquals(1, count(list, RVLoadDoneModule.class));

        row(list, find(list, EntranceModule.class, 0)).performClick();
        Intent entry = next();
        assertEquals(SearchActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("百元好物", entry.getStringExtra("title"));
        // A coupon row opens AliWebActivity with the goods JSON in its "goods" extra.
        row(list, find(list, CouponModule.class, 0)).performClick();
        Intent goods = next();
        assertEquals(AliWebActivity.class.getName(), goods.getComponent().getClassName());
        assertTrue(goods.getStringExtra("goods").contains("goods_name"));
        click(0, "home_layout_search");
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());

        HomeContentFragment content = (HomeContentFragment) main.mPages.get(0).mFragment.getChildFragmentManager().getFragments().get(0);
        // The refresh empties the coupons at once, as the next line checks, then reloads 36
        // without adding a second banner.
        content.pullToRefresh();
        assertEquals(0, count(list, CouponModule.class));
        waitUntil(() -> count(list, CouponModule.class) == 36);
        assertEquals(1, count(list, BannerModule.class));
    }

    @Test
    public void homeFeedRetriesAfterAFailure() throws Exception {
        // With the server stopped, the first load ends with one error row.
        server.stop();
        startMain();
        final RecyclerView list = list(0);
        waitUntil(() -> count(list, RVLoadErrorModule.class) == 1);
        // The restarted server has a new port, so the property is set again before the retry.
        server = CouponServer.start(0);
        System.setProperty("coupon.server", server.getUrl());
        // Lays the list out so the error row has a view to click.
        layout(main);
        row(list, find(list, RVLoadErrorModule.class, 0)).performClick();
        waitUntil(() -> count(list, EntranceModule.class) == 2 && count(list, CouponModule.class) >= 36);
        assertEquals(0, count(list, RVLoadErrorModule.class));
    }

    @Test
    public void categories() throws Exception {
        startMain();
        clickTab(1);
        final RecyclerView list = list(1);
        // The done footer appears only once the whole category list has loaded.
        waitUntil(() -> count(list, RVLoadDoneModule.class) == 1);
        assertEquals(14, count(list, CouponModule.class));
        RecyclerView classes = (RecyclerView) row(list, find(list, ClassModule.class, 0)).findViewById(App.id("recyclerview_horizontal"));
        assertEquals(7, classes.getAdapter().getItemCount());
        // Position 1 of the class strip opens a search with both a title and a word.
        classes.findViewHolderForAdapterPosition(1).itemView.findViewById(App.id("class_1_icon")).performClick();
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("女装", search.getStringExtra("title"));
        assertEquals("连衣裙", search.getStringExtra("word"));

        // turned: the four pages stay, the class page the one shown, each list once
        controller.recreate();
        main = controller.get();
        assertEquals(4, MeTabTest.fragments(main, "activity_main_content"));
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 1, main.mPages.get(i).mFragment.isVisible());
        }
        assertEquals(1, main.mPages.get(0).mFragment.getChildFragmentManager().getFragments().size());
        assertEquals(1, main.mPages.get(1).mFragment.getChildFragmentManager().getFragments().size());
        // list(1) is looked up again because the recreated activity has new views.
        waitUntil(() -> count(list(1), CouponModule.class) == 14);
    }

    @Test
    public void meSignsInAndOut() throws Exception {
        startMain();
        clickTab(3);
        final TextView name = (TextView) view(3, "me_text_name");
        assertEquals(App.string("me_default_nick"), name.getText().toString());
        // A tap on the head while signed out signs in; the stub user's nick then replaces the
        // default.
        click(3, "me_image_head");
        waitUntil(() -> "淘宝用户al_1".equals(name.getText().toString()));
        assertEquals(App.string("coupon_money_me_all") + " 0.0", ((TextView) view(3, "fragment_myaccount_balance")).getText().toString());
        assertEquals(App.string("fragment_myaccount_bindphone_reward"), ((TextView) view(3, "fragment_myaccount_bindphone_des")).getText().toString());

        // The same tap while signed in shows the logout dialog instead.
        click(3, "me_image_head");
        Dialog logout = ShadowDialog.getLatestDialog();
        logout.findViewById(App.id("dialog_account_logout_quit")).performClick();
        waitUntil(() -> App.string("me_default_nick").equals(name.getText().toString()));
        assertFalse(logout.isShowing());
        assertFalse(CouponAccountManager.getInstance(app).isLogin());

        click(3, "me_layout_update");
        // The update dialog shows asynchronously, so the wait compares against the logout dialog
        // still held.
        waitUntil(() -> ShadowDialog.getLatestDialog() != logout);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(App.string("check_update_title") + " 1.1.0",
                ((TextView) update.findViewById(App.id("update_dialog_text_title"))).getText().toString());
        // updating downloads the server's package and opens the installer on it
        update.findViewById(App.id("update_dialog_text_button")).performClick();
        assertEquals(App.string("down_status_begin"), ShadowToast.getTextOfLatestToast());
        // The installer is started from the application context, so the application's queue is
        // polled.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file at the intent's URI is the package downloaded from the server, checked by its
        // text.
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(install.getData().getPath()).toPath()), "UTF-8")
                .contains("no real package"));
    }

    @Test
    public void meItemsAskForTheirScreens() throws Exception {
        startMain();
        clickTab(3);
        for (String item : new String[] {"fragment_myaccount_bindphone_layout", "fragment_myaccount_bindinvite_layout", "me_layout_share"}) {
            // Resetting before each click makes each check see only that item's toast.
            ShadowToast.reset();
            click(3, item);
            assertEquals(item, App.string("fragment_myaccount_loginfirst"), ShadowToast.getTextOfLatestToast());
        }
        // None of the gated items started a screen; the income item, though, opens while signed
        // out.
        assertNull(next());
        click(3, "me_layout_income");
        assertEquals(com.activity.rebate.MyIncomeActivity.class.getName(), next().getComponent().getClassName());

        // 10001: phone bound, an agent, no invite code bound
        app.getSharedPreferences("coupon", 0).edit().putString("user_id", "10001").commit();
        await("login_success", () -> CouponAccountManager.getInstance(app).login());
        // The message badge showing is the sign that Me has refreshed for the signed-in user.
        waitUntil(() -> view(3, "fragment_me_msgnum").getVisibility() == View.VISIBLE);
        assertEquals("13800138001", ((TextView) view(3, "fragment_myaccount_bindphone_des")).getText().toString());
        click(3, "me_layout_share");
        assertEquals(MyAgentActivity.class.getName(), next().getComponent().getClassName());
        click(3, "fragment_myaccount_bindinvite_layout");
        assertEquals(BindInviteCodeActivity.class.getName(), next().getComponent().getClassName());
        click(3, "fragment_me_msgnum");
        assertEquals(ImStandInActivity.class.getName(), next().getComponent().getClassName());
        click(3, "fragment_myaccount_bindphone_layout");
        Dialog bound = ShadowDialog.getLatestDialog();
        assertEquals("13800138001", ((TextView) bound.findViewById(App.id("text_phone"))).getText().toString());
        bound.findViewById(App.id("dialog_clipboard_search_second")).performClick();
        Intent change = next();
        assertEquals(BindPhoneActivity.class.getName(), change.getComponent().getClassName());
        // The "change" extra marks the start as changing a bound phone.
        assertEquals("change_phone", change.getStringExtra("change"));

        // without a phone, the agent item asks to bind one first
        CouponAccountManager.getInstance(app).getCouponUser().setPhone("");
        click(3, "me_layout_share");
        ShadowDialog.getLatestDialog().findViewById(App.id("dialog_clipboard_search_second")).performClick();
        assertEquals(BindPhoneActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void shopAccountPages() throws Exception {
        startMain();
        clickTab(2);
        // Opening the cart while signed out only shows a toast.
        assertEquals(App.string("cart_unlogin"), ShadowToast.getTextOfLatestToast());
        clickTab(3);
        click(3, "me_layout_order");
        // The order item starts nothing while signed out.
        assertNull(next());

        // signing in (Me's head) signs in to the shop too
        click(3, "me_image_head");
        clickTab(2);
        WebView web = (WebView) view(2, "aliweb_webview");
        // Once signed in, the cart tab loads the cart page in its own web view.
        assertEquals("https://h5.m.taobao.com/mlapp/cart.html", shadowOf(web).getLastLoadedUrl());
        // a page followed inside the cart stays when the tab is shown again
        web.loadUrl("https://h5.m.taobao.com/cart/shop.html");
        clickTab(3);
        clickTab(2);
        // Switching away and back does not reload the web view, so the followed page is still the
        // last one loaded.
        assertEquals("https://h5.m.taobao.com/cart/shop.html", shadowOf(web).getLastLoadedUrl());
        clickTab(3);
        // Each row pairs a Me item with the page URL it must open in AliWebActivity.
        String[][] items = {{"me_layout_coupon", "https://h5.m.taobao.com/awp/coupon/list.htm"},
                {"me_layout_cart", "https://h5.m.taobao.com/mlapp/cart.html"}, {"me_layout_order", "http://h5.m.taobao.com/mlapp/olist.html"}};
        for (String[] item : items) {
            click(3, item[0]);
            Intent page = next();
            assertEquals(AliWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(item[1], page.getStringExtra("url"));
        }
    }

    @Test
    public void tabBarSwitchesPagesAndBackTwiceQuits() throws Exception {
        startMain();
        // Each tab is visited once, in an order that leaves no page visible by chance from the one
        // before.
        for (int tab : new int[] {2, 1, 3, 0}) {
            clickTab(tab);
            for (int i = 0; i < 4; i++) {
                assertEquals(i == tab, main.mPages.get(i).mFragment.isVisible());
            }
            assertEquals(tab, main.getTab().getCheckedItemPosition());
        }
        // the host's clock starts near 0: first let more than 800 ms pass
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back shows the quit toast and keeps the activity; a second one right after
        // finishes it.
        assertFalse(main.isFinishing());
        assertEquals(App.string("activity_main_quit"), ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        // started again in the same process, home loads its goods again; a sign-in reaches the
        // new Me and no page of the first start
        controller.pause().stop().destroy();
        startMain();
        waitUntil(() -> count(list(0), CouponModule.class) > 0);
        app.getSharedPreferences("coupon", 0).edit().putString("user_id", "10001").commit();
        await("login_success", () -> CouponAccountManager.getInstance(app).login());
        // 小雨 is the stub nick of user 10001; seeing it in the new Me shows the sign-in reached the
        // new instance.
        assertEquals("小雨", ((TextView) view(3, "me_text_name")).getText().toString());
    }
}
