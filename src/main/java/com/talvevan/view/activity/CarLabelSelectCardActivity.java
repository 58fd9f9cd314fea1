/*
 * Lets the user pick one sub-category card of an online-form category and then continue. onCreate
 * reads the category model from the launching intent, creates the controller, fills the card list
 * from the model's sub-categories and wires the listeners, in that order because later steps read
 * the model and the holder's views. Card taps arrive in handleItemClick, which keeps at most one
 * card selected and records the result in isCardSelected. checkEnableButtonNext turns that flag
 * into the Next button's look and enabled state. When the ripple on Next completes, the category
 * model goes to the controller's startCarLabel.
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

public class CarLabelSelectCardActivity extends BaseFragmentActivity implements
        Handler.Callback, View.OnClickListener {
    // Declare UI here
    private ViewHolder holder;
    // Declare controller here
    private IOnlineFormController onlineFormController;
    /**
     * Category passed in the intent under ONLINE_FORM_MODEL; initView reads its name for the
     * title, so the screen relies on that extra being present.
     */
    private OFCategoryModel onlineFormModel;
    /**
     * The category's sub-categories, shown as the selectable cards.
     */
    private List<OFSubCategoryModel> listSelectCard;
    private OnlineFormSelectCardAdapter onlineFormSelectCardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_label_select_card);
        getDataObject();
        initController();
        initView();
        initListenerViews();
    }

    /**
     * Sets both fields only when the intent has extras; otherwise they stay null.
     */
    private void getDataObject(){
        if (getIntent()!=null && getIntent().getExtras()!=null){
            onlineFormModel = (OFCategoryModel) getIntent().getExtras().get("ONLINE_FORM_MODEL");
            listSelectCard = onlineFormModel.getSubCategory();
        }
    }

    private void initController() {
        onlineFormController = new OnlineFormController(this);
        // Controller results are delivered to this activity's handleMessage through the Handler
        // callback.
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
        // Next starts disabled; checkEnableButtonNext below reapplies the matching style from
        // isCardSelected.
        holder.rpNext.setEnabled(false);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);

        onlineFormSelectCardAdapter = new OnlineFormSelectCardAdapter(this, listSelectCard);
        holder.rvSelectCard.setAdapter(onlineFormSelectCardAdapter);
        checkEnableButtonNext();
        initDataOfAvatarTop();
    }

    private void initListenerViews() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.rpNext.setOnRippleCompleteListener(rippleView ->
        {
            if(onlineFormModel != null)
            {
                onlineFormController.startCarLabel(onlineFormModel);
            }
        });
    }

    /**
     * Maps the tapped child view to its layout position; -1 means the view has no position, and
     * the tap is ignored. Every other item is deselected and the tapped one is toggled, so at most
     * one card is selected. Example: with card 1 selected, tapping card 2 clears card 1 and
     * selects card 2, isCardSelected becomes true and Next is enabled; tapping card 2 again
     * deselects it, isCardSelected becomes false and Next is disabled.
     */
    public void handleItemClick(View v) {
        int position = holder.rvSelectCard.getChildLayoutPosition(v);
        if (position != -1) {
            for (int i = 0; i < onlineFormSelectCardAdapter.getListData().size(); i++) {
                if (position != i) {
                    onlineFormSelectCardAdapter.getListData().get(i).setSelected(false);
                }
            }
            onlineFormSelectCardAdapter.getListData().get(position).setSelected(!onlineFormSelectCardAdapter.getListData().get(position).isSelected());
            // Redraws all rows because the deselection loop may have changed any of them.
            onlineFormSelectCardAdapter.notifyDataSetChanged();
            isCardSelected = onlineFormSelectCardAdapter.getListData().get(position).isSelected();
            checkEnableButtonNext();

        }

    }

    /**
     * Starts false, so Next is disabled on entry; only handleItemClick changes it.
     */
    private boolean isCardSelected = false;

    /**
     * Loads the signed-in user's avatar into the top-right image as a circle, with Glide caching
     * both the source and the transformed image on disk. Nothing is loaded when there is no user
     * info or the URL is empty.
     */
    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String userAvatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(userAvatarUrl)) {
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(userAvatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }
    /**
     * Keeps the Next ripple's background, text colour and enabled state in line with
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
        int id = v.getId();
        if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();

        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // No controller messages are handled here; returning false lets the Handler run its own
        // handleMessage.
        return false;
    }

    /**
     * Views looked up once in initView and reused by the other methods.
     */
    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        ImageView imgAvatar;
        RecyclerView rvSelectCard;
        RippleView rpNext;
        Button btnNext;
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling closes the screen.
        CommonUtils.hideKeyBoard(this);
        super.onBackPressed();
    }
}
