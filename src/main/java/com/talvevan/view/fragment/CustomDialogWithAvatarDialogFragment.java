/*
 * Shows a full-screen user card with an avatar, a name, up to two action rows and a cancel row. It
 * is configured through fields the factories set before the dialog is built. onCreateDialog
 * prepares the window, then calls initView, which binds views, loads the avatar and hides rows
 * with no text, and then initListenerViews, which wires the clicks. The send-message row appears
 * only when its text is non-empty and canChat is true. Each action notifies the optional listener
 * before dismissing, and the avatar loads only when both a URL and a Context were supplied.
 */
package com.talvevan.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.CustomTextView;

public class CustomDialogWithAvatarDialogFragment extends DialogFragment {

    public static String TAG = "CustomDialogWithAvatarDialogFragment";

    private String urlImageAvatar;
    private String userName;
    private String message;
    private String OkButton;
    /**
     * Defaults to false, and only the factory with a canChat argument sets it. Dialogs from the
     * other two factories therefore hide the send-message row even when its text is given.
     */
    private boolean canChat;

    /**
     * Labels for the two action rows; a null or empty label hides that row and its divider.
     */
    private String textSendMessage;
    private String textAddOrRemoveUser;

    private CustomDialogWithAvatarListener mListener;

    private ImageView imgAvatar;
    private CustomTextView tvUserName;
    private CustomTextView tvSendMessage;
    private CustomTextView tvAddOrRemoveUser;
    private LinearLayout llCancelButton;
    private View hr1;
    private View hr2;

    /**
     * Caller-supplied Context, used only to build GlideCircleTransform. When it is null the avatar
     * load is skipped and imgAvatar shows whatever the layout gives it.
     */
    private Context mContext;

    /**
     * In the shown code only the first two callbacks are invoked; the cancel row dismisses without
     * calling onCancelButtonPressed.
     */
    public interface CustomDialogWithAvatarListener extends Parcelable {
        void onSendMessageButtonPressed();

        void onAddOrRemoveUserButtonPressed();

        void onCancelButtonPressed();
    }

    /**
     * Supplies both action labels but does not set canChat, so the send row still ends up hidden
     * and only the add/remove row shows.
     */
    public static CustomDialogWithAvatarDialogFragment newInstance(Context context, String urlImageAvatar, String userName
            , String textSendMessage, String textAddOrRemoveUser, CustomDialogWithAvatarListener listener) {
        CustomDialogWithAvatarDialogFragment customDialogFragment = new CustomDialogWithAvatarDialogFragment();
        customDialogFragment.setContext(context);
        customDialogFragment.setUrlImageAvatar(urlImageAvatar);
        customDialogFragment.setUserName(userName);
        customDialogFragment.setTextSendMessage(textSendMessage);
        customDialogFragment.setTextAddOrRemoveUser(textAddOrRemoveUser);
        customDialogFragment.setmListener(listener);
        return customDialogFragment;
    }

    /**
     * No add/remove label, so tvAddOrRemoveUser and hr1 are hidden. With canChat at its default
     * false the send row is hidden too, leaving the avatar, the name and the cancel row.
     */
    public static CustomDialogWithAvatarDialogFragment newInstance(Context context, String urlImageAvatar, String userName
            , String textSendMessage, CustomDialogWithAvatarListener listener) {
        CustomDialogWithAvatarDialogFragment customDialogFragment = new CustomDialogWithAvatarDialogFragment();
        customDialogFragment.setContext(context);
        customDialogFragment.setUrlImageAvatar(urlImageAvatar);
        customDialogFragment.setUserName(userName);
        customDialogFragment.setTextSendMessage(textSendMessage);
        customDialogFragment.setmListener(listener);
        return customDialogFragment;
    }

