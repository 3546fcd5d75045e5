/*
 * Reads and writes small pieces of app state, each in its own private SharedPreferences file under
 * a single key: a push registration id, a URL string, skin and user-info objects kept as JSON, and
 * two boolean flags. Writes use apply(), so the change is visible to readers in the same process
 * at once while the disk write happens in the background. Objects are serialized and parsed with a
 * new Gson each time, passed through GsonInstrumentation.
 */
package com.pelribex.system.boss;

import android.content.Context;
import android.content.SharedPreferences;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.pelribex.system.boss.http.model.Skin;
import com.pelribex.system.boss.model.UserInfo;

public class AccountUtil {

    public static void saveBaiduPushRegId(Context context, String regId) {
        SharedPreferences prefer = context.getSharedPreferences("pref_baidu_push_reg_id", Context.MODE_PRIVATE);
        prefer.edit().putString("baidu_push_reg_id", regId).apply();
    }

    public static void saveGlztcUrl(Context context, String url) {
        SharedPreferences pref = context.getSharedPreferences("pref_glztc_url", Context.MODE_PRIVATE);
        pref.edit().putString("glztc_url", url).apply();
    }

    public static String getGlztcUrl(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref_glztc_url", Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no URL has been saved.
        return pref.getString("glztc_url", "");
    }

    public static void saveSkin(Context context, Skin skin) {
        // A null skin is ignored, so passing null never erases a stored skin; the previous value
        // stays.
        if (skin == null) return;
        SharedPreferences pref = context.getSharedPreferences("pref_skin_info", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        pref.edit().putString("skin_info", GsonInstrumentation.toJson(gson, skin)).apply();
    }

    public static Skin getSkin(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref_skin_info", Context.MODE_PRIVATE);
        // The null default marks a missing entry, which makes the method return null without
        // trying to parse anything.
        String json = pref.getString("skin_info", null);
        Skin skin = null;
        if (json != null) {
            Gson gson = new Gson();
            skin = GsonInstrumentation.fromJson(gson, json, Skin.class);
        }
        return skin;
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        // As with saveSkin, null is ignored rather than clearing the stored user; use
        // clearUserInfo for that.
        if (userInfo == null) return;
        SharedPreferences pref = context.getSharedPreferences("pref_glztc_user_info", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        pref.edit().putString("glztc_user_info", GsonInstrumentation.toJson(gson, userInfo)).apply();
    }

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref_glztc_user_info", Context.MODE_PRIVATE);
        // Returns null when nothing has been saved or after clearUserInfo.
        String json = pref.getString("glztc_user_info", null);
        UserInfo info = null;
        if (json != null) {
            Gson gson = new Gson();
            info = GsonInstrumentation.fromJson(gson, json, UserInfo.class);
        }
        return info;
    }

    public static void clearUserInfo(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref_glztc_user_info", Context.MODE_PRIVATE);
        // clear() removes every key in this preferences file, including glztc_user_info, so
        // getUserInfo then returns null.
        pref.edit().clear().apply();
    }

    public static void saveShowDateWidget(Context context, boolean show) {
        SharedPreferences pref = context.getSharedPreferences("pref_show_date_widget", Context.MODE_PRIVATE);
        pref.edit().putBoolean("show_date_widget", show).apply();
    }

    public static boolean isShowDateWidget(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref_show_date_widget", Context.MODE_PRIVATE);
        // Reads false until saveShowDateWidget has been called.
        return pref.getBoolean("show_date_widget", false);
    }

    public static void saveLoginPager(Context context, boolean show) {
        SharedPreferences pref = context.getSharedPreferences("pref_login_pager", Context.MODE_PRIVATE);
        pref.edit().putBoolean("login_pager", show).apply();
    }

    public static boolean isLoginPager(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref_login_pager", Context.MODE_PRIVATE);
        // Also false by default, so a fresh install reads this flag as unset.
        return pref.getBoolean("login_pager", false);
    }

}
