/*
 * Drives LoginActivity under Robolectric against the server from TestSupport.server(). It covers
 * the first-run guide pager, form checks, the JSON of each login request and the dialog each
 * server answer opens. setUp saves the server's report URL in the app and resets the server's
 * logins before every test. The server's JSON data is shared across tests, so any test that edits
 * it puts the old values back in a finally block. Dialogs are fragments found by tag: shown reads
 * one's message, await polls until it appears, and press clicks one of its buttons. sentLogins
 * rebuilds the requests that went out from the app's HTTP log.
 */
package com.pelribex.system.boss.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.TestSupport;
import com.pelribex.system.boss.model.UserInfo;
import com.pelribex.system.boss.widget.CircleIndicator;
import com.pelribex.system.boss.widget.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // The URL is saved through AccountUtil before any activity exists, because every test
        // builds its LoginActivity afterwards through start().
        AccountUtil.saveGlztcUrl(RuntimeEnvironment.getApplication(), TestSupport.server().getReportUrl());
        TestSupport.server().resetLogins();
    }

    /**
     * setup() runs the activity through create, start, resume and making it visible, so its views
     * and listeners are ready. Each call gives a new instance that shares the app's saved
     * preferences with the earlier ones.
     */
    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * NATIVE graphics mode is needed because filledDot draws the indicator into a Bitmap and reads
     * real pixel colours back. The last assertion starts a second activity to show that the
     * welcome click's saved flag outlasts the first one.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guideIsShownOnceWithDotsAndWelcomeOnLastPage() {
        LoginActivity activity = start();
        View guide = activity.findViewById(R.id.rl_pager_tag);
        ViewPager pager = activity.findViewById(R.id.vp_login_guide);
        View welcome = activity.findViewById(R.id.btn_login_welcome);
        CircleIndicator dots = activity.findViewById(R.id.ci_indicator);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            // Idling runs the pager's page-change callbacks, which set the welcome button's
            // visibility and the indicator before they are read.
            ShadowLooper.idleMainLooper();
            assertEquals(page == 2 ? View.VISIBLE : View.GONE, welcome.getVisibility());
            assertEquals(page, filledDot(dots));
        }
        welcome.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(AccountUtil.isLoginPager(activity));
        assertEquals(View.GONE, start().findViewById(R.id.rl_pager_tag).getVisibility());
    }

    /** The dot drawn in the selected (opaque) colour. */
    private static int filledDot(CircleIndicator dots) {
        Bitmap bitmap = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(bitmap));
        float density = dots.getResources().getDisplayMetrics().density;
        // This is the width of three 8-unit dots plus two 8-unit gaps, scaled by density, and it
        // is centred in the view. For example, at density 1 and width 100, row is 40 and left is
        // 30. The samples then fall at x = 34, 50 and 66, on the vertical middle.
        float row = 3 * 8 * density + 2 * 8 * density;
        float left = (dots.getWidth() - row) / 2;
        int found = -1;
        // Only the sample that is fully opaque white counts. If none match, found stays -1, which
        // fails the caller's comparison with the page index.
        for (int i = 0; i < 3; i++) {
            int pixel = bitmap.getPixel((int) (left + 4 * density + i * 16 * density), dots.getHeight() / 2);
            if (pixel == 0xFFFFFFFF) found = i;
        }
        return found;
    }

    @Test
    public void formRestoresClearsChecksFieldsAndSendsTheRequest() {
        Context context = RuntimeEnvironment.getApplication();
        // This marks the guide as already seen, so the form is reachable and the saved user fills
        // it in on start.
        AccountUtil.saveLoginPager(context, true);
        UserInfo saved = new UserInfo();
        saved.setAccount("boss");
        saved.setPassword("secret");
        saved.setAutoLogin(true);
        AccountUtil.saveUserInfo(context, saved);
        LoginActivity activity = start();
        EditText account = activity.findViewById(R.id.edit_login_account);
        EditText password = activity.findViewById(R.id.edit_password);
        assertEquals("boss", account.getText().toString());
        assertEquals("secret", password.getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.check_auto_login)).isChecked());

        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        account.requestFocus();
        shadowOf(activity).setCurrentFocus(account);
        keyboard.showSoftInput(account, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // A touch on the root layout while the account field has focus is expected to hide the
        // soft keyboard.
        activity.findViewById(R.id.login_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        activity.findViewById(R.id.btn_cancel_password).performClick();
        assertEquals("", password.getText().toString());
        // With the password empty, only the password field gets an animation, so the empty field
        // is checked before anything is sent.
        activity.findViewById(R.id.btn_login).performClick();
        assertNotNull(password.getAnimation());
        assertNull(account.getAnimation());
        activity.findViewById(R.id.btn_cancel_account).performClick();
        assertEquals("", account.getText().toString());
        password.setText("secret");
        activity.findViewById(R.id.btn_login).performClick();
        assertNotNull(account.getAnimation());
        // After the failed check, idling shows that no dialog came up and that the HTTP log holds
        // no request.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(sentLogins().isEmpty());

        // A wrong password goes to the server. The LoadingDialog must be showing at once and must
        // be dismissed when Error101Dialog appears. The request carries an empty captcha field
        // because no code was asked for.
        login(activity, "boss", "wrong");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        assertEquals(activity.getString(R.string.login_error_code_101), await(activity, "Error101Dialog"));
        assertFalse(loading.isShowing());
        JsonObject sent = sentLogins().get(0);
        assertEquals("boss", sent.get("account").getAsString());
        assertEquals("wrong", sent.get("password").getAsString());
        assertEquals("", sent.get("captcha").getAsString());
        press(activity, "Error101Dialog", AlertDialog.BUTTON_POSITIVE);
        assertNull(shown(activity, "Error101Dialog"));
        // Unlike the refusal dialogs, Error101Dialog leaves the activity open so the user can try
        // again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void successStoresTheUserAndShowsEachExpiryNotice() {
        JsonObject data = TestSupport.server().getReports().data;
        // This deep copy is used to reset the stores between the cases below and to put them back
        // in the finally block.
        JsonElement stores = data.get("stores").deepCopy();
        try {
            // As in the data: one store has ended, one ends soon.
            LoginActivity activity = loginAsBoss(true);
            // Checking the box before login must store it in the saved user, along with the
            // account, the password and the server's userCode.
            String notice = await(activity, "PopupDialog");
            UserInfo user = AccountUtil.getUserInfo(activity);
            assertEquals("boss", user.getAccount());
            assertEquals("123456", user.getPassword());
            assertTrue(user.isAutoLogin());
            assertEquals(bossAccount().get("userCode").getAsString(), user.getLogin().getCode());
            assertEquals(expectedNotice(activity), notice);
            press(activity, "PopupDialog", AlertDialog.BUTTON_POSITIVE);
            assertOpensMain(activity);

            // Only soon-ending stores, one nameless; both with a nameless ended first; only ended; none.
            store("S4").addProperty("serviceDays", 5);
            store("S2").addProperty("serviceDays", 5);
            store("S2").addProperty("name", "");
            activity = loginAsBoss(false);
            assertEquals(expectedNotice(activity), await(activity, "PopupDialog"));
            assertFalse(AccountUtil.getUserInfo(activity).isAutoLogin());
            // Each case starts again from the copy, so edits from the case before do not carry
            // over.
            data.add("stores", stores.deepCopy());
            store("S1").addProperty("serviceDays", -1);
            store("S1").addProperty("name", "");
            activity = loginAsBoss(false);
            assertEquals(expectedNotice(activity), await(activity, "PopupDialog"));
            data.add("stores", stores.deepCopy());
            store("S3").addProperty("serviceDays", -1);
            activity = loginAsBoss(false);
            assertEquals(expectedNotice(activity), await(activity, "PopupDialog"));
            store("S3").addProperty("serviceDays", 300);
            store("S4").addProperty("serviceDays", 300);
            activity = loginAsBoss(false);
            // When no store needs a notice, no dialog appears to await, so the test waits for the
            // activity to finish instead.
            TestSupport.waitUntil(activity::isFinishing);
            assertNull(shown(activity, "PopupDialog"));
            assertOpensMain(activity);
        } finally {
            data.add("stores", stores);
        }
    }

    /**
     * Each refusal dialog finishes the activity when pressed, so every case needs a new start().
     */
    @Test
    public void refusalsShowTheirTextAndFinish() {
        JsonObject boss = bossAccount();
        try {
            LoginActivity activity = start();
            login(activity, "manager", "654321");
            assertEquals(activity.getString(R.string.login_error_code_103), await(activity, "Error103Dialog"));
            press(activity, "Error103Dialog", AlertDialog.BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());

            boss.addProperty("appAllowed", false);
            activity = start();
            login(activity, "boss", "123456");
            assertEquals(activity.getString(R.string.login_error_code_106), await(activity, "Error106Dialog"));
            press(activity, "Error106Dialog", AlertDialog.BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());

            // appAllowed is still false at this point, so with both flags set the test expects the
            // locked answer, 102.
            boss.addProperty("locked", true);
            activity = start();
            login(activity, "boss", "123456");
            assertEquals(activity.getString(R.string.login_error_code_102), await(activity, "Error102Dialog"));
            press(activity, "Error102Dialog", AlertDialog.BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());
        } finally {
            boss.addProperty("appAllowed", true);
            boss.addProperty("locked", false);
        }
    }

    @Test
    public void captchaIsRequiredAfterTheServerAsksAndDroppedOnRetry() {
        LoginActivity activity = start();
        View codeRow = activity.findViewById(R.id.layout_code);
        EditText code = activity.findViewById(R.id.edit_code);
        // The server's captchaAfter sets how many wrong logins come before it asks for a code. The
        // first asks - 1 of them get the plain 101 answer.
        int asks = TestSupport.server().getReports().data.get("captchaAfter").getAsInt();
        for (int i = 1; i < asks; i++) {
            login(activity, "boss", "wrong");
            await(activity, "Error101Dialog");
            press(activity, "Error101Dialog", AlertDialog.BUTTON_POSITIVE);
        }
        login(activity, "boss", "wrong");
        assertEquals(activity.getString(R.string.login_error_code_104), await(activity, "Error104Dialog"));
        // The code row stays hidden until the 104 dialog is confirmed.
        assertEquals(View.GONE, codeRow.getVisibility());
        press(activity, "Error104Dialog", AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, codeRow.getVisibility());

        code.setText("0000");
        activity.findViewById(R.id.btn_cancel_code).performClick();
        assertEquals("", code.getText().toString());
        // An empty code must block the request. The field animates, no LoadingDialog opens and the
        // log gains no entry. The latest dialog can still be the earlier 104 AlertDialog, so the
        // check is only that it is not a LoadingDialog.
        int sent = sentLogins().size();
        login(activity, "boss", "123456");
        assertNotNull(code.getAnimation());
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        ShadowLooper.idleMainLooper();
        assertEquals(sent, sentLogins().size());

        code.setText("0000");
        login(activity, "boss", "123456");
        assertEquals(activity.getString(R.string.login_error_code_105), await(activity, "Error105Dialog"));
        // The negative button closes the wrong-code dialog and keeps the code row, so the user can
        // type again.
        press(activity, "Error105Dialog", AlertDialog.BUTTON_NEGATIVE);
        assertNull(shown(activity, "Error105Dialog"));
        assertEquals(View.VISIBLE, codeRow.getVisibility());
        login(activity, "boss", "123456");
        await(activity, "Error105Dialog");
        // The positive button hides and clears the code row and sends the login again straight
        // away.
        press(activity, "Error105Dialog", AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.GONE, codeRow.getVisibility());
        assertEquals("", code.getText().toString());
        // The retry goes out without the captcha, so the server asks for it again.
        await(activity, "Error104Dialog");
        List<JsonObject> logins = sentLogins();
        assertEquals("", logins.get(logins.size() - 1).get("captcha").getAsString());
        press(activity, "Error104Dialog", AlertDialog.BUTTON_POSITIVE);
        // The server's own captcha for the boss account is what finally lets the login through.
        code.setText(bossAccount().get("captcha").getAsString());
        login(activity, "boss", "123456");
        await(activity, "PopupDialog");
    }

    @Test
    public void failedRequestOffersRetryOrFinish() {
        // Without its captcha rule the server fails and answers HTTP 400.
        JsonObject data = TestSupport.server().getReports().data;
        JsonElement rule = data.remove("captchaAfter");
        JsonElement ads = bossAccount().get("advertising");
        try {
            LoginActivity activity = start();
            login(activity, "boss", "123456");
            assertEquals(activity.getString(R.string.login_socket_timeout), await(activity, "ServerErrorDialog"));
            // On the server error dialog, the negative button finishes the activity and the
            // positive button retries the same login.
            press(activity, "ServerErrorDialog", AlertDialog.BUTTON_NEGATIVE);
            assertTrue(activity.isFinishing());

            activity = start();
            login(activity, "boss", "123456");
            await(activity, "ServerErrorDialog");
            // The rule comes back before the retry is pressed, so the retry succeeds.
            data.add("captchaAfter", rule);
            press(activity, "ServerErrorDialog", AlertDialog.BUTTON_POSITIVE);
            await(activity, "PopupDialog");

            // An answer the app can't read (advertising not a list) ends the wait the same way.
            bossAccount().addProperty("advertising", "x");
            activity = start();
            login(activity, "boss", "123456");
            Dialog loading = ShadowDialog.getLatestDialog();
            await(activity, "ServerErrorDialog");
            // A reply that can't be parsed must also dismiss the LoadingDialog that was showing.
            assertFalse(loading.isShowing());
        } finally {
            data.add("captchaAfter", rule);
            bossAccount().add("advertising", ads);
        }
    }

    /**
     * The password here is the one the server expects, so the login succeeds unless the server's
     * data says otherwise.
     */
    private static LoginActivity loginAsBoss(boolean autoLogin) {
        LoginActivity activity = start();
        ((CheckBox) activity.findViewById(R.id.check_auto_login)).setChecked(autoLogin);
        login(activity, "boss", "123456");
        return activity;
    }

    private static void login(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.edit_login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        // Nothing here waits for the answer. Callers follow up with await or idle the looper
        // themselves.
        activity.findViewById(R.id.btn_login).performClick();
    }

    private static void assertOpensMain(LoginActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The enter animation must be push_right_in when the activity moves on to MainActivity.
        assertEquals(R.anim.push_right_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertTrue(activity.isFinishing());
    }

    /** The login requests sent, read from the app's HTTP log. */
    private static List<JsonObject> sentLogins() {
        List<JsonObject> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GLZTCClient")) {
            if (item.msg.startsWith("log:param=")) {
                // substring(10) drops the "log:param=" prefix, which is exactly 10 characters. The
                // rest is URL-decoded into JSON, so entries keep the order in which they were
                // logged.
                String json = URLDecoder.decode(item.msg.substring(10), StandardCharsets.UTF_8);
                sent.add(new com.google.gson.Gson().fromJson(json, JsonObject.class));
            }
        }
        return sent;
    }

    private static JsonObject bossAccount() {
        return find("accounts", "account", "boss");
    }

    private static JsonObject store(String id) {
        return find("stores", "id", id);
    }

    /**
     * This is a linear search over one array in the server data that returns the first object
     * whose field matches, or null. The object returned is the live one, so callers that add
     * properties change what the server answers.
     */
    private static JsonObject find(String list, String field, String value) {
        for (JsonElement e : TestSupport.server().getReports().data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The notice for boss's stores by the server's rule: ended below 0 days, soon within soonDays. */
    private static String expectedNotice(Context context) {
        long soon = TestSupport.server().getReports().data.get("soonDays").getAsLong();
        List<String> ended = new ArrayList<>();
        List<String> ending = new ArrayList<>();
        for (JsonElement id : bossAccount().getAsJsonArray("stores")) {
            JsonObject store = store(id.getAsString());
            long days = store.get("serviceDays").getAsLong();
            String name = store.get("name").getAsString();
            if (name.isEmpty()) continue;
            if (days < 0) ended.add(name);
            else if (days <= soon) ending.add(name);
        }
        if (ended.isEmpty()) return context.getString(R.string.login_toexpired_message, String.join(";", ending));
        if (ending.isEmpty()) return context.getString(R.string.login_expired_message, String.join(";", ended));
        return context.getString(R.string.login_both_expired_message, String.join(";", ended), String.join(";", ending));
    }

    /** The message of the dialog shown under this tag, or null. */
    private static String shown(LoginActivity activity, String tag) {
        // Idling first lets pending fragment transactions and dialog shows run. The result is null
        // while the fragment is missing, has no dialog yet, or has one that is dismissed.
        ShadowLooper.idleMainLooper();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null || fragment.getDialog() == null || !fragment.getDialog().isShowing()) return null;
        return ((TextView) fragment.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String await(LoginActivity activity, String tag) {
        // The looper is polled until the dialog shows, then the message is read once more for the
        // caller.
        TestSupport.waitUntil(() -> shown(activity, tag) != null);
        return shown(activity, tag);
    }

    private static void press(LoginActivity activity, String tag, int button) {
        // The dialog under this tag must already exist. The looper is idled afterwards so that
        // work posted by the click handler runs before the next assertion.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) fragment.getDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
