/*
 * Settings screen built on the base main fragment. It inflates three text rows into the base
 * content area and hides the intro-reset row along with the date and option controls. It then
 * attaches click actions through ViewUtils.onDebouncedClick. About and feedback each start their
 * own activity with a slide-in animation. The intro action clears two saved intro ids in the
 * material intro preferences, so those intros can show again.
 */
package com.pelribex.system.boss.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.util.ViewUtils;

import rx.functions.Action1;

/**
 * 系统设置
 */

public class SystemSetupFragment extends BaseMainFragment {

    private TextView aboutUsText;//关于我们
    private TextView feedbackText;//意见反馈
    private TextView resetIntroText;//时间选择使用说明


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The settings layout is inflated into the base content layout, and the root from the base
        // class is what gets returned.
        View view = inflater.inflate(R.layout.fragment_system_setup, getContentLayout(), true);
        aboutUsText = (TextView) view.findViewById(R.id.text_on_we);
        feedbackText = (TextView) view.findViewById(R.id.text_feedback);
        resetIntroText = (TextView)view.findViewById(R.id.text_reset_intro);
        // The intro-reset row is hidden, so its click action cannot be reached while it stays
        // hidden.
        resetIntroText.setVisibility(View.GONE);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.main_title_system_1));
        // The settings page hides the base date and option controls.
        setDateVisible(false);
        setOptionVisible(false);
        // Listeners are bound after onCreateView has set all three text fields, which they need to
        // be non-null.
        bindClickListeners();

    }

    @Override
    public void onRefresh() {
    }

    private void bindClickListeners() {
        // 关于我们
        ViewUtils.onDebouncedClick(aboutUsText, new Action1<Void>() {
            @Override
            public void call(Void data) {
                onAboutClicked(data);
            }
        });

        // 意见反馈
        ViewUtils.onDebouncedClick(feedbackText, new Action1<Void>() {
            @Override
            public void call(Void data) {
                onFeedbackClicked(data);
            }
        });

        //时间选择使用说明
        ViewUtils.onDebouncedClick(resetIntroText, new Action1<Void>() {
            @Override
            public void call(Void data) {
                onIntroClicked(data);
            }
        });

    }


    private void onAboutClicked(Void v) {
        openAbout();
    }

    private void onFeedbackClicked(Void v) {
        openFeedback();
    }

    private void onIntroClicked(Void v) {
        resetIntros();
    }

    private void resetIntros() {
        // Resets the two intro ids used by the chart business dialog and fragment.
        co.mobiwise.materialintro.prefs.PreferencesManager preferencesManager = new co.mobiwise.materialintro.prefs.PreferencesManager(getActivity());
        // Each id is reset separately, so both the dialog intro and the fragment intro are
        // cleared.
        preferencesManager.reset("_chart_business_dialog");
        preferencesManager.reset("_chart_business_fragment");
    }

    // 打开关于我们页面
    private void openAbout() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AboutActivity.class);
        startActivity(intent);
        // overridePendingTransition comes straight after startActivity, so it applies to this
        // launch; it needs the fragment to be attached to an activity.
        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    // 打开意见反馈页面
    private void openFeedback() {
        // Same launch and slide animation as openAbout, but it opens FeedbackActivity.
        Intent intent = new Intent();
        intent.setClass(getActivity(), FeedbackActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }


}
