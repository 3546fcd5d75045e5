/*
 * Main screen variant that places a ViewPager with a tab strip inside the base content area and
 * fills it with one page per function in the logged-in user's login. Pages come from the
 * subclass's createFragment(position) and titles from the function names. functionIds keeps the
 * function ids in the same order for getFunctionId.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.model.Function;
import com.pelribex.system.boss.http.model.Login;
import com.pelribex.system.boss.model.UserInfo;

import java.util.ArrayList;

public abstract class TabbedFragment extends BaseMainFragment {
    protected ViewPager pager;
    protected ArrayList<String> functionIds = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // With attachToRoot true, inflate returns the content layout itself, so the pager and tab
        // strip are looked up inside it.
        View view = inflater.inflate(R.layout.fragment_view_page, getContentLayout(), true);
        pager = (ViewPager) view.findViewById(R.id.view_pager);
        PagerTabStrip pagerTabStrip = (PagerTabStrip) view.findViewById(R.id.tab_strip);
        pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.blue2));
        pagerTabStrip.setTextColor(getResources().getColor(R.color.blue2));
        pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final UserInfo userInfo = AccountUtil.getUserInfo(getContext());
        // With no stored user or no login, the pager gets no adapter and stays empty.
        if (userInfo != null) {
            final Login login = userInfo.getLogin();
            if (login != null) {
                final ArrayList<Function> functions = login.getFunctions();
                // Cleared first so that creating the view again does not append the ids twice.
                functionIds.clear();
                // Tab ids and pages both follow the login's function order; getFunctionId(pos) returns
                // the id, not the display name.
                for (int i = 0; i < functions.size(); i++) {
                    functionIds.add(functions.get(i).getId());
                }
                // Uses the child fragment manager so the pages belong to this fragment. The
                // adapter reads functions directly, so its count and titles line up with
                // functionIds by position.
                FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return createFragment(position);
                    }

                    @Override
                    public int getCount() {
                        return functions.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return functions.get(position).getName();
                    }
                };
                pager.setAdapter(adapter);
            }
        }
    }

    /**
     * Valid only after onViewCreated has filled functionIds from a logged-in user.
     */
    public String getFunctionId(int pos) {
        return functionIds.get(pos);
    }

    protected abstract Fragment createFragment(int position);
}
