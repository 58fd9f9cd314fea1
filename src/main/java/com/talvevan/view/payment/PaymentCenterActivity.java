/*
 * Hosts the payment center screen: a three-page ViewPager of info, condo and manage fragments
 * under a tab bar, with a shared toolbar that holds a title block, a search block, avatars, a help
 * button and an add button. Button taps send requests to a tutorial controller and a payment
 * center controller. Their results come back through this activity's Handler callback and open
 * either a tutorial image viewer or a plan-ahead reminder dialog, and confirming that dialog
 * creates a reminder. Page changes, search submissions and reminder creation reach the fragments
 * as EventDispatcher codes rather than as direct calls. The condo fragment reports its inner
 * sub-tab through a callback that stores it in tabSelected, and that value decides which event a
 * search posts.
 */
package com.talvevan.view.payment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.PaymentCenterController;
import com.talvevan.controller.impls.TutorialController;
import com.talvevan.controller.inf.IPaymentCenterController;
import com.talvevan.controller.inf.ITutorialController;
import com.talvevan.entities.models.PaymentMethodModel;
import com.talvevan.entities.models.PaymentReminderCreatePostModel;
import com.talvevan.entities.models.SelectedDateModel;
import com.talvevan.entities.models.TutorialModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.adapter.ViewPagerFragmentStatePagerAdapter;
import com.talvevan.view.customview.CustomPlanAheadPopup.CustomPlanAheadReminderDialogFragment;
import com.talvevan.view.payment.condo.PaymentCondoFragment;
import com.talvevan.view.payment.info.PaymentInfoFragment;
import com.talvevan.view.payment.manage.PaymentCenterManageListCardFragment;
import com.fenrotor.activities.BaseFragment;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class PaymentCenterActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, EventListener {
    private final String TAG = PaymentCenterActivity.class.getSimpleName();
    private ViewHolder mHolder;
    private PaymentCenterController paymentCenterController;
    private TutorialController tutorialController;
    private ViewPagerFragmentStatePagerAdapter paymentCenterPagerAdapter;
    /**
     * Sub-tab index last reported by the condo fragment's callback, not the pager page of this
     * activity; it is read only when a search is submitted on the condo page.
     */
    private int tabSelected = 0;
    /**
     * Pager page shown before the latest onPageSelected. It is updated at the end of that handler
     * so that processPreviousTabSelected sees the page being left.
     */
    private int previousTabSelected = 0;
    /**
     * Time zone ID of the condo, read once in onCreate and used to place the reminder date in that
     * zone rather than in the device's zone.
     */
    private String timeZoneCondo;
    /**
     * Request parameters for the payment method lookup, rebuilt on each tap of the add button.
     */
    private Map<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set layout
        setContentView(R.layout.activity_payment_center);
        // init
        initController();
        initView();
        initListener();

        timeZoneCondo = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        // The page listener is already attached when this extra switches the page, so opening
        // straight onto another tab posts the same events as a manual swipe. Without the extra the
        // pager stays on page 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            setPageSelected(getIntent().getExtras().getInt("selected_tab", 0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each controller posts its results to a Handler built with this callback in
        // initController, so every branch runs on the main thread.
        switch (msg.what) {
            case IPaymentCenterController.GET_LIST_PAYMENT_METHOD_SUCCESS:
                processAfterGetListPaymentMethodSuccess(msg.obj);
                break;
            case IPaymentCenterController.CREATE_PAYMENT_REMINDER_SUCCESS:
                // After a reminder is created, the condo fragment is first told to select its
                // reminder sub-tab and then to refresh reminders, in that order.
                EventDispatcher.getInstance().post(EventCode.SET_TAB_REMINDER_SELECTED);
                EventDispatcher.getInstance().post(EventCode.PAYMENT_CENTER_CONDO_REMINDER);
                break;
            case ITutorialController.GET_LIST_IMAGES_TUTORIAL_SUCCESS:
                if (msg.obj != null) {
                    processAfterGetListImagesTutorialSuccess((TutorialModel) msg.obj);
                }
                break;
        }
        // update UI after
        showHideLoadingBar(false);
        // Returning false leaves the message unmarked as handled by this callback.
        return false;
    }


    /**
     * Called only with the payment method list result. A null or empty list opens no dialog, so
     * tapping add then ends with only the spinner hidden.
     */
    private void processAfterGetListPaymentMethodSuccess(Object objData) {
        final List<PaymentMethodModel> paymentMethodModelList;
        if (objData != null) {
            paymentMethodModelList = (List<PaymentMethodModel>) objData;
            if (paymentMethodModelList.size() > 0) {
                // The dialog opens on today's date from the device clock. Calendar.MONTH is
                // zero-based, so March is passed as 2.
                Calendar c = Calendar.getInstance();
                SelectedDateModel selectedDateModel = new SelectedDateModel();
                selectedDateModel.setYear(c.get(Calendar.YEAR));
                selectedDateModel.setMonth(c.get(Calendar.MONTH));
                selectedDateModel.setDay(c.get(Calendar.DAY_OF_MONTH));

                DialogUtils.showPlanAheadReminder(this, selectedDateModel, paymentMethodModelList, true, new CustomPlanAheadReminderDialogFragment.ISetReminderListener() {
                    @Override
                    public void setReminder(int year, int month, int day, int paymentMethodSelected, boolean isSet) {
                        // isSet false means the user closed the dialog without confirming, and no
                        // request is sent.
                        if (isSet) {
                            // paymentMethodSelected indexes the same list handed to the dialog;
                            // the chosen method must also have a non-empty ID for a request to go
                            // out.
                            if (paymentMethodModelList.get(paymentMethodSelected) != null) {
                                if (!TextUtils.isEmpty(paymentMethodModelList.get(paymentMethodSelected).getId())) {

                                    String paymentMethodId = paymentMethodModelList.get(paymentMethodSelected).getId();
                                    // Falls back to an empty user ID when no user info is
                                    // available, and the request is still sent.
                                    String userId = "";
                                    if (AppConfig.getInstance() != null && AppConfig.getInstance().getUserInfo() != null) {
                                        if (!TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().getId())) {
                                            userId = AppConfig.getInstance().getUserInfo().getId();
                                        }
                                    }

                                    Calendar instance = Calendar.getInstance();
                                    instance.set(Calendar.YEAR, year);
                                    instance.set(Calendar.MONTH, month);
                                    instance.set(Calendar.DAY_OF_MONTH, day);

                                    // HOUR is the 12-hour field. With AM_PM set to AM, the lenient
                                    // Calendar resolves HOUR 12 to hour of day 12, so the time
                                    // becomes 12:00:00.000.
                                    instance.set(Calendar.HOUR, 12);
                                    instance.set(Calendar.MINUTE, 0);
                                    instance.set(Calendar.SECOND, 0);
                                    instance.set(Calendar.MILLISECOND, 0);
                                    instance.set(Calendar.AM_PM, Calendar.AM);

                                    // The zone is changed after the fields are set and before
                                    // getTime, so the picked wall-clock date is read in the
                                    // condo's zone. For a condo eight hours ahead of UTC, noon
                                    // local is 04:00 UTC.
                                    instance.setTimeZone(TimeZone.getTimeZone(timeZoneCondo));
                                    String remindedDate = DateUtils.convertDateAndTimeSendToServerWithTimeZoneUTC(instance.getTime());
                                    doCreatePaymentReminder(remindedDate, paymentMethodId, userId);
                                }
                            }
                        }
                    }

                    // describeContents and writeToParcel satisfy Parcelable on the listener type
                    // and write nothing.
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                    }
                });
            }
        }
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.pontiacland.R.id.ivQuestion) {
            // Asks the tutorial controller for the help images under the key "6". The reply is
            // shown by processAfterGetListImagesTutorialSuccess.
            tutorialController.handleMessage(ITutorialController.GET_LIST_IMAGES_TUTORIAL, "6");
            showHideLoadingBar(true);
        } else if (id == R.id.ivAddNew) {
            showHideLoadingBar(true);

            // allowReminder is sent as "1" with the lookup. The returned list reaches the reminder
            // dialog through the GET_LIST_PAYMENT_METHOD_SUCCESS case.
            params = new HashMap<>();
            params.put("allowReminder", "1");
            paymentCenterController.handleMessage(IPaymentCenterController.GET_LIST_PAYMENT_METHOD, params);
        }

    }

    /**
     * Shows the title block and hides the search block. The page listener calls it for the info
     * and manage pages.
     */
    public void setUpdateToolBarDefault() {
        // default
        setUpdateToolInfo1(View.VISIBLE, View.GONE);
    }

    /**
     * visible1 applies to rlInfo1 and visible2 to rlInfo2. Each takes a View visibility constant.
     */
    public void setUpdateToolInfo1(int visible1, int visible2) {
        mHolder.rlInfo1.setVisibility(visible1);
        mHolder.rlInfo2.setVisibility(visible2);
    }

    /**
     * For the reminder sub-tab: the search block gets the reminder hint, the add button is shown
     * and the second avatar is hidden. The history variant below does the reverse swap.
     */
    public void setUpdateToolBarReminder() {
        setUpdateToolBar(R.string.payment_center_reminder_hint_text, mHolder.imgAvatar2, mHolder.ivAddNew);
    }

    public void setUpdateToolBarHistory() {
        setUpdateToolBar(R.string.payment_center_history_hint_text, mHolder.ivAddNew, mHolder.imgAvatar2);
    }

    /**
     * Switches to the search block, sets the hint from a string resource ID, and swaps which of
     * the two images is visible.
     */
    private void setUpdateToolBar(int id, ImageView ivGone, ImageView ivVisible) {
        setUpdateToolInfo1(View.GONE, View.VISIBLE);
        mHolder.etSearch.setHint(getString(id));

        ivGone.setVisibility(View.GONE);
        ivVisible.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed silently when the showing fragment is a BaseFragment whose canBackPress
        // returns false; other fragments never block it. The toolbar back arrow goes through this
        // same path.
        Fragment item = paymentCenterPagerAdapter.getItem(mHolder.pagerFragment.getCurrentItem());
        if (item instanceof BaseFragment) {
            if (((BaseFragment) item).canBackPress()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same five codes that initView registered, so the dispatcher stops calling
        // this activity once it is destroyed.
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.PAYMENT_CENTER_INFO});
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.PAYMENT_CENTER_MANAGE});
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.PAYMENT_CENTER_CONDO_PAYMENT});
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.PAYMENT_CENTER_CONDO_REMINDER});
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.PAYMENT_CENTER_CONDO_HISTORY});
    }


    private void initController() {
        // tutorial
        tutorialController = new TutorialController(this);
        // Handler(Callback) with no Looper binds to the looper of the creating thread, which is
        // the main thread in onCreate. Each controller gets its own Handler, but both route into
        // handleMessage.
        tutorialController.addHandler(new Handler(this));

        // payment Center Controller
        paymentCenterController = new PaymentCenterController(this);
        paymentCenterController.addHandler(new Handler(this));

    }

    private void initView() {
        mHolder = new ViewHolder();
        mHolder.rlInfo1 = (RelativeLayout) findViewById(R.id.rlInfo1);
        mHolder.rlInfo2 = (RelativeLayout) findViewById(R.id.rlInfo2);

        mHolder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        mHolder.tvScreenTitle.setText(getString(R.string.title_activity_payment_center));
        mHolder.etSearch = (EditText) findViewById(com.pontiacland.R.id.etSearch);
        mHolder.ivQuestion = (ImageView) findViewById(com.pontiacland.R.id.ivQuestion);

        mHolder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.ivAvatar);
        mHolder.imgAvatar2 = (ImageView) findViewById(R.id.ivAvatar2);

        mHolder.ivAddNew = (ImageView) findViewById(R.id.ivAddNew);
        // Avatars are loaded only after both avatar ImageViews have been found.
        initDataOfAvatarTop();

        mHolder.pagerFragment = (ViewPager) findViewById(com.pontiacland.R.id.pagerFragment);
        // add fragment
        paymentCenterPagerAdapter = new ViewPagerFragmentStatePagerAdapter(getSupportFragmentManager());
        PaymentInfoFragment paymentInfoFragment = new PaymentInfoFragment();
        paymentCenterPagerAdapter.addFrag(paymentInfoFragment, getString(R.string.payment_center_tab_text_info));
        PaymentCondoFragment paymentCondoFragment = new PaymentCondoFragment();
        // The condo fragment is built through newInstance with the sub-tab callback. That callback
        // is non-null here because field initializers run when the activity is constructed.
        paymentCondoFragment = paymentCondoFragment.newInstance(iGetTabSelectedPaymentCondoFragment);
        paymentCenterPagerAdapter.addFrag(paymentCondoFragment, getString(R.string.payment_center_tab_text_condo));
        PaymentCenterManageListCardFragment paymentCenterManageListCardFragment = new PaymentCenterManageListCardFragment();
        paymentCenterPagerAdapter.addFrag(paymentCenterManageListCardFragment, getString(R.string.payment_center_tab_text_manage));

        mHolder.pagerFragment.setAdapter(paymentCenterPagerAdapter);
        // Keeps off-screen fragments alive up to this limit, so switching pages does not rebuild
        // them.
        mHolder.pagerFragment.setOffscreenPageLimit(Constants.ViewPagerSetting.SCREEN_OFF_LIMIT);

        // custom tab
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent only so that the three tab containers can be pulled out and
        // used as the tabs' custom views.
        View aView = mInflater.inflate(R.layout.layout_tabs_top_payment_center, null, false);

        LinearLayout llTab1 = (LinearLayout) aView.findViewById(R.id.llTab1);
        LinearLayout llTab2 = (LinearLayout) aView.findViewById(R.id.llTab2);
        LinearLayout llTab3 = (LinearLayout) aView.findViewById(R.id.llTab3);

        mHolder.tvTab1 = (TextView) aView.findViewById(R.id.tvTab1);
        mHolder.tvTab2 = (TextView) aView.findViewById(R.id.tvTab2);
        mHolder.tvTab3 = (TextView) aView.findViewById(R.id.tvTab3);

        mHolder.tabsTop = (TabLayout) findViewById(com.pontiacland.R.id.tabs);
        // setupWithViewPager rebuilds the tabs from the adapter titles, so custom views must be
        // set after it or they would be replaced. getTabAt relies on the three pages added above.
        mHolder.tabsTop.setupWithViewPager(mHolder.pagerFragment);
        mHolder.tabsTop.getTabAt(Constants.PaymentCenter.INFO_TAB_INDEX).setCustomView(llTab1);
        mHolder.tabsTop.getTabAt(Constants.PaymentCenter.CONDO_TAB_INDEX).setCustomView(llTab2);
        mHolder.tabsTop.getTabAt(Constants.PaymentCenter.MANAGE_TAB_INDEX).setCustomView(llTab3);

        // Registered here and removed in onDestroy. onEvent below ignores every event it receives.
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.PAYMENT_CENTER_INFO});
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.PAYMENT_CENTER_CONDO_PAYMENT});
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.PAYMENT_CENTER_CONDO_REMINDER});
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.PAYMENT_CENTER_CONDO_HISTORY});
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.PAYMENT_CENTER_MANAGE});

        mHolder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, mHolder.loadingBar);
    }


    /**
     * Assigned at construction and handed to the condo fragment; each reported position overwrites
     * tabSelected. The Parcelable methods write nothing.
     */
    private PaymentCondoFragment.IGetTabSelectedPaymentCondoFragment iGetTabSelectedPaymentCondoFragment = new PaymentCondoFragment.IGetTabSelectedPaymentCondoFragment() {
        @Override
        public void tabSelected(int position) {
            tabSelected = position;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    };


    private void initListener() {
        findViewById(R.id.ivAddNew).setOnClickListener(this);
        findViewById(com.pontiacland.R.id.ivQuestion).setOnClickListener(this);
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(v -> onBackPressed());

        // Each page posts its own event and also calls processPreviousTabSelected with the page
        // being left. Moving from manage to condo posts PAYMENT_CENTER_CONDO and then
        // PAYMENT_CENTER_CONDO_PAYMENT. Moving from condo to info resets the toolbar and posts
        // only PAYMENT_CENTER_INFO.
        mHolder.pagerFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                DebugLog.v("EventDispatcher", "onPageSelected");

                if (position == Constants.PaymentCenter.INFO_TAB_INDEX) {
                    setUpdateToolBarDefault();
                    EventDispatcher.getInstance().post(EventCode.PAYMENT_CENTER_INFO);

                    processPreviousTabSelected(previousTabSelected);

                } else if (position == Constants.PaymentCenter.CONDO_TAB_INDEX) {
                    // The toolbar is not reset for the condo page, unlike the other two pages.
                    EventDispatcher.getInstance().post(EventCode.PAYMENT_CENTER_CONDO);

                    processPreviousTabSelected(previousTabSelected);

                } else if (position == Constants.PaymentCenter.MANAGE_TAB_INDEX) {
                    setUpdateToolBarDefault();

                    // On the manage page the event for the page being left is posted before
                    // PAYMENT_CENTER_MANAGE, the reverse of the order used for the other two
                    // pages.
                    processPreviousTabSelected(previousTabSelected);
                    EventDispatcher.getInstance().post(EventCode.PAYMENT_CENTER_MANAGE);
                }

                previousTabSelected = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mHolder.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action starts a search. The keyboard is hidden explicitly, and
                // returning false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    CommonUtils.hideKeyBoard(PaymentCenterActivity.this);

                    // Searches act only on the condo page. The event follows the condo sub-tab,
                    // and any sub-tab other than history or reminder falls back to the payment
                    // event.
                    if (Constants.PaymentCenter.CONDO_TAB_INDEX == mHolder.pagerFragment.getCurrentItem()) {
                        if (Constants.PaymentCondo.HISTORY_TAB_INDEX == tabSelected) {
                            DebugLog.v(TAG, "onEvent search history");
                            EventDispatcher.getInstance().post(EventCode.PAYMENT_CENTER_CONDO_HISTORY);
                        } else if (Constants.PaymentCondo.REMINDER_TAB_INDEX == tabSelected) {
                            DebugLog.v(TAG, "onEvent search reminder");
                            EventDispatcher.getInstance().post(EventCode.PAYMENT_CENTER_CONDO_REMINDER);
                        } else {
                            EventDispatcher.getInstance().post(EventCode.PAYMENT_CENTER_CONDO_PAYMENT);
                        }

                    }
                }
                return false;
            }
        });

    }


    /**
     * Does nothing if the pager was not found. ViewPager clamps positions outside the adapter
     * range, so 5 on three pages selects the last page.
     */
    public void setPageSelected(int position) {
        if (mHolder.pagerFragment != null) {
            mHolder.pagerFragment.setCurrentItem(position);
        }
    }


    /**
     * Loads the same avatar twice, as a circle with full disk caching: once into the title block
     * avatar and once into the search block avatar. Nothing loads when there is no user info or
     * the URL is empty.
     */
    private void initDataOfAvatarTop() {
        // avatar
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mHolder.imgAvatar);

                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mHolder.imgAvatar2);
            }
        }
    }


    /**
     * Does nothing when the layout has no loading bar view.
     */
    public void showHideLoadingBar(boolean isShow) {
        if (mHolder.loadingBar != null) {
            if (isShow) {
                mHolder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                mHolder.loadingBar.setVisibility(View.GONE);
            }
        }
    }


    private void processAfterGetListImagesTutorialSuccess(TutorialModel tutorialResponse) {
        // Images are shown only when both getImages() and the images list are non-empty.
        if (tutorialResponse.getImages().length > 0 && tutorialResponse.images != null && tutorialResponse.images.size() > 0) {
            ShowImageUtils.showImagesNotStrokeCirclePageIndicator(PaymentCenterActivity.this, tutorialResponse.getImages());
            DebugLog.v(TAG, " server size category: " + tutorialResponse.getImages().length);
        }
    }

    @Override
    public void onEvent(int eventId, Object[] data) {
    }

    /**
     * Replaces the search box text. getTextSearch returns it trimmed, so "  rent " comes back as
     * "rent".
     */
    public void setTextSearch(String text) {
        mHolder.etSearch.setText(text);
    }


    public String getTextSearch() {
        return mHolder.etSearch.getText().toString().trim();
    }


    /**
     * Leaving the info or manage page posts PAYMENT_CENTER_CONDO_PAYMENT; leaving the condo page
     * posts nothing. Going from info to manage therefore posts PAYMENT_CENTER_CONDO_PAYMENT and
     * then PAYMENT_CENTER_MANAGE.
     */
    private void processPreviousTabSelected(int previous) {
        switch (previous) {
            case Constants.PaymentCenter.INFO_TAB_INDEX:
                EventDispatcher.getInstance().post(EventCode.PAYMENT_CENTER_CONDO_PAYMENT);
                break;
            case Constants.PaymentCenter.CONDO_TAB_INDEX:
                break;
            case Constants.PaymentCenter.MANAGE_TAB_INDEX:
                EventDispatcher.getInstance().post(EventCode.PAYMENT_CENTER_CONDO_PAYMENT);
                break;
            default:
                break;
        }
    }



    /**
     * Shows the spinner and then sends the reminder. handleMessage hides the spinner on the reply
     * and, on success, posts the reminder events.
     */
    private void doCreatePaymentReminder(String remindedDate, String paymentMethodId, String userId) {
        showHideLoadingBar(true);
        PaymentReminderCreatePostModel paymentReminderCreatePostModel = new PaymentReminderCreatePostModel();
        paymentReminderCreatePostModel.setUserId(userId);
        paymentReminderCreatePostModel.setPaymentMethodId(paymentMethodId);
        paymentReminderCreatePostModel.setRemindedDate(remindedDate);
        paymentCenterController.handleMessage(IPaymentCenterController.CREATE_PAYMENT_REMINDER, paymentReminderCreatePostModel);
    }


    /**
     * Holds the views found in initView so later methods avoid repeated lookups. Every field stays
     * null until initView runs.
     */
    private static class ViewHolder {
        RelativeLayout rlInfo1, rlInfo2, loadingBar;
        ImageView ivQuestion, ivAddNew;
        ImageView imgAvatar, imgAvatar2;
        TextView tvScreenTitle;
        EditText etSearch;
        TabLayout tabsTop;
        ViewPager pagerFragment;
        TextView tvTab1, tvTab2, tvTab3;
    }

}
