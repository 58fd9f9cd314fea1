/*
 * Runs the card-management screen. It inflates the layout, styles the title, loads the user's
 * avatar, places a PaymentCenterManageListCardFragment in the frame container and wires the back,
 * next and help buttons. Both controllers post their results to Handlers whose callback is this
 * activity, so replies arrive in handleMessage on the main thread and are told apart by msg.what.
 * Tapping the help icon asks the tutorial controller for tutorial set "6". A successful reply that
 * carries images opens them in a paged image viewer.
 */
package com.talvevan.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.CardController;
import com.talvevan.controller.impls.TutorialController;
import com.talvevan.controller.inf.ICardController;
import com.talvevan.controller.inf.ITutorialController;
import com.talvevan.entities.models.TutorialModel;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.payment.manage.PaymentCenterManageListCardFragment;
import com.fenrotor.activities.BaseFragmentActivity;

public class ChangesCardActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

    private final String TAG = ChangesCardActivity.class.getSimpleName();

    private ViewHolder holder;
    private ICardController controller;
    private TutorialController tutorialController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changes_card);
        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean handleMessage(Message msg) {

        int message = msg.what;
        if (message == ITutorialController.GET_LIST_IMAGES_TUTORIAL_SUCCESS) {

            if (msg.obj != null) {

                processAfterGetListImagesTutorialSuccess((TutorialModel) msg.obj);
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;
            case com.pontiacland.R.id.ivQuestion:
                // The result comes back asynchronously through handleMessage. That path never
                // calls showHideLoadingBar(false), so the bar shown here is not hidden by this
                // class.
                tutorialController.handleMessage(ITutorialController.GET_LIST_IMAGES_TUTORIAL, "6");
                showHideLoadingBar(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each controller gets its own Handler bound to this activity's callback, so both result
     * streams share handleMessage.
     */
    private void initController() {
        controller = new CardController(this);
        controller.addHandler(new Handler(this));
        tutorialController = new TutorialController(this);
        tutorialController.addHandler(new Handler(this));

    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_list_card));
        // The font is read from assets each time initView runs, which is once per activity
        // creation.
        Typeface montserratRegular = Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Regular.ttf");
        holder.tvScreenTitle.setTypeface(montserratRegular);
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);

        holder.ivAvatar = (ImageView) findViewById(com.pontiacland.R.id.ivAvatar);
        // The avatar load writes into holder.ivAvatar, so it must run after that view is looked
        // up.
        initDataOfAvatarTop();


        holder.frame_container = (FrameLayout) findViewById(R.id.frame_container);
        // frame_container must be in the inflated layout before the transaction, because
        // setFragment replaces into that id.
        setFragment(new PaymentCenterManageListCardFragment());

    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // The next ripple does the same as back and closes this screen.
        findViewById(com.pontiacland.R.id.rpNext).setOnClickListener(view -> onBackPressed());
        findViewById(com.pontiacland.R.id.ivQuestion).setOnClickListener(this);
    }

    /**
     * Loads the avatar only when user info exists and its avatar URL is non-empty; otherwise the
     * layout's default image stays. The stored URL is expanded by ImageUtils, cropped to a circle
     * and cached on disk in every form Glide keeps.
     */
    private void initDataOfAvatarTop() {

        if (AppConfig.getInstance().getUserInfo() != null &&
                !TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().getAvatarUrl())) {
            Glide.with(ChangesCardActivity.this)
                    .load(ImageUtils.getUserAvatarUrl(AppConfig.getInstance().getUserInfo().getAvatarUrl()))
                    .transform(new GlideCircleTransform(ChangesCardActivity.this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivAvatar);
        }
    }


    private void processAfterGetListImagesTutorialSuccess(TutorialModel model) {

        // The viewer opens only when both the images array and the images list are non-empty. With
        // an empty array the later checks are skipped by short-circuiting.
        if (model.getImages().length > 0 && model.images != null && model.images.size() > 0) {
            ShowImageUtils.showImagesNotStrokeCirclePageIndicator(ChangesCardActivity.this, model.getImages());
            DebugLog.v(TAG, " server size category: " + model.getImages().length);
        }
    }

    private static class ViewHolder {
        TextView tvScreenTitle;
        RecyclerView lvCard;
        RelativeLayout loadingBar;
        FrameLayout frame_container;
        RippleView rpNext;
        ImageView ivAvatar;
    }


    /**
     * Replaces whatever fragment currently occupies frame_container. commit schedules the
     * transaction, so the fragment is attached on a later main-thread pass rather than before this
     * method returns.
     */
    protected void setFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
    }


    /**
     * Does nothing while holder.loadingBar is null. GONE, unlike INVISIBLE, also frees the bar's
     * layout space.
     */
    private void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }
}
