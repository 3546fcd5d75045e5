/*
 * Gives sliding-menu activities the same skeleton as BaseActivity. onCreate runs initWindow and
 * then initViews, then creates the idle timer. The timer runs only between onStop and the next
 * onResume and is destroyed in onDestroy. Page and duration stats go to the analytics agent on
 * resume and pause.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.view.WindowManager;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingAppCompatActivity;
import com.pelribex.system.boss.view.timeout.IdleController;
import com.pelribex.system.boss.view.timeout.IdleTimer;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseSlidingActivity extends SlidingAppCompatActivity {
    private IdleController lifecycleHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initViews();
        lifecycleHandler = new IdleTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        lifecycleHandler.destroy();
        super.onDestroy();
    }

    protected void initViews() {

    }

    /**
     * Subclasses that override this should call super to keep the screen-on flag, and set their
     * layout here, before initViews runs.
     */
    protected void initWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
