/*
 * Shows a vertical list of the sub-categories carried by the category model in the launching
 * intent, and lets the user pick at most one before going on. onCreate reads the intent extra,
 * builds the controller with a Handler that calls back into this activity, binds the views and the
 * adapter, then wires the listeners. handleItemClick keeps the single-selection rule and copies
 * the tapped item's state into isCardSelected. checkEnableButtonNext turns that flag into the Next
 * ripple's colours and enabled state. Completing the Next ripple hands the whole category model to
 * the controller.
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

public class IURegistrationSelectCardActivity extends BaseFragmentActivity
        implements Handler.Callback, View.OnClickListener {

    /**
     * Keeps the looked-up views together so later methods reach them without repeating
     * findViewById.
     */
    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        ImageView imgAvatar;
        Button btnNext;
        RippleView rpNext;
        RecyclerView rvSelectCard;
    }

    private ViewHolder holder;
    private IOnlineFormController onlineFormController;
    private OFCategoryModel onlineFormModel;
    private List<OFSubCategoryModel> listSelectCard;
    private OnlineFormSelectCardAdapter onlineFormSelectCardAdapter;
    /**
     * True only while the most recently tapped item is selected; starting false keeps Next
     * disabled until a card is picked.
     */
    private boolean isCardSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_iuregistration_select_card);

        // Must run before initView, which reads the model's name for the title and gives its
        // sub-category list to the adapter.
        getDataObject();
        initController();
        initView();
        initListenerViews();
    }

    /**
     * Takes the category model stored under "ONLINE_FORM_MODEL" and uses its sub-category list as
     * the adapter's data; with no extras both fields stay null.
     */
    private void getDataObject() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            onlineFormModel = (OFCategoryModel) getIntent().getExtras().get("ONLINE_FORM_MODEL");
            listSelectCard = onlineFormModel.getSubCategory();
        }
    }

    private void initController() {
        onlineFormController = new OnlineFormController(this);
        // The Handler uses this activity as its callback, so messages the controller posts reach
        // handleMessage here.
        onlineFormController.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new IURegistrationSelectCardActivity.ViewHolder();
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(onlineFormModel.getName());
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);

        holder.rvSelectCard = (RecyclerView) findViewById(R.id.rvSelectCard);
        holder.rvSelectCard.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        // Disabled straight away; checkEnableButtonNext below also applies the matching gray look.
        holder.rpNext.setEnabled(false);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);

        onlineFormSelectCardAdapter = new OnlineFormSelectCardAdapter(this, listSelectCard);
        holder.rvSelectCard.setAdapter(onlineFormSelectCardAdapter);
        // Runs while isCardSelected is still false, so the screen opens with a gray, disabled
        // Next.
        checkEnableButtonNext();
        initDataOfAvatarTop();
    }

    private void initListenerViews() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);

        // The ripple listener fires after the ripple animation finishes and passes the whole
        // category model, not the chosen sub-category, to the controller.
        holder.rpNext.setOnRippleCompleteListener(view -> {
            if (onlineFormModel != null) {
                onlineFormController.startUIRegistration(onlineFormModel);
            }
        });

    }

    /**
     * Takes a clicked row view and keeps at most one item selected. Example with items A, B, C and
     * B selected: tapping C clears A and B, toggles C to true and enables Next; tapping C again
     * toggles it to false, so nothing is selected and Next is disabled.
     */
    public void handleItemClick(View v) {
        int position = holder.rvSelectCard.getChildLayoutPosition(v);
        // getChildLayoutPosition returns NO_POSITION for a view without a laid-out position, so
        // such clicks change nothing.
        if (position != RecyclerView.NO_POSITION) {
            for (int i = 0; i < onlineFormSelectCardAdapter.getListData().size(); i++) {
                if (position != i) {
                    onlineFormSelectCardAdapter.getListData().get(i).setSelected(false);
                }
            }
            // Toggling rather than setting true lets a second tap on the selected card clear the
            // selection.
            onlineFormSelectCardAdapter.getListData().get(position)
                    .setSelected(!onlineFormSelectCardAdapter.getListData().get(position).isSelected());

            // A full refresh is used because the row that was selected before may be anywhere in
            // the list.
            onlineFormSelectCardAdapter.notifyDataSetChanged();

            // Every other item was just cleared, so the tapped item's state alone tells whether
            // any card is selected.
            isCardSelected = onlineFormSelectCardAdapter.getListData().get(position).isSelected();
            checkEnableButtonNext();
        }
    }

    /**
     * Loads the signed-in user's avatar into the top-right image with a circle transform and disk
     * caching of all kinds; nothing is loaded when user info is missing or the URL is empty.
     */
    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(this).load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }

    /**
     * Keeps the Next ripple's background, text colour and enabled state in step with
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

    @Override
    public void onClick(View v) {
        // Only the back image registers this activity as its click listener.
        if (v.getId() == com.pontiacland.R.id.imgBack) {
            this.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the screen closes.
        CommonUtils.hideKeyBoard(this);
        super.onBackPressed();
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
