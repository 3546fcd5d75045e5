/*
 * Shows member development figures as key-value groups. onViewCreated sets the title and hides the
 * date controls, and the requestData override sends the given JSON and user code to
 * queryMemberDevelop, passing returned groups to showGroups and any error to showError.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.Group;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

public class MemberDevelopmentFragment extends KeyValueFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.main_title_member_2));
        // Hides the date controls, unlike MemberSalesFragment.
        setDateVisible(false);
    }

    @Override
    protected void requestData(String json, String userCode) {
        // Same pipeline as MemberSalesFragment but on the member development endpoint, with the
        // io scheduler for the call.
        GlztClient.getInstance(getBasePath()).getService().queryMemberDevelop(json, userCode)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<ArrayList<Group>>() {
                    // Completion needs no handling; results arrive only through onNext and
                    // failures through onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to the fragment's own showError; no retry is made here.
                        MemberDevelopmentFragment.this.showError(e);
                    }

                    @Override
                    public void onNext(ArrayList<Group> groups) {
                        // Group handling is left to KeyValueFragment.
                        showGroups(groups);
                    }
                });
    }
}
