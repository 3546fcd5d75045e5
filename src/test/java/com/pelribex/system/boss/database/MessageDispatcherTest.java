/*
 * Checks that MessageDispatcher keeps push messages in a MessageStore per account. A query returns
 * only that account's messages, in the order they were inserted. Deleting by the id a query
 * returned removes exactly one row, and a query leaves no cursor open.
 */
package com.pelribex.system.boss.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.pelribex.system.boss.model.BaiduPushArrivedMessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    @Test
    public void storesPerAccountAndDeletesById() {
        Context context = RuntimeEnvironment.getApplication();
        MessageStore store = new MessageStore(context);
        // The two accounts' messages are interleaved, so the query has to filter by account
        // instead of returning every row.
        MessageDispatcher.insert(store, message("alice", "a1"));
        MessageDispatcher.insert(store, message("bob", "b1"));
        MessageDispatcher.insert(store, message("alice", "a2"));

        ArrayList<BaiduPushArrivedMessageModel> alice = MessageDispatcher.queryByUsername(store, "alice");
        assertEquals(2, alice.size());
        assertEquals("a1", alice.get(0).getTitle());
        assertEquals("a2", alice.get(1).getTitle());
        assertEquals("a2 body", alice.get(1).getContent());

        // The id used here is the one the query read back, so it is the store's own id for a1;
        // only a2 may remain afterwards.
        MessageDispatcher.deleteById(store, alice.get(0).getId());
        alice = MessageDispatcher.queryByUsername(store, "alice");
        assertEquals(1, alice.size());
        assertEquals("a2", alice.get(0).getTitle());
        // Each query closes its cursor (its window's close guard is released).
        int open = ShadowCloseGuard.getErrors().size();
        assertEquals(1, MessageDispatcher.queryByUsername(store, "bob").size());
        assertEquals(open, ShadowCloseGuard.getErrors().size());
    }

    private static BaiduPushArrivedMessageModel message(String account, String title) {
        BaiduPushArrivedMessageModel model = new BaiduPushArrivedMessageModel(-1, title, title + " body", "{}");
        model.setAccount(account);
        return model;
    }
}
