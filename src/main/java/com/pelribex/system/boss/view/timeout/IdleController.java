/*
 * Lets an activity arm, disarm and release its idle timeout.
 */
package com.pelribex.system.boss.view.timeout;

public interface IdleController {
	void stop();

	void start();
	
	void destroy();
}
