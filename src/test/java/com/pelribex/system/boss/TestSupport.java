package com.pelribex.system.boss;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.pelribex.system.boss.http.BaseUrlClient;
import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.Login;
import com.pelribex.system.boss.http.model.LoginRequest;
import com.pelribex.system.boss.model.UserInfo;
import com.pelribex.system.boss.util.GsonUtils;
import com.pelribex.system.boss.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * What the app's tests share: one stand-in server for the whole run of a sandbox (the app's
 * clients keep the first address they are given: GlztClient is a process-wide singleton), and a
 * wait that runs the main looper while the app's background requests finish.
 */
public final class TestSupport {

    private static StubServer server;

    private TestSupport() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each Robolectric sandbox (one per graphics mode) loads its own copy of this class and
        // of the app, so the address setting, which the whole JVM shares, is pointed at this
        // sandbox's server again before the app reads it.
        System.setProperty(BaseUrlClient.ADDRESS_PROPERTY, server.getAddressUrl());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Stores the report address and the user "boss" logged in, as the launch and login screens
     * leave them after a successful login.
     */
    public static UserInfo storeLoggedInUser(Context context) {
        StubServer stub = server();
        AccountUtil.saveGlztcUrl(context, stub.getReportUrl());
        LoginRequest request = new LoginRequest();
        request.setAccount("boss");
        request.setPassword("123456");
        request.setCaptcha("");
        Login login = GlztClient.getInstance(stub.getReportUrl()).getService()
                .login(GsonUtils.toJson(request)).toBlocking().single();
        UserInfo user = new UserInfo();
        user.setLogin(login);
        user.setAccount("boss");
        user.setPassword("123456");
        user.setAutoLogin(false);
        AccountUtil.saveUserInfo(context, user);
        return user;
    }

    /**
     * Opens the main screen as after login, chooses the screen with this title as the left menu
     * does (营业概况 is the first screen) and returns that screen once it is shown.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openScreen(String title) {
        storeLoggedInUser(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (!"营业概况".equals(title)) main.onNavigationSelected(title);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(title) != null);
        return (T) main.getSupportFragmentManager().findFragmentByTag(title);
    }
}
