/*
 * Shows the side navigation: a header with the signed-in account name and a RecyclerView list
 * whose entries are parsed from a JSON string resource. The fragment is the adapter's
 * SelectionModel, so NavigationAdapter reads the count, labels, subtitle and checked flags
 * straight from the items list. toggle clears the previous entry's flag before setting the new
 * one, redraws the two affected rows and reports the chosen title to the host activity, which must
 * implement OnNavigationClickListener.
 */
package com.pelribex.system.boss.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.model.UserInfo;
import com.pelribex.system.boss.view.adapter.NavigationAdapter;
import com.pelribex.system.boss.view.data.SelectableTitle;
import com.pelribex.system.boss.view.data.SelectionModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NavigationFragment extends SkinFragment implements SelectionModel {

    private TextView accountText;
    private LinearLayout navigationLayout;
    private NavigationAdapter adapter;

    private ArrayList<SelectableTitle> items;
    /**
     * Index of the entry that currently carries the selected flag; toggle clears this index before
     * moving it.
     */
    private int selectedIndex;
    private OnNavigationClickListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            try {
                // The host activity receives selection callbacks; a host that does not implement
                // the interface fails here with a ClassCastException naming the context.
                listener = (OnNavigationClickListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + "must implement OnClickNavigationListener");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_navigation, container, false);
        navigationLayout = (LinearLayout) root.findViewById(R.id.layout_navigation);
        accountText = (TextView) root.findViewById(R.id.text_account);
        adapter = new NavigationAdapter();
        // The adapter pulls its data through the SelectionModel methods below, which read items;
        // items is only filled in onViewCreated.
        adapter.setDataSource(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_navigation);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The background comes from the skin base class and is applied only when one exists;
        // otherwise the layout keeps its own.
        Drawable background = createBackgroundDrawable();
        if (background != null) {
            navigationLayout.setBackgroundDrawable(background);
        }
        UserInfo userInfo = AccountUtil.getUserInfo(getActivity());
        if (userInfo != null) {
            accountText.setText(userInfo.getAccount());
        }
        // The navigation entries are stored as a JSON array in the string resources
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // SelectableTitle objects rather than maps.
        Type listType = new TypeToken<ArrayList<SelectableTitle>>() {
        }.getType();
        String json = getString(R.string.main_navigation_list);
        items = gson.fromJson(json, listType);
        for(int i = 0;i < items.size();i++){
            Logger.d(i + " = " + items.get(i).getTitle());
        }
        // Starts on entry 1, so the list needs at least two entries. Here toggle clears and sets
        // the same index, which marks that row and reports its title to the host at once.
        selectedIndex = 1;
        toggle(selectedIndex);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getLabel(int index) {
        return items.get(index).getTitle();
    }

    @Override
    public boolean isSubtitle(int index) {
        return items.get(index).isSubTitle();
    }

    @Override
    public boolean isChecked(int index) {
        return items.get(index).isHasSelected();
    }

    @Override
    public void toggle(int index) {
        // When index equals selectedIndex the entry is cleared and then set again, so it stays
        // selected and the listener is still called. Only the two changed rows are redrawn, not
        // the whole list.
        items.get(selectedIndex).setHasSelected(false);
        items.get(index).setHasSelected(true);
        adapter.notifyItemChanged(selectedIndex);
        adapter.notifyItemChanged(index);
        selectedIndex = index;
        listener.onNavigationSelected(items.get(selectedIndex).getTitle());
    }

    /**
     * Implemented by the host activity; receives the title of each newly selected entry.
     */
    public interface OnNavigationClickListener {
        void onNavigationSelected(String titleName);
    }
}
