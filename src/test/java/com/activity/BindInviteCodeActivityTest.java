/*
 * Checks three ways an invite code gets bound for a user reached through the Me tab: typed into
 * the bind screen, found in an invite text on the clipboard, and read from the installed package's
 * zip comment at first login. Each success ends in a reward dialog showing 1.0, and the account's
 * friend code becomes YQ8K2M.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BindInviteCodeActivityTest extends MeTabTest {

    @Test
    public void bindAnInviteCode() throws Exception {
        View me = openMe("10003");
        me.findViewById(App.id("fragment_myaccount_bindinvite_layout")).performClick();
        final BindInviteCodeActivity bind = started(main, BindInviteCodeActivity.class);
        final EditText code = (EditText) view(bind, "activity_bindinvitecode_number_tip");
        // An empty submit only toasts the prompt to enter a code.
        view(bind, "tv_commit").performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        // a code nobody has: the server's message, and the field is cleared
        code.setText("NOSUCH");
        view(bind, "tv_commit").performClick();
        waitUntil(() -> code.getText().length() == 0);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());

        // A known code binds and shows the reward; closing that dialog finishes the screen.
        code.setText("YQ8K2M");
        view(bind, "tv_commit").performClick();
        assertReward();
        assertEquals("YQ8K2M", CouponAccountManager.getInstance(app).getCouponUser().getFriend_code());
        ShadowDialog.getLatestDialog().findViewById(App.id("iv_close")).performClick();
        assertTrue(bind.isFinishing());
    }

    @Test
    public void anInviteTextOnTheClipboardBindsItsCode() throws Exception {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("label",
                "分享一个网购神器给你，复制口令打开（优惠券）还能领现金红包哦#YQ8K2M#+下载链接\nhttp://www.coupon-share.example/coupon_activity/share_friends/index.html?user_id=10001"));
        // The clipboard text holds the code between # marks; opening Me with it present starts the
        // bind screen with the code already filled in.
        openMe("10003");
        BindInviteCodeActivity bind = started(main, BindInviteCodeActivity.class);
        assertEquals("YQ8K2M", text(view(bind, "activity_bindinvitecode_number_tip")));
        assertReward();
        // a later sign-in opens it no more
        await("login_success", CouponAccountManager.getInstance(app)::login);
        // No activity is started after this login, which shows the clipboard text is not acted on
        // a second time.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theCodeInTheInstalledPackageIsBoundAtTheFirstLogin() throws Exception {
        // the channel writes the code into the APK's zip comment
        File apk = new File(app.getCacheDir(), "coupon.apk");
        // A zip with one entry is enough, since only the comment is read; try-with-resources
        // writes the comment when the stream closes.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.setComment("YQ8K2M");
        }
        // Points the application's source path at this zip, so the code is read from it.
        app.getApplicationInfo().sourceDir = apk.getPath();
        final View me = openMe(null);
        // the shop sign-in makes a new user
        await("bind_invitecode_success", () -> me.findViewById(App.id("me_image_head")).performClick());
        CouponAccountManager manager = CouponAccountManager.getInstance(app);
        assertTrue(manager.isLogin());
        assertEquals("YQ8K2M", manager.getCouponUser().getFriend_code());
    }

    /**
     * Waits past the waiting dialog until the latest dialog has a money field, then checks the
     * amount it shows.
     */
    private void assertReward() throws Exception {
        // after the wait dialog
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(App.id("tv_money")) != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("1.0", text(reward.findViewById(App.id("tv_money"))));
    }
}
