/*
 * Login form view with account, password and verification code fields, a clear button for each
 * field, an auto-login checkbox and a login button. Clicks and checkbox changes come back to this
 * view, which clears a field, recolors the auto-login label, or hands the entered texts to the
 * registered OnClickLoginViewListener. The owner sets, through two separate setters, whether the
 * code row is shown and whether a code is reported as needed. The owner can also shake fields or
 * trigger login from code.
 */
package com.pelribex.system.boss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelribex.system.boss.R;

public class LoginView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Receives the three field texts as plain strings, possibly empty, plus the flag set by
     * setNeedCode.
     */
    public interface OnClickLoginViewListener {
        void onLogin(String account, String password, String code, boolean needCode);
    }

    private EditText accountInput;
    private EditText passwordInput;
    private EditText codeInput;
    private RelativeLayout codeLayout;
    private CheckBox autoLoginCheckBox;
    private TextView autoLoginLabel;
    private Button loginButton;

    /**
     * Passed to onLogin as it is; it is not tied to the code row's visibility, so callers set
     * both.
     */
    private boolean needCode;

    private OnClickLoginViewListener listener;

    public LoginView(Context context) {
        super(context);

        initView();
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.login_bg);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_login_view, this);

        accountInput = (EditText) findViewById(R.id.edit_login_account);
        passwordInput = (EditText) findViewById(R.id.edit_password);
        codeInput = (EditText) findViewById(R.id.edit_code);

        Button btnCancelAccount = (Button) findViewById(R.id.btn_cancel_account);
        Button btnCancelPassword = (Button) findViewById(R.id.btn_cancel_password);
        Button btnCancelCode = (Button) findViewById(R.id.btn_cancel_code);

        btnCancelAccount.setOnClickListener(this);
        btnCancelPassword.setOnClickListener(this);
        btnCancelCode.setOnClickListener(this);

        autoLoginCheckBox = (CheckBox) findViewById(R.id.check_auto_login);
        autoLoginCheckBox.setOnCheckedChangeListener(this);

        autoLoginLabel = (TextView) findViewById(R.id.text_auto_login);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        codeLayout = (RelativeLayout) findViewById(R.id.layout_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_account:
                accountInput.setText("");
                break;
            case R.id.btn_cancel_password:
                passwordInput.setText("");
                break;
            case R.id.btn_cancel_code:
                codeInput.setText("");
                break;
            case R.id.btn_login:
                // The listener is called without a null check, so setOnClickLoginViewListener must
                // run before the login button is tapped or clickLogin is used.
                listener.onLogin(accountInput.getText().toString(), passwordInput.getText().toString(),
                        codeInput.getText().toString(), needCode);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.check_auto_login:
                // User checks go through setAutoLogin so the label color follows.
                // CompoundButton.setChecked only notifies on a change, so the inner call with the
                // same value does not come back here.
                setAutoLogin(isChecked);
                break;
        }
    }

    public void setOnClickLoginViewListener(OnClickLoginViewListener listener) {
        this.listener = listener;
    }

    public void setAccount(String account) {
        accountInput.setText(account);
    }

    public void setPassword(String password) {
        passwordInput.setText(password);
    }

    public void clearCode() {
        codeInput.setText("");
    }

    public boolean isAutoLogin() {
        return autoLoginCheckBox.isChecked();
    }

    /**
     * Sets the checkbox and colors the label blue1 when on and gray2 when off, so programmatic and
     * user changes look the same.
     */
    public void setAutoLogin(boolean autoLogin) {
        autoLoginCheckBox.setChecked(autoLogin);

        if (autoLogin) {
            autoLoginLabel.setTextColor(getResources().getColor(R.color.blue1));
        } else {
            autoLoginLabel.setTextColor(getResources().getColor(R.color.gray2));
        }
    }

    public void setLayoutCodeVisibility(boolean visible) {
        if (visible) {
            codeLayout.setVisibility(VISIBLE);
        } else {
            // GONE frees the row's space in the layout rather than leaving a blank gap.
            codeLayout.setVisibility(GONE);
        }
    }

    public void setNeedCode(boolean needCode) {
        this.needCode = needCode;
    }

    /**
     * Each shake method loads the shake_x animation anew and runs it on a single field.
     */
    public void shakeAccount() {
        accountInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_x));
    }

    public void shakePassword() {
        passwordInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_x));
    }

    public void shakeCode() {
        codeInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_x));

    }

    /**
     * Goes through performClick, so it takes the same onClick branch and listener call that a tap
     * would.
     */
    public void clickLogin() {
        loginButton.performClick();
    }
}
