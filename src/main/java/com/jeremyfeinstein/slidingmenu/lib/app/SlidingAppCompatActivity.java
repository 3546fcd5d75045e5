package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Activity base that routes content views, view lookup, state and key-up events through a
 * SlidingActivityHelper, which is built in onCreate.
 */
public class SlidingAppCompatActivity extends AppCompatActivity {

    /**
     * Null until onCreate runs, so every forwarding method here needs onCreate to have happened
     * first.
     */
    private SlidingActivityHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate and before any setContentView call, since those calls forward
        // to this helper.
        helper = new SlidingActivityHelper(this);
        helper.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        helper.onPostCreate(savedInstanceState);
    }

    @Override
    public View findViewById(int id) {
        // Views from the activity's own content win; the helper is asked only when that lookup
        // returns null.
        View v = super.findViewById(id);
        if (v != null)
            return v;
        return helper.findViewById(id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        helper.onSaveInstanceState(outState);
    }

    /**
     * Sets the content view to an inflated layout resource.
     *
     * @param id the resource ID of the layout
     */
    @Override
    public void setContentView(int id) {
        // With a null parent, the layout root's own XML layout params are not applied; the
        // single-view overload then makes it fill the parent.
        setContentView(getLayoutInflater().inflate(id, null));
    }

    /**
     * Sets the content view to the specified view, filling the parent.
     *
     * @param v the content view to set
     */
    @Override
    public void setContentView(View v) {
        setContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        // All setContentView overloads end here, so the helper always learns about the content
        // view after the activity has it.
        super.setContentView(v, params);
        helper.registerAboveContentView(v, params);
    }

    /**
     * Sets the Behind View's content view to an inflated layout resource.
     *
     * @param id the resource ID of the layout
     */
    public void setBehindContentView(int id) {
        // Same inflation as setContentView: root XML params are dropped and replaced with
        // MATCH_PARENT on both axes.
        setBehindContentView(getLayoutInflater().inflate(id, null));
    }

    /**
     * Sets the Behind View's content view to the given view, filling the parent.
     *
     * @param v the content view to set
     */
    public void setBehindContentView(View v) {
        setBehindContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the Behind View's content view to the given view.
     *
     * @param v      the content view to set
     * @param params the layout params for the content view
     */
    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        helper.setBehindContentView(v, params);
    }

    public void setSecondaryMenuLayout(int id) {
        helper.setSecondaryMenu(id);
    }

    public void setSecondaryMenu(View v) {
        helper.setSecondaryMenu(v);
    }

    /**
     * Gets the SlidingMenu object.
     *
     * @return the SlidingMenu object
     */
    public SlidingMenu getSlidingMenu() {
        return helper.getSlidingMenu();
    }

    public void setSlidingActionBarEnabled(boolean enabled) {
        helper.setSlidingActionBarEnabled(enabled);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The helper sees the key first; if it returns true, the activity's own onKeyUp is
        // skipped.
        boolean handled = helper.onKeyUp(keyCode, event);
        if (handled) return handled;
        return super.onKeyUp(keyCode, event);
    }

    public void showToast(String msg)
    {
        // Shows the message as a short toast with this activity as context.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
