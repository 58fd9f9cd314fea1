package com.talvevan.view.homepage;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.customview.CustomTextView;

public class HomeViewHolder {

    public Toolbar          toolbar;
    public RelativeLayout   mRootView;
    public LinearLayout     llNotification;

    public CustomTextView   tvUserNameLeft;
    public CustomTextView   tvCondoNameLeft;
    public TextView         tvUserNameTop;
    public TextView         tvCondoNameTop;

    public ImageView        imgAvatarTop;
    public ImageView        imgAvatarLeft;
    public RelativeLayout   iconNew;
    public ImageView        imgCondo;

    public ListView         lvMenu;
    public RecyclerView     gvContainer;
    public View             dividerHeader;
    public View             dividerBottom;
    public RelativeLayout   gvMainContainer;
    public RelativeLayout   imgToogle;
    public DrawerLayout     mDrawer;
    public RelativeLayout   loadingBar;


    public HomeViewHolder(FragmentActivity activity) {
        mRootView       = (RelativeLayout) activity.findViewById(R.id.activityHome_rl_rootView);

        toolbar         = (Toolbar) activity.findViewById(com.pontiacland.R.id.toolbar);
        llNotification  = (LinearLayout)    activity.findViewById(R.id.llNotification);

        tvUserNameLeft  = (CustomTextView)  activity.findViewById(R.id.tvUserNameLeft);
        tvCondoNameLeft = (CustomTextView)  activity.findViewById(R.id.tvCondoNameLeft);
        tvUserNameTop   = activity.findViewById(R.id.tvUserNameTop);
        tvCondoNameTop  = activity.findViewById(R.id.tvCondoNameTop);
        imgAvatarTop    = activity.findViewById(R.id.imgAvatarTop);
        imgAvatarLeft   = activity.findViewById(R.id.imgAvatarLeft);
        iconNew         = (RelativeLayout) activity.findViewById(R.id.iconNew);
        imgCondo        = activity.findViewById(R.id.imgCondo);

        iconNew.setVisibility(View.GONE);

        lvMenu          = activity.findViewById(R.id.lvMenu);
        gvContainer     = activity.findViewById(R.id.gvContainer);
        gvContainer.setLayoutManager(new GridLayoutManager(activity, Constants.HomeScreen.SPAN_COUNT));
        dividerHeader   = activity.findViewById(R.id.viewShadown);
        dividerHeader.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        dividerBottom   = activity.findViewById(R.id.dividerBottomMenu);
        gvMainContainer = (RelativeLayout) activity.findViewById(R.id.gvMainContainer);
        imgToogle       = (RelativeLayout) activity.findViewById(R.id.imgToogle);


        mDrawer         = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        loadingBar      = activity.findViewById(com.pontiacland.R.id.loadingBar);

        CommonUtils.createScreenLoadingTopBar(activity, loadingBar);
    }
}
