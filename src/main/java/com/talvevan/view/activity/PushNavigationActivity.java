/*
 * Opens the screens that a tapped push notification points to. onCreate takes the payload either
 * from a data map extra or from separate extras. handlePushMessage then turns the type into a
 * notification code, builds one intent per screen class from NotificationActions, adds the push
 * fields to each, marks the notification read through the controller and clears the matching "new"
 * flag in Firebase under notification/<userId>. It then destroys the tracked activities and starts
 * the new stack. While open, it listens to the user's notification node and keeps the latest
 * snapshot.
 */
package com.talvevan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.constant.NotificationActions;
import com.talvevan.controller.impls.NotificationController;
import com.talvevan.controller.inf.INotificationController;
import com.talvevan.utilitiy.logging.DebugLog;
import com.fenrotor.activities.BaseApplication;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Handle all push navigations
 */
public class PushNavigationActivity extends BaseFragmentActivity implements Handler.Callback {
    private static final String TAG = PushNavigationActivity.class.getSimpleName();
    /**
     * True when this activity is the only one the application tracks, meaning no other screen was
     * open when the push was tapped.
     */
    private boolean isFromBackground = false;
    private DatabaseReference mRef;
    private String userId;
    private Bundle bundle = null;
    /**
     * Latest value of the user's notification node, replaced on each change.
     */
    private DataSnapshot dataSnapshotFirebase;
    private DatabaseReference mNotificationRef;
    private NotificationController mNotificationController;

