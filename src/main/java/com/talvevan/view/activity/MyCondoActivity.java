/*
 * Shows one condo's home screen from a CondoModel passed as the "MY_CONDO_MODEL" intent extra,
 * choosing a larger layout when isNovade() is true. onCreate builds the menu list, the controller,
 * the views and the click listeners in that order, then sets up an image slider with an indicator
 * when the condo has images. Tapping a slide opens a full-screen viewer. A listener pauses the
 * slider while the viewer is open and keeps the slider's position in step with the viewer's page.
 * Taps on the menu rows either go to other screens through MainController or start calls, email,
 * or an external app. The keyboard is hidden a fixed delay after each resume.
 */
package com.talvevan.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.MainController;
import com.talvevan.entities.models.CondoModel;
import com.talvevan.entities.models.MenuModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.FontUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ProcessRequestAppPermissions;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.view.customview.circleslideimage.CircleSlideImageView;
import com.talvevan.view.customview.circleslideimage.IndicatorView;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;

@Deprecated
public class MyCondoActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static String TAG = "MyCondoActivity";

    /**
     * Groups the views bound in initView; tvReportDefects is bound only in the larger layout.
     */
    private static class ViewHolder {
        TextView tvScreenTitle, tvOnlineForms, tvReportDefects, tvMyProfile, tvDocuments, tvCallManagement, tvEmailManagement, tvCallSecurity;
        RelativeLayout loadingBar;
        ImageView imgAvatar;
        CircleSlideImageView mSlideImageView;
        IndicatorView mIndicator;
        ConstraintLayout clCallManagement, clEmailManagement, clCallSecurity;
    }

    private MainController mainController;
    private ViewHolder holder;
    /**
     * Built in setGridViewData with three entries, plus a fourth report-defects entry when
     * isNovade() is true.
     */
    private ArrayList<MenuModel> menuArray;

    private int delay = 3000;

    /**
     * Recorded on each slide tap: mLongPosition is the slider's own position and mRealPosition the
     * matching image index, e.g. 3 images, tap at 7 gives 7 % 3 = 1.
     */
    private int mRealPosition, mLongPosition;

    private CondoModel condoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is cast straight to CondoModel; which layout is inflated decides which view
        // ids the later find calls can resolve.
        if (getIntent() != null && getIntent().getExtras() != null) {
            condoModel = (CondoModel) getIntent().getExtras().get("MY_CONDO_MODEL");
            if (condoModel != null && condoModel.isNovade()) {
                setContentView(R.layout.activity_my_condo_large);
            } else {
                setContentView(R.layout.activity_my_condo_normal);
            }
        }
        // setGridViewData, initView and initListener all read condoModel, so they must run after
        // the extra is read above.
        setGridViewData();
        initController();
        initView();
        initListener();

        // The slider is set up only for a non-empty image list, which also keeps the modulo in
        // onItemClick from dividing by zero.
        if (condoModel != null && condoModel.getImages() != null && condoModel.getImages().size() > 0) {
            // Passed to the full-screen viewer so the slider pauses while it is open and follows
            // its page changes.
            ShowImageUtils.StateSidleImagesListener listener = new ShowImageUtils.StateSidleImagesListener() {

                @Override
                public void onOpenSlide() {
                    holder.mSlideImageView.stopSlide();
                }

                @Override
                public void onCloseSlide() {
                    holder.mSlideImageView.resumeSlide();
                }

                @Override
                public void onPageSelected(int realPosition) {
                    // Offsets the slider by the distance the viewer moved from the tapped image.
                    // Example: tap at long 7 (real 1) with 3 images; the viewer shows real 2, so
                    // the slider goes to 8; back to real 0 gives 6. The offset is always measured
                    // from the tapped position.
                    int longPosition = mLongPosition;
                    if (realPosition > mRealPosition) {
                        longPosition = mLongPosition + realPosition - mRealPosition;
                    } else if (realPosition < mRealPosition) {
                        longPosition = mLongPosition - (mRealPosition - realPosition);
                    }

                    // Scroll the slide to the matching position
                    holder.mSlideImageView.setCurrentItem(longPosition);
                }

                // Parcelable members declared by the listener type; no flags are reported and
                // nothing is written.
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }

            };

            // Sets data to CircleSlideView.
            holder.mSlideImageView.setData(condoModel.getImages(), true);
            // Receives the slider's own position, which can exceed the image count, so it is
            // reduced to an image index before opening the viewer.
            holder.mSlideImageView.setOnItemClickListener(new CircleSlideImageView.OnItemClickListener() {
                @Override
                public void onItemClick(int longposition) {
                    mRealPosition = longposition % condoModel.getImages().size();
                    mLongPosition = longposition;

                    // The viewer opens at the tapped image's index, with the images passed as an
                    // array sized by toArray.
                    ShowImageUtils.showImagesNotStrokeCirclePageIndicator(MyCondoActivity.this, condoModel.getImages().toArray(new String[0]), mRealPosition, listener);
                    // Pauses the slider's own movement while the viewer is in front.
                    listener.onOpenSlide();
                }
            });

            // Binds indicator to CircleSlideView's RecyclerView.
            holder.mIndicator.attachRecyclerView(holder.mSlideImageView.getRecyclerView());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard();
    }

    /**
     * Posts to a Handler on the main looper so the keyboard is hidden after the delay and not
     * during the resume itself; the token comes from the root content view.
     */
    private void hideKeyboard() {
        // wait 5s
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            InputMethodManager imm =

                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
        }, Constants.TimeDelay.SECONDS_5);
    }

    @Override
    public void onClick(View v) {
        // Every id here has this activity registered in initListener; clReportDefects is
        // registered only when isNovade() is true.
        switch (v.getId()) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;
            case R.id.clOnlineForms:
                mainController.startOnlineForm();
                break;
            case R.id.clMyProfile:
                mainController.startMyProfile();
                break;
            case R.id.clDocuments:
                mainController.startDocuments();
                break;
            case R.id.clReportDefects:
                processShowOrHideMenuReportDefects();
                break;
            case R.id.clCallManagement:
                CommonUtils.doCallPhone(this, getManagementPhone());
                break;
            case R.id.clEmailManagement:
                CommonUtils.sendEmail(this, condoModel.getGeneralEmail());
                break;
            case R.id.clCallSecurity:
                CommonUtils.doCallPhone(this, condoModel.getSecurityPhoneNumber());
                break;
        }
    }

    /**
     * Prefers the first management number; if it is null or empty, the second is returned as is,
     * even if it is also empty.
     */
    private String getManagementPhone() {
        if (!TextUtils.isEmpty(condoModel.getManagementPhoneNumber()))
            return condoModel.getManagementPhoneNumber();
        else
            return condoModel.getManagementPhoneNumber2();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only the call-phone request code is handled; results for any other code are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == ProcessRequestAppPermissions.REQUEST_ID_PERMISSIONS_CALL_PHONE) {
            ProcessRequestAppPermissions.showDialogPermissionCallPhone(this, permissions, grantResults);
        }
    }

    /**
     * Returns false for every message, so nothing from MainController is handled on this screen.
     */
    private final Handler.Callback mainControllerHandler = msg -> false;

    private void initController() {
        mainController = new MainController(this);
        mainController.addHandler(new Handler(mainControllerHandler));
    }

    private void initView() {
        holder = new ViewHolder();

        holder.tvScreenTitle = findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_my_condo));
        FontUtils.getInstance().applyFont(holder.tvScreenTitle, "fonts/Montserrat-SemiBold.ttf");

        holder.tvOnlineForms = findViewById(R.id.tvOnlineForms);
        // tvReportDefects is looked up only for the large layout chosen when isNovade() is true.
        if (condoModel.isNovade()) {
            holder.tvReportDefects = findViewById(R.id.tvReportDefects);
        }
        holder.tvMyProfile = findViewById(R.id.tvMyProfile);
        holder.tvDocuments = findViewById(R.id.tvDocuments);

        holder.imgAvatar = findViewById(com.pontiacland.R.id.imgRightTop);
        holder.imgAvatar = findViewById(com.pontiacland.R.id.imgRightTop);
        // Needs holder.imgAvatar bound first, since the image is loaded into it.
        initDataOfAvatarTop();

        holder.mSlideImageView = findViewById(com.pontiacland.R.id.myCondo_slideImage);
        holder.mIndicator = findViewById(com.pontiacland.R.id.myCondo_indicator);

        holder.clCallManagement = findViewById(R.id.clCallManagement);
        holder.clEmailManagement = findViewById(R.id.clEmailManagement);
        holder.clCallSecurity = findViewById(R.id.clCallSecurity);

        holder.tvCallManagement = findViewById(R.id.tvCallManagement);
        holder.tvEmailManagement = findViewById(R.id.tvEmailManagement);
        holder.tvCallSecurity = findViewById(R.id.tvCallSecurity);
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.clOnlineForms).setOnClickListener(this);
        findViewById(R.id.clMyProfile).setOnClickListener(this);
        findViewById(R.id.clDocuments).setOnClickListener(this);
        if (condoModel.isNovade()) {
            findViewById(R.id.clReportDefects).setOnClickListener(this);
        }
        holder.clCallManagement.setOnClickListener(this);
        holder.clEmailManagement.setOnClickListener(this);
        holder.clCallSecurity.setOnClickListener(this);
    }

    /**
     * Does nothing when there is no user info or the avatar path is empty; otherwise the built URL
     * is loaded, cropped to a circle, with both source and result kept in the disk cache.
     */
    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatar = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatar))
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(avatar))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((holder.imgAvatar));
        }
    }

    /**
     * Fills menuArray in display order; the fourth entry depends on the same isNovade() flag that
     * picks the layout.
     */
    private void setGridViewData() {
        menuArray = new ArrayList<>();

        MenuModel menuModel = new MenuModel();
        menuModel.setTitle(getString(R.string.my_condo_online_form));
        menuModel.setImage(R.mipmap.home_online_forms);
        menuArray.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle(getString(R.string.my_condo_condo_rules));
        menuModel.setImage(R.mipmap.home_condo_rules);
        menuArray.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle(getString(R.string.my_condo_documents));
        menuModel.setImage(R.mipmap.icon_documents);
        menuArray.add(menuModel);

        if (condoModel.isNovade()) {
            menuModel = new MenuModel();
            menuModel.setTitle(getString(R.string.my_condo_report_defects));
            menuModel.setImage(R.mipmap.icon_novade);
            menuArray.add(menuModel);
        }
    }

    /**
     * If the app with the hard-coded package name is installed, its launch intent is started;
     * otherwise its Play Store page is opened.
     */
    private void processShowOrHideMenuReportDefects() {
        if (CommonUtils.isAppInstalled("com.upvise.novade", getPackageManager())) {
            startActivity(getPackageManager().getLaunchIntentForPackage("com.upvise.novade"));
        } else {
            CommonUtils.opensGooglePlayDirectlyByAppID("com.upvise.novade", this);
        }
    }
}
