/*
 * Shows one advertiser template and lets the resident rate it once per visit, talking to the
 * server only through the useful-contact controller. onCreate reads the id, wires the controller
 * to a Handler whose callback is this activity, then asks for the detail. Each reply lands in
 * handleMessage, which updates the views and hides the loading bar. The rating bar starts locked
 * as an indicator, is unlocked by bindAdvertise once a detail arrives, is locked again while a
 * rating is sent, and is reset and unlocked if that send fails. The advertise field doubles as the
 * "detail loaded" flag that the rating listener checks.
 */
package com.talvevan.view.usefulcontact.contentpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.controller.impls.UsefulContactController;
import com.talvevan.controller.inf.IUsefulContactController;
import com.talvevan.entities.models.AdvertiseCondoModel;
import com.talvevan.entities.models.RatingModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.usefulcontact.UsefulContactBaseActivity;

/**
 * Detail page of a premium advertiser template ("ADVERTISE_ID"): its heading, picture and
 * description from `GET advertising/template/{id}/` (controller request 10, reply 11 or 12), and a
 * star rating the resident can give, sent with `POST advertising/templatetocondo/{id}/rating`
 * (request 7, reply 8 or 9).
 */
public class DetailAdvertiseActivity extends UsefulContactBaseActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Intent extra key under which callers put the template id as a string.
     */
    public static final String EXTRA_ADVERTISE_ID = "ADVERTISE_ID";

    private IUsefulContactController controller;
    private ViewHolder holder;
    /**
     * Template id from the intent; if it is null or empty the screen finishes before any request
     * is made.
     */
    private String advertiseId;
    /**
     * Stays null until a detail reply arrives; while it is null the rating listener ignores
     * touches, so no rating is sent for an unloaded template.
     */
    private AdvertiseCondoModel advertise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_advertise);

        if (getIntent() != null && getIntent().getExtras() != null) {
            advertiseId = getIntent().getExtras().getString(EXTRA_ADVERTISE_ID);
        }
        initController();
        initView();
        initListener();

        // A null or empty id ends the screen here, so the detail request below never runs without
        // an id.
        if (TextUtils.isEmpty(advertiseId)) {
            finish();
            return;
        }
        getDetailAdvertise();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies come through the Handler built in initController on the main thread, so views
        // can be changed directly here.
        switch (msg.what) {
            case IUsefulContactController.GET_DETAIL_ADVERTISE_SUCCESS:
                // For this reply msg.obj must be an AdvertiseCondoModel; any other type throws
                // ClassCastException here.
                advertise = (AdvertiseCondoModel) msg.obj;
                bindAdvertise();
                break;
            case IUsefulContactController.GET_DETAIL_ADVERTISE_FAIL:
                // Nothing to show: a message was already given for a server error.
                holder.tvHeading.setText(getString(R.string.no_title));
                break;
            case IUsefulContactController.RATING_SUCCESS:
                holder.ratingBar.setIsIndicator(true);
                DialogUtils.showCustomAlertOk(this, "", getString(R.string.advertise_rating_thank_you));
                break;
            case IUsefulContactController.RATING_FAIL:
                // The rating was not saved; let the user try again.
                holder.ratingBar.setRating(0f);
                holder.ratingBar.setIsIndicator(false);
                break;
            default:
                break;
        }
        // Runs for every message, known or not, so the bar shown by either request is hidden once
        // a reply comes.
        showHideLoadingBar(false);
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    private void initController() {
        // The cast is needed because addHandler is not on the interface; the Handler sends every
        // reply back to handleMessage above.
        controller = new UsefulContactController(this);
        ((UsefulContactController) controller).addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.ivPicture = findViewById(R.id.ivProfilePicture);
        holder.tvHeading = findViewById(R.id.tvHeading);
        holder.tvShortDesc = findViewById(R.id.tvShortDesc);
        holder.ratingBar = findViewById(R.id.ratingBar);
        holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        // Locked until bindAdvertise unlocks it, so a tap before the detail arrives changes
        // nothing.
        holder.ratingBar.setIsIndicator(true);
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // Only a user's touch that leaves a rating above zero, after the detail has loaded, is
        // sent; programmatic changes such as the reset on failure come with fromUser false.
        holder.ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (fromUser && rating > 0 && advertise != null) {
                sendRating(rating);
            }
        });
    }

    private void getDetailAdvertise() {
        // The id goes as a one-element String array; the reply is one of the two
        // GET_DETAIL_ADVERTISE results handled in handleMessage.
        controller.handleMessage(IUsefulContactController.GET_DETAIL_ADVERTISE, new String[]{advertiseId});
        showHideLoadingBar(true);
    }

    private void sendRating(float rating) {
        // One rating per visit: the bar is locked while it is sent.
        holder.ratingBar.setIsIndicator(true);
        // The payload is the template id followed by a RatingModel wrapping the float, for example
        // the id and RatingModel(4.0f) for four stars.
        controller.handleMessage(IUsefulContactController.RATING, new Object[]{advertiseId, new RatingModel(rating)});
        showHideLoadingBar(true);
    }

    private void bindAdvertise() {
        if (advertise == null) {
            return;
        }
        // The heading fills both the screen title and the body heading.
        holder.tvScreenTitle.setText(advertise.getHeading());
        holder.tvHeading.setText(advertise.getHeading());
        holder.tvShortDesc.setText(advertise.getShortDesc());
        // Glide refuses to start a load for a destroyed activity, so a reply arriving after
        // destruction only sets the texts.
        if (isDestroyed()) {
            return;
        }
        // With no picture URL the image view is removed from the layout rather than showing the
        // placeholder.
        if (!TextUtils.isEmpty(advertise.getProfilePictureUrl())) {
            holder.ivPicture.setVisibility(View.VISIBLE);
            // Asks ImageUtils for a 400 by 400 version of the picture, caches it on disk, and
            // shows the default image while loading and on error.
            Glide.with(this)
                    .load(ImageUtils.getImageBySize(advertise.getProfilePictureUrl(), 400, 400))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.image_default)
                    .error(R.mipmap.image_default)
                    .fitCenter()
                    .into(holder.ivPicture);
        } else {
            holder.ivPicture.setVisibility(View.GONE);
        }
        // Unlocked last, so a rating can only start once the texts are set and the picture is
        // requested.
        holder.ratingBar.setIsIndicator(false);
    }

    private void showHideLoadingBar(boolean isShow) {
        // If the layout has no loading bar, showing or hiding it is skipped.
        if (holder.loadingBar != null) {
            holder.loadingBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private static class ViewHolder {
        TextView tvScreenTitle;
        ImageView ivPicture;
        TextView tvHeading;
        TextView tvShortDesc;
        RatingBar ratingBar;
        RelativeLayout loadingBar;
    }
}
