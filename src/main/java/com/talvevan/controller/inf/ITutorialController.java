/*
 * Declares one server call that fetches tutorial images by a type string, with request, success
 * and fail codes.
 */
package com.talvevan.controller.inf;

public interface ITutorialController extends IMyBaseController {

	int NO_INTERNET = 0;
	int GET_LIST_IMAGES_TUTORIAL = 1;
	int GET_LIST_IMAGES_TUTORIAL_SUCCESS = 2;
	int GET_LIST_IMAGES_TUTORIAL_FAIL = 3;

	void getTutorialByType(String type);
}
