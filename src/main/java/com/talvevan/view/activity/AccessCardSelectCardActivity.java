/*
 * Lets the user pick one card option before moving to the access-card step; the options are the
 * sub-categories of the online form model passed in the intent. The options are shown in a
 * RecyclerView through OnlineFormSelectCardAdapter. handleItemClick keeps at most one option
 * selected and records in isCardSelected whether one is. checkEnableButtonNext turns that flag
 * into the next button's style and enabled state, and the next button hands the form model to the
 * controller's startAccessCard. The controller's Handler callback acts on no message.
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

public class AccessCardSelectCardActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

    // Controllers
    private IOnlineFormController onlineFormController;

    // Adapter
    private OnlineFormSelectCardAdapter onlineFormSelectCardAdapter;

    // Data Object
    private OFCategoryModel onlineFormModel;
    private List<OFSubCategoryModel> listSelectCard;
    /**
     * Starts false so the next button begins disabled; only handleItemClick changes it.
     */
    private boolean isCardSelected = false;

    private ViewHolder holder;

    private static class ViewHolder {
        // Screen title
        CustomTextView tvScreenTitle;

        // Avatar top
        ImageView imgAvatar;

        // Card list
        RecyclerView rvSelectCard;

        // Next button
        RippleView rpNext;
        Button btnNext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_card_select_card);

        // getDataObject must run first, because initView reads onlineFormModel's name and builds
        // the adapter from listSelectCard.
        getDataObject();
        initController();
        initView();
        initListenerViews();
    }

    private void getDataObject() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            onlineFormModel = (OFCategoryModel) getIntent().getExtras().get("ONLINE_FORM_MODEL");
            // The form model's sub-categories serve as the selectable card options.
            listSelectCard = onlineFormModel.getSubCategory();
        }
    }

    private void initController() {
        onlineFormController = new OnlineFormController(this);
        onlineFormController.addHandler(new Handler(this));
    }


    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(this.onlineFormModel.getName());

        // Avatar top
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);

        // Card list
        holder.rvSelectCard = (RecyclerView) findViewById(R.id.rvSelectCard);
        holder.rvSelectCard.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //Footer
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.rpNext.setEnabled(false);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);

        onlineFormSelectCardAdapter = new OnlineFormSelectCardAdapter(this, listSelectCard);
        holder.rvSelectCard.setAdapter(onlineFormSelectCardAdapter);

        // Applies the grey disabled style here, since no card is selected yet.
        checkEnableButtonNext();
        initDataOfAvatarTop();
    }

    private void initListenerViews() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // Fires after the ripple animation finishes; the button is only enabled while a card is
        // selected.
        holder.rpNext.setOnRippleCompleteListener(rippleView -> {
            if (onlineFormModel != null) {
                onlineFormController.startAccessCard(onlineFormModel);
            }
        });
    }

    /**
     * Takes a row view of the list, converts it to its layout position and ignores views that have
     * none. Every other row is cleared and the clicked row's selection is toggled, so at most one
     * row is selected. Example: with rows 0 to 2 and row 1 selected, clicking row 2 clears row 1
     * and selects row 2; clicking row 2 again deselects it, leaving none and disabling next.
     */
    public void handleItemClick(View view) {
        int position = holder.rvSelectCard.getChildLayoutPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            for (int i = 0; i < onlineFormSelectCardAdapter.getListData().size(); i++) {
                if (position != i) {
                    onlineFormSelectCardAdapter.getListData().get(i).setSelected(false);
                }
            }

            onlineFormSelectCardAdapter.getListData().get(position)
                    .setSelected(!onlineFormSelectCardAdapter.getListData().get(position).isSelected());

            // Redraws all rows, because the loop may have cleared a row other than the clicked
            // one.
            onlineFormSelectCardAdapter.notifyDataSetChanged();
            // Reads back the clicked row's new state, which after the loop is the only one that
            // can be selected.
            isCardSelected = onlineFormSelectCardAdapter.getListData().get(position).isSelected();
            checkEnableButtonNext();
        }
    }

    /**
     * Keeps style and enabled state in step: blue with primary text when a card is selected, grey
     * with secondary text otherwise.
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


    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatar = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatar)) {
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(avatar))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        CommonUtils.hideKeyBoard(this);
        super.onBackPressed();
    }

    /**
     * No controller message is acted on here; returning false leaves each one to the Handler's own
     * handleMessage.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
