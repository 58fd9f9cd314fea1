/*
 * Runs a bottom tab bar and its "new" badges. A tab selection routes through the controller to the
 * listing, booking, visitor, feedback or inbox screen, unless the current context already is that
 * screen. Before starting it, it calls destroyAllActivityExcludeClass with HomeV3Activity. The
 * three-argument constructor builds the views, listens on the Firebase node notification/<userId>,
 * and shows or hides the chat, visitor and feedback badges from that node's boolean children. The
 * hide methods write false back to the node. The context-only constructor sets just the context
 * and user id, leaving tabs and badge views unset. onDestroy removes the Firebase listener.
 */
package com.talvevan.view.customview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IMainController;
import com.talvevan.entities.models.UserModel;
import com.talvevan.entities.models.VMSSettingsModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.activity.MyFeedbackActivity;
import com.talvevan.view.activity.MyListingActivity;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.inboxchat.InboxActivity;
import com.talvevan.view.unitbooking.UnitBookingActivity;
import com.talvevan.view.vmsvisitor.HomeTabVisitorAlert;
import com.talvevan.view.vmsvisitor.VMSVisitorActivity;
import com.pontiacland.R;
import com.fenrotor.activities.BaseApplication;

@Deprecated
public class BottomViewWithMyFeedback implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private static String TAG = "BottomViewWithMyFeedback";
    Context mContext;
    View bottomView;
    TabLayout tabs;
    RelativeLayout iconNewMyFeedback, iconNewVisitor;
    RelativeLayout iconNew;
    IMainController controller;
    /**
     * Root database reference, reassigned by several methods. The feedback and visitor hide
     * methods write only once it is set, either by setupStatusIconNotification or by
     * hideIconNewForChat.
     */
    public DatabaseReference mRef;
    /**
     * Kept so the same notification node can be unsubscribed before a new subscription and in
     * onDestroy.
     */
    public DatabaseReference mNotificationRef;
    /**
     * Read once at construction and used as the child key under "notification" for every read and
     * write.
     */
    private String userId;

    /**
     * Constructor used when the bottom view exists in the layout
     */
    public BottomViewWithMyFeedback(Context mContext, View bottomView, IMainController controller) {
        this.bottomView = bottomView;
        this.mContext = mContext;
        this.controller = controller;
        userId = AppConfig.getInstance().getUserId();
        initView();
        initListener();
    }

    /**
     * Constructor used when there is no bottom view in the layout
     */
    public BottomViewWithMyFeedback(Context mContext) {
        this.mContext = mContext;
        userId = AppConfig.getInstance().getUserId();
    }

    private void initView() {
        // Requires a non-null bottomView, which only the three-argument constructor supplies.
        tabs = (TabLayout) bottomView.findViewById(R.id.tabs);

        CommonUtils.setUpTabBottomWithFeedback(mContext, tabs);

        tabs.addOnTabSelectedListener(this);

        // icon new
        iconNewMyFeedback = (RelativeLayout) bottomView.findViewById(com.talvevan.R.id.iconNewMyFeedback);
        iconNew = (RelativeLayout) bottomView.findViewById(com.talvevan.R.id.iconNew);
        iconNew.setVisibility(View.GONE);
        iconNewVisitor = (RelativeLayout) bottomView.findViewById(com.talvevan.R.id.iconNewVisitor);
        iconNewVisitor.setVisibility(View.GONE);
        // The TabLayout's first child is the strip holding the tab views. Hiding strip children 0
        // and 2 hides those tabs but keeps them in the layout, so the position indexes used by
        // handleTabClick are unchanged.
        ViewGroup vg = (ViewGroup) tabs.getChildAt(0);
        View vgTab = vg.getChildAt(0);
        View vgTab1 = vg.getChildAt(2);
        vgTab.setVisibility(View.GONE);
        vgTab1.setVisibility(View.GONE);
        // Subscribes only after all three badge views are found, because the listener writes to
        // them on its first callback.
        setupStatusIconNotification();
    }

    private void initListener() {
        // Links back only when the host view is a CustomBottomViewWithMyFeedback, and any other
        // view type is left unlinked.
        if (bottomView instanceof CustomBottomViewWithMyFeedback)
            ((CustomBottomViewWithMyFeedback) bottomView).setParentView(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        handleTabClick(tab);
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void handleTabClick(TabLayout.Tab tab) {
        // Each case does nothing when the context already is the target activity, so selecting the
        // current screen's tab does not restart it.
        switch (tab.getPosition()) {
            case Constants.BottomBar.LISTING_TAB_INDEX:
                if (!(mContext instanceof MyListingActivity)) {
                    BaseApplication.getInstance().destroyAllActivityExcludeClass(HomeV3Activity.class, false);
                    controller.startMyListing();
                }
                break;
            case Constants.BottomBar.BOOKING_TAB_INDEX:
                if (!(mContext instanceof UnitBookingActivity)) {
                    BaseApplication.getInstance().destroyAllActivityExcludeClass(HomeV3Activity.class, false);
                    controller.startMyBooking();
                }
                break;
            case Constants.BottomBar.VISITOR_TAB_INDEX:
                if (!(mContext instanceof VMSVisitorActivity)) {
                    // The visitor badge is cleared as soon as the tab is chosen, even if
                    // navigation is then refused below.
                    hideIconNewVisitor();
                    UserModel user = AppConfig.getInstance().getUserInfo();
                    if (user != null && user.getCondo() != null) {
                        VMSSettingsModel model = user.getCondo().getVmsSetting();
                        // With no VMS settings, or with isHasVms false, the home tab is reselected
                        // and an alert is shown (only if the context is a FragmentActivity).
                        // Nothing is opened. With no user or condo the check is skipped and the
                        // visitor screen opens.
                        if (model == null || !model.isHasVms()) {
                            if (mContext instanceof FragmentActivity) {
                                TabLayout.Tab tabAt = tabs.getTabAt(Constants.BottomBar.HOME_TAB_INDEX);
                                if (tabAt != null) tabAt.select();
                                HomeTabVisitorAlert.Companion.showDialog(((FragmentActivity)mContext).getSupportFragmentManager(), null);
                            }
                            return;
                        }
                    }
                    BaseApplication.getInstance().destroyAllActivityExcludeClass(HomeV3Activity.class, false);
                    controller.startVisitor();
                }
                break;
            case Constants.BottomBar.FEEDBACK_TAB_INDEX:
                if (!(mContext instanceof MyFeedbackActivity)) {
                    BaseApplication.getInstance().destroyAllActivityExcludeClass(HomeV3Activity.class, false);
                    controller.startMyFeedback();
                    hideIconNewMyFeedBack();
                }
                break;
            case Constants.BottomBar.CHAT_TAB_INDEX:
                if (!(mContext instanceof InboxActivity)) {
                    hideIconNewForChat();
                    BaseApplication.getInstance().destroyAllActivityExcludeClass(HomeV3Activity.class, false);
                    controller.startInbox();
                }
                break;
        }
    }

    public void setTabActive(int tabIndex) {
        // -1 means no tab: the TabLayout and every tab view in its strip are marked unselected.
        // Any other value selects the tab at that index.
        if (tabIndex != -1) {
            TabLayout.Tab tab = tabs.getTabAt(tabIndex);
            tab.select();
        } else {
            tabs.setSelected(false);
            ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
            for (int i = 0; i < strip.getChildCount(); i++) {
                strip.getChildAt(i).setSelected(false);
            }
        }
    }


    /**
     * Set up status icon new of bottom bar.
     */
    public void setupStatusIconNotification() {
        DebugLog.v(TAG, " userId:  " + userId);
        // Removes the old listener before adding again, so repeated calls keep a single
        // subscription on the node instead of stacking duplicate callbacks.
        if (mNotificationRef != null) {
            mNotificationRef.child(userId).removeEventListener(notificationValueEventListener);
        }
        mRef = FirebaseDatabase.getInstance().getReference();
        mNotificationRef = mRef.child("notification");
        // Firebase calls the listener with the node's current value and again on each change,
        // keeping the badges in step with the stored flags.
        mNotificationRef.child(userId).addValueEventListener(notificationValueEventListener);
    }

    private ValueEventListener notificationValueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                // A missing flag hides its badge. A present flag is cast to boolean and decides
                // visibility through setupIconNewOnTab.
                if (dataSnapshot.child("isChatNew").exists()) {
                    boolean isChatNew = (boolean) dataSnapshot.child("isChatNew").getValue();
                    setupIconNewOnTab(isChatNew, iconNew);
                } else {
                    iconNew.setVisibility(View.GONE);
                }
                if (dataSnapshot.child("isVisitorNew").exists()) {
                    boolean visitorNew = (boolean) dataSnapshot.child("isVisitorNew").getValue();
                    setupIconNewOnTab(visitorNew, iconNewVisitor);
                } else {
                    iconNewVisitor.setVisibility(View.GONE);
                }
                // The feedback badge uses two flags, handled by listenFeedBack.
                listenFeedBack(dataSnapshot);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    /**
     * Handle get value on firebase and setting icon status new of feedback
     *
     * @param dataSnapshot The data snapshot
     */
    private void listenFeedBack(DataSnapshot dataSnapshot) {
        boolean isFeedBackReplyNew = getValueChildOnFireBase(dataSnapshot, "isReplyNew");
        boolean isFeedBackResolveNew = getValueChildOnFireBase(dataSnapshot, "isResolveNew");

        // Either flag is enough: isReplyNew true with isResolveNew missing (read as false) shows
        // the badge, and both false or missing hides it.
        setupIconNewOnTab(isFeedBackReplyNew || isFeedBackResolveNew, iconNewMyFeedback);
    }

    /**
     * Return value of child if having else return false
     *
     * @param dataSnapshot The data snapshot
     * @param childName    Name of child
     * @return value of the child, or false if it does not exist
     */
    private boolean getValueChildOnFireBase(DataSnapshot dataSnapshot, String childName) {
        // A missing child counts as false. A present child is cast straight to boolean.
        if (dataSnapshot.child(childName).exists()) {
            return (boolean) dataSnapshot.child(childName).getValue();
        }
        return false;
    }

    /**
     * Hide or show icon new
     *
     * @param isShow    true to show the icon, false to hide it
     * @param imageIcon The icon view
     */
    private void setupIconNewOnTab(boolean isShow, View imageIcon) {
        if (isShow) {
            imageIcon.setVisibility(View.VISIBLE);
        } else {
            imageIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Hide icon new of chat icon
     */
    public void hideIconNewForChat() {
        // Sets the root reference before writing, so it also makes mRef available to the guarded
        // hide methods. Writing false makes the listener hide the chat badge on its next callback,
        // and the completion result is only printed.
        mRef = FirebaseDatabase.getInstance().getReference();
        mRef.child("notification").child(userId).child("isChatNew")
                .setValue(false, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError firebaseError, DatabaseReference firebase) {
                        if (firebaseError != null) {
                            System.out.println("Data could not be saved " + firebaseError.getMessage());
                        } else {
                            System.out.println("Data saved successfully.");
                        }
                    }
                });
    }

    /**
     * Hide icon new of feedback
     */
    public void hideIconNewMyFeedBack() {
        // The write happens only when mRef is already set, and no database call is made otherwise.
        if (mRef != null) {
            mRef = FirebaseDatabase.getInstance().getReference();
            mRef.child("notification").child(userId).child("isFeedbackNew")
                    .setValue(false, (firebaseError, firebase) -> {
                if (firebaseError != null) {
                    System.out.println("Data could not be saved " + firebaseError.getMessage());
                } else {
                    System.out.println("Data saved successfully.");
                }
            });
        }
    }

    /**
     * Hide icon new of visitor
     */
    private void hideIconNewVisitor() {
        if (mRef != null) {
            mRef = FirebaseDatabase.getInstance().getReference();
            mRef.child("notification").child(userId).child("isVisitorNew")
                    .setValue(false, (firebaseError, firebase) -> {
                if (firebaseError != null) {
                    System.out.println("Data could not be saved " + firebaseError.getMessage());
                } else {
                    System.out.println("Data saved successfully.");
                }
            });
            // Choosing the visitor tab also clears the isMyCondoNew flag for this user.
            updateDataFirebase("isMyCondoNew", false);
        }
    }


    /**
     * Update data firebase
     */
    private void updateDataFirebase(String key, boolean isNew) {
        // Writes any boolean flag under this user's notification node and prints whether the save
        // succeeded.
        mRef = FirebaseDatabase.getInstance().getReference();
        mRef.child("notification").child(userId).child(key)
                .setValue(isNew, (firebaseError, firebase) -> {
                    if (firebaseError != null) {
                        System.out.println("Data could not be saved " + firebaseError.getMessage());
                    } else {
                        System.out.println("Data saved successfully.");
                    }
                });
    }

    /**
     * Call on activity destroy. Remove firebase listener on view and data
     */
    public void onDestroy() {
        System.out.println("destroy bottom view");
        // After this no more badge callbacks arrive. It is called when the activity is destroyed,
        // since the listener refers to this object's badge views.
        if (mNotificationRef != null && notificationValueEventListener != null) {
            mNotificationRef.child(userId).removeEventListener(notificationValueEventListener);
        }
    }

}
