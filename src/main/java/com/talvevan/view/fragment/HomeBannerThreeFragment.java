/*
 * Shows a single line of banner text in a semi-bold font loaded from assets. newInstance puts the
 * text in the arguments Bundle under "my_var1", and onCreateView reads it back, falling back to an
 * empty string when the key is absent. Because the text lives in the arguments, it is still there
 * when the framework recreates the fragment with those arguments.
 */
package com.talvevan.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvevan.R;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeBannerThreeFragment extends BaseFragment implements Handler.Callback{
    private ViewHolder holder;
    public HomeBannerThreeFragment() {
        // Required empty public constructor
    }

    public static HomeBannerThreeFragment newInstance(String content){
        HomeBannerThreeFragment f = new HomeBannerThreeFragment();
        Bundle b = new Bundle();
        b.putString("my_var1", content);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_banner_three, container, false);
        holder = new ViewHolder();
        holder.tvBannerContent = (CustomTextView) rootView.findViewById(R.id.tvBannerContent);

        // The font is loaded from the activity's assets each time the view is created, which needs
        // the fragment to be attached to an activity.
        holder.tvBannerContent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Montserrat-SemiBold.ttf"));
        // getArguments is expected to be non-null here, which holds when the fragment comes from
        // newInstance.
        String myValue = getArguments().getString("my_var1", "");
        holder.tvBannerContent.setText(myValue);
        return rootView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handler.Callback implementation that handles nothing and returns false.
        return false;
    }

    private static class ViewHolder {
       CustomTextView tvBannerContent;
    }
}
