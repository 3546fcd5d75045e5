/*
 * Starts LaunchActivity against the stub server and checks where it leads in each case. A fresh
 * install saves the report address and opens the login screen. Offline, the screen offers the
 * network settings and then fetches the address on return or closes. A stored auto-login user logs
 * in again, a newer version offers the update, and a newer skin is unpacked where the main screen
 * decodes it. Helpers drive the main looper until the screen finishes or a dialog fragment with a
 * given tag appears. Changes to the shared stub data are undone in finally blocks.
 */
package com.pelribex.system.boss.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.GLZTCApplication;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.TestSupport;
import com.pelribex.system.boss.model.UserInfo;
import com.blueware.agent.android.BlueWare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/**
 * The app started as Android starts it (GLZTCApplication, then the launcher activity), against
 * the stand-in server: where the launch screen leads.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** The app started with the user "boss" already stored (auto-login on), as after an earlier run. */
    public static class StoredUserApplication extends GLZTCApplication {
        /**
         * The user and skin are stored before super.onCreate, so the application's own start-up
         * already finds an auto-login user; the test sees this through the account extra.
         */
        @Override
        public void onCreate() {
            UserInfo user = TestSupport.storeLoggedInUser(this);
            user.setAutoLogin(true);
            AccountUtil.saveUserInfo(this, user);
            AccountUtil.saveSkin(this, user.getLogin().getSkin());
            super.onCreate();
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Calls server() first so the address property points at the stub. The screen is launched with
     * the launcher's MAIN/LAUNCHER intent, and setup runs it through create, start and resume.
     */
    private static LaunchActivity launch() {
        TestSupport.server();
        return Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    private static String next(Activity activity) {
        // The launch screen finishes itself when it moves on, so waiting for isFinishing and then
        // reading the next started activity tells where it went; null means it closed without
        // starting one.
        TestSupport.waitUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static AlertDialog dialog(LaunchActivity activity, String tag) {
        // Dialogs appear as DialogFragments added only after background work, so the tag is waited
        // for before its dialog is read.
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static Map<String, String> monitoringExtras() {
        return BlueWare.getStarted().getContextConfig().getExtra();
    }

    @Test
    public void freshInstallOpensTheLoginScreenWithTheAddressSaved() {
        // On a fresh install the monitoring extras hold the version name and code under these
        // keys, but no account key.
        assertEquals("1.0.0", monitoringExtras().get("版本名称"));
        assertEquals("1", monitoringExtras().get("版本编号"));
        assertFalse(monitoringExtras().containsKey("账号"));

        LaunchActivity activity = launch();
        assertEquals(LoginActivity.class.getName(), next(activity));
        assertEquals(TestSupport.server().getReportUrl(), AccountUtil.getGlztcUrl(context()));
    }

    @Test
    public void offlineAsksForTheNetworkSettingsAndFetchesTheAddressOnReturn() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both network types null, the device looks offline, so the launch asks for the
        // network settings.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        LaunchActivity activity = launch();
        AlertDialog dialog = dialog(activity, "NetworkSettingDialog");
        assertEquals(context().getString(R.string.dialog_network_setting_message), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
        // Settings opens for result with request code 1, and the screen stays open until the
        // result arrives. Even a cancelled result then fetches the address and moves on to the
        // login screen.
        assertEquals(1, settings.requestCode);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(LoginActivity.class.getName(), next(activity));
        assertEquals(TestSupport.server().getReportUrl(), AccountUtil.getGlztcUrl(context()));
        shadowOf(activity).clearNextStartedActivities();

        // A second launch checks the other button: declining closes the screen without starting
        // anything.
        LaunchActivity declined = launch();
        dialog(declined, "NetworkSettingDialog").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(declined.isFinishing());
        assertNull(shadowOf(declined).getNextStartedActivity());
    }

    @Test
    @Config(application = StoredUserApplication.class)
    public void storedAutoLoginUserLogsInAgainAndOpensTheMainScreen() {
        // The stored user was saved in the application's onCreate, so its account is among the
        // monitoring extras.
        assertEquals("boss", monitoringExtras().get("账号"));
        TestSupport.server().resetLogins();
        LaunchActivity activity = launch();
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void newerVersionOffersTheUpdate() {
        // The version object of the stub's data is changed in place, so finally restores it for
        // the other tests.
        JsonObject version = TestSupport.server().getReports().data.getAsJsonObject("version");
        String versionName = version.get("versionName").getAsString();
        try {
            // Appending .1 makes the version newer than the installed one.
            String newer = versionName + ".1";
            version.addProperty("versionName", newer);
            version.addProperty("forceUpdate", false);
            // Declined, not forced: on to the skin check and the login screen.
            LaunchActivity activity = launch();
            AlertDialog dialog = dialog(activity, "mUpdateAppDialog");
            // The message names the installed version followed by a comma and the new version
            // followed by a period.
            assertTrue(message(dialog).contains("V" + versionName + ","));
            assertTrue(message(dialog).contains("V" + newer + "."));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertEquals(LoginActivity.class.getName(), next(activity));

            version.addProperty("forceUpdate", true);
            // Accepted without the storage permission: it is asked for and the dialog stays.
            activity = launch();
            dialog = dialog(activity, "mUpdateAppDialog");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            assertTrue(dialog.isShowing());
            // Cleared so that next() below sees only what the download path starts.
            shadowOf(activity).clearNextStartedActivities();
            // With it: downloaded with progress; the stand-in package is no app signed like this
            // one, so it is deleted.
            shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The progress dialog is the latest dialog shown, with a maximum of 100.
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            assertEquals(100, progress.getMax());
            // Installing the downloaded package fails, so nothing is started, the progress dialog
            // closes, the toast shows the failure text, and the file is deleted while its BossApp
            // folder remains.
            assertNull(next(activity));
            assertFalse(progress.isShowing());
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "BossApp/" + version.get("file").getAsString());
            assertTrue(saved.getParentFile().isDirectory());
            assertFalse(saved.exists());

            // Forced update declined: the app closes.
            activity = launch();
            dialog(activity, "mUpdateAppDialog").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Version parts compare as numbers: 1.10.0 is newer than 1.9.0.
            shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "1.9.0";
            version.addProperty("versionName", "1.10.0");
            assertTrue(message(dialog(launch(), "mUpdateAppDialog")).contains("V1.10.0."));
        } finally {
            // Restores the stub's version data, even when an assertion failed.
            version.addProperty("versionName", versionName);
            version.addProperty("forceUpdate", false);
        }
    }

    /**
     * Robolectric records the file path each bitmap was decoded from, so the test can check both
     * the file name and that the file exists on disk.
     */
    private static void assertSkinFile(String name, Drawable shown) {
        File file = new File(shadowOf(((BitmapDrawable) shown).getBitmap()).getCreatedFromPath());
        assertEquals(name, file.getName());
        assertTrue(file.isFile());
    }

    @Test
    public void newerSkinIsUnpackedWhereTheScreensReadIt() {
        UserInfo user = TestSupport.storeLoggedInUser(context());
        user.setAutoLogin(true);
        AccountUtil.saveUserInfo(context(), user);
        AccountUtil.saveSkin(context(), user.getLogin().getSkin());
        // Raising the stub's skin versionCode by one over the saved skin makes the launch see a
        // newer skin, download it, unpack it and save the new version.
        JsonObject skin = TestSupport.server().getReports().data.getAsJsonObject("skin");
        int versionCode = skin.get("versionCode").getAsInt();
        try {
            skin.addProperty("versionCode", versionCode + 1);
            // After a skin download an auto-login user goes straight to the main screen.
            LaunchActivity activity = launch();
            assertEquals(MainActivity.class.getName(), next(activity));
        } finally {
            skin.addProperty("versionCode", versionCode);
        }
        // The saved skin keeps the raised version even after the stub's data has been restored.
        assertEquals(versionCode + 1, AccountUtil.getSkin(context()).getVersionCode());

        // The action bar decorations and the menus' background are decoded from the unpacked files.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSkinFile("icon_decorate_left.png", ((ImageView) main.findViewById(R.id.image_left)).getDrawable());
        assertSkinFile("icon_decorate_right.png", ((ImageView) main.findViewById(R.id.image_right)).getDrawable());
        // The navigation background is a tile made from another bitmap, so that source bitmap is
        // wrapped to reach the path it was decoded from.
        Bitmap tile = ((BitmapDrawable) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation).getView().getBackground()).getBitmap();
        assertSkinFile("icon_bg.png", new BitmapDrawable(context().getResources(), shadowOf(tile).getCreatedFromBitmap()));

        // Without its background file (an unpacking that failed) the menus keep their own background.
        assertTrue(new File(context().getFilesDir(), "TCSLBoss/icon_bg.png").delete());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the file missing, the navigation view keeps the navigation_bg colour as its
        // background.
        assertEquals(context().getResources().getColor(R.color.navigation_bg), ((ColorDrawable) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation).getView().getBackground()).getColor());
    }
}