    /**
     * For example, canChat true with "Message" shows the send row. The add/remove label stays
     * null, so that row and hr1 are hidden.
     */
    public static CustomDialogWithAvatarDialogFragment newInstance(Context context, String urlImageAvatar, String userName
            , String textSendMessage, boolean canChat, CustomDialogWithAvatarListener listener) {
        CustomDialogWithAvatarDialogFragment customDialogFragment = new CustomDialogWithAvatarDialogFragment();
        customDialogFragment.setCanChat(canChat);
        customDialogFragment.setContext(context);
        customDialogFragment.setUrlImageAvatar(urlImageAvatar);
        customDialogFragment.setUserName(userName);
        customDialogFragment.setTextSendMessage(textSendMessage);
        customDialogFragment.setmListener(listener);
        return customDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_custom_dialog_new);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_dialog_blue_blur);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the status bar colour needs API 21. View binding and listener setup run on every
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.primary));
        }
        // The order matters: initListenerViews sets listeners on fields that initView assigns, so
        // swapping these calls would call setOnClickListener on null fields.
        initView(dialog);
        initListenerViews();
        return dialog;
    }

    private void initView(Dialog dialog) {
        imgAvatar = (ImageView) dialog.findViewById(com.pontiacland.R.id.imgAvatar);
        tvUserName = (CustomTextView) dialog.findViewById(R.id.tvUserName);
        tvSendMessage = (CustomTextView) dialog.findViewById(R.id.tvSendMessage);
        tvAddOrRemoveUser = (CustomTextView) dialog.findViewById(R.id.tvAddOrRemoveUser);
        llCancelButton = (LinearLayout) dialog.findViewById(R.id.llCancelButton);
        hr1 = dialog.findViewById(R.id.hr1);
        hr2 = dialog.findViewById(R.id.hr2);

        // Glide.with(this) ties the request to this fragment's lifecycle. The URL passes through
        // ImageUtils.getImageBySize with the avatar width and height constants, and
        // DiskCacheStrategy.ALL stores the result in Glide's disk cache.
        if (!TextUtils.isEmpty(urlImageAvatar) && mContext != null)
            Glide.with(this).load(ImageUtils.getImageBySize(urlImageAvatar, Constants.ImageSize.USER_AVATAR_WIDTH, Constants.ImageSize.USER_AVATAR_HEIGHT))
                    .transform(new GlideCircleTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgAvatar);

        if (userName == null || TextUtils.isEmpty(userName)) {
            tvUserName.setVisibility(View.GONE);
        } else {
            tvUserName.setText(userName);
        }

        // Each action row hides its divider along with it: hr2 goes with the send row and hr1 with
        // the add/remove row.
        if (textSendMessage == null || TextUtils.isEmpty(textSendMessage)) {
            tvSendMessage.setVisibility(View.GONE);
            hr2.setVisibility(View.GONE);
        } else {
            tvSendMessage.setText(textSendMessage);
        }

        if (textAddOrRemoveUser == null || TextUtils.isEmpty(textAddOrRemoveUser)) {
            tvAddOrRemoveUser.setVisibility(View.GONE);
            hr1.setVisibility(View.GONE);
        } else {
            tvAddOrRemoveUser.setText(textAddOrRemoveUser);
        }

        // Runs after the text check, so canChat false hides the send row even when textSendMessage
        // is non-empty.
        if (!canChat) {
            tvSendMessage.setVisibility(View.GONE);
        }
    }

    private void initListenerViews() {
        // The listener is called first and dismiss second, so callbacks run while the fragment is
        // still attached.
        tvSendMessage.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onSendMessageButtonPressed();
            CustomDialogWithAvatarDialogFragment.this.dismiss();
        });

        tvAddOrRemoveUser.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onAddOrRemoveUserButtonPressed();
            CustomDialogWithAvatarDialogFragment.this.dismiss();
        });

        // The cancel row only dismisses; no listener method is called.
        llCancelButton.setOnClickListener(view -> CustomDialogWithAvatarDialogFragment.this.dismiss());
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getUrlImageAvatar() {
        return urlImageAvatar;
    }

    public void setUrlImageAvatar(String urlImageAvatar) {
        this.urlImageAvatar = urlImageAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTextSendMessage() {
        return textSendMessage;
    }

    public void setTextSendMessage(String textSendMessage) {
        this.textSendMessage = textSendMessage;
    }

    public String getTextAddOrRemoveUser() {
        return textAddOrRemoveUser;
    }

    public void setTextAddOrRemoveUser(String textAddOrRemoveUser) {
        this.textAddOrRemoveUser = textAddOrRemoveUser;
    }

    public String getOkButton() {
        return OkButton;
    }

    public void setOkButton(String okButton) {
        OkButton = okButton;
    }

    public CustomDialogWithAvatarListener getmListener() {
        return mListener;
    }

    public void setmListener(CustomDialogWithAvatarListener mListener) {
        this.mListener = mListener;
    }

    public void setCanChat(boolean canChat) {
        this.canChat = canChat;
    }

    public boolean isCanChat() {
        return canChat;
    }
}
