/*
 * Shows one home-page banner's text and, when it is tapped, opens the target its link type names.
 * newInstance stores the BannerModel in a field. onCreateView finds the text view, and
 * onViewCreated fills it and attaches the click handler only if a banner was given. For link type
 * "empty", the banner shows the current date text instead of its title and taps do nothing. The
 * types "announcement", "condo event" and "website" each open a screen for the banner's value.
 */
package com.talvevan.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvevan.R;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.view.homepage.BannerModel;
import com.talvevan.view.noticeboard.announcement.DetailAnnouncementActivity;
import com.talvevan.view.noticeboard.event.DetailWhatOnActivity;
import com.fenrotor.activities.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeBannerOneFragment extends BaseFragment implements Handler.Callback, View.OnClickListener {
    private ViewHolder holder;
    private BannerModel mBanner;

    public HomeBannerOneFragment() {
        // Required empty public constructor
    }

    /**
     * The banner is held in a plain field rather than in an arguments Bundle, so it exists only on
     * the instance created here.
     */
    public static HomeBannerOneFragment newInstance(@NonNull BannerModel bannerModel) {
        HomeBannerOneFragment bannerOneFragment = new HomeBannerOneFragment();
        bannerOneFragment.mBanner = bannerModel;
        return bannerOneFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_banner_one, container, false);
        holder = new ViewHolder();
        holder.tvBannerContent = (AppCompatTextView) rootView.findViewById(R.id.tvBannerContent);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a banner, no text is set and no click listener is attached, so onClick never
        // runs with a null mBanner.
        if(mBanner == null) return;

        String content = mBanner.getTitle();
        if(mBanner.getLinkType().equals("empty")){
            // For link type "empty" the banner's own title is replaced by a formatted date string
            // from DateUtils.
            content = DateUtils.getDateStringWithFormatLongDate();
        }
        holder.tvBannerContent.setText(content);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Matches the link type as an exact string. Any type not listed here, as well as "empty",
        // does nothing when tapped.
        switch (mBanner.getLinkType()) {
            case "announcement": {
                startActivity(DetailAnnouncementActivity.class, mBanner.getValue());
                break;
            }
            case "empty": {

                break;
            }
            case "condo event": {
                DetailWhatOnActivity.start(mBanner.getValue(), getActivity(), false);
                break;
            }
            case "website": {
                openLink(mBanner.getValue());
                break;
            }

        }
    }

    /**
     * Sends the banner's value to the target activity as the "itemId" extra.
     */
    private void startActivity(Class activityClass, String itemId){
        Intent i = new Intent(getContext(),activityClass);
        i.putExtra("itemId", itemId);
        startActivity(i);
    }

    private void openLink(String url){
        // Opens the URL through CommonUtils, passing the banner's title alongside it.
        CommonUtils.startWebView(getContext(), url, mBanner.getTitle());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handler.Callback implementation that handles nothing and returns false.
        return false;
    }

    private static class ViewHolder {
        AppCompatTextView tvBannerContent;
    }
}
