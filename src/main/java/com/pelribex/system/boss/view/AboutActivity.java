/*
 * Shows an about page with a toolbar back arrow and two text views filled from string resources.
 * The views are looked up in initWindow, right after the layout is set, so they exist when the
 * base class then calls initViews.
 */
package com.pelribex.system.boss.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelribex.system.boss.R;

public class AboutActivity extends BaseSwipeBackActivity {

    private Toolbar toolbar;
    private TextView titleText, versionText;

    @Override
    protected void initWindow() {
        super.initWindow();
        setContentView(R.layout.activity_about);
        findViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        toolbar.setNavigationIcon(R.drawable.btn_back);
        setSupportActionBar(toolbar);
        // The back arrow is wired through a forwarding listener rather than through onBackClicked
        // directly.
        toolbar.setNavigationOnClickListener(OptionConfirmClickListener.create(this));

        titleText.setText(getString(R.string.about_title));
        versionText.setText(getString(R.string.about_app_name));
    }

    /**
     * Closes the page. Reached from the toolbar's back arrow through the listener set in
     * initViews.
     */
    void onBackClicked(View view) {
        finish();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_about);
        titleText = (TextView) findViewById(R.id.text_toolbar_title);
        versionText = (TextView) findViewById(R.id.version);
    }
}
