/*
 * Hosts the main screen inside a sliding menu: a left navigation menu that swaps report fragments
 * into the content area, and a right option menu that sets brand, area and merchant filters. The
 * filter lives in one MainRequest, built from the stored login the first time a sliding mode is
 * decided and read by fragments through getMainRequest. Confirming options changes that request in
 * place, refreshes the current fragment and sends a local broadcast. The right menu is enabled
 * only when the login lists merchants and the chosen page is neither settings nor messages. A
 * chart zoom popup can cover the content, and sliding is off while it is open.
 */
package com.pelribex.system.boss.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.model.MainRequest;
import com.pelribex.system.boss.model.UserInfo;
import com.pelribex.system.boss.view.holder.ChartZoomDialog;

import java.util.ArrayList;

public class MainActivity extends BaseSlidingActivity implements NavigationFragment.OnNavigationClickListener, OptionFragment.OnOptionConfirmListener, BaseMainFragment.ActionBarListener {

    private SlidingMenu slidingMenu;
    private NavigationFragment navigationFragment;
    private OptionFragment optionFragment;
    private Fragment currentFragment;
    /**
     * Shared filter state; fragments read it through getMainRequest, and onOptionsConfirmed
     * changes it in place.
     */
    private MainRequest mainRequest;

    private RelativeLayout chartPopupContainer;
    private ChartZoomDialog chartPopup;

    /**
     * 选项栏是否显示
     */
    private boolean optionPopupShown = false;
    /**
     * 退出按钮当前按下的时间
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // Back first closes the chart popup, unless its intro is showing, then either open menu,
        // and only then counts toward exit.
        if (chartPopup != null && chartPopup.isShowing()) {
            if (!chartPopup.isIntroShowing())
                chartPopup.hide();
        } else if(slidingMenu.isMenuShowing()){
            slidingMenu.showContent();
        } else if(slidingMenu.isSecondaryMenuShowing()){
            slidingMenu.showContent();
        } else {
            // Two presses within 1000 ms exit: a press at 0 ms shows the toast and records the
            // time, one at 800 ms finishes, one at 1500 ms shows the toast again.
            if(System.currentTimeMillis()-lastBackPressTime<1000){
                finish();
            }else {
                showToast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }


    @Override
    protected void initWindow() {
        super.initWindow();
        setContentView(R.layout.activity_main);
        chartPopupContainer = (RelativeLayout) findViewById(R.id.chart_popup_container);
        initSlidingMenu();
    }

    /**
     * Builds the filter request and picks the sliding mode once the layout and menu from
     * initWindow exist.
     */
    @Override
    protected void initViews() {
        super.initViews();
        updateSlidingMode();
    }

    @Override
    public void onMenuClick() {
        slidingMenu.showMenu();
    }

    @Override
    public void onOptionClick() {
        slidingMenu.showSecondaryMenu();
    }

    @Override
    public void onNavigationSelected(String tag) {
        //选择侧滑菜单后侧滑菜单关闭
        slidingMenu.showContent();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A fragment already held by the manager under this tag is reused, so its state is kept
        // when the page is chosen again.
        currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (currentFragment == null) {
            switch (tag) {
                case "营业概况":
                    currentFragment = new FinanceFragment();
                    break;
                case "营业日报":
                    currentFragment = new DailyReportFragment();
                    break;
                case "营业查询":
                    currentFragment = new BusinessQueryFragment();
                    break;
                case "门店营业对比":
                    currentFragment = new StoreComparisonPagerFragment();
                    break;
                case "消息":
                    currentFragment = new MessageListFragment();
                    break;
                case "经营指标对比":
                    currentFragment = new PaymentComparisonFragment();
                    break;
                case "收银情况汇总":
                    currentFragment = new ChartFragment();
                    break;
                case "类别销售汇总":
                    currentFragment = new CategoryFragment();
                    break;
                case "品项畅销排行":
                    currentFragment = new BestSellingItemsFragment();
                    break;
                case "品项滞销排行":
                    currentFragment = new SlowSellingItemsFragment();
                    break;
                case "会员经营情况":
                    currentFragment = new MemberSalesFragment();
                    break;
                case "会员发展情况":
                    currentFragment = new MemberDevelopmentFragment();
                    break;
                case "系统设置":
                    currentFragment = new SystemSetupFragment();
                    break;
                // Logout returns before the transaction is committed, so no fragment change
                // happens.
                case "注销":
                    logout();
                    return;
            }
        }

        // Settings and messages allow only the left menu; every other page gets the mode that
        // updateSlidingMode derives from the stored login.
        if (!TextUtils.equals(tag, "系统设置") && !TextUtils.equals(tag, "消息")) {
            updateSlidingMode();
        } else {
            slidingMenu.setMode(SlidingMenu.LEFT);
        }
        // Each change is put on the back stack under the same name.
        fragmentTransaction.addToBackStack("MainFragment");
        fragmentTransaction.replace(R.id.frame_content, currentFragment, tag);
        fragmentTransaction.commit();


    }

    /**
     * Closes the right menu and stores the chosen ids in the shared request, replacing the
     * defaults filled in by fillMainRequest.
     */
    @Override
    public void onOptionsConfirmed(ArrayList<String> selectedBrands, ArrayList<String> selectedAreas, ArrayList<String> selectedMerchants) {
        slidingMenu.showContent();
        mainRequest.setBrandIds(selectedBrands);
        mainRequest.setAreaIds(selectedAreas);
        mainRequest.setMerchantIds(selectedMerchants);
        // Only BaseMainFragment pages are refreshed, and the broadcast goes out only in that case.
        if (currentFragment != null && currentFragment instanceof BaseMainFragment) {
            ((BaseMainFragment) currentFragment).onRefresh();
            sendOptionUpdateBroadcast();
        }
    }


