/*
 * Follows the share-rules link from a goods page. The first category-8 goods from GoodsListLoader
 * is serialised to JSON and handed to AliWebActivity. Its share button opens a popup, and the
 * popup's rule-detail item starts WebActivity_old. That page must take its title from the
 * rule-detail string and load the share_instruction address with a time query appended. When its
 * web view can go back, the back key must become one goBack without finishing the page.
 */
package com.lf.view.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.activity.AliWebActivity;
import com.alibaba.fastjson.JSON;
import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.my.coupon.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebActivityTest extends ServerTest {

    @Test
    public void shareRulesOpenTheirAddressUnderTheirTitle() throws Exception {
        final LoadParam home = new LoadParam();
        home.addParams("classify_id", "8");
        final GoodsListLoader loader = GoodsListLoader.getInstance(app);
        await(loader.getAction(), () -> loader.loadResource(home));
        // The goods travels as a JSON string in the goods extra.
        Intent goods = new Intent(app, AliWebActivity.class).putExtra("title", App.string("layout_taobaohtml_title"))
                .putExtra("goods", JSON.toJSONString(loader.get(home).get(0)));
        AliWebActivity page = Robolectric.buildActivity(AliWebActivity.class, goods).setup().get();
        page.findViewById(App.id("tv_share_rebate")).performClick();
        // The popup is not among the activity's views, so it is found through the application's
        // latest popup window.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(App.id("layout_coupondetail_share_ruledetail")).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity_old.class.getName(), next.getComponent().getClassName());

        WebActivity_old rules = Robolectric.buildActivity(WebActivity_old.class, next).setup().get();
        assertEquals(App.string("layout_coupondetail_share_ruledetail"), ((TextView) rules.findViewById(App.id("base_web_title"))).getText().toString());
        WebView web = (WebView) rules.findViewById(App.id("base_web_webview"));
        // Only the prefix is checked, since the time parameter is appended after it.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(App.string("share_instruction") + "?time="));
        // Makes the web view report a back history, so onBackPressed takes the go-back branch.
        shadowOf(web).setCanGoBack(true);
        rules.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(rules.isFinishing());
    }
}
