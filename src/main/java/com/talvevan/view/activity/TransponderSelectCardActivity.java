/*
 * Lets the user pick a card from the sub-categories of the online form model passed in the
 * ONLINE_FORM_MODEL extra, then moves on through the controller. getDataObject reads the model and
 * its sub-category list before initView gives that list to an OnlineFormSelectCardAdapter in a
 * vertical RecyclerView. handleItemClick leaves at most one row selected and copies the tapped
 * row's state into isCardSelected. checkEnableButtonNext turns that flag into a blue, enabled or
 * grey, disabled next control. A completed next ripple passes the category model to
 * startTransponder.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.OnlineFormController;
import com.talvevan.controller.inf.IOnlineFormController;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.adapter.OnlineFormSelectCardAdapter;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.onlineform.model.OFCategoryModel;
import com.talvevan.view.onlineform.model.OFSubCategoryModel;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.List;

public class TransponderSelectCardActivity extends BaseFragmentActivity implements Handler.Callback,
        View.OnClickListener {

    private ViewHolder                 holder;
    private IOnlineFormController      onlineFormController;
    private OnlineFormSelectCardAdapter onlineFormSelectCardAdapter;
    private OFCategoryModel            onlineFormModel;
    private List<OFSubCategoryModel>   listSelectCard;
    /**
     * Holds the selected state of the last tapped row; it starts false, so the next control begins
     * disabled.
     */
    private boolean isCardSelected = false;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transponder_select_card);
        // Must come before initView, which reads the title from onlineFormModel and gives
        // listSelectCard to the adapter.
        getDataObject();
        initController();
        initView();
        initListenerViews();
    }

    private void getDataObject() {
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            onlineFormModel = (OFCategoryModel) getIntent().getExtras().get("ONLINE_FORM_MODEL");
            // The bundle must hold ONLINE_FORM_MODEL here, since its sub-category list is read
            // straight away. Without a bundle, both fields stay null.
            listSelectCard = onlineFormModel.getSubCategory();
        }
    }

    /**
     * The switch has no cases, so every message is ignored and false is returned.
     */
    @Override
    public boolean handleMessage( Message message ) {
        switch (message.what) {
        }

        return false;
    }

    @Override
    public void onClick( View view ) {
        int id = view.getId();
        if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }

    }

    /**
     * Hides the soft keyboard before the inherited back handling runs.
     */
    @Override
    public void onBackPressed() {
        CommonUtils.hideKeyBoard(this);
        super.onBackPressed();
    }

    // =========================================================================
    // view
    // =========================================================================

    private void initController() {
        onlineFormController = new OnlineFormController(this);
        onlineFormController.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(onlineFormModel.getName());
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.rvSelectCard = (RecyclerView) findViewById(R.id.rvSelectCard);
        holder.rvSelectCard.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        // Disabled here and again by checkEnableButtonNext below, which also applies the grey
        // styling while isCardSelected is false.
        holder.rpNext.setEnabled(false);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
        onlineFormSelectCardAdapter = new OnlineFormSelectCardAdapter(this, listSelectCard);
        holder.rvSelectCard.setAdapter(onlineFormSelectCardAdapter);
        checkEnableButtonNext();
        initDataOfAvatarTop();
    }

    // =========================================================================
    // func
    // =========================================================================

    private void initListenerViews() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // Only the category model is passed to startTransponder; the null check guards just this
        // call.
        holder.rpNext.setOnRippleCompleteListener((view) -> {
            if (onlineFormModel != null) {
                onlineFormController.startTransponder(onlineFormModel);
            }
        });
    }

    /**
     * Finds the tapped row's position in rvSelectCard; a view with no valid layout position
     * (NO_POSITION) is ignored. Every other item is cleared, then the tapped one toggles. Example
     * with three items and item 1 selected: tapping item 2 clears items 0 and 1 and turns item 2
     * on, so isCardSelected becomes true. Tapping item 2 again turns it off, isCardSelected
     * becomes false and next is disabled. notifyDataSetChanged redraws every row, so cleared rows
     * lose their mark.
     */
    public void handleItemClick( View view ) {
        int position = holder.rvSelectCard.getChildLayoutPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            for (int i = 0; i < onlineFormSelectCardAdapter.getListData().size(); i++) {
                if (position != i) {
                    onlineFormSelectCardAdapter.getListData().get(i).setSelected(false);
                }
            }
            onlineFormSelectCardAdapter.getListData().get(position)
                    .setSelected(!onlineFormSelectCardAdapter.getListData().get(position).isSelected());
            onlineFormSelectCardAdapter.notifyDataSetChanged();
            isCardSelected = onlineFormSelectCardAdapter.getListData().get(position).isSelected();
            checkEnableButtonNext();
        }
    }

    /**
     * Leaves imgRightTop untouched when there is no user info or the avatar URL is empty.
     * Otherwise it loads the URL built by ImageUtils, cropped to a circle, with Glide's ALL disk
     * caching.
     */
    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarURL = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarURL)) {
                Glide.with(this) //
                        .load(ImageUtils.getUserAvatarUrl(avatarURL)) //
                        .transform(new BitmapTransformation[] {
                                new GlideCircleTransform(this)
                        })
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }

    /**
     * Keeps the enabled state and the styling of the next control in step, both driven only by
     * isCardSelected.
     */
    private void checkEnableButtonNext() {
        if (isCardSelected) {
            holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
            holder.btnNext.setTextColor(getResources().getColor(R.color.primary));
            holder.rpNext.setEnabled(true);
        } else {
            holder.rpNext.setBackgroundResource(R.drawable.gray_corner_border_bg);
            holder.btnNext.setTextColor(getResources().getColor(R.color.secondary_text));
            holder.rpNext.setEnabled(false);
        }
    }

    // =========================================================================
    // class
    // =========================================================================

    private static class ViewHolder {
        CustomTextView     tvScreenTitle;
        ImageView          imgAvatar;
        RippleView         rpNext;
        Button             btnNext;
        RecyclerView       rvSelectCard;

    }


}
