/*
 * Tests how the app reacts to text on the clipboard at start-up and on coming back to the
 * foreground: a dialog with results, a no-result dialog, or nothing. copy and clipboard write and
 * read the system clipboard. dialogAfter waits for a clipboard dialog beyond those already shown,
 * and types lists the item types in a load-more list's adapter. The first test follows a copied
 * share code from the dialog into the search list screen, through its sorting and paging. The
 * second walks several kinds of copied text through background and foreground cycles, and ends
 * with text the app copied itself.
 */
package com.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.activity.AliWebActivity;
import com.activity.ClipBoardSearchActivity;
import com.activity.MainActivity;
import com.activity.MeTabTest;
import com.activity.view.tools.LoadRVAdapter;
import com.lf.app.App;
import com.lf.coupon.logic.goods.SearchRecommendLoader;
import com.lf.coupon.logic.goods.share.TaoKouLingLoader;
import com.my.coupon.ServerTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ClipboardSearchTest extends ServerTest {

    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("label", text));
    }

    private String clipboard() {
        // Reads the first item of the primary clip as text, so a clip must be present.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The clipboard dialog shown after the given count of dialogs, once there is one */
    private Dialog dialogAfter(final int shown) throws Exception {
        // A one-element array lets the lambda store the match, since a lambda can capture only
        // effectively final locals.
        final Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Only dialogs from index shown onward are scanned, so dialogs left from earlier
            // rounds are never matched. The last match wins: with two dialogs already shown and
            // two new ones holding the button, the fourth is returned.
            for (int i = shown; i < dialogs.size(); i++) {
                if (dialogs.get(i).findViewById(App.id("dialog_clipboard_search_second")) != null) {
                    found[0] = dialogs.get(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Reads a dialog's text view by id name; the view must exist and be a TextView.
     */
    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(App.id(id))).getText().toString();
    }

    /**
     * Joins the adapter's item types with commas. For example, eight items of type 4 followed by a
     * 7 and a -2 read 4,4,4,4,4,4,4,4,7,-2.
     */
    private static String types(RecyclerView list) {
        LoadRVAdapter adapter = (LoadRVAdapter) list.getAdapter();
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.append(i > 0 ? "," : "").append(adapter.getItem(i).getItemType());
        }
        return types.toString();
    }

    @Test
    public void copiedShareCodeIsSearchedAtStartAndItsResultsListedWithSortsAndPaging() throws Exception {
        // The text is copied before MainActivity is built so the start-up check finds it, which
        // makes the dialog the first clipboard dialog shown.
        copy("【雪纺连衣裙】￥AbC123￥");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = dialogAfter(0);
        assertEquals("为你找到8个优惠券", text(dialog, "dialog_clipboard_search_resultcount"));
        dialog.findViewById(App.id("dialog_clipboard_search_second")).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ClipBoardSearchActivity.class.getName(), next.getComponent().getClassName());
        // The search_tkl extra tells the search screen to treat the clip as a share code.
        assertEquals("tkl", next.getStringExtra("search_tkl"));

        // turned, the screen keeps one sort bar and one list, and sorts the list it shows
        ClipBoardSearchActivity list = Robolectric.buildActivity(ClipBoardSearchActivity.class, next).setup().recreate().get();
        assertEquals(1, MeTabTest.fragments(list, "activity_clipboardsearch_sort_content"));
        assertEquals(1, MeTabTest.fragments(list, "activity_clipboardsearch_search_content"));
        final RecyclerView goods = (RecyclerView) list.findViewById(App.id("layout_fragment_loadmore_contentview"));
        assertEquals("4,4,4,4,4,4,4,4", types(goods));
        assertTrue(list.findViewById(App.id("fragment_search_sort_layout")).isShown());
        // the coupon goods end: scrolling to the bottom goes on with the affiliate goods
        layout(list);
        // Scrolling far past the end starts the next load, which appends items after the eight
        // coupon goods.
        goods.scrollBy(0, 10000);
        waitUntil(() -> types(goods).equals("4,4,4,4,4,4,4,4,7,-2"));

        // price, low to high, then high to low; the affiliate goods follow again
        String[] cheapestFirst = new String[2];
        // Each price tap re-sorts the list and waits for the recommend loader. The first tap sorts
        // low to high and the second high to low, so the top row's after-coupon price is 99 and
        // then 169.
        for (int i = 0; i < 2; i++) {
            await(SearchRecommendLoader.getInstance(app).getAction(), list.findViewById(App.id("fragment_search_sort_price_layout"))::performClick);
            assertEquals("4,4,4,4,4,4,4,4,7,-2", types(goods));
            layout(list);
            // The list is scrolled back and laid out again so that child 0 is the first item.
            goods.scrollToPosition(0);
            layout(list);
            cheapestFirst[i] = ((TextView) goods.getChildAt(0).findViewById(App.id("coupon_text_after"))).getText().toString();
        }
        assertEquals("99", cheapestFirst[0]);
        assertEquals("169", cheapestFirst[1]);
    }

    @Test
    public void eachKindOfCopiedTextWhenTheAppComesBack() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The first running process record is switched between cached and foreground importance
        // around each stop and restart, which is how the app is put in and out of the background.
        ActivityManager.RunningAppProcessInfo process = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().get(0);

        String[] texts = {"碎花雪纺连衣裙女夏季新款收腰显瘦中长款", "这是一件完全不存在的神秘商品的名字", "【蓝牙耳机】￥AbC123￥，https://m.tb.cn/h.Ab12 点开链接",
                "20240612093015887", "CopyThisWonderfulCouponNow"};
        Intent goodsPage = null;
        // Each round goes to the background, copies the next text, comes back, and checks what the
        // return produced. Text 0 finds one coupon goods, text 1 finds nothing, and text 2 carries
        // a short link. Texts 3 and 4 hold only digits or only letters.
        for (int i = 0; i < texts.length; i++) {
            // the app goes to the background: text it did not copy itself is cleared
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            controller.pause().stop();
            assertEquals("", clipboard());
            copy(texts[i]);
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            // The dialog count is taken and toasts are cleared before resuming, so only what this
            // return shows is checked.
            int shown = ShadowDialog.getShownDialogs().size();
            ShadowToast.reset();
            controller.restart().resume();
            if (i == 0) {
                // one coupon goods: its page
                Dialog dialog = dialogAfter(shown);
                assertEquals(texts[0], text(dialog, "dialog_clipboard_search_name"));
                assertEquals("30元券", text(dialog, "activity_goods_listitem_conpouprice"));
                dialog.findViewById(App.id("dialog_clipboard_search_second")).performClick();
                // The started goods page intent is kept for the share check at the end.
                goodsPage = shadowOf(main).getNextStartedActivity();
                assertEquals(AliWebActivity.class.getName(), goodsPage.getComponent().getClassName());
                assertTrue(goodsPage.getStringExtra("goods").contains("\"goods_name\":\"碎花雪纺连衣裙女夏季新款收腰显瘦中长款\""));
            } else if (i == 1) {
                assertEquals(texts[1], text(dialogAfter(shown), "dialog_clipboard_search_noresult_name"));
            } else if (i == 2) {
                // a link is followed in the hidden WebView until a page address carries the goods id
                WebView hidden = ReflectionHelpers.getField(main, "mWebView");
                assertEquals("https://m.tb.cn/h.Ab12", shadowOf(hidden).getLastLoadedUrl());
                // The hidden WebView's client lets the login redirect load (false) but stops at
                // the item page address (true). The goods id 610000000105 then comes from that
                // address.
                assertFalse(shadowOf(hidden).getWebViewClient().shouldOverrideUrlLoading(hidden, "https://login.m.taobao.com/redirect?from=tb"));
                assertTrue(shadowOf(hidden).getWebViewClient().shouldOverrideUrlLoading(hidden, "https://detail.m.tmall.com/item.htm?id=610000000105&spm=a1"));
                Dialog dialog = dialogAfter(shown);
                assertEquals("无线蓝牙耳机半入耳式运动耳机", text(dialog, "dialog_clipboard_search_name"));
                assertEquals("6.93元返利", text(dialog, "layout_search_recommend_listitem_conpourebate"));
                dialog.findViewById(App.id("dialog_clipboard_search_second")).performClick();
                Intent next = shadowOf(main).getNextStartedActivity();
                assertEquals("610000000105", next.getStringExtra("goods_id"));
                assertEquals("0", next.getStringExtra("istk"));
            } else {
                // only digits or Latin letters: no search
                assertNull(ShadowToast.getLatestToast());
                // No new dialog and no toast means no search ran.
                assertEquals(shown, ShadowDialog.getShownDialogs().size());
            }
        }

        // the share text the goods page copied is neither cleared nor searched
        ActivityController<AliWebActivity> pageController = Robolectric.buildActivity(AliWebActivity.class, goodsPage).setup();
        final View earn = pageController.get().findViewById(App.id("tv_share_rebate"));
        await(TaoKouLingLoader.getInstance(app).getAction(), earn::performClick);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(App.id("layout_coupondetail_share_copy")).performClick();
        String own = clipboard();
        assertTrue(own.contains("￥"));
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        pageController.pause().stop();
        assertEquals(own, clipboard());
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ShadowToast.reset();
        pageController.restart().resume();
        // Idling the main looper runs any work posted on resume before the toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }
}
