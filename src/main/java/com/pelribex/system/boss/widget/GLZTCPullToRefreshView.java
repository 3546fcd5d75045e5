/*
 * Pull-to-refresh view whose text cycles through the advertising lines in the logged-in user's
 * info, drawn in a font loaded from the app assets. The view registers itself as its own extra
 * refresh listener. Each onStop sets the text for the current index and then advances the index,
 * which getMessage wraps back to zero.
 */
package com.pelribex.system.boss.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.model.UserInfo;
import com.yalantis.phoenix.ExtraPullToRefreshView;
import com.yalantis.phoenix.refresh_view.ExtraSunRefreshView;

public class GLZTCPullToRefreshView extends ExtraPullToRefreshView implements ExtraSunRefreshView.OnExtraRefreshListener {

    /**
     * Index of the next advertising line; getMessage resets it to 0 when it is negative or past
     * the end.
     */
    protected int adIndex;

    public GLZTCPullToRefreshView(Context context) {
        super(context);

        initView();
    }

    public GLZTCPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/font.ttf"));
        setOnExtraRefreshListener(this);
        setText(getMessage());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        setText(getMessage());

        adIndex++;
    }

    protected String getMessage() {
        UserInfo info = AccountUtil.getUserInfo(getContext());

        // No user info gives empty text, and an empty list gives the pull_text string; with three
        // lines, adIndex 3 wraps to 0.
        if (info == null) {
            return "";
        } else {
            int totalCount = info.getLogin().getAdvertising().size();
            if (adIndex >= totalCount || adIndex < 0) {
                adIndex = 0;
            }

            if (info.getLogin().getAdvertising().size() == 0) {
                return getContext().getString(R.string.pull_text);
            } else {
                return info.getLogin().getAdvertising().get(adIndex);
            }
        }
    }
}