    public MainRequest getMainRequest() {
        return mainRequest;
    }

    /**
     * The shadow width is 8 dp in pixels, and the behind offset leaves a third of the screen
     * visible; on a 1080 px wide screen the offset is 360 px. The open and close listeners track
     * which menu was last opened.
     */
    private void initSlidingMenu() {
        slidingMenu = getSlidingMenu();
        slidingMenu.setShadowWidth((int) (8 * getResources().getDisplayMetrics().density));
        slidingMenu.setBehindOffset(getResources().getDisplayMetrics().widthPixels / 3);
        slidingMenu.setShadowDrawable(R.drawable.slidingmenu_left_shadow);
        slidingMenu.setSecondaryShadowDrawable(R.drawable.slidingmenu_right_shadow);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.35F);
        slidingMenu.setBehindScrollScale(0.333F);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setOnOpenListener(this::setOptionHidden);

        slidingMenu.setSecondaryOnOpenListner(this::setOptionShown);

        slidingMenu.setOnClosedListener(this::refreshOption);

        setSlidingActionBarEnabled(false);
        setBehindContentView(R.layout.layout_main_navigation);
        setSecondaryMenuLayout(R.layout.layout_main_option);
        // The navigation and option fragments come from the two menu layouts set just above, so
        // these lookups must follow them.
        navigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation);
        optionFragment = (OptionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_option);
    }

    /**
     * The first filter selects every brand, area and merchant in the login, so pages start
     * unfiltered; the login and its three lists must be non-null.
     */
    private void fillMainRequest(UserInfo userInfo) {
        mainRequest = new MainRequest();
        mainRequest.setAccount(userInfo.getAccount());
        mainRequest.setGroupId(userInfo.getLogin().getGroupId());
        ArrayList<String> brandIds = new ArrayList<String>();
        ArrayList<String> areaIds = new ArrayList<String>();
        ArrayList<String> merchantIds = new ArrayList<String>();
        for (int i = 0; i < userInfo.getLogin().getBrands().size(); i++) {
            brandIds.add(userInfo.getLogin().getBrands().get(i).getId());
        }
        for (int i = 0; i < userInfo.getLogin().getAreas().size(); i++) {
            areaIds.add(userInfo.getLogin().getAreas().get(i).getId());
        }
        for (int i = 0; i < userInfo.getLogin().getMerchants().size(); i++) {
            merchantIds.add(userInfo.getLogin().getMerchants().get(i).getId());
        }
        mainRequest.setBrandIds(brandIds);
        mainRequest.setAreaIds(areaIds);
        mainRequest.setMerchantIds(merchantIds);
    }

    /**
     * Opening the left menu marks the option menu as not shown.
     */
    final void setOptionHidden() {
        optionPopupShown = false;
    }

    /**
     * Opening the right menu marks it shown and has the option fragment restore its saved states.
     */
    final void setOptionShown() {
        optionPopupShown = true;
        if (optionFragment != null) {
            optionFragment.restoreStates();
        }
    }

    /**
     * On any close, the confirm button is hidden if the right menu was the one last opened.
     */
    final void refreshOption() {
        if (optionPopupShown) {
            hideOptionConfirmButton();
        } else {
            onOptionIdle();
        }
    }

    private void onOptionIdle() {
    }

    private void hideOptionConfirmButton() {
        if (optionFragment != null) {
            optionFragment.hideConfirmButton();
        }
    }

    /**
     * Sent only through the local broadcast manager, so only receivers registered in this app get
     * it.
     */
    private void sendOptionUpdateBroadcast() {
        Intent broadcast = new Intent();
        broadcast.setAction("com.pelribex.system.boss.action.OPTION_UPDATE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    /**
     * Stored user info is cleared before the login screen starts, so that screen finds no account
     * to restore.
     */
    private void logout() {
        AccountUtil.clearUserInfo(this);
        finish();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Without a stored login only the left menu is allowed; otherwise the request is built if
     * needed and the right menu is enabled only when merchants exist.
     */
    private void updateSlidingMode() {
        UserInfo userInfo = AccountUtil.getUserInfo(this);
        if (userInfo == null || userInfo.getLogin() == null) {
            slidingMenu.setMode(SlidingMenu.LEFT);
        } else {
            // The request is built once, so the filter the user confirmed stays when another
            // report page is chosen.
            if (mainRequest == null) {
                fillMainRequest(userInfo);
            }
            if (userInfo.getLogin().getMerchants().size() > 0) {
                slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
            } else {
                slidingMenu.setMode(SlidingMenu.LEFT);
            }
        }
    }

    /**
     * The popup is created and attached to its container only on the first call, then reused; each
     * call loads the new chart's data and turns sliding off until the dismiss listener turns it
     * back on.
     */
    public void showChartPopup(LineChart chart) {
        if (chartPopup == null) {
            chartPopup = new ChartZoomDialog();
            chartPopup.show(this, chartPopupContainer);
            chartPopup.setDismissListener(this::enableSliding);
        }
        chartPopup.setChartData(chart.getData());
        chartPopup.refreshChart();
        slidingMenu.setSlidingEnabled(false);
    }

    public void enableSliding() {
        slidingMenu.setSlidingEnabled(true);
    }




}
