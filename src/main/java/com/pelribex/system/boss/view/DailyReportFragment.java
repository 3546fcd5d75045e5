/*
 * Daily finance report screen. It reuses KeyValueFragment's layout, sets its title once the view
 * exists, and fetches daily groups for the given request JSON and user code, passing the list to
 * showGroups or the failure to showError.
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

public class DailyReportFragment extends KeyValueFragment implements IndexedDataSource {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.main_title_finance_2));
    }

    @Override
    protected void requestData(String json, String userCode) {
        // Fetches on the io scheduler and delivers results through the rx scheduler given to
        // observeOn(...), before they are shown.
        GlztClient.getInstance(getBasePath()).getService().queryDaily(json, userCode).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {
            @Override
            public void onNext(Object val) {
                // The raw subscriber receives Object, so the value is cast to a list of groups; a
                // value of another type fails here with a ClassCastException.
                onGroupsLoaded((ArrayList<Group>) val);
            }

            // Completion needs no action; results are already shown in onNext.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            public void onGroupsLoaded(ArrayList<Group> groups) {
                showGroups(groups);
            }
        });
    }
}
