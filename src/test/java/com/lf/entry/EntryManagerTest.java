package com.lf.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.my.coupon.ServerTest;

import org.junit.Test;

public class EntryManagerTest extends ServerTest {

    @Test
    public void listIsLoadedAndAnEntryOpensItsTarget() throws Exception {
        final EntryManager manager = EntryManager.getInstance(app);
        manager.setUrl("http://www.entry-service.example/entrance/getEntrance.json");
        Intent done = await(manager.getAction(), () -> manager.load("6"));
        assertTrue(done.getBooleanExtra("baseloader_status", false));
        assertEquals("6", done.getStringExtra("id"));
        assertEquals(3, manager.get("6").size());
        assertEquals(0, manager.get("99").size());

        Entry first = manager.get("6").get(0);
        manager.goTo(app, first);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.activity.SearchActivity", started.getComponent().getClassName());
        assertEquals("连衣裙", started.getStringExtra("word"));
    }
}
