/*
 * Maps integer notification codes to the activity classes to open when a notification is tapped.
 * The private constructor fills a fixed list of ActionClick entries, and getInstance creates that
 * singleton lazily on first use. Both lookups scan the list in insertion order and stop at the
 * first entry whose code array contains the requested code. One returns only the first class of
 * that entry and the other returns its whole class array. Most entries run from HomeV3Activity
 * through a list screen to a detail screen.
 */
package com.talvevan.constant;

import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.activity.ChatterBoxActivity;
import com.talvevan.view.activity.DetailChatterBoxActivity;
import com.talvevan.view.activity.FindBuddyActivity;
import com.talvevan.view.activity.LoginWelcomeMessageActivity;
import com.talvevan.view.activity.MyFeedbackActivity;
import com.talvevan.view.activity.MyFeedbackDetailActivity;
import com.talvevan.view.activity.SplashActivity;
import com.talvevan.view.authentication.login.v3.LoginV3Activity;
import com.talvevan.view.bookfacility.BookingReceiptAndBookingDetail;
import com.talvevan.view.chattingwith.ChatActivity;
import com.talvevan.view.garagesale.DetailGarageSaleActivity;
import com.talvevan.view.garagesale.GarageSaleActivity;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.inboxchat.InboxActivity;
import com.talvevan.view.noticeboard.NoticeBoardActivity;
import com.talvevan.view.noticeboard.announcement.DetailAnnouncementActivity;
import com.talvevan.view.noticeboard.event.DetailWhatOnActivity;
import com.talvevan.view.onlineform.HomeOnlineFormActivity;
import com.talvevan.view.onlineform.flow.ReceiptDetailActivity;
import com.talvevan.view.payment.condo.payment.PaymentTransactionDetailsActivity;
import com.talvevan.view.properties.PropertyActivity;
import com.talvevan.view.properties.PropertyNewsDetailActivity;
import com.talvevan.view.vmsvisitor.VMSVisitorActivity;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class NotificationActions {

    /**
     * Stays null until the first getInstance call, so the list is built on first use rather than
     * at class load.
     */
    private static NotificationActions instance = null;

    private List<ActionClick> actionItems;

    /**
     * Synchronized so that two threads calling this together cannot each see null and build
     * separate instances.
     */
    public static synchronized NotificationActions getInstance() {
        if (instance == null) {
            instance = new NotificationActions();
        }
        return instance;
    }

    private NotificationActions() {
        initActionList();
    }

    /**
     * Returns the field itself rather than a copy, so anything a caller adds or removes changes
     * what both lookups find.
     */
    public List<ActionClick> getActionItems() {
        return actionItems;
    }

    /**
     * Returns clazz[0] of the first matching entry, or null if the list is empty or no entry holds
     * the code. For an announcement code this gives HomeV3Activity, not
     * DetailAnnouncementActivity. If a code were listed in two entries, the earlier entry would
     * win.
     */
    public Class<?> getClassNavigateByType(int notificationType) {
        if (actionItems != null && actionItems.size() > 0) {
            for (ActionClick item : actionItems) {
                // The int argument is boxed to Integer, so contains compares by value through
                // equals. An entry whose types array is null would make Arrays.asList throw here.
                if (Arrays.asList(item.types).contains(notificationType)) {
                    return item.clazz[0];
                }
            }
        }
        return null;
    }

    /**
     * Returns the matched entry's own array, not a copy, or null when nothing matches. For a
     * garage sale like code the result is {HomeV3Activity, GarageSaleActivity,
     * DetailGarageSaleActivity}.
     */
    public Class<?>[] getListClassNavigateByType(int notificationType) {
        if (actionItems != null && actionItems.size() > 0) {
            for (ActionClick item : actionItems) {
                if (Arrays.asList(item.types).contains(notificationType)) {
                    return item.clazz;
                }
            }
        }
        return null;
    }

    /**
     * The add order decides which entry wins when codes overlap, because both lookups return on
     * the first match.
     */
    private void initActionList() {
        // The welcome entry's class is picked once, when the singleton is built, from the
        // CommonUtils app check. Changing that check afterwards does not change the stored class.
        actionItems = new LinkedList<>();
        //Activity navigation
        actionItems.add(new ActionClick(
                new Integer[] {Constants.NotificationCode.WELCOME_CONDO_CODE},
                "nav_welcome_screen",
                new Class<?>[]{CommonUtils.isPontiacLandApp() ? LoginWelcomeMessageActivity.class : LoginV3Activity.class}));
        // NONE_CODE is one of the two entries whose array does not start with HomeV3Activity; it
        // holds only SplashActivity.
        actionItems.add(new ActionClick(
                new Integer[] {Constants.NotificationCode.NONE_CODE},
                "nav_home_screen",
                new Class<?>[]{SplashActivity.class}));
        actionItems.add(new ActionClick(
                new Integer[] {Constants.NotificationCode.ANNOUNCEMENT_NEW_POST_CODE},
                "nav_announcement_screen",
                new Class<?>[]{HomeV3Activity.class, NoticeBoardActivity.class, DetailAnnouncementActivity.class}));
        actionItems.add(new ActionClick(new Integer[] {Constants.NotificationCode.WHAT_ON_NEW_POST_CODE},
                "nav_what_on_screen",
                new Class<?>[]{HomeV3Activity.class, NoticeBoardActivity.class, DetailWhatOnActivity.class}));
        // All seven booking payment and booking reminder codes share one entry. Any of them
        // resolves to the same two-class array.
        actionItems.add(new ActionClick(new Integer[] {Constants.NotificationCode.BOOKING_PAYMENT_REMINDER_CODE,Constants.NotificationCode.BOOKING_PAYMENT_DEPOSIT_HOLD_RELEASED,Constants.NotificationCode.BOOKING_PAYMENT_DEPOSIT_FORFEITED,Constants.NotificationCode.BOOKING_PAYMENT_FEE_REFUNDED,Constants.NotificationCode.BOOKING_PAYMENT_REFUNDED_BOOKING_DEPOSIT,Constants.NotificationCode.EVENT_REMINDER_24_HOURS_BEFORE_BOOKING_EVENT_CODE,Constants.NotificationCode.EVENT_REMINDER_1_HOUR_BEFORE_BOOKING_EVENT_CODE},
                "nav_booking_detail",
                new Class<?>[]{HomeV3Activity.class, BookingReceiptAndBookingDetail.class}));
        actionItems.add(new ActionClick(new Integer[] {Constants.NotificationCode.PAYMENT_REMINDER_CODE},
                "nav_payment_method_detail",
                new Class<?>[]{HomeV3Activity.class, PaymentTransactionDetailsActivity.class}));
        actionItems.add(new ActionClick(new Integer[] {Constants.NotificationCode.LATEST_TRANSACTION_CODE},
                "nav_my_condo",
                new Class<?>[]{HomeV3Activity.class, PropertyActivity.class}));
        // Feedback replies, garage sale chat, find a buddy chat and private chat all lead to the
        // same inbox-then-chat classes.
        actionItems.add(new ActionClick(new Integer[] {Constants.NotificationCode.REPLY_CHAT_FEEDBACK_CODE,Constants.NotificationCode.GARAGE_SALE_NEW_CHAT_MESSAGE_CODE,Constants.NotificationCode.FIND_A_BUDDY_NEW_CHAT_MESSAGE_CODE,Constants.NotificationCode.CHAT_PRIVATE},
                "nav_chat",
                new Class<?>[]{HomeV3Activity.class, InboxActivity.class, ChatActivity.class}));
        actionItems.add(new ActionClick(new Integer[] {Constants.NotificationCode.GARAGE_SALE_NEW_POST_CODE,Constants.NotificationCode.GARAGE_SALE_LIKE_CODE},
                "nav_garage_sale_detail",
                new Class<?>[]{HomeV3Activity.class, GarageSaleActivity.class, DetailGarageSaleActivity.class}));
        actionItems.add(new ActionClick(new Integer[] {Constants.NotificationCode.FIND_A_BUDDY_NEW_POST_CODE,Constants.NotificationCode.FIND_A_BUDDY_LIKE_CODE},
                "nav_find_a_buddy",
                new Class<?>[]{HomeV3Activity.class, FindBuddyActivity.class}));
        actionItems.add(new ActionClick(new Integer[] {Constants.NotificationCode.CHATTERBOX_USER_COMMENT_ON_YOUR_POST_CODE,Constants.NotificationCode.CHATTERBOX_OTHER_USER_COMMENT_CODE,Constants.NotificationCode.CHATTERBOX_LIKE_CODE,Constants.NotificationCode.CHATTERBOX_NEW_POST_CODE,Constants.NotificationCode.CHATTERBOX_REPLY_COMMENT,Constants.NotificationCode.CHATTERBOX_LIKE_COMMENT_CODE},
                "nav_chatterbox_detail",
                new Class<?>[]{HomeV3Activity.class, ChatterBoxActivity.class, DetailChatterBoxActivity.class}));
        actionItems.add(new ActionClick(new Integer[] {Constants.NotificationCode.MY_FEEDBACK_NEW_REPLY_CODE,Constants.NotificationCode.MY_FEEDBACK_REOPEN_CODE,Constants.NotificationCode.MY_FEEDBACK_RESOLVE_CODE},
                "nav_feedback_detail",
                new Class<?>[]{HomeV3Activity.class, MyFeedbackActivity.class, MyFeedbackDetailActivity.class}));
        actionItems.add(new ActionClick(new Integer[] {Constants.NotificationCode.PROPERTY_NEWS_DETAIL},
                "nav_news_detail",
                new Class<?>[]{HomeV3Activity.class, PropertyActivity.class, PropertyNewsDetailActivity.class}));
        // Each of the six online form deposit, fee and application outcome codes opens the same
        // form home and receipt classes.
        actionItems.add(new ActionClick(new Integer[] {Constants.NotificationCode.ONLINE_FORM_RELEASED_DEPOSIT,Constants.NotificationCode.ONLINE_FORM_FORFEITED_DEPOSIT,Constants.NotificationCode.ONLINE_FORM_REFUNDED_FEE,Constants.NotificationCode.ONLINE_FORM_REFUNDED_DEPOSIT,Constants.NotificationCode.ONLINE_FORM_APPROVED_APPLICATION,Constants.NotificationCode.ONLINE_FORM_REJECTED_APPLICATION},
                "nav_online_form_detail",
                new Class<?>[]{HomeV3Activity.class, HomeOnlineFormActivity.class, ReceiptDetailActivity.class}));
        actionItems.add(new ActionClick(new Integer[] {Constants.NotificationCode.VMS_NEW_VISITOR_NOTIFY},
                "nav_vms_visitor",
                new Class<?>[]{HomeV3Activity.class, VMSVisitorActivity.class}));
    }

    /**
     * An inner, non-static class, so each ActionClick keeps a reference to the NotificationActions
     * that created it.
     */
    public class ActionClick {
        /**
         * Codes that select this entry; it must not be null for the lookups to run.
         */
        public Integer[] types;
        private String actionString;
        /**
         * Classes for this entry; getClassNavigateByType reads index 0, so the array must hold at
         * least one class.
         */
        public Class<?>[] clazz;

        /**
         * Stores the given arrays by reference, so later changes to them show through the lookups.
         */
        public ActionClick(Integer[] t, String a, Class<?>[] c) {
            types = t;
            actionString = a;
            clazz = c;
        }
    }

}
