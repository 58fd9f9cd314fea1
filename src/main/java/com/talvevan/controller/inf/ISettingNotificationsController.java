/*
 * Declares codes for fetching and updating notification settings, each with success and fail
 * codes, and an update call that takes the changed settings as a SettingNotificationsModel. Unlike
 * the other controllers, it does not extend IMyBaseController.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.SettingNotificationsModel;

public interface ISettingNotificationsController {

	int NO_INTERNET = 0;
	int GET_SETTING_NOTIFICATIONS = 1;
	int GET_SETTING_NOTIFICATIONS_SUCCESS = 2;
	int GET_SETTING_NOTIFICATIONS_FAIL = 3;
	int UPDATE_SETTING_NOTIFICATIONS = 4;
	int UPDATE_SETTING_NOTIFICATIONS_SUCCESS = 5;
	int UPDATE_SETTING_NOTIFICATIONS_FAIL = 6;

	/**
	 * updateSettingNotifications
	 * @param patchSettingNoti
	 */
	void updateSettingNotifications(SettingNotificationsModel patchSettingNoti);
}
