package com.pelribex.system.boss.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.TestSupport;
import com.pelribex.system.boss.util.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The store filters of the right menu (OptionFragment) as MainActivity uses them. */
@RunWith(RobolectricTestRunner.class)
public class OptionFragmentTest {

    private RecyclerView list;
    /** The rows as OptionFragment builds them from the login: 品牌, 全部, brands; 区域, 全部, areas; 门店, 全部, stores. */
    private final List<String> rows = new ArrayList<>();

    private View row(String label) {
        MainActivityTest.row(list, "");
        return list.findViewHolderForAdapterPosition(rows.indexOf(label)).itemView;
    }

    private boolean checked(String label) {
        return row(label).findViewById(R.id.img_mark).getVisibility() == View.VISIBLE;
    }

    private boolean active(String label) {
        return row(label).findViewById(R.id.text_option).isActivated();
    }

    private void click(String... labels) {
        for (String label : labels) row(label).findViewById(R.id.layout_option).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void selectionRulesConfirmAndRestore() {
        // The boss's stores without S2 (brand B1, area A2), so that B1 with A2 leaves no store.
        JsonObject data = TestSupport.server().getReports().data;
        JsonObject boss = data.getAsJsonArray("accounts").get(0).getAsJsonObject();
        JsonArray stores = boss.getAsJsonArray("stores").deepCopy();
        MainActivity activity;
        try {
            boss.getAsJsonArray("stores").remove(1);
            activity = MainActivityTest.open();
        } finally {
            boss.add("stores", stores);
        }
        for (String group : new String[]{"brands", "areas", "stores"}) {
            rows.add(group);
            rows.add("全部" + group);
            for (JsonElement e : data.getAsJsonArray(group)) {
                if (!e.getAsJsonObject().get("id").getAsString().equals("S2")) rows.add(e.getAsJsonObject().get("name").getAsString());
            }
        }
        SlidingMenu menu = activity.getSlidingMenu();
        list = (RecyclerView) activity.findViewById(R.id.recycler_option);
        View confirm = activity.findViewById(R.id.btn_confirm);
        int[] updates = {0};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates[0]++;
            }
        }, new IntentFilter("com.pelribex.system.boss.action.OPTION_UPDATE"));

        menu.showSecondaryMenu();
        assertEquals(rows.size(), list.getAdapter().getItemCount());
        assertTrue(checked("全部brands") && checked("全部areas") && checked("全部stores"));
        assertEquals(View.INVISIBLE, confirm.getVisibility());

        // Choosing an entry clears 全部 and shows the confirm button; the last entry cleared checks 全部 again.
        click("川味小馆");
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertTrue(checked("川味小馆") && !checked("全部brands"));
        click("川味小馆");
        assertTrue(checked("全部brands"));
        // 全部 clears the group's entries.
        click("城东区", "城西区");
        assertFalse(checked("全部areas"));
        click("全部areas");
        assertTrue(checked("全部areas") && !checked("城东区") && !checked("城西区"));

        // A store is active only while its brand and its area are selected (an inactive one can't be
        // chosen); the stores' 全部 only while any store is.
        click("川味小馆", "城西区");
        assertFalse(active("人民路店") || active("中山路店") || active("滨江路店") || active("全部stores"));
        click("城西区", "城东区");
        assertTrue(active("人民路店") && !active("中山路店") && active("全部stores"));
        click("中山路店");
        assertTrue(checked("全部stores"));
        // A second tap that lands before the list is laid out again is dropped.
        View other = row("粤式茶餐厅");
        row("川味小馆").findViewById(R.id.layout_option).performClick();
        other.findViewById(R.id.layout_option).performClick();
        assertTrue(!checked("川味小馆") && !checked("粤式茶餐厅"));
        click("川味小馆");

        // Confirm: the menu closes, the shared request gets the ids, the report reloads, OPTION_UPDATE is sent.
        click("人民路店");
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(menu.isSecondaryMenuShowing());
        JsonObject request = JsonParser.parseString(GsonUtils.toJson(activity.getMainRequest())).getAsJsonObject();
        assertEquals("[\"B1\"][\"A1\"][\"S1\"]", "" + request.get("brandIds") + request.get("areaIds") + request.get("merchantIds"));
        assertEquals(1, updates[0]);
        // The overview now ranks the one store chosen (8 fixed rows and one rank).
        RecyclerView overview = (RecyclerView) MainActivityTest.currentView(activity, "营业概况").findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> overview.getAdapter().getItemCount() == 9);

        // Changes made without confirming are dropped when the menu opens again.
        menu.showSecondaryMenu();
        click("粤式茶餐厅", "全部areas");
        menu.showContent();
        assertEquals(View.INVISIBLE, confirm.getVisibility());
        menu.showSecondaryMenu();
        assertTrue(checked("川味小馆") && checked("城东区") && !checked("粤式茶餐厅") && !checked("全部areas"));
        assertEquals(1, updates[0]);

        // Another report keeps the confirmed filter.
        MainActivityTest.open(activity, "营业日报");
        request = JsonParser.parseString(GsonUtils.toJson(activity.getMainRequest())).getAsJsonObject();
        assertEquals("[\"B1\"][\"A1\"][\"S1\"]", "" + request.get("brandIds") + request.get("areaIds") + request.get("merchantIds"));
    }
}
