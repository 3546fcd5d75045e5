package com.pelribex.system.boss.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import server.ReportData;

/** The comparison and sales report screens, opened from the left menu, against the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    private MainActivity activity;

    @Test
    public void storeComparisonRanksStoresPerFunctionTab() {
        Fragment screen = open("门店营业对比");
        JsonObject data = data();
        ReportData reports = TestSupport.server().getReports();
        List<JsonElement> functions = new ArrayList<>();
        data.getAsJsonArray("functions").forEach(functions::add);
        android.support.v4.view.ViewPager pager = screen.getView().findViewById(R.id.view_pager);
        assertEquals(functions.size(), pager.getAdapter().getCount());
        for (int tab = 0; tab < functions.size(); tab++) {
            JsonObject function = functions.get(tab).getAsJsonObject();
            assertEquals(function.get("name").getAsString(), pager.getAdapter().getPageTitle(tab));
            pager.setCurrentItem(tab);
            RecyclerView list = waitForRows(screen, tab, 4);
            // expected: each store's value of the function today, largest first
            List<Object[]> rows = new ArrayList<>();
            for (String store : stores()) {
                long turnover = reports.turnover(store, LocalDate.now());
                long traffic = reports.traffic(store, LocalDate.now());
                String id = function.get("id").getAsString();
                double v = id.equals("flow") ? traffic : id.equals("consume") ? (double) turnover / traffic : turnover;
                rows.add(new Object[]{storeName(store), v});
            }
            rows.sort(Comparator.comparingDouble(r -> -(Double) r[1]));
            float max = Float.parseFloat(money((Double) rows.get(0)[1]));
            float width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels
                    - 8 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
            for (int i = 0; i < rows.size(); i++) {
                View row = list.getChildAt(i);
                assertEquals(rows.get(i)[0], text(row, R.id.text_name));
                assertEquals(money((Double) rows.get(i)[1]), text(row, R.id.text_value));
                assertEquals((int) (width * (Float.parseFloat(money((Double) rows.get(i)[1])) / max)),
                        row.findViewById(R.id.view).getLayoutParams().width);
            }
        }
    }

    // ---- helpers ----

    private Fragment open(String title) {
        TestSupport.storeLoggedInUser(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onNavigationSelected(title);
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag(title);
    }

    private static Fragment page(Fragment screen, int position) {
        return screen.getChildFragmentManager().findFragmentByTag("android:switcher:2131558573:" + position);
    }

    private static RecyclerView waitForRows(Fragment screen, int position, int rows) {
        TestSupport.waitUntil(() -> page(screen, position) != null && page(screen, position).getView() != null
                && ((RecyclerView) page(screen, position).getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() >= rows);
        return laidOut(page(screen, position).getView().findViewById(R.id.recycler_view));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static JsonObject data() {
        try {
            Field field = ReportData.class.getDeclaredField("data");
            field.setAccessible(true);
            return (JsonObject) field.get(TestSupport.server().getReports());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> stores() {
        List<String> stores = new ArrayList<>();
        for (JsonElement account : data().getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("account").getAsString().equals("boss")) {
                account.getAsJsonObject().getAsJsonArray("stores").forEach(s -> stores.add(s.getAsString()));
            }
        }
        return stores;
    }

    private static String storeName(String id) {
        for (JsonElement store : data().getAsJsonArray("stores")) {
            if (store.getAsJsonObject().get("id").getAsString().equals(id)) {
                return store.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }
}
