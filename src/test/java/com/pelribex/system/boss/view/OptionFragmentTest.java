package com.pelribex.system.boss.view;

import static com.pelribex.system.boss.view.MainActivityTest.loaded;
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

@RunWith(RobolectricTestRunner.class)
public class OptionFragmentTest {

    // Rows as OptionFragment builds them from the login: 品牌, 全部, brands; 区域, 全部, areas; 门店, 全部, stores.
    private RecyclerView list;
    private final List<String> labels = new ArrayList<>();

    private int at(String label) {
        return labels.indexOf(label);
    }

    private View row(String label) {
        MainActivityTest.row(list, "");
        return list.findViewHolderForAdapterPosition(at(label)).itemView;
    }

    private boolean checked(String label) {
        return row(label).findViewById(R.id.img_mark).getVisibility() == View.VISIBLE;
    }

    private boolean active(String label) {
        return row(label).findViewById(R.id.text_option).isActivated();
    }

    private void click(String label) {
        row(label).findViewById(R.id.layout_option).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void selectionRulesConfirmAndRestore() {
        // The boss's stores without S2 (brand B1, area A2), so that B1 with A2 leaves no store.
        JsonObject boss = TestSupport.server().getReports().data.getAsJsonArray("accounts").get(0).getAsJsonObject();
        JsonArray stores = boss.getAsJsonArray("stores").deepCopy();
        MainActivity activity;
        try {
            boss.getAsJsonArray("stores").remove(1);
            activity = MainActivityTest.open();
        } finally {
            boss.add("stores", stores);
        }
        for (String group : new String[]{"brands", "areas", "stores"}) {
            labels.add(group);
            labels.add("全部" + group);
            for (JsonElement e : TestSupport.server().getReports().data.getAsJsonArray(group)) {
                if (!e.getAsJsonObject().get("id").getAsString().equals("S2")) {
                    labels.add(e.getAsJsonObject().get("name").getAsString());
                }
            }
        }
        SlidingMenu menu = activity.getSlidingMenu();
        list = (RecyclerView) activity.findViewById(R.id.recycler_option);
        View confirm = activity.findViewById(R.id.btn_confirm);
        List<Intent> updates = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("com.pelribex.system.boss.action.OPTION_UPDATE"));

        menu.showSecondaryMenu();
        assertEquals(list.getAdapter().getItemCount(), labels.size());
        assertTrue(checked("全部brands") && checked("全部areas") && checked("全部stores"));
        assertEquals(View.INVISIBLE, confirm.getVisibility());

        // Choosing an entry clears 全部; the last entry cleared checks 全部 again.
        click("川味小馆");
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertTrue(checked("川味小馆"));
        assertFalse(checked("全部brands"));
        click("川味小馆");
        assertTrue(checked("全部brands"));
        // 全部 clears the group's entries.
        click("城东区");
        click("城西区");
        assertFalse(checked("全部areas"));
        click("全部areas");
        assertTrue(checked("全部areas"));
        assertFalse(checked("城东区") || checked("城西区"));

        // A store is active only while its brand and its area are selected; an inactive one can't be chosen.
        click("川味小馆");
        click("城西区");
        assertFalse(active("人民路店") || active("中山路店") || active("滨江路店"));
        assertFalse(active("全部stores"));
        click("城西区");
        click("城东区");
        assertTrue(active("人民路店"));
        assertFalse(active("中山路店"));
        assertTrue(active("全部stores"));
        click("中山路店");
        assertTrue(checked("全部stores"));

        // Confirm: the menu closes, the shared request gets the ids, the report reloads, OPTION_UPDATE is sent.
        click("人民路店");
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(menu.isSecondaryMenuShowing());
        JsonObject request = com.google.gson.JsonParser.parseString(GsonUtils.toJson(activity.getMainRequest())).getAsJsonObject();
        assertEquals("[\"B1\"]", request.get("brandIds").toString());
        assertEquals("[\"A1\"]", request.get("areaIds").toString());
        assertEquals("[\"S1\"]", request.get("merchantIds").toString());
        assertEquals(1, updates.size());
        // The overview now ranks the one store chosen.
        TestSupport.waitUntil(() -> loaded(activity, "营业概况")
                && ((RecyclerView) MainActivityTest.currentView(activity, "营业概况").findViewById(R.id.recycler_view))
                .getAdapter().getItemCount() == 9);

        // Changes made without confirming are dropped when the menu opens again.
        menu.showSecondaryMenu();
        click("粤式茶餐厅");
        click("全部areas");
        menu.showContent();
        assertEquals(View.INVISIBLE, confirm.getVisibility());
        menu.showSecondaryMenu();
        assertTrue(checked("川味小馆") && checked("城东区"));
        assertFalse(checked("粤式茶餐厅") || checked("全部areas"));
        assertEquals(1, updates.size());
    }
}
