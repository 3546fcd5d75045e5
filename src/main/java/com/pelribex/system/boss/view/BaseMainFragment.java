/*
 * Base screen for the main report fragments. It inflates a shared frame with an action bar, a
 * collapsible date widget, a content area for subclasses and a network-error banner. Date changes
 * from the widget or the picker update selectedDate and dateType and call onRefresh, and
 * buildRequest later reads those two fields to fill the activity's MainRequest. A connectivity
 * receiver lives from onCreate to onDestroy and toggles the banner, keeping the state in offline
 * so a view built later shows it too. Skin icons and the widget's saved visibility are applied in
 * onViewCreated.
 */
package com.pelribex.system.boss.view;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.model.UserInfo;
import com.pelribex.system.boss.util.DateUtils;
import com.pelribex.system.boss.http.model.MainRequest;
import com.pelribex.system.boss.http.model.Skin;
import com.pelribex.system.boss.widget.GLZTCPickerView;
import com.pelribex.system.boss.widget.MainActionBar;
import com.pelribex.system.boss.widget.MainDateView;

import java.io.File;
import java.util.Locale;

import org.joda.time.DateTime;

public abstract class BaseMainFragment extends BaseFragment {
    private MainActionBar actionBar;
    private LinearLayout contentLayout;
    private DateTime selectedDate;
    // 1 day, 2 week, 3 month, 4 season, 5 year
    private int dateType;
    /**
     * Starts true, so the first onActivityCreated calls onRefresh; calling setNeedRefresh(false)
     * before that point skips the initial load.
     */
    private boolean needRefresh = true;
    private MainDateView dateView;
    /**
     * Written by the connectivity receiver and read in onViewCreated, so a network change seen
     * while no view exists still sets the banner once the view is built.
     */
    private boolean offline;
    private RelativeLayout networkErrorLayout;
    private ConnectivityReceiver receiver;
    private ActionBarListener actionBarListener;

    /**
     * Takes the menu and option callbacks from the host activity. A host that does not implement
     * ActionBarListener fails here with a ClassCastException naming the context, not later on a
     * click. For a context that is not an Activity the listener is left unset.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            try {
                actionBarListener = (ActionBarListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString()
                        + "must implement OnClickActionBarListener");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver spans the whole fragment
        // life, including times when no view exists.
        registerNetworkReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_base_main, container, false);
        actionBar = (MainActionBar) root.findViewById(R.id.main_actionbar);
        // Menu and option clicks go to the host activity; the date button stays inside the
        // fragment and only shows or hides the date widget.
        actionBar.setOnClickMainActionBarListener(
                new MainActionBar.OnClickMainActionBarListener() {
                    @Override
                    public void onMenuClick() {
                        actionBarListener.onMenuClick();
                    }

                    @Override
                    public void onDateClick() {
                        toggleDateView();
                    }

                    @Override
                    public void onOptionClick() {
                        actionBarListener.onOptionClick();
                    }
                });
        LinearLayout mainLayout = (LinearLayout) root.findViewById(R.id.main_layout);
        dateView = (MainDateView) root.findViewById(R.id.main_date);
        dateView.setOnClickMainDateListener(new MainDateView.OnClickMainDateListener() {
            @Override
            public void onDateChanged(DateTime dateTime, int type) {
                // Refreshes when the date or the type changes.
                if (!selectedDate.isEqual(dateTime) || dateType != type) {
                    selectedDate = new DateTime(dateTime);
                    dateType = type;
                    onRefresh();
                }
            }

            @Override
            public void onDateTextClicked(DateTime dateTime, int type) {
                showDatePicker(dateTime, type);
            }
        });
        contentLayout = (LinearLayout) root.findViewById(R.id.main_content);
        networkErrorLayout = (RelativeLayout) root.findViewById(R.id.layout_network_error);
        // Animates the date widget appearing and disappearing inside the main layout.
        mainLayout.setLayoutTransition(new LayoutTransition());
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Drawable leftDrawable = loadSkinDrawable("icon_decorate_left.png");
        if (leftDrawable != null) {
            actionBar.setLeftDrawable(leftDrawable);
        }
        Drawable rightDrawable = loadSkinDrawable("icon_decorate_right.png");
        if (rightDrawable != null) {
            actionBar.setRightDrawable(rightDrawable);
        }

        // The widget shows only when the action bar allows dates and the user's last toggle, saved
        // by toggleDateView, left it open.
        boolean dateVisible = AccountUtil.isShowDateWidget(getContext());
        if (actionBar.getDateVisibility() && dateVisible) {
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }

        // The first view creation defaults to now with type 1 (day); when the view is created
        // again the earlier choice is kept and pushed back into the widget.
        if (selectedDate == null) {
            selectedDate = new DateTime();
            dateType = 1;
        }
        dateView.setDateTime(selectedDate);
        dateView.selectType(dateType);

        if (offline) {
            networkErrorLayout.setVisibility(View.VISIBLE);
        } else {
            networkErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after onViewCreated, so selectedDate and dateType are already set when onRefresh leads
     * to buildRequest.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (needRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
    }

    public DateTime getSelectedDate() {
        return selectedDate;
    }

    protected void setTitle(String title) {
        actionBar.setTitle(title);
    }

    /**
     * Hiding also collapses the widget; showing only re-enables the action bar's date button and
     * leaves the widget as it was.
     */
    protected void setDateVisible(boolean visible) {
        actionBar.setDateVisibility(visible);
        if (!visible) {
            dateView.setVisibility(View.GONE);
        }
    }

