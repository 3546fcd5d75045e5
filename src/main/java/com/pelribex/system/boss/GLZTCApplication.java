/*
 * Runs once at process start and sets up, in a fixed order, the Logger facade, a BlueWare
 * monitoring agent tagged with version and account data, an empty placeholder step and Bugly crash
 * reporting. BlueWare's account entry comes from the user info that AccountUtil saved in an
 * earlier session.
 */
package com.pelribex.system.boss;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.blueware.agent.android.BlueWare;
import com.blueware.agent.android.util.ContextConfig;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelribex.system.boss.model.UserInfo;

import java.util.HashMap;

public class GLZTCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initLogger();
        initBlueWare();
        initPlaceholder();
        initBugly();
    }

    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel("管理直通车");
        strategy.setAppReportDelay(10000);
        // The third argument to initCrashReport is Bugly's debug flag, here turned on.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
    }

    private void initPlaceholder() {

    }

    private void initLogger() {
        Logger.init("GLZTC");
    }

    private void initBlueWare() {
        String name = "版本名称";
        String versionName = "";
        int versionCode = 0;
        ContextConfig config = new ContextConfig();
        config.setSearchField(name);
        PackageManager pm = getPackageManager();
        // If the package lookup fails, the version name stays empty, the code stays 0 and startup
        // carries on.
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(name, versionName);
        // Concatenating with an empty string turns the int code into text, for example 12 becomes
        // "12".
        map.put("版本编号", "" + versionCode);
        UserInfo userInfo = AccountUtil.getUserInfo(this);
        // With no saved user the account entry is simply left out of the map.
        if (userInfo != null) {
            map.put("账号", userInfo.getAccount());
        }
        config.setExtra(map);
        BlueWare
                .withApplicationToken("YOUR_BLUEWARE_APP_TOKEN")
                .withContextConfig(config)
                .start(this);
    }

}
