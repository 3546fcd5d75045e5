package com.pelribex.system.boss.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens the main screen as after login and waits for the first report (营业概况) to load. */
    static MainActivity open() {
        TestSupport.storeLoggedInUser(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> loaded(activity, "营业概况"));
        return activity;
    }

    /** The screen with this tag is shown and its list has rows from the server. */
    static boolean loaded(MainActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null || f.getView() == null || !f.isVisible()) return false;
        RecyclerView list = find(f.getView(), RecyclerView.class);
        return list != null && list.getAdapter().getItemCount() > 8;
    }

    static SlidingMenu menu(MainActivity activity) {
        return activity.getSlidingMenu();
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays a list out tall enough for all its rows and returns the row showing the text. */
    static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = find(child, TextView.class);
            if (label != null && text.contentEquals(label.getText())) return child;
        }
        if (text.isEmpty()) return null;
        throw new AssertionError("no row " + text);
    }

    /** The row at an adapter position, after laying the list out. */
    static View rowAt(RecyclerView list, int position) {
        row(list, "");
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRow(RecyclerView list, String text) {
        row(list, text).performClick();
        ShadowLooper.idleMainLooper();
    }

    static RecyclerView navigation(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_navigation);
    }

    static View currentView(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void menusSwitchScreensAndLogoutReturnsToLogin() {
        MainActivity activity = open();
        SlidingMenu menu = menu(activity);
        assertEquals("boss", ((TextView) activity.findViewById(R.id.text_account)).getText().toString());
        RecyclerView nav = navigation(activity);
        assertEquals(View.VISIBLE, row(nav, "营业概况").findViewById(R.id.img_mark).getVisibility());
        assertEquals(View.INVISIBLE, row(nav, "营业日报").findViewById(R.id.img_mark).getVisibility());

        // The action bar's icons: menu opens the left menu, option the right one (the user has stores).
        View overview = currentView(activity, "营业概况");
        overview.findViewById(R.id.image_menu).performClick();
        assertTrue(menu.isMenuShowing());
        menu.showContent();
        overview.findViewById(R.id.image_option).performClick();
        assertTrue(menu.isSecondaryMenuShowing());
        menu.showContent();

        // Choosing an entry closes the menu and shows its screen in frame_content.
        overview.findViewById(R.id.image_menu).performClick();
        clickRow(nav, "营业日报");
        assertFalse(menu.isMenuShowing());
        TestSupport.waitUntil(() -> loaded(activity, "营业日报"));
        assertEquals(View.VISIBLE, row(nav, "营业日报").findViewById(R.id.img_mark).getVisibility());
        assertEquals(View.INVISIBLE, row(nav, "营业概况").findViewById(R.id.img_mark).getVisibility());
        Fragment daily = activity.getSupportFragmentManager().findFragmentByTag("营业日报");
        assertTrue(daily instanceof FinanceFragment3);
        assertEquals(R.id.frame_content, ((View) daily.getView().getParent()).getId());

        // 系统设置 has no store filter: only the left menu is left.
        clickRow(nav, "系统设置");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("系统设置").isVisible());
        menu.showSecondaryMenu();
        assertFalse(menu.isSecondaryMenuShowing());

        // Back to a report: the right menu is there again, and the earlier screen is reused.
        Fragment overviewFragment = activity.getSupportFragmentManager().findFragmentByTag("营业概况");
        clickRow(nav, "营业概况");
        TestSupport.waitUntil(() -> loaded(activity, "营业概况"));
        assertTrue(overviewFragment == activity.getSupportFragmentManager().findFragmentByTag("营业概况"));
        menu.showSecondaryMenu();
        assertTrue(menu.isSecondaryMenuShowing());
        menu.showContent();

        // 注销 forgets the user and opens the login screen.
        clickRow(nav, "注销");
        assertNull(AccountUtil.getUserInfo(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesMenuThenAsksAgainThenFinishes() {
        MainActivity activity = open();
        menu(activity).showMenu();
        activity.onBackPressed();
        assertFalse(menu(activity).isMenuShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
