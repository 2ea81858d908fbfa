/*
 * Drives the agent screens through Robolectric the way a user reaches them, from the Me tab's
 * share item, against the stub coupon server. One test follows a user who applies, is approved by
 * an IM command message carrying an invite code, then sees a one-time success dialog and an empty
 * friends list. Another checks that the figures, friends and order tabs survive recreation and tab
 * switches. The third covers the invite text, the share targets, the clipboard and the QR poster
 * both offline and online, using qr to decode the poster's bitmap.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.lib.model.message.Message;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.goods.ShareRewardOrderLoader;
import com.lf.coupon.logic.goods.share.ShortUrlLoader;
import com.lf.view.tools.SimpleFenYeFragment3;
import com.lf.view.tools.activity.WebActivity;
import com.lf.view.tools.activity.WebActivity_old;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CouponServer;

/**
 * Extends MeTabTest, from which it takes main, app, server and helpers such as openMe, started,
 * view, shown and waitUntil; the poster test replaces the server field, so later steps in that
 * test use the new server.
 */
public class MyAgentActivityTest extends MeTabTest {

    @Test
    public void becomeAnAgent() throws Exception {
        // For this user the first click on the share item opens the application web page; the same
        // click is expected to reach MyAgentActivity only after an invite code is stored on the
        // user.
        View me = openMe("10003");
        final CouponAccountManager manager = CouponAccountManager.getInstance(app);
        manager.getCouponUser().setPhone("13900139003"); // bound as in BindPhoneActivityTest
        me.findViewById(App.id("me_layout_share")).performClick();
        Intent apply = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("申请代理", apply.getStringExtra("title"));

        // the approval comes as an IM command message
        Message approval = new Message();
        // The content's need_show_success flag and invite_code are the two fields the rest of the
        // test checks: the dialog on the next visit, and the code stored on the cached user.
        approval.setSubType(66);
        approval.setContent("{\"need_show_success\":1,\"invite_code\":\"AG7788\"}");
        // Handling of the delivered message is awaited below rather than assumed, so the second
        // click comes only after the code is on the user.
        YWIMCore.deliver("lafeng-shop-cf", approval);
        waitUntil(() -> "AG7788".equals(manager.getCouponUser().getInvitation_code()));
        me.findViewById(App.id("me_layout_share")).performClick();
        final MyAgentActivity agent = started(main, MyAgentActivity.class);
        // The reference is kept so the end of the test can prove that no second dialog was shown.
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("你已成为合伙人，快去邀请好友吧", text(success.findViewById(App.id("update_dialog_text_message"))));
        success.findViewById(App.id("update_dialog_text_button")).performClick();
        assertFalse(success.isShowing());
        // 0.0 is the figure shown for an agent with no orders yet.
        waitUntil(() -> shown(agent).contains("0.0"));
        // no friends yet: the empty view's link
        view(agent, "layout_share_detail").performClick();
        // The friends screen opens empty for a new agent, so its no-data view and link show.
        final UnderLineActivity friends = started(agent, UnderLineActivity.class);
        waitUntil(() -> shown(friends).contains("还没有好友下单"));
        view(friends, "tv_nodata_jump").performClick();
        Intent how = shadowOf(friends).getNextStartedActivity();
        assertEquals(WebActivity_old.class.getName(), how.getComponent().getClassName());
        // The empty view's link opens the old web activity with the how-to page from the string
        // resources as showUri.
        assertEquals(App.string("share_friends_how"), how.getStringExtra("showUri"));
        // shown once
        me.findViewById(App.id("me_layout_share")).performClick();
        started(main, MyAgentActivity.class);
        // The latest dialog is still the same object, so need_show_success led to exactly one
        // success dialog across both visits.
        assertSame(success, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theAgentSeesTheFiguresFriendsAndTheirOrders() throws Exception {
        // This user already has an invite code, so the share item opens MyAgentActivity directly;
        // the controller is built by hand so the activity can be recreated.
        openMe("10001").findViewById(App.id("me_layout_share")).performClick();
        ActivityController<MyAgentActivity> controller = Robolectric.buildActivity(MyAgentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        waitUntil(() -> shown(controller.get()).contains("1.5"));
        // turned: the figures load again, and the first screen's page no longer listens
        controller.recreate();
        final MyAgentActivity agent = controller.get();
        waitUntil(() -> shown(agent).contains("1.5"));
        // income 1.5, 3 orders, 1 friend
        assertEquals("3", text(view(agent, "text_order_income")));
        assertEquals("1", text(view(agent, "text_share_income")));

        view(agent, "layout_share_detail").performClick();
        // turned, the friends screen keeps one list
        final UnderLineActivity friends = Robolectric.buildActivity(UnderLineActivity.class, shadowOf(agent).getNextStartedActivity()).setup().recreate().get();
        // Exactly one fragment must sit in activity_content after the restore.
        assertEquals(1, fragments(friends, "activity_content"));
        waitUntil(() -> shown(friends).contains("阿杰"));
        assertTrue(shown(friends).contains("2026-04-20 18:30:00"));

        // The own-rebate item opens FriendOrderDetailActivity; in its pager, tab 0 lists an
        // arrived order and tab 2 a lapsed one.
        view(agent, "layout_rebate_userself").performClick();
        final FriendOrderDetailActivity orders = started(agent, FriendOrderDetailActivity.class);
        waitUntil(() -> shown(orders).contains("黑色纯棉短袖T恤男宽松圆领半袖打底衫"));
        assertTrue(shown(orders).contains("已到账"));
        final ViewPager pager = (ViewPager) view(orders, "tab_activity_pager");
        // Unanimated switches let the pager drop the first tab's view at once, as the comment
        // below explains.
        pager.setCurrentItem(2, false);
        waitUntil(() -> shown(orders).contains("大号加厚塑料收纳箱衣物整理箱带盖"));
        assertTrue(shown(orders).contains("已失效"));
        // the first tab's view was let go meanwhile (tabs are set unanimated: as when a scroll has
        // settled); made again, it lists its orders
        pager.setCurrentItem(0, false);
        waitUntil(() -> shown(orders).contains("黑色纯棉短袖T恤男宽松圆领半袖打底衫"));
        // a pull there, and the last tab before the answer comes
        final SimpleFenYeFragment3<?> first = (SimpleFenYeFragment3<?>) orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        // The refresh is started and the pager moved to tab 2 inside the wait for the order
        // loader's action, so the answer arrives while tab 0 is off screen; tab 0 must still list
        // its orders when shown again.
        await(ShareRewardOrderLoader.getInstance(app).getAction(), () -> {
            first.onRefresh();
            pager.setCurrentItem(2, false);
        });
        pager.setCurrentItem(0, false);
        waitUntil(() -> shown(orders).contains("黑色纯棉短袖T恤男宽松圆领半袖打底衫"));
    }

    /**
     * Native graphics mode gives real bitmaps, so the poster's QR code can be decoded and the
     * saved file has content.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inviteFriendsWithTheTextOrTheQrPoster() throws Exception {
        openMe("10001").findViewById(App.id("me_layout_share")).performClick();
        MyAgentActivity agent = started(main, MyAgentActivity.class);
        view(agent, "btn_share").performClick();
        MyAgentShareActivity share = started(agent, MyAgentShareActivity.class);
        // The invite text holds the user's invite code between # signs and ends with the share
        // page link carrying the user id.
        String invite = text(view(share, "et_share"));
        assertTrue(invite.contains("还能领现金红包哦#YQ8K2M#+下载链接\n"));
        assertTrue(invite.endsWith("/share_friends/index.html?user_id=10001"));

        view(share, "layout_coupondetail_share_qq").performClick();
        // The share target is started through a wrapping intent whose EXTRA_INTENT holds the real
        // one; that inner intent must carry the invite text unchanged.
        Intent qq = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", qq.getComponent().getPackageName());
        assertEquals(invite, qq.getStringExtra(Intent.EXTRA_TEXT));
        // This target does not share directly: it copies a reworded code text to the clipboard and
        // shows a toast.
        view(share, "layout_coupondetail_share_wxcircle").performClick();
        assertEquals("口令已复制，去朋友圈粘贴吧", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("#YQ8K2M# 下载链接"));
        view(share, "activity_sharereward_playrule").performClick();
        assertEquals(App.string("share_friends_how"), shadowOf(share).getNextStartedActivity().getStringExtra("showUri"));

        view(share, "layout_coupondetail_share_code").performClick();
        Intent code = shadowOf(share).getNextStartedActivity();
        // offline, the poster opens with no short link
        server.stop();
        final ActivityController<CodeShareActivity> offline = Robolectric.buildActivity(CodeShareActivity.class, code);
        await(ShortUrlLoader.getInstance(app).getAction(), offline::setup);
        offline.pause().stop().destroy();
        // A new stub server is started and its URL written to the coupon.server property, so the
        // next poster's requests reach it.
        server = CouponServer.start(0);
        System.setProperty("coupon.server", server.getUrl());
        final CodeShareActivity poster = Robolectric.buildActivity(CodeShareActivity.class, code).setup().get();
        // the code is redrawn from the short link
        waitUntil(() -> qr(((BitmapDrawable) ((ImageView) view(poster, "image_code")).getDrawable()).getBitmap()).startsWith("http://t.shop.example/"));
        shown(poster);
        view(poster, "layout_coupondetail_share_qqzone").performClick();
        // This target's inner intent must carry the short link as its text.
        Intent weibo = shadowOf(poster).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(weibo.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://t.shop.example/"));
        view(poster, "layout_coupondetail_share_image").performClick();
        assertEquals("已经保存", ShadowToast.getTextOfLatestToast());
        // Exactly one file in Downloads shows the poster was saved once.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, saved.length);
    }

    /** The text of the QR code in the picture, or "" */
    static String qr(Bitmap code) {
        // getPixels fills the array row by row with a stride equal to the width, the ARGB layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // Any failure, such as no code being found in a blank or half-drawn image, gives "" so
            // callers can keep polling.
            return "";
        }
    }
}
