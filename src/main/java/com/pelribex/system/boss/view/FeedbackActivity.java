/*
 * Collects feedback text and a contact phone and posts them for the stored user. A toolbar menu
 * tap, throttled to one per second, runs validateAndSubmit. That checks the fields, then calls
 * sendFeedback, which sends the form as JSON on an IO thread and handles the reply on the main
 * thread. A network error shows a dialog whose positive button sends again. A reply with code
 * "200" shows a thanks dialog, and any other code shows a toast. The pending request is
 * unsubscribed in onDestroy.
 */
package com.pelribex.system.boss.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.FeedBack;
import com.pelribex.system.boss.http.model.FeedInfo;
import com.pelribex.system.boss.model.UserInfo;
import com.pelribex.system.boss.util.GsonUtils;
import com.pelribex.system.boss.widget.ConfirmDialog;
import com.pelribex.system.boss.widget.ErrorDialog;
import com.pelribex.system.boss.widget.LoadingDialog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends BaseSwipeBackActivity {

    private Toolbar toolbar;
    private TextView titleText;
    private EditText phoneEdit, contentEdit;
    private Button clearButton;
    private RelativeLayout feedbackLayout;
    private LinearLayout contactPhoneLayout;

    private InputMethodManager inputMethodManager;
    private Animation shakeAnimation;

    /**
     * Read once in initViews. It is null when no user is stored, and that blocks sending.
     */
    private UserInfo userInfo;

    /**
     * Time of the last menu tap. It starts at 0, so the first tap always passes.
     */
    private long lastClickTime;

    private LoadingDialog loadingDialog;

    /**
     * Set on each send and replaced by a retry, so only the latest request is unsubscribed in
     * onDestroy.
     */
    private Subscription subscription;

    @Override
    protected void initWindow() {
        super.initWindow();
        setContentView(R.layout.activity_feedback);
        findViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        toolbar.setNavigationIcon(R.drawable.btn_back);
        setSupportActionBar(toolbar);
        titleText.setText(getString(R.string.system_feedback));
        // userInfo may be null here, which skips prefilling the phone field; validateAndSubmit
        // then refuses to send.
        userInfo = AccountUtil.getUserInfo(this);
        if (null != userInfo) {
            phoneEdit.setText(userInfo.getAccount());
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        toolbar.setNavigationOnClickListener(FeedbackClickListener.create(this));
        clearButton.setOnClickListener
                (FeedbackViewClickListener.create(this));

        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feed_commint, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Any menu item triggers a submit. The timestamp is updated on every tap, even an ignored
        // one. So taps at t, t+800 and t+1600 ms submit only at t: each later gap is 800 ms, which
        // is not over 1000.
        if ( (System.currentTimeMillis() - lastClickTime) > 1000) {
            validateAndSubmit();
        }
            lastClickTime = System.currentTimeMillis();

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        // A request still running when the page closes no longer calls back into it.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    void onBackClicked(View view) {
        finish();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_about);
        titleText = (TextView) findViewById(R.id.text_toolbar_title);
        phoneEdit = (EditText) findViewById(R.id.edt_contact_phone);
        clearButton = (Button) findViewById(R.id.btn_delete);
        contentEdit = (EditText) findViewById(R.id.edt_feedback);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        contactPhoneLayout = (LinearLayout) findViewById(R.id.ll_contact_phone);

    }

    final void onClearPhoneClicked(View view) {
        phoneEdit.setText("");
    }

    private void validateAndSubmit() {
        // The keyboard is hidden before any check, so it closes whether or not the submit goes
        // ahead.
        inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        // Checks run in order: empty content shakes the feedback box first, and only with content
        // present is an empty phone number checked. Whitespace-only input counts as empty. Without
        // a stored user there is no account to send it for, so only the error toast is shown.
        if (contentEdit.getText().toString().trim().equals("")) {
            // The shake is loaded again on each failed check and plays on the box whose field is
            // empty.
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
            feedbackLayout.startAnimation(shakeAnimation);
        } else if (phoneEdit.getText().toString().trim().equals("")) {
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
            contactPhoneLayout.startAnimation(shakeAnimation);
        } else if (userInfo == null) {
            showToast(getString(R.string.feedback_error));
        } else {
            // The loading dialog is shown only here. A retry from the error dialog calls
            // sendFeedback directly, and both reply paths dismiss it.
            loadingDialog.show();
            sendFeedback();
        }
    }

    private void sendFeedback() {
        FeedInfo feedInfo = new FeedInfo();
        // The request is built from the field values at call time, so a retry sends whatever the
        // fields hold then.
        feedInfo.setLoginId(userInfo.getAccount());
        feedInfo.setContact(phoneEdit.getText().toString());
        feedInfo.setContent(contentEdit.getText().toString());
        // The stored user's login code is passed as the cookie argument of the service call.
        // userInfo is non-null here because validateAndSubmit checked it first.
        String cookie = userInfo.getLogin().getCode();

        // The client is built for the server root from getStoragePath, which ends in a separator.
        // The subscriber is raw, so each reply arrives as Object and is cast to FeedBack in
        // onNext.
        subscription = GlztClient.getInstance(getStoragePath()).getService().insertAdvice(GsonUtils.toJson(feedInfo), cookie)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        // Every failure, not only a timeout, leads to the same retry dialog.
                        showTimeoutDialog();
                    }

                    @Override
                    public void onNext(Object feedBack) {
                        handleResponse((FeedBack) feedBack);
                    }

                    public void handleResponse(FeedBack response) {
                        loadingDialog.dismiss();
                        // Success is only the literal code "200"; any other code shows the error
                        // toast.
                        if(response.getCode().equals("200")) {
                            showThanksDialog();
                        } else {
                            showToast(getString(R.string.feedback_error));
                        }
                    }
                });
    }

    private void showTimeoutDialog() {
        final ErrorDialog dialog = new ErrorDialog();
        showErrorDialogFragment(R.string.login_socket_timeout, "ServerErrorDialog",
                dialog, new ErrorDialog.ErrorDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        // Retrying sends again with the current field values and replaces the
                        // stored subscription.
                        sendFeedback();
                    }
                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                    }
                });
    }

    private void showThanksDialog() {
        showSuccessDialogFragment(R.string.thank_for_feedback, "openSendSuccessDialog",
                new ConfirmDialog(), FeedbackDismissListener.create(this));
    }

    final void closePage() {
        finish();
    }

    /*
	 * 显示错误类型弹窗
	 */
    private void showErrorDialogFragment(int msg, String tag,
                                         ErrorDialog dialog, ErrorDialog.ErrorDialogListener listener) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        dialog.setTitle(getResources().getString(R.string.dialog_title));
        dialog.setMessage(getResources().getString(msg));
        dialog.show(ft, tag);
        dialog.setListener(listener);
    }


    /**
     * Follows the same steps as showErrorDialogFragment, but for the confirm dialog and its
     * callback. Both use the shared dialog title resource.
     */
    private void showSuccessDialogFragment(int msg, String tag,
                                           ConfirmDialog dialog, ConfirmDialog.DialogCallback callback) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        dialog.setTitle(getResources().getString(R.string.dialog_title));
        dialog.setMessage(getResources().getString(msg));
        dialog.show(ft, tag);
        dialog.setCallback(callback);
    }
}