    protected void setOptionVisible(boolean visible) {
        actionBar.setOptionVisibility(visible);
    }

    protected void setDateButtonVisible(boolean visible){dateView.setDateButtonVisibility(visible);}

    protected LinearLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Returns null unless a stored user has a login. Otherwise it fills, in place, the object
     * returned by the host's getMainRequest, so the host must be a MainActivity. Day and week send
     * request date type 1, while month, season and year send 2; a dateType outside 1 to 5 leaves
     * the request's dates as they were.
     */
    protected MainRequest buildRequest() {
        MainRequest request = null;
        UserInfo user = AccountUtil.getUserInfo(getContext());
        if (user != null && user.getLogin() != null) {
            request = ((MainActivity) getActivity()).getMainRequest();
            if (dateType == 1) {
                // Day mode uses the same zero-padded date for both ends, so month 3 day 5 prints
                // as -03-05.
                String date = getSelectedDate().toString("yyyy-MM-dd");
                request.setDateType(1);
                request.setStartDate(date);
                request.setEndDate(date);
            } else if (dateType == 2) {
                request.setDateType(1);
                // Week is Monday to Sunday; getDayOfWeek is 1 for Monday, so a Wednesday steps
                // back 2 days and forward 4, by calendar days.
                long mondayTimeStamp = getSelectedDate().minusDays(getSelectedDate().getDayOfWeek() - 1).getMillis();
                // Sunday is day 7, so a Sunday steps back 6 days and forward 0 and stays the last
                // day of its own week.
                long sundayTimeStamp = getSelectedDate().plusDays(7 - (getSelectedDate().getDayOfWeek())).getMillis();
                DateTime mondayDate = new DateTime(mondayTimeStamp);
                // %d gives no zero padding, so month 3 day 5 prints as -3-5, unlike the yyyy-MM-dd
                // form of day mode.
                String startDate = String.format(Locale.getDefault(), "%d-%d-%d", mondayDate.getYear(), mondayDate.getMonthOfYear(), mondayDate.getDayOfMonth());
                DateTime sundayDate = new DateTime(sundayTimeStamp);
                String endDate = String.format(Locale.getDefault(), "%d-%d-%d", sundayDate.getYear(), sundayDate.getMonthOfYear(), sundayDate.getDayOfMonth());

                request.setStartDate(startDate);
                request.setEndDate(endDate);
            } else if (dateType == 3) {
                request.setDateType(2);
                String startDate = String.format(Locale.getDefault(), "%d-%d-%d", getSelectedDate().getYear(), getSelectedDate().getMonthOfYear(), 1);
                // getMaximumValue of dayOfMonth is the length of the selected month in its own
                // year, e.g. 29 for month 2 of a leap year and 30 for month 4.
                String endDate = String.format(Locale.getDefault(), "%d-%d-%d", getSelectedDate().getYear(), getSelectedDate().getMonthOfYear(), getSelectedDate().dayOfMonth().getMaximumValue());
                request.setStartDate(startDate);
                request.setEndDate(endDate);
            } else if (dateType == 4) {
                request.setDateType(2);
                int startMonth = 0;
                int endMonth = 0;
                int month = getSelectedDate().getMonthOfYear();
                int endDay = 0;
                // Quarters run over months 1-3, 4-6, 7-9 and 10-12; month 5 fails month < 4 and
                // passes month < 7, giving months 4 to 6 ending on day 30. Each fixed end day is
                // the length of that quarter's last month.
                if (month < 4) {
                    endMonth = 3;
                    startMonth = 1;
                    endDay = 31;
                } else if (month < 7) {
                    endMonth = 6;
                    startMonth = 4;
                    endDay = 30;
                } else if (month < 10) {
                    endMonth = 9;
                    startMonth = 7;
                    endDay = 30;
                } else {
                    endMonth = 12;
                    startMonth = 10;
                    endDay = 31;
                }
                String startDate = String.format(Locale.getDefault(), "%d-%d-%d", getSelectedDate().getYear(), startMonth, 1);
                String endDate = String.format(Locale.getDefault(), "%d-%d-%d", getSelectedDate().getYear(), endMonth, endDay);
                request.setStartDate(startDate);
                request.setEndDate(endDate);
            } else if (dateType == 5) {
                request.setDateType(2);
                // The whole calendar year of the selected date, month 1 day 1 to month 12 day 31.
                String startDate = String.format(Locale.getDefault(), "%d-%d-%d", getSelectedDate().getYear(), 1, 1);
                String endDate = String.format(Locale.getDefault(), "%d-%d-%d", getSelectedDate().getYear(), 12, 31);
                request.setStartDate(startDate);
                request.setEndDate(endDate);
            }
        }
        return request;
    }

