/*
 * Shows member sales figures as key-value groups and is also declared an IndexedDataSource.
 * onViewCreated only sets the title, leaving the date controls as the superclass set them, and
 * requestData sends the given JSON and user code to queryMemberSale, passing returned groups to
 * showGroups and any error to showError.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.Group;
import com.pelribex.system.boss.view.data.IndexedDataSource;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

public class MemberSalesFragment extends KeyValueFragment implements IndexedDataSource {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.main_title_member_1));
    }

    @Override
    protected void requestData(String json, String userCode) {
        // The request runs on the io scheduler, and its result is delivered through the scheduler
        // from AndroidSchedulers.mainThread().
        GlztClient.getInstance(getBasePath()).getService().queryMemberSale(json, userCode)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<ArrayList<Group>>() {
                    // Nothing to do on completion; groups are shown as each onNext arrives.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is reported only through the fragment's showError.
                        MemberSalesFragment.this.showError(e);
                    }

                    @Override
                    public void onNext(ArrayList<Group> groups) {
                        showGroups(groups);
                    }
                });
    }
}
