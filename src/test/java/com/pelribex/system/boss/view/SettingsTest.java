/*
 * Drives the settings page, the About page and the feedback page through Robolectric, checking
 * what the user sees and what reaches the test server. Each test first stores a logged-in user
 * through TestSupport, and the pages built afterwards work from it. The feedback tests read the
 * size of the server's feedback list before and after, so a send counts only if the list grows by
 * exactly one. Entry taps go through tapTwice, which checks that a double tap starts a single
 * page. Submits go through submit, which waits past the page's one-second tap limit.
 */
package com.pelribex.system.boss.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.TestSupport;
import com.pelribex.system.boss.model.UserInfo;
import com.pelribex.system.boss.widget.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The Robolectric application for the running test; the user stored or cleared through it is
     * what the activities built later in the same test work with.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsOpenAboutOncePerTapAndAboutCloses() {
        TestSupport.storeLoggedInUser(context);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessagesTest.choose(main, "系统设置");
        // The settings page is looked up by the same tag it was chosen by. There, the reset intro
        // and the date stay GONE, and the option image stays INVISIBLE, keeping its space in the
        // layout.
        View page = main.getSupportFragmentManager().findFragmentByTag("系统设置").getView();
        assertEquals(View.GONE, page.findViewById(R.id.text_reset_intro).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.main_date).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.image_option).getVisibility());

        // The captured About intent is reused below to build two separate About instances, one
        // closed by the toolbar and one by a swipe.
        Intent about = tapTwice(main, page.findViewById(R.id.text_on_we), AboutActivity.class);
        tapTwice(main, page.findViewById(R.id.text_feedback), FeedbackActivity.class);

        AboutActivity first = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(first.getString(R.string.about_title), text(first.findViewById(R.id.text_toolbar_title)));
        assertEquals(first.getString(R.string.about_app_name), text(first.findViewById(R.id.version)));
        MessagesTest.navigationButton((Toolbar) first.findViewById(R.id.toolbar_about)).performClick();
        assertTrue(first.isFinishing());

        AboutActivity second = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        View layout = second.getSwipeBackLayout();
        // A swipe-back drag starts with a down 2 px from the left edge at y 200, then makes ten
        // moves, 10 ms apart, of a fifteenth of the width each; with a 480 px wide layout the
        // finger ends at 2 + 10 × 32 = 322 px, two thirds across.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 200, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 2 + i * layout.getWidth() / 15f, 200, 0));
        }
        // Dragging alone must not close the page; it finishes only once the finger lifts.
        assertFalse(second.isFinishing());
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 2 + layout.getWidth() * 2 / 3f, 200, 0));
        assertTrue(second.isFinishing());
    }

    @Test
    public void feedbackChecksFieldsAndSends() {
        List<Map<String, String>> received = TestSupport.server().feedback;
        TestSupport.storeLoggedInUser(context);
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText contact = (EditText) page.findViewById(R.id.edt_contact_phone);
        EditText content = (EditText) page.findViewById(R.id.edt_feedback);
        // The contact field starts filled with "boss", the same value the request later sends as
        // loginId.
        assertEquals("boss", contact.getText().toString());
        int before = received.size();

        // Whitespace-only content counts as empty, so the page animates the content box instead of
        // sending.
        content.setText("  ");
        submit(page);
        assertNotNull(page.findViewById(R.id.rl_feedback).getAnimation());
        content.setText("数据很准");
        // With content filled, clearing the contact makes the contact row animate instead.
        page.findViewById(R.id.btn_delete).performClick();
        assertEquals("", contact.getText().toString());
        submit(page);
        assertNotNull(page.findViewById(R.id.ll_contact_phone).getAnimation());
        // Lets anything the two rejected submits posted run before the count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(before, received.size());

        contact.setText("13800000000");
        submit(page);
        // This second tap comes right after the first, within the one-second limit; the count
        // further down proves it sends nothing.
        shadowOf(page).clickMenuItem(R.id.action_submit);
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // The reply arrives asynchronously, so the test polls for the thanks dialog fragment
        // instead of idling once; the loading dialog must be hidden by then.
        TestSupport.waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("openSendSuccessDialog") != null);
        assertFalse(loading.isShowing());
        assertEquals(before + 1, received.size());
        Map<String, String> sent = received.get(before);
        assertEquals("boss", sent.get("loginId"));
        assertEquals("13800000000", sent.get("contact"));
        assertEquals("数据很准", sent.get("content"));
        AlertDialog thanks = (AlertDialog) ((DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("openSendSuccessDialog")).getDialog();
        assertEquals(page.getString(R.string.thank_for_feedback), text(thanks.findViewById(android.R.id.message)));
        assertFalse(page.isFinishing());
        // Only the thanks dialog's positive button closes the feedback page.
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackErrorCodeShowsToastAndStays() {
        // The server answers the account "nobody" with an error, so the error toast appears and
        // the feedback list does not grow.
        UserInfo user = TestSupport.storeLoggedInUser(context);
        user.setAccount("nobody");
        AccountUtil.saveUserInfo(context, user);
        // Counted after the user is changed and before the page opens, so only this test's submits
        // are measured.
        int before = TestSupport.server().feedback.size();
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.edt_feedback)).setText("x");
        submit(page);
        String error = page.getString(R.string.feedback_error);
        // The error toast follows the server's reply, so it is awaited rather than checked at
        // once.
        TestSupport.waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, TestSupport.server().feedback.size());
        assertNull(page.getSupportFragmentManager().findFragmentByTag("openSendSuccessDialog"));
        assertFalse(page.isFinishing());

        // No stored user at all: the same toast, nothing sent.
        AccountUtil.clearUserInfo(context);
        page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.edt_feedback)).setText("x");
        ((EditText) page.findViewById(R.id.edt_contact_phone)).setText("13800000000");
        // Clears the earlier error toast, so the check below cannot pass on the old one.
        ShadowToast.reset();
        submit(page);
        // Read without waiting: with no stored user, the toast shows during the tap itself, before
        // any request is made.
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals(before, TestSupport.server().feedback.size());
        assertFalse(page.isFinishing());
    }

    /** Two quick taps open the page once, sliding in from the right. */
    private static Intent tapTwice(MainActivity main, View entry, Class<?> target) {
        // Both clicks land before the looper runs, as a quick double tap would.
        entry.performClick();
        entry.performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(target.getName(), started.getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so a following null means the
        // double tap started exactly one activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(R.anim.base_slide_right_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        return started;
    }

    /** Taps submit more than 1 s (the page reads the wall clock) after the last tap. */
    private static void submit(FeedbackActivity page) {
        try {
            // A real sleep rather than Robolectric's clock, since the page times taps by the wall
            // clock; 1100 ms leaves 100 ms over the one-second limit.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than tapping early, which the page would ignore
            // as too soon.
            throw new AssertionError(e);
        }
        shadowOf(page).clickMenuItem(R.id.action_submit);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
