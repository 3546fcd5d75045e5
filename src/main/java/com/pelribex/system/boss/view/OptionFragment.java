/*
 * Builds and drives a filter panel of brands, areas and merchants taken from the signed-in user's
 * login data. onViewCreated lays out three groups in order, each a header row, an "all" row and
 * one row per entry, tagged with type 1, 2 or 3, and the adapter reads rows through the
 * ExpandableSelectionModel methods. toggle applies the group selection rules, recomputes which
 * merchants are active from the chosen brands and areas, and shows the confirm button. Confirming
 * saves the flags into checkedStates and sends the chosen id lists to the host; restoreStates
 * rolls back to that snapshot.
 */
package com.pelribex.system.boss.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.model.Login;
import com.pelribex.system.boss.model.UserInfo;
import com.pelribex.system.boss.view.adapter.OptionAdapter;
import com.pelribex.system.boss.view.data.ExpandableSelectionModel;
import com.pelribex.system.boss.view.data.FilterOption;

import java.util.ArrayList;

public class OptionFragment extends SkinFragment implements ExpandableSelectionModel {

    private LinearLayout layoutContainer;
    private OptionAdapter adapter;
    /**
     * Flat row list in display order; the group rules and submitSelection rely on each group's
     * "all" row coming before its entries.
     */
    private ArrayList<FilterOption> items;
    /**
     * Selection flags saved at the last confirm, or at build time, parallel to items by index;
     * only created when login data exists.
     */
    private ArrayList<Boolean> checkedStates;
    private OnOptionConfirmListener listener;
    /**
     * Made visible by every toggle; hideConfirmButton is the public way to hide it again.
     */
    private Button confirmButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            try {
                // A host activity that lacks the interface fails here; with a non-Activity context
                // the listener stays null and submitSelection skips the callback.
                listener = (OnOptionConfirmListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + "must implement OnClickOptionListener");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_option, container, false);
        layoutContainer = (LinearLayout) root.findViewById(R.id.layout_option);
        confirmButton = (Button) root.findViewById(R.id.btn_confirm);
        // The click goes through a helper built around this fragment; onConfirmClick below is the
        // package-private entry that commits the selection.
        confirmButton.setOnClickListener(OptionFragmentClickListener.create(this));
        adapter = new OptionAdapter();
        adapter.setDataSource(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_option);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        return root;
    }

    /**
     * Package-private entry for the confirm button; commits the current selection.
     */
    void onConfirmClick(View view) {
        submitSelection();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Drawable background = createBackgroundDrawable();
        if (background != null) {
            layoutContainer.setBackgroundDrawable(background);
        }
        // Without user info or login data, items stays empty and checkedStates stays null, so the
        // list shows no rows.
        items = new ArrayList<>();
        UserInfo userInfo = AccountUtil.getUserInfo(getActivity());
        if (userInfo != null) {
            Login login = userInfo.getLogin();
            if (login != null) {
                // Each group: a header row, an "all" row, then one row per entry
                FilterOption filterOptionBrand = new FilterOption();
                // Header rows are not options and get no type. "All" rows start selected, so an
                // untouched panel submits every brand, area and merchant id.
                filterOptionBrand.setOption(false);
                filterOptionBrand.setTitle("品牌");
                items.add(filterOptionBrand);
                FilterOption filterOptionBrandAll = new FilterOption();
                filterOptionBrandAll.setOption(true);
                filterOptionBrandAll.setTitle("全部");
                filterOptionBrandAll.setType(1);
                filterOptionBrandAll.setSelected(true);
                filterOptionBrandAll.setAll(true);
                items.add(filterOptionBrandAll);
                // Each brand row carries its brand object and no title, so getLabel falls back to
                // the brand's name.
                for (int i = 0; i < login.getBrands().size(); i++) {
                    FilterOption filterOptionBrands = new FilterOption();
                    filterOptionBrands.setOption(true);
                    filterOptionBrands.setBrand(login.getBrands().get(i));
                    filterOptionBrands.setType(1);
                    filterOptionBrands.setSelected(false);
                    filterOptionBrands.setAll(false);
                    items.add(filterOptionBrands);
                }
                FilterOption filterOptionArea = new FilterOption();
                filterOptionArea.setOption(false);
                filterOptionArea.setTitle("区域");
                items.add(filterOptionArea);
                FilterOption filterOptionAreaAll = new FilterOption();
                filterOptionAreaAll.setOption(true);
                filterOptionAreaAll.setTitle("全部");
                filterOptionAreaAll.setType(2);
                filterOptionAreaAll.setSelected(true);
                filterOptionAreaAll.setAll(true);
                items.add(filterOptionAreaAll);
                for (int i = 0; i < login.getAreas().size(); i++) {
                    FilterOption filterOptionAreas = new FilterOption();
                    filterOptionAreas.setOption(true);
                    filterOptionAreas.setArea(login.getAreas().get(i));
                    filterOptionAreas.setType(2);
                    filterOptionAreas.setSelected(false);
                    filterOptionAreas.setAll(false);
                    items.add(filterOptionAreas);
                }
                FilterOption filterOptionMerchant = new FilterOption();
                filterOptionMerchant.setOption(false);
                filterOptionMerchant.setTitle("门店");
                items.add(filterOptionMerchant);
                FilterOption filterOptionMerchantAll = new FilterOption();
                filterOptionMerchantAll.setOption(true);
                filterOptionMerchantAll.setTitle("全部");
                filterOptionMerchantAll.setType(3);
                filterOptionMerchantAll.setSelected(true);
                filterOptionMerchantAll.setAll(true);
                items.add(filterOptionMerchantAll);
                // Merchant rows keep the merchant object, whose brand and area ids drive
                // updateMerchantActivation.
                for (int i = 0; i < login.getMerchants().size(); i++) {
                    FilterOption filterOptionMerchants = new FilterOption();
                    filterOptionMerchants.setOption(true);
                    filterOptionMerchants.setMerchant(login.getMerchants().get(i));
                    filterOptionMerchants.setType(3);
                    filterOptionMerchants.setSelected(false);
                    filterOptionMerchants.setAll(false);
                    items.add(filterOptionMerchants);
                }
                // Example: 2 brands, 3 areas and 4 merchants give 15 rows: brand header 0, all 1,
                // brands 2-3, area header 4, all 5, areas 6-8, merchant header 9, all 10,
                // merchants 11-14. The first snapshot is true only at rows 1, 5 and 10.
                checkedStates = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    checkedStates.add(items.get(i).isSelected());
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getLabel(int index) {
        // Rows with a title (headers and "all" rows) show it; untitled rows show the name of the
        // object that matches their type. An untitled row of any other type returns null.
        String label = null;
        if (TextUtils.isEmpty(items.get(index).getTitle())) {
            switch (items.get(index).getType()) {
                case 1:
                    label = items.get(index).getBrand().getName();
                    break;
                case 2:
                    label = items.get(index).getArea().getName();
                    break;
                case 3:
                    label = items.get(index).getMerchant().getName();
                    break;
            }
        } else {
            label = items.get(index).getTitle();
        }
        return label;
    }

    @Override
    public boolean isOption(int index) {
        return items.get(index).isOption();
    }

    @Override
    public boolean isChecked(int index) {
        return items.get(index).isSelected();
    }

    @Override
    public void toggle(int index) {
        // Dispatches by group. A row whose type is not 1, 2 or 3 changes no flag, but it still
        // reaches the steps below.
        switch (items.get(index).getType()) {
            case 1:
                toggleBrand(index);
                break;
            case 2:
                toggleArea(index);
                break;
            case 3:
                toggleMerchant(index);
                break;
        }
        // Any change shows the confirm button; merchant activation is recomputed before the redraw
        // so that isActive() reads fresh flags.
        showConfirmButton();
        updateMerchantActivation();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isActive(int index) {
        // Brand, area and merchant header rows are always active; only merchant option rows depend
        // on computed flags.
        boolean expand = true;
        switch (items.get(index).getType()) {
            case 1:
                expand = true;
                break;
            case 2:
                expand = true;
                break;
            case 3:
                if (items.get(index).isOption()) {
                    if (!items.get(index).isAll()) {
                        // Uses the flag written by updateMerchantActivation, which runs only
                        // inside toggle.
                        expand = items.get(index).isActivate();
                    } else {
                        // The merchant "all" row's flag is recomputed from the entries' current
                        // flags on every call, so this check can update that row.
                        updateMerchantAllRowActivation(index);
                        expand = items.get(index).isActivate();
                    }
                } else {
                    expand = true;
                }
                break;
        }
        return expand;
    }

    public void restoreStates() {
        // Puts back the flags saved at the last confirm, discarding unconfirmed taps, then
        // redraws; activation flags stay as the last toggle computed them.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(checkedStates.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    public void hideConfirmButton() {
        // INVISIBLE keeps the button's layout space, so the list does not shift.
        confirmButton.setVisibility(View.INVISIBLE);
    }

    private void showConfirmButton() {
        confirmButton.setVisibility(View.VISIBLE);
    }

    // Selecting an entry clears "all"; "all" is re-checked once no entry of the group is left.
    // Selecting "all" clears every entry of the group.
    private void toggleGroup(int position, int filterType) {
        if (!items.get(position).isAll()) {
            items.get(position).setSelected(!items.get(position).isSelected());
            // count includes the "all" row itself. Example: with "all" at row 1 selected and
            // brands 2 and 3 clear, tapping 2 selects it and count becomes 2, so "all" is cleared.
            // Tapping 2 again deselects it, count is 0 and "all" is set again.
            int count = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == filterType) {
                    if (items.get(i).isSelected()) {
                        count++;
                    }
                }
            }
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == filterType) {
                    if (items.get(i).isAll()) {
                        items.get(i).setSelected(count == 0);
                        // Only the first "all" row of the group is updated.
                        break;
                    }
                }
            }
        } else {
            // Tapping an "all" row that is already selected does nothing, so it cannot be
            // unchecked by tapping it.
            if (!items.get(position).isSelected()) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == filterType) {
                        // Clears every row of this type, including the tapped one, before that row
                        // is selected again.
                        items.get(i).setSelected(false);
                    }
                }
                items.get(position).setSelected(true);
            }
        }
    }

    private void toggleBrand(int position) {
        toggleGroup(position, 1);
    }

    private void toggleArea(int position) {
        toggleGroup(position, 2);
    }

    private void toggleMerchant(int position) {
        toggleGroup(position, 3);
    }

    // A merchant is active only while both its brand and its area are selected
    private void updateMerchantActivation() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 3) {
                if (items.get(i).isOption() && !items.get(i).isAll()) {
                    // Matches by comparing the merchant's getBrandId() with the brand id, and its
                    // getAreaId() with the area id.
                    String currentBrandId = items.get(i).getMerchant().getBrandId();
                    String currentAreaId = items.get(i).getMerchant().getAreaId();
                    boolean isBrandExist = false;
                    boolean isAreaExist = false;
                    // Scans the whole list once for each merchant, so the cost grows with
                    // merchants times rows.
                    for (int j = 0; j < items.size(); j++) {
                        if (items.get(j).getType() == 1) {
                            if (items.get(j).isOption() && !items.get(j).isAll() && items.get(j).getBrand().getId().equals(currentBrandId)) {
                                if (items.get(j).isSelected()) {
                                    isBrandExist = true;
                                }
                            }
                        }
                        if (items.get(j).getType() == 2) {
                            if (items.get(j).isOption() && !items.get(j).isAll() && items.get(j).getArea().getId().equals(currentAreaId)) {
                                if (items.get(j).isSelected()) {
                                    isAreaExist = true;
                                }
                            }
                        }
                        // A selected "all" row counts as a match for every merchant on its side,
                        // brand or area, whatever the merchant's ids are.
                        if (items.get(j).getType() == 1) {
                            if (items.get(j).isOption() && items.get(j).isAll()) {
                                if (items.get(j).isSelected()) {
                                    isBrandExist = true;
                                }
                            }
                        }
                        if (items.get(j).getType() == 2) {
                            if (items.get(j).isOption() && items.get(j).isAll()) {
                                if (items.get(j).isSelected()) {
                                    isAreaExist = true;
                                }
                            }
                        }
                    }
                    if (isBrandExist && isAreaExist) {
                        items.get(i).setActivate(true);
                    } else {
                        items.get(i).setActivate(false);
                    }
                }
            }
        }
    }

    // The merchant "all" row is active when at least one merchant is active
    private void updateMerchantAllRowActivation(int position) {
        // Stops at the first active merchant; with no merchant entries the row is set inactive.
        boolean isMerchantExist = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 3) {
                if (items.get(i).isOption() && !items.get(i).isAll()) {
                    if (items.get(i).isActivate()) {
                        isMerchantExist = true;
                        break;
                    }
                }
            }
        }
        if (!isMerchantExist) {
            items.get(position).setActivate(false);
        } else {
            items.get(position).setActivate(true);
        }
    }

    private void submitSelection() {
        for (int i = 0; i < items.size(); i++) {
            // Saving before the listener check means restoreStates returns to this confirmed state
            // even when no listener is attached.
            checkedStates.set(i, items.get(i).isSelected());
        }
        if (listener != null) {
            ArrayList<String> brands = new ArrayList<>();
            ArrayList<String> areas = new ArrayList<>();
            ArrayList<String> merchants = new ArrayList<>();
            boolean allBrandsChecked = false;
            boolean allAreasChecked = false;
            boolean allMerchantsChecked = false;
            // Relies on each "all" row appearing before its entries: once it is seen checked,
            // every later entry of that type is added, selected or not. Example: with brand "all"
            // checked and two brands, both ids are sent; with "all" unchecked and only the second
            // brand selected, just that id is sent.
            for (int i = 0; i < items.size(); i++) {
                switch (items.get(i).getType()) {
                    case 1:
                        if (items.get(i).isAll()) {
                            if (items.get(i).isSelected()) {
                                allBrandsChecked = true;
                            }
                        } else {
                            if (allBrandsChecked) {
                                brands.add(items.get(i).getBrand().getId());
                            } else {
                                if (items.get(i).isSelected()) {
                                    brands.add(items.get(i).getBrand().getId());
                                }
                            }
                        }
                        break;
                    case 2:
                        if (items.get(i).isAll()) {
                            if (items.get(i).isSelected()) {
                                allAreasChecked = true;
                            }
                        } else {
                            if (allAreasChecked) {
                                areas.add(items.get(i).getArea().getId());
                            } else {
                                if (items.get(i).isSelected()) {
                                    areas.add(items.get(i).getArea().getId());
                                }
                            }
                        }
                        break;
                    // Merchant ids are chosen by selection alone; the active flag is not
                    // consulted.
                    case 3:
                        if (items.get(i).isAll()) {
                            if (items.get(i).isSelected()) {
                                allMerchantsChecked = true;
                            }
                        } else {
                            if (allMerchantsChecked) {
                                merchants.add(items.get(i).getMerchant().getId());
                            } else {
                                if (items.get(i).isSelected()) {
                                    merchants.add(items.get(i).getMerchant().getId());
                                }
                            }
                        }
                        break;
                }
            }
            // The host receives three id lists in row order; a group with "all" checked and no
            // entries sends an empty list.
            listener.onOptionsConfirmed(brands, areas, merchants);
        }
    }

    /**
     * Implemented by the host activity to receive the confirmed brand, area and merchant ids.
     */
    public interface OnOptionConfirmListener {
        void onOptionsConfirmed(ArrayList<String> brands, ArrayList<String> areas, ArrayList<String> merchants);
    }
}
