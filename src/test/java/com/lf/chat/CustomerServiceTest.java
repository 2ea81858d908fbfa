/*
 * Tests customer-service messaging: the message badges on the Home and Me tabs, the conversation
 * list and chat screens, and how custom and command messages pushed by the IM server are shown or
 * acted on. deliver feeds a message into the IM core. row and find locate the tappable row of a
 * text in an IM screen, and tap clicks that row and checks which activity the started intent
 * resolves to. service reads the conversation list from the communication center's IM core.
 */
package com.lf.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.activity.AliWebActivity;
import com.activity.MainActivity;
import com.activity.MeTabTest;
import com.activity.SearchActivity;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.ImStandInActivity;
import com.alibaba.mobileim.lib.model.message.Message;
import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.account.CouponUser;
import com.lf.coupon.logic.money.IncomeLoader;
import com.lf.entry.ParseableIntent;
import com.lf.tools.comm.CommunicationCenter;
import com.lf.view.tools.activity.WebActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CustomerServiceTest extends MeTabTest {

    private static final String WELCOME = "hello！欢迎来到这里！客服工作时间为工作日9:00～17:00。";

    /** The IM server sends a message (' stands for "). */
    private static void deliver(String from, int subType, String body) {
        // Sub-type 66 is used below for JSON payloads and 0 for plain text.
        Message message = new Message();
        message.setSubType(subType);
        // Single quotes are swapped for double quotes so the JSON payloads can be written in Java
        // strings without escapes. Any apostrophe in plain text becomes a double quote as well.
        message.setContent(body.replace('\'', '"'));
        YWIMCore.deliver(from, message);
    }

    private View badge(int tab) {
        // Tab 0 is Home and tab 3 is Me, and each page's fragment view holds a fragment_me_msgnum
        // badge.
        return main.mPages.get(tab).mFragment.getView().findViewById(App.id("fragment_me_msgnum"));
    }

    /** The row (a child of the IM screen's list) holding the text that starts so. */
    private static View row(Activity activity, String start) {
        shown(activity);
        View view = find(activity.getWindow().getDecorView(), start);
        // Climbs from the text view until its grandparent is a ScrollView, so the view returned is
        // a direct child of the scroll view's content group. A text outside any ScrollView climbs
        // to the root and fails on a null parent.
        while (!(view.getParent().getParent() instanceof ScrollView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String start) {
        // Depth-first search in child order. It returns the first TextView whose text starts with
        // the prefix, or null if there is none.
        if (view instanceof TextView && text(view).startsWith(start)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), start);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row and returns the activity the started intent resolves to. */
    private static Intent tap(Activity chat, String start, Class<?> expected) {
        row(chat, start).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // The intent is resolved through the package manager, so both explicit and implicit
        // intents are checked by the activity class they would open.
        assertEquals(expected.getName(), chat.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    private static IYWConversationService service() {
        return CommunicationCenter.getInstance(App.mContext).getYWIMCore().getConversationService();
    }

    @Test
    public void openCustomerService() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // signed out: Home and Me hide their message badges
        assertEquals(View.GONE, badge(0).getVisibility());
        assertEquals(View.GONE, badge(3).getVisibility());
        app.getSharedPreferences("coupon", 0).edit().putString("user_id", "10001").commit();
        // Logs in as 10001 and waits for login_success before the server's message arrives.
        await("login_success", CouponAccountManager.getInstance(app)::login);
        deliver("lafeng-shop-server", 0, "亲，在的");
        // The pause and resume come before reading the Me badge, whose second child must show 1
        // for the single unread message.
        controller.pause().resume();
        assertEquals("1", text(((ViewGroup) badge(3)).getChildAt(1)));

        badge(0).performClick();
        // shown lists the texts of the started IM screen's rows: a back row, three conversations
        // showing the welcome text, and the server conversation with its unread count.
        List<String> rows = shown(started(main, ImStandInActivity.class));
        assertTrue(rows.contains("返回"));
        assertTrue(rows.contains("lafeng-shop-cf\n" + WELCOME));
        assertTrue(rows.contains("lafeng-shop-fl\n" + WELCOME));
        assertTrue(rows.contains("问题反馈\n" + WELCOME));
        assertTrue(rows.contains("lafeng-shop-server (1)\n亲，在的"));
        // the welcome messages are seeded once
        badge(3).performClick();
        ImStandInActivity list = started(main, ImStandInActivity.class);
        // Opening the list a second time still finds four conversations with one message each, so
        // the welcome messages were not added again.
        assertEquals(4, service().getConversationList().size());
        for (YWConversation conversation : service().getConversationList()) {
            assertEquals(1, conversation.getMessages().size());
        }
        row(list, "lafeng-shop-fl").performClick();
        assertTrue(shown(started(list, ImStandInActivity.class)).contains(WELCOME));

        // the clipboard no-result dialog's 求券 sends the copied text to coupon service
        ActivityManager.RunningAppProcessInfo process = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().get(0);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        controller.pause().stop();
        String copied = "这是一件完全不存在的神秘商品的名字";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, copied));
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        final int dialogs = ShadowDialog.getShownDialogs().size();
        controller.restart().resume();
        waitUntil(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        ShadowDialog.getLatestDialog().findViewById(App.id("dialog_clipboard_search_second")).performClick();
        rows = shown(started(main, ImStandInActivity.class));
        assertTrue(rows.contains("返回"));
        // The copied text must be the last row of the chat that opens.
        assertEquals(copied, rows.get(rows.size() - 1));
    }

    @Test
    public void customMessages() throws Exception {
        View me = openMe("10001");
        // Custom messages (sub-type 66) of several kinds follow: a goods card, a search list, a
        // rebate notice, an exchange result and an activity card, then plain text with a link.
        deliver("lafeng-shop-cf", 66, "{'do_what':'open_detail','data':{'goods_name':'碎花雪纺连衣裙','cut_money':'30',"
                + "'rebate_money':'2.97','need_share':'0','start_time':'2026-06-0100:00:00.0','end_time':'2026-06-3000:00:00.0'}}");
        deliver("lafeng-shop-cf", 66, "{'do_what':'open_list','data':[{'word':'连衣裙'}]}");
        deliver("lafeng-shop-cf", 66, "{'do_what':'shop_rebate','content':{'id':7,'user_id':'10001','app_key':'a',"
                + "'pub_app_key':'a','icon_url':'https://img.example/','msg_id':'','status':1,'order_status':6,'is_true':1,"
                + "'is_show':1,'rebate_money':2.97,'goods_name':'连衣裙','goods_price':99.0,'order_num':'3012','buyer_id':'b',"
                + "'from_where':'','failure_info':'','create_time':'','update_time':'','auction_infos':[{'detail_order_id':'1',"
                + "'auction_id':'2','real_pay':'99.00','auction_pict_url':'p.png','auction_title':'连衣裙','auction_amount':'1'}]}}");
        deliver("lafeng-shop-cf", 66, "{'do_what':'shop_exchange','content':{'type':'5','status':'兑换成功',"
                + "'order_time':'2026-06-05 20:15:00','product_format':'话费10元','number':'1'}}");
        deliver("lafeng-shop-cf", 66, "{'do_what':'activity','image':'https://img.example/a.png','text':'618 红包雨',"
                + "'intent':{'package':'com.my.coupon','class':'com.lf.view.tools.activity.WebActivity',"
                + "'extra':[{'key':'showUri','value':'https://act.example/618'}]}}");
        deliver("lafeng-shop-cf", 0, "券在这里 https://s.click.taobao.com/t1 ");
        me.findViewById(App.id("fragment_me_msgnum")).performClick();
        ImStandInActivity list = started(main, ImStandInActivity.class);
        row(list, "lafeng-shop-cf").performClick();
        ImStandInActivity chat = started(list, ImStandInActivity.class);

        List<String> rows = shown(chat);
        // The card's start and end times have no space between date and clock, yet the chat must
        // still show the period as dotted dates.
        assertTrue(rows.contains("使用期限: 2026.06.01-2026.06.30"));
        assertTrue(rows.contains("返利收益已到账"));
        assertTrue(rows.contains("2.97元"));
        assertTrue(rows.contains("兑换成功"));
        assertTrue(rows.contains("话费10元"));
        // the card's goods page shares with no share reward given
        final AliWebActivity page = Robolectric.buildActivity(AliWebActivity.class, tap(chat, "碎花雪纺连衣裙", AliWebActivity.class)).setup().get();
        waitUntil(() -> page.findViewById(App.id("activity_taobaohtml_share")).getVisibility() == View.VISIBLE);
        page.findViewById(App.id("activity_taobaohtml_share")).performClick();
        assertEquals("好友通过你的分享下单，你可赚0元", text(shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(App.id("layout_coupondetail_share_benefitdes_frontpart"))));
        // The activity card's intent is built as a ParseableIntent from the package, class and
        // extra in its JSON, and it carries the showUri extra over.
        tap(chat, "已经帮你找到以下优惠券 点击查看", SearchActivity.class);
        Intent activity = tap(chat, "618 红包雨", WebActivity.class);
        assertTrue(activity instanceof ParseableIntent);
        assertEquals("https://act.example/618", activity.getStringExtra("showUri"));
        // The trailing space after the link is not part of the url extra, and links opened from
        // chat are tagged with the kefu source.
        Intent link = tap(chat, "券在这里", AliWebActivity.class);
        assertEquals("https://s.click.taobao.com/t1", link.getStringExtra("url"));
        assertEquals("kefu", link.getStringExtra("from_where"));
    }

    @Test
    public void commandMessages() throws Exception {
        View me = openMe("10002");
        // a second login (the app started again) still handles each push once
        final IncomeLoader income = IncomeLoader.getInstance(app);
        // Logs in a second time, then checks that the income push of 1.5 raises the balance by
        // exactly 1.5, so the push was handled only once.
        await(income.getAction(), CouponAccountManager.getInstance(app)::login);
        final double before = income.getMemorySnapshot().getMoney();
        deliver("lafeng-shop-fl", 66, "{'do_what':'shop_income','content':{'type':10,'money':1.5}}");
        // A message without do_what that carries need_show_success and an invite code updates the
        // user's invitation code and the app_info preference.
        deliver("lafeng-shop-cf", 66, "{'need_show_success':1,'invite_code':'AG7788'}");
        deliver("lafeng-shop-fl", 66, "{'do_what':'shop_rebate','content':{'order_status':6,'rebate_money':2.97}}");
        deliver("lafeng-shop-fl", 66, "{'do_what':'shop_exchange','content':{'status':'兑换成功','money':10}}");
        // Idling runs the handlers that the pushes posted on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1.5, income.getMemorySnapshot().getMoney(), 0.001);
        // The Me page's balance label is the app string, a space, and the new amount.
        assertEquals(App.string("coupon_money_me_all") + " " + income.getMemorySnapshot().getMoney(),
                text(me.findViewById(App.id("fragment_myaccount_balance"))));
        CouponUser user = CouponAccountManager.getInstance(app).getCouponUser();
        assertEquals("AG7788", user.getInvitation_code());
        assertEquals(1, app.getSharedPreferences("app_info", 0).getInt("need_show_success", 0));
    }
}
