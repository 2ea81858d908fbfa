/*
 * Drives the goods web page end to end against CouponServer. It taps a search result card to get
 * the launch intent, builds the page from it, and asserts what the page loads, shows and
 * broadcasts. The tests cover claiming a coupon, spotting a sold-out coupon in the page source,
 * binding a trade to the rebate records, back navigation, affiliate goods, the my-coupons page,
 * and every share channel including the poster. await runs an action and returns the broadcast it
 * waits for, and waitUntil blocks until a condition holds.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.goods.CheckCouponPeriodLoader;
import com.lf.coupon.logic.goods.GoodsTradeLoader;
import com.lf.coupon.logic.goods.share.ShortUrlLoader;
import com.lf.coupon.logic.goods.share.TaoKouLingLoader;
import com.lf.coupon.logic.rebate.RebateRecordFenYeLoader;
import com.lf.tool.JavaScriptObject;
import com.my.coupon.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.CouponServer;

public class AliWebActivityTest extends ServerTest {

    /** Searches the word and taps the goods card at the position: the page it asks for */
    Intent goodsCard(String word, int position) throws Exception {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("word", word)).setup().get();
        // Blocks until the list's item types, as reported by SearchActivityTest.types, end with
        // type 6, so the results are in before scrolling.
        waitUntil(() -> SearchActivityTest.types(search).endsWith(",6"));
        RecyclerView list = (RecyclerView) search.findViewById(App.id("layout_fragment_loadmore_contentview"));
        // Layout passes before and after the scroll make the view holder at the position exist, so
        // findViewHolderForAdapterPosition does not return null.
        layout(search);
        list.scrollToPosition(position);
        layout(search);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tap only records the started activity, so its intent is read back from the shadow
        // and handed to the caller.
        return shadowOf(search).getNextStartedActivity();
    }

    /**
     * The WebView has no id of its own; it is the first child of the content layout.
     */
    static WebView web(AliWebActivity page) {
        return (WebView) ((LinearLayout) page.findViewById(App.id("activity_taobaohtml_content"))).getChildAt(0);
    }

    static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(App.id(id))).getText().toString();
    }

    @Test
    public void couponGoodsPageClaimsTheCouponReportsItGoneAndBindsTheTrade() throws Exception {
        // Seeds user 10001 in the coupon preferences before login; the rebate query below uses the
        // same id.
        app.getSharedPreferences("coupon", 0).edit().putString("user_id", "10001").commit();
        await("login_success", CouponAccountManager.getInstance(app)::login);
        final AliWebActivity page = Robolectric.buildActivity(AliWebActivity.class, goodsCard("连衣裙", 0)).setup().get();
        final WebView web = web(page);
        assertEquals("https://item.shop.example/item.htm?id=520000007919", shadowOf(web).getLastLoadedUrl());
        assertEquals("商品详情", text(page, "strategy_activity_title"));
        assertEquals("内部优惠券30元", text(page, "tv_coupon_info_name"));
        assertEquals("99.0", text(page, "tv_coupon_info_price"));

        // Tapping the coupon bar loads the claim address for the same goods id and then hides the
        // bar.
        page.findViewById(App.id("layout_coupon_info")).performClick();
        assertEquals("https://s.shop.example/p/520000007919-q520000007919", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(App.id("layout_coupon_info")).getVisibility());

        // the page's source comes back through the script bridge (sent on phones before Android 7)
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        Intent gone;
        // The finally block sets SDK_INT back to 35 even when the wait fails, so later tests do
        // not run at version 23.
        try {
            gone = await(CheckCouponPeriodLoader.getInstance(app).getAction(), () -> {
                // Page-load callbacks run first; then the bridge object registered as myObject
                // receives source containing the sold-out text, which must produce the period
                // check broadcast.
                shadowOf(web).performSuccessfulPageLoadClientCallbacks();
                ((JavaScriptObject) shadowOf(web).getJavascriptInterface("myObject")).showHtmlSource("<head></head><p>优惠券已发完</p>");
            });
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertTrue(gone.getBooleanExtra("baseloader_status", false));
        assertEquals("520000007919", gone.getStringExtra("goods_id"));

        // Feeds the trade callback one paid order; the loader's broadcast must report success
        // before the rebate list is read.
        final AlibcTradeResult trade = new AlibcTradeResult();
        trade.payResult.paySuccessOrders.add("3012458876541234");
        assertTrue(await(GoodsTradeLoader.getInstance(app).getAction(), () -> page.mAlibcTradeCallback.onTradeSuccess(trade))
                .getBooleanExtra("baseloader_status", false));
        // Loads user 10001's rebate records; the first order number must be the one just paid,
        // which shows the trade was bound.
        final LoadParam rebates = new LoadParam();
        rebates.addParams("user_id", "10001");
        final RebateRecordFenYeLoader orders = RebateRecordFenYeLoader.getInstance(app);
        await(orders.getAction(), () -> orders.loadResource(rebates));
        assertEquals("3012458876541234", orders.get(rebates).get(0).getOrder_num());

        // With history, back goes back once inside the page and the activity stays; without
        // history, back finishes it.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void affiliateGoodsAndAPlainAddressOpenTheirPages() throws Exception {
        // Card 8 is affiliate goods: it shows a rebate description instead of a coupon, and the
        // share control appears only after its data loads.
        final AliWebActivity page = Robolectric.buildActivity(AliWebActivity.class, goodsCard("连衣裙", 8)).setup().get();
        assertEquals("https://item.taobao.com/item.htm?id=610000000101", shadowOf(web(page)).getLastLoadedUrl());
        assertEquals("内部返利优惠", text(page, "tv_coupon_info_name"));
        assertEquals("5.34", text(page, "tv_coupon_info_price"));
        waitUntil(() -> page.findViewById(App.id("activity_taobaohtml_share")).getVisibility() == View.VISIBLE);
        page.findViewById(App.id("layout_coupon_info")).performClick();
        // For these goods the bar opens the rebate help address from string resources instead of a
        // claim link.
        assertEquals(App.string("applyrebate_help"), shadowOf(web(page)).getLastLoadedUrl());

        // Me's "my coupons" needs the shop sign-in
        await("login_success", () -> CouponAccountManager.getInstance(app).loginTaoBao(app));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(App.id("me_layout_coupon")).performClick();
        // Builds the page from the intent the Me tab started; a plain address gets the me_coupon
        // title and no coupon bar.
        AliWebActivity coupons = Robolectric.buildActivity(AliWebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("https://h5.m.taobao.com/awp/coupon/list.htm", shadowOf(web(coupons)).getLastLoadedUrl());
        assertEquals(App.string("me_coupon"), text(coupons, "strategy_activity_title"));
        assertEquals(View.GONE, coupons.findViewById(App.id("layout_coupon_info")).getVisibility());
    }

    /** What the last share asked the chooser to send */
    static Intent shared(Activity activity) {
        // getNextStartedActivity takes the intent off the queue, so each call reads the share
        // started since the last one; the target intent sits inside the chooser's EXTRA_INTENT.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharingSendsEachChannelToItsAppCopiesTheTextAndMakesAPoster() throws Exception {
        app.getSharedPreferences("coupon", 0).edit().putString("user_id", "10001").commit();
        await("login_success", CouponAccountManager.getInstance(app)::login);
        AliWebActivity page = Robolectric.buildActivity(AliWebActivity.class, goodsCard("连衣裙", 0)).setup().get();
        final View earn = page.findViewById(App.id("tv_share_rebate"));
        assertEquals("赚¥1.78", text(page, "tv_share_rebate"));
        // Tapping the earn label requests the share command first; the popup is read only after
        // that loader's broadcast.
        await(TaoKouLingLoader.getInstance(app).getAction(), earn::performClick);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("好友通过你的分享下单，你可赚1.78元",
                ((TextView) popup.findViewById(App.id("layout_coupondetail_share_benefitdes_frontpart"))).getText().toString());

        popup.findViewById(App.id("layout_coupondetail_share_qq")).performClick();
        Intent qq = shared(page);
        assertEquals("com.tencent.mobileqq", qq.getComponent().getPackageName());
        String shareText = qq.getStringExtra(Intent.EXTRA_TEXT);
        // The share text lists title, coupon, price after coupon and an order link carrying the
        // goods and user ids; the next check requires a command word between ￥ marks.
        assertTrue(shareText.startsWith("碎花雪纺连衣裙女夏季新款收腰显瘦中长款\n【优惠券】30元\n【券后价】99元\n【下单链接 】https://www.share.example/share.html?goods_id=520000007919&user_id=10001&"));
        assertTrue(shareText.matches("(?s).*复制这条信息，￥\\w+￥.*"));
        popup.findViewById(App.id("layout_coupondetail_share_qqzone")).performClick();
        assertEquals("com.qzone", shared(page).getComponent().getPackageName());
        popup.findViewById(App.id("layout_coupondetail_share_wxcircle")).performClick();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", shared(page).getComponent().getClassName());

        // With no chat app installed, this channel only toasts. After a package is installed it
        // opens a copy dialog, whose second button launches that app and leaves the share text on
        // the clipboard.
        popup.findViewById(App.id("layout_coupondetail_share_weixin")).performClick();
        assertEquals(App.string("layout_coupondetail_share_wxnotinstall"), ShadowToast.getTextOfLatestToast());
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weixin);
        popup.findViewById(App.id("layout_coupondetail_share_weixin")).performClick();
        ShadowDialog.getLatestDialog().findViewById(App.id("dialog_copy_command_secondbtn")).performClick();
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shareText, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Empties the clipboard first, so the copy channel has to write the same text itself.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("label", ""));
        popup.findViewById(App.id("layout_coupondetail_share_copy")).performClick();
        assertEquals(shareText, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        popup.findViewById(App.id("layout_coupondetail_share_image")).performClick();
        // The image channel starts the poster screen; the same intent is built twice below, once
        // offline and once online.
        Intent card = shadowOf(page).getNextStartedActivity();
        // offline, the poster shows no QR code and is saved so; closed, it lets go of its receiver
        server.stop();
        // Offline, the short-link loader still broadcasts; waiting for it during setup lets the
        // screen finish loading with no QR code.
        final ActivityController<ImageShareActivity> offline = Robolectric.buildActivity(ImageShareActivity.class, card);
        await(ShortUrlLoader.getInstance(app).getAction(), offline::setup);
        assertNull(((ImageView) offline.get().findViewById(App.id("image_code"))).getDrawable());
        layout(offline.get());
        offline.get().findViewById(App.id("layout_coupondetail_share_image")).performClick();
        // Runs the full teardown, then checks that the screen's receiver is no longer registered
        // for the short-link action.
        offline.pause().stop().destroy();
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(ShortUrlLoader.getInstance(app).getAction())).contains(offline.get().mBroadcastReceiver));
        // Restarts the server and points the coupon.server property at its new address before the
        // online poster is built.
        server = CouponServer.start(0);
        System.setProperty("coupon.server", server.getUrl());
        final ImageShareActivity poster = Robolectric.buildActivity(ImageShareActivity.class, card).setup().get();
        // the Tmall badge, and the QR code of the short link
        assertEquals(0xFFE53935, ((BitmapDrawable) ((ImageView) poster.findViewById(App.id("activity_classification_listitem_name_platform")))
                .getDrawable()).getBitmap().getPixel(8, 8));
        assertEquals("99", text(poster, "activity_goods_listitem_afterconpon"));
        // The QR code arrives later with the short link, so layout and saving wait until it is
        // set.
        waitUntil(() -> ((ImageView) poster.findViewById(App.id("image_code"))).getDrawable() != null);
        layout(poster);
        poster.findViewById(App.id("layout_coupondetail_share_image")).performClick();
        assertEquals("已经保存", ShadowToast.getTextOfLatestToast());
        poster.findViewById(App.id("layout_coupondetail_share_qq")).performClick();
        // This channel's intent carries the poster as a stream URI, and the file behind it is read
        // from disk below.
        Uri image = shared(poster).getParcelableExtra(Intent.EXTRA_STREAM);
        // the shared card is the one with the code, not the one saved offline
        byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(image.getPath()));
        assertEquals("http://t.shop.example/100", MyAgentActivityTest.qr(BitmapFactory.decodeByteArray(png, 0, png.length)));
        poster.findViewById(App.id("layout_coupondetail_share_qqzone")).performClick();
        assertTrue(shared(poster).getStringExtra(Intent.EXTRA_TEXT).endsWith("【下单链接 】http://t.shop.example/100"));
    }
}
