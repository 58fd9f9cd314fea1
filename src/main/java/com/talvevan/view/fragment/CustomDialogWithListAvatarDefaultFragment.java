/*
 * Shows a full-screen dialog where the user either picks one of a grid of default avatars or
 * chooses to upload a photo, and reports the choice to a listener. newInstance stores the
 * activity, listener and avatar list on the new fragment before it is shown. onCreateDialog builds
 * the window, and initView uses those stored values to set up the grid and its adapter. The
 * adapter is given this fragment, so avatar taps come back through handleClickAvatarDefaultItem.
 * Both paths notify the listener, if one is set, and then dismiss the dialog.
 */
package com.talvevan.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.entities.models.AvatarDefaultModel;
import com.talvevan.view.adapter.ListAvatarDefaultAdapter;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.customview.GridSpacingItemDecorationCustomCalendarBooking;

import java.util.List;

public class CustomDialogWithListAvatarDefaultFragment extends DialogFragment {

    private LinearLayout llUploadPhoto;
    private CustomTextView titleUploadPhoto;
    private RecyclerView rvLisAvatarDefault;
    public static String TAG = CustomDialogWithListAvatarDefaultFragment.class.getSimpleName();
    private CustomDialogWithListAvatarDefaultListener mListener;
    /**
     * Activity supplied through newInstance. It is used for the title font, the grid's layout
     * manager and the adapter, and the getContext override returns it. When it is null, the font
     * step is skipped.
     */
    private Activity mContext;
    /**
     * Avatars handed to the adapter when the dialog is built; this class only stores the
     * reference.
     */
    private List<AvatarDefaultModel> modelList;

    public CustomDialogWithListAvatarDefaultFragment() {
        // Required empty public constructor
    }

    /**
     * The values are kept in plain fields rather than in an arguments Bundle, so they exist only
     * on the instance created here.
     */
    public static CustomDialogWithListAvatarDefaultFragment newInstance(Activity mContext, List<AvatarDefaultModel> modelList, CustomDialogWithListAvatarDefaultListener listener) {
        CustomDialogWithListAvatarDefaultFragment fragment = new CustomDialogWithListAvatarDefaultFragment();

        fragment.setContext(mContext);
        fragment.setListener(listener);
        fragment.setModelList(modelList);
        return fragment;
    }

    /**
     * The system calls this only when creating the layout in a dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Android requires window features to be requested before content is set, so the title bar
        // is removed ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_custom_dialog_with_listavatar_default);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_dialog_blue_blur);
        // Makes the dialog window fill the screen in both directions, so the blur background
        // drawable covers the whole area behind the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // setStatusBarColor exists from API 21. Clearing the translucent-status flag and adding
        // the system-bar-background flag are what let that colour show.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.primary));
        }

        // initView must run first, because initListenerViews attaches its click handler to
        // llUploadPhoto, which initView assigns.
        initView(dialog);
        initListenerViews();

        return dialog;
    }

    private void initView(Dialog dialog) {
        llUploadPhoto = (LinearLayout) dialog.findViewById(R.id.llUploadPhoto);
        titleUploadPhoto = (CustomTextView) dialog.findViewById(R.id.titleUploadPhoto);
        // When the activity or its assets are unavailable, the title keeps its default typeface.
        if (mContext != null && mContext.getAssets() != null) {
            titleUploadPhoto.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-SemiBold.ttf"));
        }

        rvLisAvatarDefault = (RecyclerView) dialog.findViewById(R.id.rvLisAvatarDefault);

        // The layout manager and the item decoration take the same column count from Constants, so
        // the spacing lines up with the columns.
        rvLisAvatarDefault.setLayoutManager(new GridLayoutManager(mContext, Constants.ListAvatarDefault.COLUMN));
        rvLisAvatarDefault.addItemDecoration(new GridSpacingItemDecorationCustomCalendarBooking(Constants.ListAvatarDefault.COLUMN, Constants.ListAvatarDefault.SPACING_VERTICAL, Constants.ListAvatarDefault.SPACING_HORIZONTAL, false));
        // Declares that the list's size may change with its contents, so RecyclerView re-measures
        // when the data changes.
        rvLisAvatarDefault.setHasFixedSize(false);
        // Passing this fragment lets the adapter call back into handleClickAvatarDefaultItem when
        // an avatar is tapped.
        ListAvatarDefaultAdapter adapter = new ListAvatarDefaultAdapter(mContext, this, modelList);
        rvLisAvatarDefault.setAdapter(adapter);

    }

    private void initListenerViews() {
        llUploadPhoto.setOnClickListener((View view) -> {
            if (mListener != null) {
                mListener.onUploadAPhotoButtonPressed();
            }
            // Dismisses even when no listener is set, so tapping upload always closes the dialog.
            dismiss();
        });

    }

    /**
     * Called by the adapter with the tapped avatar's photo URL. The URL is forwarded before the
     * dialog closes.
     */
    public void handleClickAvatarDefaultItem(String urlPhoto) {
        if (mListener != null) {
            mListener.onListAvatarDefaultItemPressed(urlPhoto);
        }
        dismiss();
    }

    /**
     * Returns the activity stored by setContext rather than the host context, so it is null until
     * setContext has run.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    public void setContext(Activity mContext) {
        this.mContext = mContext;
    }

    public CustomDialogWithListAvatarDefaultListener getListener() {
        return mListener;
    }

    public void setListener(CustomDialogWithListAvatarDefaultListener mListener) {
        this.mListener = mListener;
    }

    public List<AvatarDefaultModel> getModelList() {
        return modelList;
    }

    public void setModelList(List<AvatarDefaultModel> modelList) {
        this.modelList = modelList;
    }

    /**
     * Implementations must also implement Parcelable. One callback reports the upload choice; the
     * other reports the chosen avatar URL.
     */
    public interface CustomDialogWithListAvatarDefaultListener extends Parcelable {
        void onUploadAPhotoButtonPressed();

        void onListAvatarDefaultItemPressed(String avatarUrl);
    }


}
