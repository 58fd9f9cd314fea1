/*
 * Shows a full-screen dialog listing garage-sale categories from the arguments in a RecyclerView,
 * where the user picks one item (single-selection mode), several items, or ticks an all-category
 * box. onCreateDialog builds the window and then runs initController, initViews, initData and
 * initListener in that order. initData needs the views and the argument flags, and initListener
 * needs the adapter that initData creates. Item taps arrive through the public handleItemClick and
 * change the adapter's models in place. On OK the chosen category string goes to the IGetCategory
 * callback from the arguments and out as a local broadcast, and then the dialog closes.
 */
package com.talvevan.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvevan.R;
import com.talvevan.controller.impls.MainController;
import com.talvevan.entities.models.CategoryGarageSaleModel;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.adapter.GarageSaleCategoryAdapter;
import com.talvevan.view.customview.CustomCheckBox;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.customview.SimpleDividerItemDecoration;
import com.talvevan.view.social.garagesale.GarageSaleV3Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomCategoryDialogFragment extends DialogFragment implements View.OnClickListener{

    private static final String TAG = "CustomCategoryDialog";

    /**
     * Read back from the arguments in getDataFromArguments; IGetCategory extends Parcelable so the
     * callback can travel inside the argument Bundle.
     */
    public IGetCategory mIGetCategory;

    private CustomTextView tvCategoryScreenTitle;
    private CustomCheckBox cbCategoryAll;
    private RecyclerView recyclerView;
    private GarageSaleCategoryAdapter mCategoryAdapter;
    private CustomTextView btnOK;
    private RelativeLayout rlCategoryGarageSale;
    private LinearLayout llCategoryGarageSale;

    private List<CategoryGarageSaleModel> categoryModelList;
    private Context mContext;
    private MainController mainController;
    /**
     * isNewPost is stored under the key isSingleSelection and switches handleItemClick to
     * one-at-a-time selection; isShowAllCategory decides whether the all-category box and the tab
     * title are set up.
     */
    private boolean isNewPost, isShowAllCategory;
    /**
     * Value sent on OK: the literal "category" when the all box is checked, otherwise the
     * adapter's selected-category string.
     */
    private String category;
    private String tabSelected;

    public CustomCategoryDialogFragment() {
    }

    /**
     * Packs every setting into the argument Bundle so it survives fragment recreation; tabSelected
     * must be non-null whenever isShowAllCategory is true, because initData calls equals on it.
     */
    public static CustomCategoryDialogFragment newInstance(boolean isNewPost, boolean isShowAllCategory, List<CategoryGarageSaleModel> data, String tabSelected, IGetCategory iGetCategory) {
        CustomCategoryDialogFragment fragment = new CustomCategoryDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSingleSelection", isNewPost);
        args.putBoolean("isShowAllCategory", isShowAllCategory);
        args.putString("tabSelected", tabSelected);
        args.putSerializable("categoryList", (Serializable) data);
        args.putParcelable("listenerSingleSelection", iGetCategory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves tabSelected out of the arguments, so the field reads as null and the broadcast
     * carries a null tab; initData dereferences it only when isShowAllCategory is true.
     */
    public static CustomCategoryDialogFragment newInstance(boolean isNewPost, boolean isShowAllCategory, List<CategoryGarageSaleModel> data, IGetCategory iGetCategory) {
        CustomCategoryDialogFragment fragment = new CustomCategoryDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSingleSelection", isNewPost);
        args.putBoolean("isShowAllCategory", isShowAllCategory);
        args.putSerializable("categoryList", (Serializable) data);
        args.putParcelable("listenerSingleSelection", iGetCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        mContext = getActivity();
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_custom_dialog_category);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_dialog_blue_blur);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        rlCategoryGarageSale = dialog.findViewById(R.id.rlCategoryGarageSale);
        llCategoryGarageSale = dialog.findViewById(R.id.llCategoryGarageSale);

        // setStatusBarColor exists from API 21, and it only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucency cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.primary));
        }

        // Order matters: initViews also reads the arguments, initData needs those flags and views,
        // and initListener needs the adapter built in initData.
        initController();
        initViews(dialog);
        initData();
        initListener();

        // cannot tap back button
        setCancelable(false);

        dialog.setCanceledOnTouchOutside(true);

        // An empty click listener makes the content panel handle its own taps, so they do not fall
        // through to the dismissing area behind it.
        llCategoryGarageSale.setOnClickListener(view -> {
        });
        // Tapping the surrounding full-screen area closes the dialog without sending anything.
        rlCategoryGarageSale.setOnClickListener(view -> dismiss());
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        categoryModelList = new ArrayList<>();
        // onAttach runs before onCreateDialog, so the list is ready when initData checks
        // selections and builds the adapter.
        categoryModelList = (List<CategoryGarageSaleModel>) getArguments().getSerializable("categoryList");
    }

    private void initViews(Dialog dialog) {
        // Arguments are read here, before initData uses isShowAllCategory and tabSelected.
        getDataFromArguments();
        cbCategoryAll = dialog.findViewById(R.id.cbCategoryAll);
        btnOK = dialog.findViewById(R.id.btnOK);
        tvCategoryScreenTitle = dialog.findViewById(R.id.tvCategoryScreenTitle);
        recyclerView = dialog.findViewById(R.id.recyclerView);
    }

    private void initData() {
        // Without the all-category option the box is hidden and unchecked, and the title is left
        // as laid out.
        if(!isShowAllCategory){
            showHideCbCategory(View.GONE,false);
        }else{
            // Any value other than "rent", including a different letter case, selects the sale
            // title.
            if(tabSelected.equals("rent")){
                tvCategoryScreenTitle.setText(getText(R.string.garage_sale_category_title_rent));
            }else{
                tvCategoryScreenTitle.setText(getText(R.string.garage_sale_category_title_sale));
            }

            //check category all
            if(isCheckItemSelected()){
                // Some model already arrived selected, so the all box starts unchecked; with none
                // selected, or an empty list, it starts checked. Example: three models with only
                // the second selected gives an unchecked box.
                DebugLog.v(TAG,"category all is unchecked");
                showHideCbCategory(View.VISIBLE,false);
            }else{
                DebugLog.v(TAG,"category all is checked ");
                showHideCbCategory(View.VISIBLE,true);
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mContext));

        // The fragment itself is handed to the adapter together with the isNewPost flag.
        mCategoryAdapter = new GarageSaleCategoryAdapter(getActivity(), categoryModelList, isNewPost, this);
        recyclerView.setAdapter(mCategoryAdapter);
    }

    private boolean isCheckItemSelected(){
        // Returns on the first selected model; an empty list yields false.
        for (CategoryGarageSaleModel model : categoryModelList){
            if(model.isSelected()){
                return true;
            }
        }
        return false;
    }

    public void showHideCbCategory(int inVisibility, boolean isChecked){
        cbCategoryAll.setVisibility(inVisibility);
        cbCategoryAll.setChecked(isChecked);
    }

    private void getDataFromArguments() {
        isNewPost = getArguments().getBoolean("isSingleSelection");
        isShowAllCategory = getArguments().getBoolean("isShowAllCategory");
        mIGetCategory = getArguments().getParcelable("listenerSingleSelection");
        tabSelected = getArguments().getString("tabSelected");
    }

    private void initListener() {
        btnOK.setOnClickListener(this);

        // Registered after initData has set the box's initial state, so that setup does not fire
        // this listener; every later change, checked or unchecked, first calls updateData(false)
        // on the adapter.
        cbCategoryAll.setOnCheckedChangeListener((compoundButton, b) -> {
            //unselected category recycler view
            mCategoryAdapter.updateData(false);
            // Once checked, the box stops being clickable so it cannot be unticked directly;
            // handleItemClick unchecks it and makes it clickable again.
            if(cbCategoryAll.isChecked()){
                category = "category";
                cbCategoryAll.setClickable(false);
            }
        });
    }

    private void initController() {
        mainController = new MainController(mContext);
        mainController.addHandler(new Handler(mainControllerHandler));
    }

    /**
     * Returns false for every message, so the Handler's own handleMessage still runs after this
     * callback.
     */
    private final Handler.Callback mainControllerHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            }
            return false;
        }
    };

    @Override
    public void onClick(View view) {
        // Only btnOK is registered with this listener.
        switch (view.getId()) {
            case R.id.btnOK:
                getListCategory();
                break;
        }
    }

    /**
     * Public entry point for an item tap; the isNewPost parameter shadows the field. Every tap
     * first unchecks and re-enables the all box, because a specific pick replaces the all choice.
     */
    public void handleItemClick(View view, boolean isNewPost) {
        cbCategoryAll.setChecked(false);
        cbCategoryAll.setClickable(true);

        // The tapped row's position comes from its view; NO_POSITION, for a view not laid out as a
        // child, ends the method.
        int position = recyclerView.getChildLayoutPosition(view);

        if (position == RecyclerView.NO_POSITION) return;

        if (mCategoryAdapter != null && mCategoryAdapter.getListData().size() > 0) {
            if (isNewPost) {
                // Single selection: tapping an unselected item clears every model, selects only
                // that one and redraws all rows; tapping the selected item deselects it, leaving
                // none. Example: A, B, C with B selected, tap C gives only C; tap C again gives
                // none.
                if (!mCategoryAdapter.getListData().get(position).isSelected()) {
                    for (int i = 0; i < mCategoryAdapter.getListData().size(); i++) {
                        mCategoryAdapter.getListData().get(i).setSelected(false);
                    }
                    mCategoryAdapter.getListData().get(position).setSelected(true);
                    mCategoryAdapter.notifyDataSetChanged();
                } else {
                    mCategoryAdapter.getListData().get(position).setSelected(false);
                    mCategoryAdapter.notifyItemChanged(position);
                }
            } else {
                // Multi-selection flips only the tapped item's flag and redraws that row alone.
                mCategoryAdapter.getListData().get(position).setSelected(!mCategoryAdapter.getListData().get(position).isSelected());
                mCategoryAdapter.notifyItemChanged(position);
                DebugLog.v(TAG,"item click postion");
            }
        }
    }

    private void getListCategory() {
        //send data to parent fragment
        if(cbCategoryAll.isChecked()){
            // A checked all box takes priority over any item selections.
            category = "category";
        }else{
            category = mCategoryAdapter.getListCategorySelected();
        }

        // An empty string means nothing was chosen, so the dialog stays open and nothing is sent.
        // The callback is notified before the broadcast, and dismissal comes last.
        if (mCategoryAdapter != null && !TextUtils.isEmpty(category)) {
            mIGetCategory.getCategoryOfDialog(category);
            sendDataToFragment(category);
            dismiss();
        }

    }

    private void sendDataToFragment(String category) {
        // A local broadcast reaches only receivers in this app; it always carries the tabSelected
        // and key extras, while Category is added only when the parent fragment is a
        // GarageSaleV3Fragment.
        Intent intent = new Intent("BroadcastingMessageCategory");
        intent.putExtra("tabSelected", tabSelected);
        if(getParentFragment() instanceof GarageSaleV3Fragment){
            intent.putExtra("Category", category);
        }
        intent.putExtra("key", "");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        DebugLog.v(TAG, "category: " + category + " tab :" + tabSelected);
    }

    /**
     * Receives the chosen category string; being Parcelable lets newInstance store it in the
     * arguments.
     */
    public interface IGetCategory extends Parcelable {
        void getCategoryOfDialog(String category);
    }


}
