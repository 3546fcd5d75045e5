/*
 * Shows the content of one pushed message, read from the starting intent, under a toolbar whose
 * back icon closes the screen.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.model.BaiduPushArrivedMessageModel;

public class MessageDetailActivity extends BaseSwipeBackActivity{
    private Toolbar toolbar;
    private TextView titleView;
    private TextView detailView;

    @Override
    protected void initWindow() {
        super.initWindow();
        setContentView(R.layout.activity_message_detail);
        findViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The message is a parcelable stored under the key "mesage_key"; with no extras the text
        // is left blank.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            BaiduPushArrivedMessageModel data = bundle.getParcelable("mesage_key");
            detailView.setText(data.getContent());
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        setSupportActionBar(toolbar);
        titleView.setText(getString(R.string.message_detail));
        // The toolbar is set as the action bar before the back handler is attached, and the
        // handler only finishes the activity.
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    void onBackClick(View view){
        finish();
    }

    private void findViews(){
        toolbar = (Toolbar)findViewById(R.id.toolbar_about);
        titleView = (TextView)findViewById(R.id.text_toolbar_title);
        detailView = (TextView)findViewById(R.id.detailText);
    }
}
