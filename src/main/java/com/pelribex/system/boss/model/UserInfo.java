package com.pelribex.system.boss.model;

import com.pelribex.system.boss.http.model.Login;

/**
 * The logged-in user, stored as JSON by AccountUtil: the account and password (resent by
 * auto-login), the auto-login choice and the login answer.
 */
public class UserInfo {

    private String account;
    private String password;
    private boolean autoLogin;
    private Login login;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }
}
