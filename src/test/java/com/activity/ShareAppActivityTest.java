/*
 * Checks that a home feed entry opens ShareAppActivity and that its posters can be saved to
 * Downloads and shared as an image. The test waits for the horizontal entrance strip, scrolls the
 * feed and then the strip so the fourth entry has a view, clicks it, and starts the requested
 * activity by hand.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.activity.view.tools.LoadRVAdapter;
import com.lf.app.App;
import com.lf.entry.helper.ViewFlow;
import com.my.coupon.ServerTest;
import com.my.coupon.modules.RVItemType;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics makes the saved poster and the shared image real, non-empty files.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAppActivityTest extends ServerTest {

    @Test
    public void homeEntryOpensThePostersWhichAreSavedAndShared() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = (RecyclerView) main.findViewById(App.id("home_layout_coupons")).findViewById(App.id("layout_fragment_loadmore_contentview"));
        final LoadRVAdapter modules = (LoadRVAdapter) home.getAdapter();
        // the fourth entry of the "全场返利" strip (list 32) names ShareAppActivity
        final int[] strip = new int[1];
        // Polls until the feed holds an entrance strip row, and records its position for the
        // scroll.
        waitUntil(() -> {
            for (int i = 0; i < modules.getItemCount(); i++) {
                if (modules.getItem(i).getItemType() == RVItemType.TYPE_H_ENTRANCE) {
                    strip[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Each scroll needs a layout pass, because RecyclerView only has view holders for
        // positions it has laid out; findViewHolderForAdapterPosition returns null otherwise.
        layout(main);
        home.scrollToPosition(strip[0]);
        layout(main);
        RecyclerView entries = (RecyclerView) home.findViewHolderForAdapterPosition(strip[0]).itemView.findViewById(App.id("recyclerview_horizontal"));
        entries.scrollToPosition(3);
        layout(main);
        entries.findViewHolderForAdapterPosition(3).itemView.findViewById(App.id("class_1_icon")).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareAppActivity.class.getName(), next.getComponent().getClassName());

        ShareAppActivity posters = Robolectric.buildActivity(ShareAppActivity.class, next).setup().get();
        // The poster flow holds five posters.
        assertEquals(5, ((ViewFlow) posters.findViewById(App.id("view_flow"))).getAdapter().getCount());
        layout(posters);
        posters.findViewById(App.id("layout_coupondetail_share_image")).performClick();
        assertEquals("已经保存", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        posters.findViewById(App.id("layout_coupondetail_share_wxcircle")).performClick();
        // The shared helper gives the image share intent; its stream URI must point to a non-empty
        // file.
        Intent shared = AliWebActivityTest.shared(posters);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", shared.getComponent().getClassName());
        assertTrue(new File(((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }
}
