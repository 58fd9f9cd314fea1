/*
 * Handles chat messages. It lists the user's chat channels from Firebase Realtime Database and
 * opens the chat screen for a channel. handleMessage follows the same delayed, UI-thread,
 * connectivity-checked dispatch as the other controllers, but only GET_LIST_HISTORY is handled.
 * startChat takes the channel's member map and sends the id of the other participant to
 * ChatActivity.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.firebase.database.FirebaseDatabase;
import com.talvevan.R;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IChatController;
import com.talvevan.entities.models.ChannelModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.chattingwith.ChatActivity;

import java.util.Map;

public class ChatController extends MyBaseController implements IChatController  {

    /**
     * Shared Firebase database instance, obtained in initApis.
     */
    private FirebaseDatabase firebaseDatabase;

    private Context mContext;

    public ChatController() {
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public ChatController(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initApis();
    }

    @Override
    public void initApis() {
        firebaseDatabase = FirebaseDatabase.getInstance();
    }

    @Override
    public boolean handleMessage(final int msgId, final Object data) {
        // Returns false at once; after Constants.ControllerDelayTime.TIME the task runs only if
        // mContext is an Activity, and any msgId other than GET_LIST_HISTORY does nothing.
        new Handler().postDelayed(() -> {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.runOnUiThread(() -> {
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (msgId) {
                            case GET_LIST_HISTORY:
                                getListChatHistory();
                                break;
                        }

                    } else {
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);
        return false;
    }

    @Override
    public void getListChatHistory() {
        // No read is done here. Listeners get a DatabaseReference to histories/<userId>/channels
        // in the SUCCESS message and must attach to it themselves.
        notifyMessage(GET_LIST_HISTORY_SUCCESS, 0, 0,
                firebaseDatabase.getReference("histories")
                        .child(AppConfig.getInstance().getUserId())
                        .child("channels"));
    }

    @Override
    public void startChat(ChannelModel channelModel, String subjectDescription) {
        // A channel with a null users map opens nothing.
        if (channelModel.getUsers() != null) {
            Intent intent = new Intent(mContext, ChatActivity.class);

            // the channel member that is not the current user
            String otherId = null;
            // The loop keeps the last key that differs, ignoring case, from the current user's id.
            // If every key matches, otherId stays null and null is sent as the chat user.
            for (Map.Entry<String, Boolean> entry : channelModel.getUsers().entrySet()) {
                if (!entry.getKey().equalsIgnoreCase(AppConfig.getInstance().getUserInfo().getId())) {
                    otherId = entry.getKey();
                }
            }

            intent.putExtra("SUBJECT_MODEL", subjectDescription);
            intent.putExtra("CHAT_USER_MODEL", otherId);
            intent.putExtra("CHAT_SUBJECT_TYPE" , channelModel.getChannelTypeNew());
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);

            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        }
    }
}
