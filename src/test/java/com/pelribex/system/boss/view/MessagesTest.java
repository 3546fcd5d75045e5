/*
 * Checks, under Robolectric, how push broadcasts handled by MyPushMessageReceiver reach the
 * message store and the messages screen. The first test feeds arrival and bind intents straight to
 * the receiver and reads MessageStore back through MessageDispatcher. The second seeds the store,
 * opens MainActivity, picks the "消息" menu row with choose, and then drives the list through clicks
 * and a synthetic swipe. The helpers build intents or touch events and locate views; choose and
 * navigationButton are package-visible so other tests can reuse them. In both tests a logged-in
 * user is stored through TestSupport before the messages that should be kept arrive.
 */
package com.pelribex.system.boss.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.TestSupport;
import com.pelribex.system.boss.database.MessageDispatcher;
import com.pelribex.system.boss.database.MessageStore;
import com.pelribex.system.boss.model.BaiduPushArrivedMessageModel;
import com.pelribex.system.boss.receiver.MyPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * The application context Robolectric provides; the receiver, the store and the preferences
     * read in the first test all go through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void arrivedNotificationIsStoredForTheStoredUserOnly() {
        // This arrives before any user is stored, and the whole-table count of 2 below shows it
        // was not saved under any account.
        arrive("logged out", "d", "{}");
        TestSupport.storeLoggedInUser(context);
        arrive("t1", "d1", "{\"mykey\":\"v\"}");
        // A custom-content string that is not JSON is still stored and is read back unchanged by
        // getCustomContentString.
        arrive("t2", "d2", "not json");
        // A bind intent whose content carries user_id U9; the assertion at the end expects that id
        // to be saved as the registration id in preferences.
        Intent bind = new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "bind")
                .putExtra("content", "{\"app_id\":\"a\",\"user_id\":\"U9\",\"channel_id\":\"c\",\"request_id\":\"r\"}");
        new MyPushMessageReceiver().onReceive(context, bind);
        // The same bind with error_code 1 and a different user_id; because the saved id stays U9,
        // a failed bind must not overwrite it.
        new MyPushMessageReceiver().onReceive(context, new Intent(bind).putExtra("error_code", 1)
                .putExtra("content", "{\"user_id\":\"U0\"}"));

        MessageStore store = new MessageStore(context);
        // Messages are filed under the stored user's account, read here as "boss", in arrival
        // order: t1 first, then t2.
        ArrayList<BaiduPushArrivedMessageModel> boss = MessageDispatcher.queryByUsername(store, "boss");
        assertEquals(2, boss.size());
        assertEquals("t1", boss.get(0).getTitle());
        assertEquals("not json", boss.get(1).getCustomContentString());
        // Counting the whole table rather than only "boss" proves that the logged-out arrival left
        // no row under any account.
        assertEquals(2, countAll(store));
        assertEquals("U9", context.getSharedPreferences("pref_baidu_push_reg_id", 0).getString("baidu_push_reg_id", null));
    }

    @Test
    public void listOpensAndDeletesTheAccountsMessages() {
        TestSupport.storeLoggedInUser(context);
        arrive("t1", "d1", "{}");
        arrive("t2", "d2", "{}");
        MessageStore store = new MessageStore(context);
        // Inserted directly under a second account, so the list must filter by account: it shows 2
        // rows, not 3, and the delete must leave this row in place.
        BaiduPushArrivedMessageModel other = new BaiduPushArrivedMessageModel(-1, "other", "o", "{}");
        other.setAccount("manager");
        MessageDispatcher.insert(store, other);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "消息" is both the label of the menu row and the tag the fragment is looked up by next.
        choose(main, "消息");
        RecyclerView list = findRecycler(main.getSupportFragmentManager().findFragmentByTag("消息").getView());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("t1", title(list, 0));
        assertEquals("t2", title(list, 1));

        // Clicking the content area of row 1 must start MessageDetailActivity. The started intent
        // is replayed into a built activity, which must show that row's description, d2.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_coenent).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        assertEquals("d2", ((TextView) detail.findViewById(R.id.detailText)).getText().toString());
        assertEquals(detail.getString(R.string.message_detail),
                ((TextView) detail.findViewById(R.id.text_toolbar_title)).getText().toString());
        // The toolbar's back button must finish the detail screen.
        navigationButton((Toolbar) detail.findViewById(R.id.toolbar_about)).performClick();
        assertTrue(detail.isFinishing());

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View delete = row.findViewById(R.id.ll_delete_message);
        // The delete control stays invisible until the row is swiped left.
        assertEquals(View.INVISIBLE, delete.getVisibility());
        swipeLeft(row);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Runs the work posted by the delete so the adapter count and the store reflect it before
        // the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("t2", title(list, 0));
        ArrayList<BaiduPushArrivedMessageModel> left = MessageDispatcher.queryByUsername(store, "boss");
        assertEquals(1, left.size());
        assertEquals("t2", left.get(0).getTitle());
        // Only the boss's row was deleted; the manager's message is still there.
        assertEquals(1, MessageDispatcher.queryByUsername(store, "manager").size());
    }

    /**
     * Delivers a notification-arrived broadcast synchronously to a new receiver instance, with the
     * title, description and custom-content extras.
     */
    private void arrive(String title, String description, String custom) {
        new MyPushMessageReceiver().onReceive(context,
                new Intent("com.baidu.android.pushservice.action.notification.ARRIVED")
                        .putExtra("title", title).putExtra("description", description)
                        .putExtra("custom_content", custom));
    }

    /**
     * Counts every row of the "message" table, whatever its account, through
     * DatabaseUtils.queryNumEntries.
     */
    private static int countAll(MessageStore store) {
        return (int) android.database.DatabaseUtils.queryNumEntries(store.getReadableDatabase(), "message");
    }

    /** Taps the left menu's row with this title, as the user does. */
    static void choose(MainActivity main, String title) {
        // The navigation fragment supplies the row labels and the RecyclerView supplies the
        // clickable rows, so both are fetched.
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.recycler_navigation);
        NavigationFragment navigation = (NavigationFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation);
        // Walks the labels from index 0 until one equals title; the loop ends only on a match, so
        // callers must pass a label the menu has.
        int index = 0;
        while (!navigation.getLabel(index).equals(title)) index++;
        // Scrolling plus an explicit 480x800 measure and layout make the RecyclerView bind a
        // holder at index; without the layout, findViewHolderForAdapterPosition can return null.
        menu.scrollToPosition(index);
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 800);
        menu.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.layout_subtitle).performClick();
        // Runs the work posted by the click so the chosen fragment is attached before the caller
        // looks it up.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the ImageButton child whose content description is the very object the toolbar
     * reports for its navigation button (compared by reference with ==), and throws AssertionError
     * if there is none.
     */
    static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof android.widget.ImageButton && child.getContentDescription() == toolbar.getNavigationContentDescription()) return child;
        }
        throw new AssertionError("no back arrow");
    }

    /**
     * Depth-first search that checks the view itself first, then each child in order, and returns
     * the first RecyclerView found, or null.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The position must have a bound holder (laid out on screen); otherwise
     * findViewHolderForAdapterPosition returns null and this throws.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_message_title)).getText().toString();
    }

    /**
     * Sends a left drag to the row itself: down 10 px from the right edge at mid-height, ten moves
     * of 30 px at 10 ms steps, and up 300 px left at 120 ms. For a 480 px row that is down at
     * x=470, moves to 440 … 170, and up at 170.
     */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f, x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
    }
}
