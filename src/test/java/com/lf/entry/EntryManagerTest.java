/*
 * Loads entry group 6 from the configured address through EntryManager and waits for the
 * completion broadcast for that id. It then opens the group's first entry and checks the activity
 * it starts. Three entries come back for group 6 and none for an unknown id. The first entry opens
 * the search screen with its word as an extra.
 */
package com.lf.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.my.coupon.ServerTest;

import org.junit.Test;

public class EntryManagerTest extends ServerTest {

    @Test
    public void listIsLoadedAndAnEntryOpensItsTarget() throws Exception {
        final EntryManager manager = EntryManager.getInstance(app);
        manager.setUrl("http://www.entry-service.example/entrance/getEntrance.json");
        final Intent[] done = new Intent[1];
        // The manager's action is shared by every load, so this receiver keeps only the broadcast
        // whose id extra is 6; await would take whichever broadcast came first.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("6".equals(intent.getStringExtra("id"))) {
                    done[0] = intent;
                }
            }
        }, new IntentFilter(manager.getAction()));
        manager.load("6");
        waitUntil(() -> done[0] != null);
        assertTrue(done[0].getBooleanExtra("baseloader_status", false));
        assertEquals(3, manager.get("6").size());
        // A group id that was never loaded yields an empty list, not null.
        assertEquals(0, manager.get("99").size());

        Entry first = manager.get("6").get(0);
        manager.goTo(app, first);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.activity.SearchActivity", started.getComponent().getClassName());
        assertEquals("连衣裙", started.getStringExtra("word"));
    }
}
