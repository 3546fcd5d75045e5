/*
 * Base for the app's activities. onCreate runs initWindow and then initViews, so subclasses set
 * their layout in initWindow and bind views in initViews. Every activity keeps the screen on and
 * reports page start, end and duration to the analytics agent on resume and pause. An idle timer
 * runs from onStop until the next onResume. Permission results go to a storage permission helper.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.view.timeout.IdleController;
import com.pelribex.system.boss.view.timeout.IdleTimer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public abstract class BaseActivity extends AppCompatActivity {

    void showUpgradePermissionHint() {
        Toast.makeText(this,"升级应用需要开启外部存储权限", Toast.LENGTH_SHORT).show();
    }

    void onPermissionGranted() {

    }

    /**
     * Proceeds with a pending permission request by calling its proceed method.
     */
    void proceedPermissionRequest(permissions.dispatcher.PermissionRequest request) {
        request.proceed();
    }

    void showEnablePermissionTip() {
        Toast.makeText(this,"请在设置中开启外部存储权限", Toast.LENGTH_SHORT).show();
    }

    private IdleController lifecycleHandler;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initViews();
        // Created only after both subclass hooks have run. onResume, onStop and onDestroy all use
        // it, and onResume always comes after onCreate, so it is set by then.
        lifecycleHandler = new IdleTimer(this);
    }

    protected void initWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void initViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming stops the idle timer, so it runs only while the activity is stopped.
        lifecycleHandler.stop();
        MobclickAgent.onPageStart(this.getTitle().toString()); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getTitle().toString());
        MobclickAgent.onPause(this);// 保存onResume开始计时的信息
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleHandler.start();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before the superclass teardown, in reverse of its creation after
        // super.onCreate.
        lifecycleHandler.destroy();
        super.onDestroy();
    }

    /**
     * Returns the stored server root with a trailing separator added only when missing. With "/"
     * as the separator, "abc" becomes "abc/" and "abc/" is returned unchanged. The last character
     * is read with subSequence, so the stored value must not be empty.
     */
    protected String getStoragePath() {
        String rootPath = AccountUtil.getGlztcUrl(this);
        String lastChar = rootPath.subSequence(rootPath.length() - 1, rootPath.length()).toString();
        if (!lastChar.equals(File.separator)) {
            rootPath += File.separator;
        }
        return rootPath;
    }
}
