/*
 * Declares two codes marking loading start and end, and a delayed start of the next activity.
 */
package com.talvevan.controller.inf;

public interface ISplashController extends IMyBaseController {

	int START_LOADING = 0;
	int LOADING_DONE = 1;

	void startActivityIntent(int delayTime);

}
