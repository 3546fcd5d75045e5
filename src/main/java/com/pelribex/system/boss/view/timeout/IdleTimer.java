/*
 * Finishes all tracked activities ten seconds after start unless stop comes first, and both calls
 * act only while this timer's activity is on top of ActivityStack. destroy drops any pending
 * timeout and unregisters the activity.
 */
package com.pelribex.system.boss.view.timeout;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class IdleTimer implements IdleController {

	private Activity activity;
	private int TIMEOUT_WHAT = 0;
	// Finishes every tracked activity once the delayed timeout message arrives
	private Handler timeoutHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ActivityStack.finishAll();
		}
	};

	public IdleTimer(Activity activity) {
		this.activity = activity;
		ActivityStack.push(this.activity);
	}

	@Override
	public void stop() {
		if (ActivityStack.isTop(activity)) {
			timeoutHandler.removeMessages(TIMEOUT_WHAT);
		}
	}

	@Override
	public void start() {
		if (ActivityStack.isTop(activity)) {
			// Each call queues another message, and stop removes all of them.
			timeoutHandler.sendEmptyMessageDelayed(TIMEOUT_WHAT, 10000);
		}
	}

	@Override
	public void destroy() {
		timeoutHandler.removeCallbacksAndMessages(null);
		ActivityStack.remove(activity);
	}

}
