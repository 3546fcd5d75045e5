/*
 * Keeps one process-wide stack of live activities that IdleTimer instances push on creation and
 * remove on destroy. isTop lets a timer act only for the foremost activity, and finishAll finishes
 * every activity and empties the stack.
 */
package com.pelribex.system.boss.view.timeout;

import android.app.Activity;

import java.util.Stack;

import rx.Observable;
import rx.Subscriber;

public final class ActivityStack {
	private static Stack<Activity> activityStack = new Stack<Activity>();

	public static void push(Activity activity) {
		if (activity != null) {
			activityStack.add(activity);
		}
	}

	public static void remove(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
		}
	}

	public static boolean isTop(Activity activity) {
		// peek throws EmptyStackException when nothing has been pushed.
		return activity == activityStack.peek();
	}

	public static void finishAll() {
		Observable.from(activityStack).subscribe(new Subscriber<Activity>() {

			@Override
			public void onCompleted() {
				activityStack.clear();
				System.gc();
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}

			@Override
			public void onNext(Activity activity) {
				activity.finish();
			}
		});
	}
}