    ValueEventListener notificationValueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A null snapshot leaves the previous one in place.
            if (dataSnapshot != null) {
                dataSnapshotFirebase = dataSnapshot;
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_navigation);
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }
        // userId is read before setupStatusIconNotification, whose Firebase path is built from it.
        userId = AppConfig.getInstance().getUserId();

        setupStatusIconNotification();
        initController();

        // Check application open by push
        if (BaseApplication.getInstance().getActivities().size() == 1 &&
                BaseApplication.getInstance().getActivities().get(0) instanceof PushNavigationActivity) {
            isFromBackground = true;
        }
        if (bundle != null) {
            DebugLog.i(TAG, "bundle: " + bundle);
            // Unchecked cast: the data extra is used as a map from string to string.
            Map<String, String> jsonData = (Map<String, String>) bundle.get("data");
            DebugLog.i(TAG, "type: " + bundle.getString("type"));
            // Build the data from the bundle extras when no data map is given
            if (jsonData == null) {
                jsonData = new HashMap<>();
                jsonData.put("type", bundle.getString("type"));
                jsonData.put("itemId", bundle.getString("itemId"));
                jsonData.put("pushId", bundle.getString("pushId"));
                jsonData.put("userId", bundle.getString("userId"));
                jsonData.put("clickAction", bundle.getString("clickAction"));
            }
            handlePushMessage(jsonData);
        }
    }

    /**
     * Init controller
     */
    private void initController() {
        mNotificationController = new NotificationController(this);
        mNotificationController.addHandler(new Handler(mNotificationControllerHandlerCallback));
    }

    private void handlePushMessage(Map<String, String> jsonData) {
        // Stays NONE_CODE unless the payload passes one of the checks below.
        int notifyType = Constants.NotificationCode.NONE_CODE;
        Bundle pushExtras = new Bundle();

        if (jsonData != null) {
            String typeString = jsonData.get("type");
            String userIdReceiveNotification = jsonData.get("userId");
            // Notification addressed to the current user
            if (!TextUtils.isEmpty(AppConfig.getInstance().getUserId()) && AppConfig.getInstance().getUserId().equalsIgnoreCase(userIdReceiveNotification)) {
                typeString = jsonData.get("type");
                if (!TextUtils.isEmpty(typeString) && TextUtils.isDigitsOnly(typeString)) {
                    notifyType = Integer.parseInt(typeString);
                }
            } else {
                // For any other user only the welcome code is accepted, so a chat type addressed
                // to someone else leaves notifyType at NONE_CODE.
                if (!TextUtils.isEmpty(typeString)) {
                    if (typeString.equalsIgnoreCase(String.valueOf(Constants.NotificationCode.WELCOME_CONDO_CODE))) {
                        notifyType = Integer.parseInt(typeString);
                    }
                }
            }
        }

        // Get Intents
        Class[] listActivity = NotificationActions.getInstance().getListClassNavigateByType(notifyType);
        Intent[] intents = null;
        if (listActivity != null && listActivity.length > 0) {
            intents = new Intent[listActivity.length];
            for (int i = 0; i < listActivity.length; i++) {
                intents[i] = new Intent(this, listActivity[i]);
            }
        }

        // Check type local push
        checkTypePushToChatterBox(notifyType);

        if (jsonData != null) {
            pushExtras.putString("type", jsonData.get("type"));
            pushExtras.putString("itemId", jsonData.get("itemId"));
            pushExtras.putString("pushId", jsonData.get("pushId"));
            pushExtras.putString("clickAction", jsonData.get("clickAction"));

            // Mark a payment reminder as opened from push
            if (notifyType == Constants.NotificationCode.PAYMENT_REMINDER_CODE) {
                // Payment reminder screens get an extra flag saying they were opened from a push.
                pushExtras.putBoolean("payment_reminder_form_push", true);
            }

            // Add bundle data to all action of the intent
            if (intents != null) {
                for (Intent intent : intents) {
                    intent.putExtras(pushExtras);
                }
            }

            // Pass the chat type to the second-to-last activity
            if (notifyType == Constants.NotificationCode.CHAT_PRIVATE
                    || notifyType == Constants.NotificationCode.FIND_A_BUDDY_NEW_CHAT_MESSAGE_CODE
                    || notifyType == Constants.NotificationCode.REPLY_CHAT_FEEDBACK_CODE
                    || notifyType == Constants.NotificationCode.GARAGE_SALE_NEW_CHAT_MESSAGE_CODE) {

                // The chat type goes to the screen just beneath the top one. For example, with
                // classes [A, B, C] only B gets chatType.
                if (intents.length >= 2) {
                    Intent secondToLastIntent = intents[intents.length - 2];
                    Bundle bundle = new Bundle();
                    bundle.putInt("chatType", notifyType);

                    secondToLastIntent.putExtras(bundle);
                }
            }
        }

        // check push id to delete row item
        if (!TextUtils.isEmpty(jsonData.get("pushId"))) {
            mNotificationController.handleMessage(INotificationController.UPDATE_NOTIFICATION_ITEM, jsonData.get("pushId"));

            processUpdateFireBase(notifyType);
        }

        // start the activities
        if(intents!=null && intents.length>0) {
            // Nothing is started when the type maps to no classes.
            startListActivities(intents);
        }
    }

    private void processUpdateFireBase(int notifyType) {
        // Maps each code to the section flag it clears; codes not listed leave every flag
        // untouched. NONE_CODE is in the first group, so an unrecognised push still clears
        // isMyCondoNew.
        switch (notifyType) {
            case Constants.NotificationCode.NONE_CODE:
            case Constants.NotificationCode.WELCOME_CONDO_CODE:
            case Constants.NotificationCode.LATEST_TRANSACTION_CODE:
            case Constants.NotificationCode.WHAT_ON_NEW_POST_CODE:
            case Constants.NotificationCode.ANNOUNCEMENT_NEW_POST_CODE:
            case Constants.NotificationCode.REPLY_CHAT_FEEDBACK_CODE:
            case Constants.NotificationCode.EVENT_REMINDER_24_HOURS_BEFORE_BOOKING_EVENT_CODE:
            case Constants.NotificationCode.EVENT_REMINDER_1_HOUR_BEFORE_BOOKING_EVENT_CODE:
            case Constants.NotificationCode.PROPERTY_NEWS_DETAIL:
            case Constants.NotificationCode.PAYMENT_REMINDER_CODE:
            case Constants.NotificationCode.BOOKING_PAYMENT_DEPOSIT_HOLD_RELEASED:
            case Constants.NotificationCode.BOOKING_PAYMENT_DEPOSIT_FORFEITED:
            case Constants.NotificationCode.BOOKING_PAYMENT_FEE_REFUNDED:
            case Constants.NotificationCode.BOOKING_PAYMENT_REFUNDED_BOOKING_DEPOSIT:
            case Constants.NotificationCode.ONLINE_FORM_RELEASED_DEPOSIT:
            case Constants.NotificationCode.ONLINE_FORM_FORFEITED_DEPOSIT:
            case Constants.NotificationCode.ONLINE_FORM_REFUNDED_FEE:
            case Constants.NotificationCode.ONLINE_FORM_REFUNDED_DEPOSIT:
            case Constants.NotificationCode.ONLINE_FORM_APPROVED_APPLICATION:
            case Constants.NotificationCode.ONLINE_FORM_REJECTED_APPLICATION:
            case Constants.NotificationCode.VMS_NEW_VISITOR_NOTIFY:
                updateDataFirebase("isMyCondoNew", false);
                // Visitor pushes also clear isVisitorNew.
                if (notifyType == Constants.NotificationCode.VMS_NEW_VISITOR_NOTIFY) {
                    updateVMSVisitorTabNew();
                }
                break;

            case Constants.NotificationCode.GARAGE_SALE_NEW_POST_CODE:
            case Constants.NotificationCode.GARAGE_SALE_NEW_CHAT_MESSAGE_CODE:
            case Constants.NotificationCode.GARAGE_SALE_LIKE_CODE:
                updateDataFirebase("isGarageSaleNew", false);
                break;

            case Constants.NotificationCode.FIND_A_BUDDY_NEW_POST_CODE:
            case Constants.NotificationCode.FIND_A_BUDDY_NEW_CHAT_MESSAGE_CODE:
            case Constants.NotificationCode.FIND_A_BUDDY_LIKE_CODE:
                updateDataFirebase("isFindABuddyNew", false);
                break;

            case Constants.NotificationCode.CHATTERBOX_USER_COMMENT_ON_YOUR_POST_CODE:
            case Constants.NotificationCode.CHATTERBOX_OTHER_USER_COMMENT_CODE:
            case Constants.NotificationCode.CHATTERBOX_LIKE_CODE:
            case Constants.NotificationCode.CHATTERBOX_LIKE_COMMENT_CODE:
            case Constants.NotificationCode.CHATTERBOX_NEW_POST_CODE:
            case Constants.NotificationCode.CHATTERBOX_REPLY_COMMENT:
                updateDataFirebase("isChatterboxNew", false);
                break;
        }
    }

    private void checkTypePushToChatterBox(int notifyType) {
        switch (notifyType) {
            case Constants.NotificationCode.CHATTERBOX_USER_COMMENT_ON_YOUR_POST_CODE:
            case Constants.NotificationCode.CHATTERBOX_OTHER_USER_COMMENT_CODE:
            case Constants.NotificationCode.CHATTERBOX_LIKE_CODE:
            case Constants.NotificationCode.CHATTERBOX_LIKE_COMMENT_CODE:
                AppConfig.getInstance().setCenterNotificationToDetailChatterBox(true);
                break;
        }
    }

    /**
     * Close all activities and start the given list of activities
     */
    private void startListActivities(Intent[] intents) {
        // Destroys the existing screens first, so the new stack replaces them rather than piling
        // on top.
        BaseApplication.getInstance().destroyAllActivity();
        startActivities(intents);
    }


    private void setupStatusIconNotification() {
        // Get ref from database.
        mRef = FirebaseDatabase.getInstance().getReference();
        mNotificationRef = mRef.child("notification");
        // Registers on notification/<userId>, and onDestroy removes the listener from the same
        // path.
        mNotificationRef.child(userId).addValueEventListener(notificationValueEventListener);

    }

    @Override
    protected void onDestroy() {
        if (mNotificationRef != null) {
            // Same child path as in setupStatusIconNotification, so the listener removed is the
            // one that was registered.
            mNotificationRef.child(userId).removeEventListener(notificationValueEventListener);
        }
        super.onDestroy();
    }

    private void updateDataFirebase(String key, boolean value) {

        mRef = FirebaseDatabase.getInstance().getReference();

        // Writes a single boolean at notification/<userId>/<key>; the completion callback only
        // logs the result.
        mRef.child("notification").child(userId).child(key).setValue(value, (databaseError, databaseReference) -> {
            if (databaseError != null) {
                System.out.println("Data could not be saved " + databaseError.getMessage());
            } else {
                System.out.println("Data saved successfully.");
            }
        });
    }

    private void updateVMSVisitorTabNew() {

        mRef = FirebaseDatabase.getInstance().getReference();

        // Same write as updateDataFirebase, with the key fixed to isVisitorNew.
        mRef.child("notification").child(userId).child("isVisitorNew").setValue(false, (databaseError, databaseReference) -> {
            if (databaseError != null) {
                System.out.println("Data could not be saved " + databaseError.getMessage());
            } else {
                System.out.println("Data saved successfully.");
            }
        });
    }

    /**
     * Returns false for every message, so the Handler's own handling still runs.
     */
    private final Handler.Callback mNotificationControllerHandlerCallback = msg -> {
        switch (msg.what) {
            default:
                break;
        }
        return false;
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
        return false;
    }
}
