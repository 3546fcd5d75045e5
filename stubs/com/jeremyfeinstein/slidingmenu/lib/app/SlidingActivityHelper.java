// Stand-in for the SlidingMenu library's SlidingActivityHelper (not served by any registry): puts
// an activity's content into a SlidingMenu together with the menus behind it. Only the members
// that SlidingAppCompatActivity calls.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {

    private static final String STATE_MENU = "SlidingActivityHelper.menu";
    private static final String STATE_SECONDARY_MENU = "SlidingActivityHelper.secondaryMenu";

    private final Activity activity;
    private SlidingMenu slidingMenu;
    private View viewAbove;
    private boolean slidingActionBarEnabled = true;
    private boolean attached;

    public SlidingActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        slidingMenu = new SlidingMenu(activity);
    }

    /**
     * Moves the content (with the action bar when sliding it is enabled) into the sliding menu
     * and reopens a menu that was open when the state was saved.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        if (!attached) {
            attached = true;
            ViewGroup parent;
            View content;
            if (slidingActionBarEnabled || viewAbove == null || viewAbove.getParent() == null) {
                parent = (ViewGroup) activity.getWindow().getDecorView();
                content = parent.getChildAt(0);
            } else {
                parent = (ViewGroup) viewAbove.getParent();
                content = viewAbove;
            }
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeView(content);
            slidingMenu.setContent(content);
            parent.addView(slidingMenu, params);
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(STATE_MENU)) slidingMenu.showMenu();
            else if (savedInstanceState.getBoolean(STATE_SECONDARY_MENU)) slidingMenu.showSecondaryMenu();
        }
    }

    /** Looks the id up in the menus (the activity's own content is searched by the activity). */
    public View findViewById(int id) {
        return slidingMenu == null ? null : slidingMenu.findViewById(id);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_MENU, slidingMenu.isMenuShowing());
        outState.putBoolean(STATE_SECONDARY_MENU, slidingMenu.isSecondaryMenuShowing());
    }

    /** Remembers the activity's content view, which the sliding menu takes in onPostCreate. */
    public void registerAboveContentView(View v, ViewGroup.LayoutParams params) {
        viewAbove = v;
    }

    /** Sets the left menu. */
    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        slidingMenu.setMenu(v);
    }

    /** Sets the right (secondary) menu from a layout resource. */
    public void setSecondaryMenu(int layoutId) {
        setSecondaryMenu(activity.getLayoutInflater().inflate(layoutId, null));
    }

    /** Sets the right (secondary) menu. */
    public void setSecondaryMenu(View v) {
        slidingMenu.setSecondaryMenu(v);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * Whether the action bar slides with the content (true, the default) or stays in place; read
     * once, in onPostCreate.
     */
    public void setSlidingActionBarEnabled(boolean enabled) {
        slidingActionBarEnabled = enabled;
    }

    /** Back closes an open menu. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing())) {
            slidingMenu.showContent();
            return true;
        }
        return false;
    }
}