    protected String getUserCode() {
        UserInfo user = AccountUtil.getUserInfo(getContext());
        String code = null;
        if (user != null && user.getLogin() != null) {
            code = user.getLogin().getCode();
        }
        return code;
    }

    public void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    /**
     * Only VISIBLE and GONE are flipped; an INVISIBLE widget is left alone. The new state is saved
     * so onViewCreated restores it the next time a view is built.
     */
    private void toggleDateView() {
        if (dateView.getVisibility() == View.VISIBLE) {
            dateView.setVisibility(View.GONE);
            AccountUtil.saveShowDateWidget(getContext(), false);
        } else if (dateView.getVisibility() == View.GONE) {
            dateView.setVisibility(View.VISIBLE);
            AccountUtil.saveShowDateWidget(getContext(), true);
        }
    }

    /**
     * Returns null when no skin is stored, the skin is outside its date range or its file can't be
     * decoded, leaving the default icon.
     */
    private Drawable loadSkinDrawable(String fileName) {
        Drawable drawable = null;
        Skin skin = AccountUtil.getSkin(getActivity());
        if (skin != null) {
            if (DateUtils.isWithinRange(skin.getStartDate(), skin.getEndDate(), skin.getSystemDate())) {
                // Skin images are read by fileName from a TCSLBoss folder under the app's internal
                // files directory.
                String path = getActivity().getFilesDir().getAbsolutePath() + File.separator + "TCSLBoss" + File.separator + fileName;
                String filePath = new File(path).getAbsolutePath();
                Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(filePath);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(getResources(), bitmap);
                }
            }
        }
        return drawable;
    }

    /**
     * Opens the picker in the mode that matches the widget's type; a type outside 1 to 5 falls
     * back to the day picker. The pick comes back through PickerListener to applyDate.
     */
    private void showDatePicker(DateTime dateTime, int type) {
        GLZTCPickerView.Type pickerType = GLZTCPickerView.Type.YEAR_MONTH_DAY;
        switch (type) {
            case 1:
                pickerType = GLZTCPickerView.Type.YEAR_MONTH_DAY;
                break;
            case 2:
                pickerType = GLZTCPickerView.Type.YEAR_MONTH_WEEK;
                break;
            case 3:
                pickerType = GLZTCPickerView.Type.YEAR_MONTH;
                break;
            case 4:
                pickerType = GLZTCPickerView.Type.YEAR_SEASON;
                break;
            case 5:
                pickerType = GLZTCPickerView.Type.YEAR;
                break;
        }
        GLZTCPickerView picker = new GLZTCPickerView(getContext(), pickerType, dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth());
        picker.setOnTimeSelectListener(PickerListener.create(this));
        picker.show();
    }

    /**
     * Package-private and final so PickerListener can reach it while subclasses cannot override
     * it. Pushes the picked date, at midnight, into the widget and switches the widget's mode;
     * selectedDate and dateType are not changed here.
     */
    final void applyDate(GLZTCPickerView.Type pickerType, int year, int month, int day) {
        DateTime currentDate = new DateTime(year, month, day, 0, 0);
        dateView.setDateTime(currentDate);
        switch (pickerType) {
            case YEAR_MONTH_DAY:
                dateView.showDay();
                break;
            case YEAR_MONTH_WEEK:
                dateView.showWeek();
                break;
            case YEAR_MONTH:
                dateView.showMonth();
                break;
            case YEAR_SEASON:
                dateView.showSeason();
                break;
            case YEAR:
                dateView.showYear();
                break;
        }
        dateView.refresh();
    }

    /**
     * Listens for system connectivity broadcasts on the fragment's context, which is available
     * from onAttach onward.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ConnectivityReceiver();
        getContext().registerReceiver(receiver, filter);
    }

    private void unregisterNetworkReceiver() {
        getContext().unregisterReceiver(receiver);
    }

    public interface ActionBarListener {
        void onMenuClick();

        void onOptionClick();
    }

    /**
     * Inner class so it can write the outer offline flag and the banner directly.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            // No active network counts as offline and shows the banner; any active network hides
            // it.
            if (activeInfo != null) {
                offline = false;
                networkErrorLayout.setVisibility(View.GONE);
            } else {
                offline = true;
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
