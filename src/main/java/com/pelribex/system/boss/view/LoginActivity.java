/*
 * Runs the login screen: a three-page guide shown until the user dismisses it once, then account,
 * password and optional captcha entry. A login tap is checked in onLogin, sent as JSON through
 * GlztClient on an IO thread, and the reply is handled on the main thread by its error code. Code
 * 100 stores the account, password and auto-login choice through AccountUtil. It then opens
 * MainActivity directly, or first shows a message built from the expired and soon-to-expire name
 * lists, and closing that message opens MainActivity. Each other code opens a dialog whose buttons
 * may retry, show or hide the captcha field, or close the screen.
 */
package com.pelribex.system.boss.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.orhanobut.logger.Logger;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.ExpiredName;
import com.pelribex.system.boss.http.model.Login;
import com.pelribex.system.boss.http.model.LoginRequest;
import com.pelribex.system.boss.model.UserInfo;
import com.pelribex.system.boss.util.GsonUtils;
import com.pelribex.system.boss.view.adapter.GuidePagerAdapter;
import com.pelribex.system.boss.widget.CircleIndicator;
import com.pelribex.system.boss.widget.ConfirmDialog;
import com.pelribex.system.boss.widget.ErrorDialog;
import com.pelribex.system.boss.widget.LoadingDialog;
import com.pelribex.system.boss.widget.LoginView;
import com.pelribex.system.boss.widget.PopupDialog;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements View.OnTouchListener,LoginView.OnClickLoginViewListener{

    private ViewPager guidePager;
    private CircleIndicator pageIndicator;
    private LoginView loginView;
    private Button loginButton;
    private RelativeLayout pagerTagLayout;
    /**
     * Created once in initWindow and shared by showLoading and hideLoading, so every request path
     * must reach hideLoading to take the spinner down.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void initWindow() {
        super.initWindow();
        setContentView(R.layout.activity_login);
        guidePager = (ViewPager)findViewById(R.id.vp_login_guide);
        pageIndicator = (CircleIndicator)findViewById(R.id.ci_indicator);
        loginView = (LoginView) findViewById(R.id.login_view);
        loginView.setOnClickLoginViewListener(this);
        loginView.setOnTouchListener(this);
        loginButton = (Button)findViewById(R.id.btn_login_welcome);
        pagerTagLayout = (RelativeLayout)findViewById(R.id.rl_pager_tag);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Uses views bound in initWindow, so that method must have run first; it fills saved
     * credentials after the guide's visibility is decided.
     */
    @Override
    protected void initViews() {
        super.initViews();

        updateGuideVisibility();

        restoreAccount();
    }

    /**
     * Fields are checked in order and only the first empty one is shaken, so an empty account
     * hides a missing password until the account is filled.
     */
    @Override
    public void onLogin(String account, String password, String code,boolean needCode) {
       if(TextUtils.isEmpty(account)){
           loginView.shakeAccount();
       }else if(TextUtils.isEmpty(password)){
           loginView.shakePassword();
       }else if((code==null||code.isEmpty())&&needCode){
           loginView.shakeCode();
       }else{
           // The loading dialog stays up until the request's onError or onNext hides it.
           showLoading();
           //登陆
           doLogin(account,password,code);
       }
    }

    /**
     * 点击键盘会隐藏
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }

        // Returning false lets the touch go on to the login view's own handling after the keyboard
        // is hidden.
        return false;
    }

    /**
     * The flag read here is saved as true by onGuideButtonClick, so once the guide is dismissed it
     * is skipped on every later start and its pages are never built.
     */
    private void updateGuideVisibility(){
        if(AccountUtil.isLoginPager(this)){
            pagerTagLayout.setVisibility(View.GONE);
        }else{
            initGuidePages();
            pagerTagLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initGuidePages(){
        List<ImageView> list = new ArrayList<ImageView>();

        ImageView imageView1 = new ImageView(this);
        imageView1.setBackgroundResource(R.drawable.bg_login_vp1);
        list.add(imageView1);

        ImageView imageView2 = new ImageView(this);
        imageView2.setBackgroundResource(R.drawable.bg_login_vp2);
        list.add(imageView2);

        ImageView imageView3 = new ImageView(this);
        imageView3.setBackgroundResource(R.drawable.bg_login_vp3);
        list.add(imageView3);

        // The indicator is bound after the adapter is set so it can take its page count from the
        // pager.
        guidePager.setAdapter(new GuidePagerAdapter(list));
        pageIndicator.setViewPager(guidePager);
        bindPageListener(list);
    }

    private void bindPageListener(final List<ImageView> list){
        // The guide button closes the guide and records that it was seen, after which the login
        // form underneath is used.
        loginButton.setOnClickListener(this::onGuideButtonClick);
        guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The button appears only on the last page; with three pages, position 2 gives 3
                // == 2 + 1 and shows it, while positions 0 and 1 hide it.
                if(list.size()==position+1){
                    loginButton.setVisibility(View.VISIBLE);
                }else{
                    loginButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Hides the guide layout and stores the flag that makes updateGuideVisibility skip the guide
     * on later starts.
     */
    void onGuideButtonClick(View view){
        pagerTagLayout.setVisibility(View.GONE);
        AccountUtil.saveLoginPager(this,true);
    }

    /**
     * Fills the form from the last successful login, password and auto-login flag included; with
     * nothing stored the form stays empty.
     */
    private void restoreAccount(){
        UserInfo userInfo = AccountUtil.getUserInfo(this);
        if(userInfo!=null) {
            loginView.setAccount(userInfo.getAccount());
            loginView.setPassword(userInfo.getPassword());
            loginView.setAutoLogin(userInfo.isAutoLogin());
        }
    }

    private void showLoading(){
        loadingDialog.show();
    }

    private void hideLoading(){
        loadingDialog.dismiss();
    }

    /**
     * The captcha is sent even when the field is hidden, so it carries whatever the code field
     * holds, possibly empty or null.
     */
    private void doLogin(String account, String password, String code){
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setAccount(account);
        loginRequest.setPassword(password);
        loginRequest.setCaptcha(code);
        // The request runs on an IO thread and results come back on the main thread, where the
        // dialogs and views can be touched.
        GlztClient.getInstance(getStoragePath())
                .getService()
                .login(GsonUtils.toJson(loginRequest))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A thrown error, such as a timeout, ends up in the same retry-or-close dialog as
                // a null reply.
                hideLoading();
                showNetworkError();
                Logger.d(e.toString());
            }

            @Override
            public void onNext(Object o) {
                // The raw Subscriber gives an untyped value, so it is cast to Login here.
                onLoginResult((Login) o);
            }

            public void onLoginResult(Login login){
                hideLoading();
                // A null reply is treated like a network failure rather than being passed to the
                // error-code switch.
                if(login==null){
                    showNetworkError();
                }else{
                    handleLoginResult(login,account,password,loginView.isAutoLogin());
                }
            }
        });
    }

    private void showNetworkError(){
        showServerError();
    }

    /**
     * Each code has its own dialog, and any code not listed falls to the unknown-error dialog, so
     * the screen never stays silent after a reply.
     */
    private void handleLoginResult(Login login,String account,String password,boolean autoLogin){
        switch (login.getErrorCode()){
            case 100:
                /**
                 * 成功登陆
                 */
                saveLoginAndNavigate(login, account, password, autoLogin);
                break;
            case 101:
                showErrorCode101Dialog();
                break;
            case 102:
                showErrorCode102Dialog();
                break;
            case 103:
                showErrorCode103Dialog();
                break;
            case 104:
                /**
                 * 需要验证码
                 */
                showErrorCode104Dialog();
                break;
            case 105:
                showErrorCode105Dialog();
                break;
            case 106:
                showErrorCode106Dialog();
                break;
            default:
                showUnknownErrorDialog();
                break;
        }
    }

    /**
     * The user info is saved before any dialog appears, so the account is stored even if the user
     * then leaves from the expiry message.
     */
    private void saveLoginAndNavigate(Login login, String account, String password, boolean autoLogin) {
        UserInfo userInfo = new UserInfo();
        userInfo.setLogin(login);
        userInfo.setAccount(account);
        userInfo.setPassword(password);
        userInfo.setAutoLogin(autoLogin);
        AccountUtil.saveUserInfo(this,userInfo);
        // A null list counts the same as an empty one.
        boolean hasNotExpired = login.getNotExpired()==null||login.getNotExpired().size()==0? false:true;
        boolean hasExpired = login.getExpired()==null||login.getExpired().size()==0? false:true;
        // Example: two soon-to-expire names and a null expired list give hasNotExpired true and
        // hasExpired false, so the second branch runs; the third branch is reached only when
        // hasExpired is true and hasNotExpired is false.
        if(!hasNotExpired&&!hasExpired){//两个都没有
            goToMain();
        }else if(hasNotExpired&&!hasExpired){//即将过期
            showNotExpiredDialog(login.getNotExpired());
        }else if(!hasNotExpired){//已过期
            showExpiredDialog(login.getExpired());
        }else{//即将过期、已过期
            showBothExpiredDialog(login.getNotExpired(),login.getExpired());
        }
    }

    /**
     * finish removes the login screen so Back from MainActivity does not return here, and the
     * slide animation is applied to the switch.
     */
    private void goToMain(){
        Intent intent = new Intent();
        intent.setClass(this,MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    /**
     * 即将过期提示
     */
    private void showNotExpiredDialog(List<ExpiredName> notExpired){
        // Example: names "A", "" and "B" map to strings, the empty one is filtered out, reduce
        // gives "A;B", and that is placed into the message format and shown.
        rx.Observable.from(notExpired)
                .map(LoginActivity::nameOf)
                .filter(LoginActivity::isNotEmpty)
                .reduce(LoginActivity::joinWithSemicolon)
                .last()
                .map(this::formatNotExpiredMessage)
                .subscribe(this::showNotExpiredMessage);
    }

    /**
     * Helpers for the soon-to-expire chain in showNotExpiredDialog.
     */
    static String nameOf(ExpiredName expiredName) {
        return expiredName.getName();
    }

    static Boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    static String joinWithSemicolon(String a, String b) {
        return a + ";" + b;
    }

    /**
     * The format string takes a single argument, the joined names.
     */
    final String formatNotExpiredMessage(String names) {
        return String.format(getString(R.string.login_toexpired_message), names);
    }

    final void showNotExpiredMessage(String message) {
        showMessageDialog(message);
    }

    /**
     * 已过期提示
     */
    private void showExpiredDialog(List<ExpiredName> expired){
        // Same chain as showNotExpiredDialog, with the expired-message format string.
        rx.Observable.from(expired)
                .map(LoginActivity::getExpiredName)
                .filter(LoginActivity::isNotEmptyExpired) // 姓名为非空
                .reduce(LoginActivity::joinWithSemicolonExpired) // 拼接
                .last()
                .map(this::formatExpiredMessage)
                .subscribe(this::showExpiredMessage);

    }

    /**
     * Helpers for the expired chain in showExpiredDialog.
     */
    static String getExpiredName(ExpiredName expiredName) {
        return expiredName.getName();
    }

    static Boolean isNotEmptyExpired(String s) {
        return !TextUtils.isEmpty(s);
    }

    static String joinWithSemicolonExpired(String a, String b) {
        return a + ";" + b;
    }

    final String formatExpiredMessage(String names) {
        return String.format(getString(R.string.login_expired_message), names);
    }

    final void showExpiredMessage(String message) {
        showMessageDialog(message);
    }

    /**
     * Called only when both lists are non-empty, so get(0) on each has an element to read.
     */
    private void showBothExpiredDialog(List<ExpiredName> notExpired,List<ExpiredName> expired){
        StringBuffer expiredBuffer = new StringBuffer();
        if(!TextUtils.isEmpty(expired.get(0).getName())) {
            expiredBuffer.append(expired.get(0).getName());
        }
        for(int i=1;i<expired.size();i++){
            if(!TextUtils.isEmpty(expired.get(i).getName())) {
                // The separator is added only when the buffer already holds text, so empty names
                // never leave a leading or doubled ";"; names "", "X" and "Y" give "X;Y".
                expiredBuffer.append(expiredBuffer.length() > 0 ? ";" : "").append(expired.get(i).getName());
            }
        }
        String expiredName = expiredBuffer.toString();
        StringBuffer notExpiredBuffer = new StringBuffer();
        if(!TextUtils.isEmpty(notExpired.get(0).getName())) {
            notExpiredBuffer.append(notExpired.get(0).getName());
        }
        for(int i=1;i<notExpired.size();i++){
            if(!TextUtils.isEmpty(notExpired.get(i).getName())) {
                notExpiredBuffer.append(notExpiredBuffer.length() > 0 ? ";" : "").append(notExpired.get(i).getName());
            }
        }
        String notExpiredName = notExpiredBuffer.toString();

        // The expired names fill the format's first argument and the soon-to-expire names its
        // second.
        String message = String.format(getString(R.string.login_both_expired_message),expiredName,notExpiredName);
        showMessageDialog(message);
    }

    /**
     * Both dialog helpers share one title and take the message from a string resource; the tag
     * names the fragment in the transaction.
     */
    private void showAlertDialog(int resId,String tag,ErrorDialog errorDialog,ErrorDialog.ErrorDialogListener listener){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        errorDialog.setTitle(getResources().getString(R.string.dialog_title));
        errorDialog.setMessage(getResources().getString(resId));
        errorDialog.show(transaction, tag);
        errorDialog.setListener(listener);
    }

    private void showConfirmDialog(int resId,String tag,ConfirmDialog confirmDialog,ConfirmDialog.DialogCallback callback){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        confirmDialog.setTitle(getResources().getString(R.string.dialog_title));
        confirmDialog.setMessage(getResources().getString(resId));
        confirmDialog.show(transaction, tag);
        confirmDialog.setCallback(callback);
    }

    /**
     * Used for both a null reply and a request error: the positive button retries through the
     * login view, the negative one closes the login screen.
     */
    private void showServerError(){
        final ErrorDialog errorDialog = new ErrorDialog();
        showAlertDialog(R.string.login_socket_timeout, "ServerErrorDialog", errorDialog, new ErrorDialog.ErrorDialogListener() {
            @Override
            public void onPositiveClick() {
                errorDialog.dismiss();
                loginView.clickLogin();
            }

            @Override
            public void onNegativeClick() {
                errorDialog.dismiss();
                finish();
            }
        });
    }

    private void showErrorCode101Dialog(){
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        showConfirmDialog(R.string.login_error_code_101,"Error101Dialog",confirmDialog,
                confirmDialog::dismiss);
    }

    private void showErrorCode102Dialog(){
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        showConfirmDialog(R.string.login_error_code_102,"Error102Dialog",confirmDialog,
                () -> closeDialogAndExit(confirmDialog));
    }
    /**
     * The code 102, 103 and 106 dialogs each close the login screen once the user confirms.
     */
    void closeDialogAndExit(ConfirmDialog confirmDialog){
        confirmDialog.dismiss();
        finish();
    }

    private void showErrorCode103Dialog(){
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        showConfirmDialog(R.string.login_error_code_103,"Error103Dialog",confirmDialog,
                () -> closeDialogAndFinish(confirmDialog));

    }
    void closeDialogAndFinish(ConfirmDialog confirmDialog){
        confirmDialog.dismiss();
        finish();
    }

    private void showErrorCode104Dialog(){
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        showConfirmDialog(R.string.login_error_code_104,"Error104Dialog",confirmDialog,
                () -> dismissAndEnableCode(confirmDialog));

    }

    /**
     * Shows the captcha field and makes onLogin require it, so the next attempt cannot go out
     * without a code.
     */
    void dismissAndEnableCode(ConfirmDialog confirmDialog){
        confirmDialog.dismiss();
        loginView.setLayoutCodeVisibility(true);
        loginView.setNeedCode(true);
    }

    private void showErrorCode105Dialog(){
        final ErrorDialog errorDialog = new ErrorDialog();
        showAlertDialog(R.string.login_error_code_105, "Error105Dialog", errorDialog, new ErrorDialog.ErrorDialogListener() {
            @Override
            public void onPositiveClick() {
                errorDialog.dismiss();
                // Clears and hides the captcha and drops the requirement before retrying, so the
                // retry runs through onLogin's checks without a code.
                loginView.clearCode();
                loginView.setLayoutCodeVisibility(false);
                loginView.setNeedCode(false);
                loginView.clickLogin();
            }

            @Override
            public void onNegativeClick() {
                errorDialog.dismiss();
            }
        });
    }

    private void showErrorCode106Dialog(){
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        showConfirmDialog(R.string.login_error_code_106,"Error106Dialog",confirmDialog,
                () -> closeDialogAndExitApp(confirmDialog));
    }
    void closeDialogAndExitApp(ConfirmDialog confirmDialog){
        confirmDialog.dismiss();
        finish();
    }
    /**
     * Show message dialog
     * @param message Message
     */
    private void showMessageDialog(String message) {
        // Used for every expiry message; its callback dismisses it and opens MainActivity, so a
        // successful login always ends on the main screen.
        PopupDialog messageDialog = new PopupDialog();
        messageDialog.setMessage(message);
        messageDialog.setCallback(() -> dismissAndGoMain(messageDialog));
        messageDialog.show(getSupportFragmentManager(), PopupDialog.class.getSimpleName());
    }
    void dismissAndGoMain(PopupDialog messageDialog){
        messageDialog.dismiss();
        goToMain();
    }

    /**
     * Only dismisses the dialog, leaving the form as it was for another attempt.
     */
    private void showUnknownErrorDialog(){
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        showConfirmDialog(R.string.login_error_unknown,"ErrorUnknownDialog",confirmDialog,
                confirmDialog::dismiss);
    }
}
