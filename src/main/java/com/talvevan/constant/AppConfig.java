/*
 * Holds process-wide app state in one lazily created instance: the signed-in user's token, id,
 * role, condo id, profile and settings, the screen size, and many flags and selected items that
 * screens set and read. The credential getters act as a read-through cache. Each one checks its
 * field and, when that field is empty, loads the value from TalveVanPreference and keeps it. The
 * matching setters always write the field and, only when isCache is true, also write the
 * preference under a fixed key. setCredentials spreads one TokenModel across those setters, and
 * clearCredentials resets them to empty strings, while the navigation flags and models live only
 * in memory and start from their declared defaults in each new process.
 */
package com.talvevan.constant;

import android.content.res.Resources;
import android.text.TextUtils;

import com.talvevan.application.TalveVanApplication;
import com.talvevan.entities.models.AnnouncementModel;
import com.talvevan.entities.models.ChatterBoxModel;
import com.talvevan.entities.models.FindBuddyModel;
import com.talvevan.entities.models.GarageSaleModel;
import com.talvevan.entities.models.SettingModel;
import com.talvevan.entities.models.TokenModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.entities.models.WhatOnModel;
import com.talvevan.utilitiy.TalveVanPreference;
import com.talvevan.utilitiy.SelectOrTakePhotoUtility;
import com.fenrotor.converter.Converter;

import java.util.Arrays;
import java.util.List;

/**
 * Final, with a private constructor, so getInstance is the only way to get an instance and every
 * caller shares the same fields.
 */
public final class AppConfig {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppConfig instance;
    /**
     * Starts as an empty UserModel rather than null; getUserInfo still reloads from preferences
     * while this model's id is empty.
     */
    private UserModel userInfo = new UserModel();
    private int screenHeight;
    private boolean isNeedToReloadCardDefault = false;
    private String userId;
    private String role;
    private String condoId;
    private String token;
    private int screenWidth;
    private int garageSaleSelectTab = 0;
    private int noticeBoardSelectedTab = 0;
    private int myFeedbackSelectTab = 0;
    private int myBookingSelectTab = 0;
    private String categorySelected = "";
    private String keySearch = "";
    /**
     * Starts at -1, below any list index, and keeps that value until a screen sets one.
     */
    private int positionItemClickChatterBox = -1;
    private SelectOrTakePhotoUtility selectOrTakePhotoUtility;
    private boolean isActionDeleteChatterBox = false;
    private boolean isActionUpdateChatterBox = false;
    private boolean isActionDeleteFindABuddy = false;
    private ChatterBoxModel chatterBoxModelUpdated = null;
    /**
     * Starts at -1 like the chatter box position, and changes only through its setter.
     */
    private int positionItemClickGarageSale = -1;
    private boolean isBackToChatterBox = false;
    private boolean isBackForSaleToGarageSale = false;
    private boolean isBackForRentToGarageSale = false;
    private boolean isCenterNotificationToDetailChatterBox = false;
    private boolean isStartFromMyFeedback = false;
    private boolean isStartFromBicycleTAg = false;
    private GarageSaleModel garageSaleSaleModel;
    private boolean isBackFromFindABuddy = false;
    private FindBuddyModel findBuddyModel;
    private boolean isUpdateFindABuddy = false;
    private boolean isBackFromPostForSale = false;
    private boolean isBackFromPostForRent = false;
    private boolean isStartFeedbackFromMyCondo = false;
    private boolean isStartFeedbackDetailFromPush = false;
    private GarageSaleModel updateGarageSaleItemSale;
    private GarageSaleModel updateGarageSaleItemRent;
    private GarageSaleModel deleteGarageSaleItemSaleModel;
    private GarageSaleModel deleteGarageSaleItemRentModel;
    /**
     * Null until setSettings runs or getSetting loads it from stored JSON; a null or empty list
     * makes getSetting try the preference again on the next call.
     */
    private List<SettingModel> settings;
    /**
     * Public and changed directly, with no accessor; starts at 0.
     */
    public int maxLineCount = 0;
    private WhatOnModel whatOnModelItemClicked = null;
    private AnnouncementModel announcementModelItemClicked = null;

    private AppConfig() {
    }

    /**
     * Builds the instance on the first call; every later call returns that same object.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }


    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * A width of 0 counts as unset, so the first call fills it from the system display metrics
     * (for example 1080 on a screen 1080 pixels wide) and caches it. A value given to
     * setScreenWidth is returned as is, and setting it back to 0 makes the next call read the
     * metrics again.
     */
    public int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * An empty token makes this call read the USER_TOKEN preference. So after setToken("", false)
     * the field is empty, and this call brings back whatever is still stored.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = TalveVanPreference.getToken(TalveVanApplication.getInstance().getApplicationContext());
        }
        return token;
    }

    /**
     * With isCache false only the in-memory field changes, and the stored USER_TOKEN value stays
     * as it was.
     */
    public void setToken(String token, boolean isCache) {
        this.token = token;
        if (isCache) {
            TalveVanPreference.updateSharedPreferrence(TalveVanApplication.getInstance().getApplicationContext(), "USER_TOKEN", token);
        }
    }

    /**
     * Nothing is held in memory for this value; each call reads the preference.
     */
    public String getUserRoleWaitApprove() {
        return TalveVanPreference.getUserRoleWaitingApprove(TalveVanApplication.getInstance().getApplicationContext());
    }

    /**
     * The value lives only in preferences, so with isCache false this call has no effect.
     */
    public void setUserRoleWaitApprove(String userRoleWaitApprove, boolean isCache) {
        if (isCache) {
            TalveVanPreference.updateSharedPreferrence(TalveVanApplication.getInstance().getApplicationContext(), "USER_ROLE_WAITING_APPROVE", userRoleWaitApprove);
        }
    }

    /**
     * Like the waiting-approve role, this is kept only in preferences; isCache false makes the
     * call do nothing.
     */
    public void setIsFromLogin(boolean isFromLogin, boolean isCache) {
        if (isCache) {
            TalveVanPreference.updateSharedPreferrence(TalveVanApplication.getInstance().getApplicationContext(), "USER_IS_FROM_LOGIN", isFromLogin);
        }
    }

    public boolean getIsFromLogin() {
        return TalveVanPreference.getIsFromLogin(TalveVanApplication.getInstance().getApplicationContext());
    }

    /**
     * Same read-through pattern as getToken: an empty field is filled from the USER_ID preference.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = TalveVanPreference.getUserId(TalveVanApplication.getInstance().getApplicationContext());
        }
        return userId;
    }

    public void setUserId(String userId, boolean isCache) {
        this.userId = userId;
        if (isCache) {
            TalveVanPreference.updateSharedPreferrence(TalveVanApplication.getInstance().getApplicationContext(), "USER_ID", userId);
        }
    }

    /**
     * Looks up a setting by keyword, ignoring case, and returns the first match or null. When no
     * list is loaded, it parses the JSON array stored in preferences into SettingModel[] and wraps
     * it with Arrays.asList, which gives a fixed-size list backed by that array. For example, with
     * stored keywords "Alpha" and "Beta", getSetting("alpha") returns the first entry and
     * getSetting("gamma") returns null.
     */
    public SettingModel getSetting(String keyword) {
        if (settings == null || settings.size() == 0) {
            String settingData = TalveVanPreference.getSettings(TalveVanApplication.getInstance().getApplicationContext());
            if (!TextUtils.isEmpty(settingData)) {
                SettingModel[] settingModels = (SettingModel[]) Converter.convertToEntity(settingData, SettingModel[].class);
                if (settingModels != null) {
                    settings = Arrays.asList(settingModels);
                }
            }
        }
        // Checked again because the load above leaves settings null or empty when nothing is
        // stored or parsing returns null.
        if (settings != null && settings.size() > 0) {
            for (SettingModel settingModel : settings) {
                if (settingModel.getKeyword().equalsIgnoreCase(keyword)) {
                    return settingModel;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the given list itself rather than a copy; with isCache true it is serialized by
     * Converter and saved under SETTING, the value getSetting parses later.
     */
    public void setSettings(List<SettingModel> settings, boolean isCache) {
        this.settings = settings;
        if (isCache) {
            TalveVanPreference.updateSharedPreferrence(TalveVanApplication.getInstance().getApplicationContext(), "SETTING", Converter.convertEntityToString(settings));
        }
    }


    /**
     * An empty role is filled from the stored user role, the same way getToken works.
     */
    public String getRole() {
        if (TextUtils.isEmpty(role)) {
            role = TalveVanPreference.getUserRole(TalveVanApplication.getInstance().getApplicationContext());
        }
        return role;
    }

    public void setRole(String role, boolean isCache) {
        this.role = role;
        if (isCache) {
            TalveVanPreference.updateSharedPreferrence(TalveVanApplication.getInstance().getApplicationContext(), "USER_ROLE", role);
        }
    }

    /**
     * An empty condo id is read back from the CONDO_ID preference.
     */
    public String getCondoId() {
        if (TextUtils.isEmpty(condoId)) {
            condoId = TalveVanPreference.getCondoId(TalveVanApplication.getInstance().getApplicationContext());
        }
        return condoId;
    }

    /**
     * setUserInfo also assigns condoId, so this value can be replaced by the condo of a user set
     * later.
     */
    public void setCondoId(String condoId, boolean isCache) {
        this.condoId = condoId;
        if (isCache) {
            TalveVanPreference.updateSharedPreferrence(TalveVanApplication.getInstance().getApplicationContext(), "CONDO_ID", condoId);
        }
    }


    /**
     * Reloads from the USER_INFO preference when the field is null or its id is empty, which
     * includes the empty UserModel the field starts with. While the stored profile has no id, each
     * call repeats the parse.
     */
    public UserModel getUserInfo() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getId())) {
            userInfo = (UserModel) Converter.convertToEntity(TalveVanPreference.getUserInfo(TalveVanApplication.getInstance().getApplicationContext()), UserModel.class);
        }
        return userInfo;
    }

    /**
     * Replaces the in-memory user every time, even with null. Only when the user has a condo does
     * it also copy the condo id into condoId (in memory, not CONDO_ID) and save the serialized
     * user under USER_INFO. A user without a condo is held in memory but not written to storage.
     */
    public void setUserInfo(UserModel user) {
        userInfo = user;
        if (user != null && userInfo.getCondo() != null) {
            condoId = userInfo.getCondo().getId();
            TalveVanPreference.updateSharedPreferrence(TalveVanApplication.getInstance().getApplicationContext(),
                    "USER_INFO", Converter.convertEntityToString(userInfo));
        }
    }


    /**
     * Needs a non-null TokenModel and sets token, user id, condo id and then user info, in that
     * order. setCondoId follows isCache, but setUserInfo writes USER_INFO whenever the user has a
     * condo, whatever isCache is.
     */
    public void setCredentials(TokenModel token, boolean isCache) {
        setToken(token.getToken(), isCache);
        setUserId(token.getUserId(), isCache);
        if (token.getUser() != null) {
            if (token.getUser().getCondo() != null) {
                setCondoId(token.getUser().getCondo().getId(), isCache);
            }
            setUserInfo(token.getUser());
        }
    }

    /**
     * Goes through getInstance, which is this same object. setUserInfo(null) only clears the
     * field, so clearUserInfo is the step that removes the stored profile. With isCache false the
     * stored token, id and condo id stay in place, and the read-through getters will return them
     * again.
     */
    public void clearCredentials(boolean isCache) {
        AppConfig.getInstance().setToken("", isCache);
        AppConfig.getInstance().setUserId("", isCache);
        AppConfig.getInstance().setCondoId("", isCache);
        AppConfig.getInstance().setUserInfo(null);
        TalveVanPreference.clearUserInfo(TalveVanApplication.getInstance().getApplicationContext());
        AppConfig.getInstance().setUserRoleWaitApprove("", isCache);
    }

    /**
     * Like the other flags below, this lives only in memory and stays true until a caller sets it
     * back to false.
     */
    public boolean isNeedToReloadCardDefault() {
        return isNeedToReloadCardDefault;
    }

    public void setNeedToReloadCardDefault(boolean needToReloadCardDefault) {
        isNeedToReloadCardDefault = needToReloadCardDefault;
    }

    public int getGarageSaleSelectTab() {
        return garageSaleSelectTab;
    }

    /**
     * Holds a plain tab index with no range check; it starts at 0.
     */
    public void setGarageSaleSelectTab(int garageSaleSelectTab) {
        this.garageSaleSelectTab = garageSaleSelectTab;
    }

    public int getPositionItemClickChatterBox() {
        return positionItemClickChatterBox;
    }

    public boolean isBackToChatterBox() {
        return isBackToChatterBox;
    }

    public void setBackToChatterBox(boolean backToChatterBox) {
        isBackToChatterBox = backToChatterBox;
    }

    /**
     * Accepts any int, including -1, with no bounds check against a list.
     */
    public void setPositionItemClickChatterBox(int positionItemClickChatterBox) {
        this.positionItemClickChatterBox = positionItemClickChatterBox;
    }

    public boolean isBackForSaleToGarageSale() {
        return isBackForSaleToGarageSale;
    }

    public void setBackForSaleToGarageSale(boolean backForSaleToGarageSale) {
        isBackForSaleToGarageSale = backForSaleToGarageSale;
    }

    public boolean isBackForRentToGarageSale() {
        return isBackForRentToGarageSale;
    }

    public void setBackForRentToGarageSale(boolean backForRentToGarageSale) {
        isBackForRentToGarageSale = backForRentToGarageSale;
    }

    public int getPositionItemClickGarageSale() {
        return positionItemClickGarageSale;
    }

    public void setPositionItemClickGarageSale(int positionItemClickGarageSale) {
        this.positionItemClickGarageSale = positionItemClickGarageSale;
    }

    public String getCategorySelected() {
        return categorySelected;
    }

    /**
     * Starts as an empty string, not null; the setter accepts null.
     */
    public void setCategorySelected(String categorySelected) {
        this.categorySelected = categorySelected;
    }

    public String getKeySearch() {
        return keySearch;
    }

    /**
     * Shared by every screen that reads it, so a value set by one screen is seen by the next
     * reader.
     */
    public void setKeySearch(String keySearch) {
        this.keySearch = keySearch;
    }

    public SelectOrTakePhotoUtility getSelectOrTakePhotoUtility() {
        return selectOrTakePhotoUtility;
    }

    /**
     * Stores the given utility object by reference, so later readers get that same object.
     */
    public void setSelectOrTakePhotoUtility(SelectOrTakePhotoUtility selectOrTakePhotoUtility) {
        this.selectOrTakePhotoUtility = selectOrTakePhotoUtility;
    }

    public boolean isActionDeleteChatterBox() {
        return isActionDeleteChatterBox;
    }

    public void setActionDeleteChatterBox(boolean actionDeleteChatterBox) {
        isActionDeleteChatterBox = actionDeleteChatterBox;
    }

    public boolean isActionUpdateChatterBox() {
        return isActionUpdateChatterBox;
    }

    public void setActionUpdateChatterBox(boolean actionUpdateChatterBox) {
        isActionUpdateChatterBox = actionUpdateChatterBox;
    }

    public ChatterBoxModel getChatterBoxModelUpdated() {
        return chatterBoxModelUpdated;
    }

    /**
     * Holds a reference, not a copy; changes made to the model later show through this getter.
     */
    public void setChatterBoxModelUpdated(ChatterBoxModel chatterBoxModelUpdated) {
        this.chatterBoxModelUpdated = chatterBoxModelUpdated;
    }

    public boolean isCenterNotificationToDetailChatterBox() {
        return isCenterNotificationToDetailChatterBox;
    }

    public void setCenterNotificationToDetailChatterBox(boolean centerNotificationToDetailChatterBox) {
        isCenterNotificationToDetailChatterBox = centerNotificationToDetailChatterBox;
    }

    public boolean isStartFromMyFeedback() {
        return isStartFromMyFeedback;
    }

    public void setStartFromMyFeedback(boolean startFromMyFeedback) {
        isStartFromMyFeedback = startFromMyFeedback;
    }

    public int getMyFeedbackSelectTab() {
        return myFeedbackSelectTab;
    }

    public void setMyFeedbackSelectTab(int myFeedbackSelectTab) {
        this.myFeedbackSelectTab = myFeedbackSelectTab;
    }

    public int getMyBookingSelectTab() {
        return myBookingSelectTab;
    }

    public void setMyBookingSelectTab(int myBookingSelectTab) {
        this.myBookingSelectTab = myBookingSelectTab;
    }

    public boolean isStartFromBicycleTAg() {
        return isStartFromBicycleTAg;
    }

    public void setStartFromBicycleTAg(boolean startFromBicycleTAg) {
        isStartFromBicycleTAg = startFromBicycleTAg;
    }

    public GarageSaleModel getGarageSaleSaleModel() {
        return garageSaleSaleModel;
    }

    /**
     * Keeps the last model set here until it is replaced or set to null.
     */
    public void setGarageSaleSaleModel(GarageSaleModel garageSaleSaleModel) {
        this.garageSaleSaleModel = garageSaleSaleModel;
    }

    public boolean isBackFromFindABuddy() {
        return isBackFromFindABuddy;
    }

    public void setBackFromFindABuddy(boolean backFromFindABuddy) {
        isBackFromFindABuddy = backFromFindABuddy;
    }

    public boolean isBackFromPostForSale() {
        return isBackFromPostForSale;
    }

    public void setBackFromPostForSale(boolean backFromPostForSale) {
        isBackFromPostForSale = backFromPostForSale;
    }

    public boolean isBackFromPostForRent() {
        return isBackFromPostForRent;
    }

    public void setBackFromPostForRent(boolean backFromPostForRent) {
        isBackFromPostForRent = backFromPostForRent;
    }

    public FindBuddyModel getFindBuddyModel() {
        return findBuddyModel;
    }

    /**
     * The model is shared by reference, like the garage sale models below.
     */
    public void setFindBuddyModel(FindBuddyModel findBuddyModel) {
        this.findBuddyModel = findBuddyModel;
    }

    public boolean isUpdateFindABuddy() {
        return isUpdateFindABuddy;
    }

    public void setUpdateFindABuddy(boolean updateFindABuddy) {
        isUpdateFindABuddy = updateFindABuddy;
    }

    public GarageSaleModel getUpdateGarageSaleItemSale() {
        return updateGarageSaleItemSale;
    }

    /**
     * The sale and rent variants below are separate fields, so setting one leaves the other
     * unchanged.
     */
    public void setUpdateGarageSaleItemSale(GarageSaleModel updateGarageSaleItemSale) {
        this.updateGarageSaleItemSale = updateGarageSaleItemSale;
    }

    public GarageSaleModel getUpdateGarageSaleItemRent() {
        return updateGarageSaleItemRent;
    }

    public void setUpdateGarageSaleItemRent(GarageSaleModel updateGarageSaleItemRent) {
        this.updateGarageSaleItemRent = updateGarageSaleItemRent;
    }

    public GarageSaleModel getDeleteGarageSaleItemSaleModel() {
        return deleteGarageSaleItemSaleModel;
    }

    /**
     * Starts as null; nothing in this class clears it except this setter.
     */
    public void setDeleteGarageSaleItemSaleModel(GarageSaleModel deleteGarageSaleItemSaleModel) {
        this.deleteGarageSaleItemSaleModel = deleteGarageSaleItemSaleModel;
    }

    public GarageSaleModel getDeleteGarageSaleItemRentModel() {
        return deleteGarageSaleItemRentModel;
    }

    public void setDeleteGarageSaleItemRentModel(GarageSaleModel deleteGarageSaleItemRentModel) {
        this.deleteGarageSaleItemRentModel = deleteGarageSaleItemRentModel;
    }

    public boolean isActionDeleteFindABuddy() {
        return isActionDeleteFindABuddy;
    }

    public void setActionDeleteFindABuddy(boolean actionDeleteFindABuddy) {
        isActionDeleteFindABuddy = actionDeleteFindABuddy;
    }

    public boolean isStartFeedbackFromMyCondo() {
        return isStartFeedbackFromMyCondo;
    }

    public void setStartFeedbackFromMyCondo(boolean startFeedbackFromMyCondo) {
        isStartFeedbackFromMyCondo = startFeedbackFromMyCondo;
    }

    public int getNoticeBoardSelectedTab() {
        return noticeBoardSelectedTab;
    }

    /**
     * Starts at 0, like the other tab indexes, and is not persisted.
     */
    public void setNoticeBoardSelectedTab(int noticeBoardSelectedTab) {
        this.noticeBoardSelectedTab = noticeBoardSelectedTab;
    }

    public WhatOnModel getWhatOnModelItemClicked() {
        return whatOnModelItemClicked;
    }

    /**
     * Holds the last clicked item by reference until it is replaced.
     */
    public void setWhatOnModelItemClicked(WhatOnModel whatOnModelItemClicked) {
        this.whatOnModelItemClicked = whatOnModelItemClicked;
    }

    public AnnouncementModel getAnnouncementModelItemClicked() {
        return announcementModelItemClicked;
    }

    /**
     * Same as the what's-on item: a reference kept in memory that starts as null.
     */
    public void setAnnouncementModelItemClicked(AnnouncementModel announcementModelItemClicked) {
        this.announcementModelItemClicked = announcementModelItemClicked;
    }

    public boolean isStartFeedbackDetailFromPush() {
        return isStartFeedbackDetailFromPush;
    }

    /**
     * A flag that lives only in memory and is lost when the process ends.
     */
    public void setStartFeedbackDetailFromPush(boolean startFeedbackDetailFromPush) {
        isStartFeedbackDetailFromPush = startFeedbackDetailFromPush;
    }
}
