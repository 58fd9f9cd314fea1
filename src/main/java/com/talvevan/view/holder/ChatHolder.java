/*
 * Binds one chat message row: the constructor finds the row's views once, hides the image view and
 * sets up a top loading bar, and the adapter then calls setIsSender, setText and setTime for each
 * message. setIsSender moves the time, text and image-loading views to one side of the row and
 * picks the bubble background, so a recycled row can switch sides. setText hides the bubble when
 * there is no text, and setTime picks between a short day-prefixed time and a full date-and-time
 * string.
 */
package com.talvevan.view.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvevan.R;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.view.customview.CustomTextView;

public class ChatHolder extends RecyclerView.ViewHolder {
    /**
     * Taken from the item view and used by setTime for the day-prefix lookup and by the
     * constructor for the loading bar.
     */
    private Context mContext;
    public final CustomTextView tvTime;
    public final CustomTextView tvText;
    public final ImageView imageChat;
    public View rootView;
    public final RelativeLayout layoutImageLoading;
    public final RelativeLayout loadingBar;

    public ChatHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        mContext = rootView.getContext();
        tvTime = (CustomTextView) rootView.findViewById(R.id.tvTime);
        tvText = (CustomTextView) rootView.findViewById(R.id.textChat);
        imageChat = (ImageView) rootView.findViewById(R.id.imageChat);
        // The image starts hidden on every new holder, and nothing in this class shows it again.
        imageChat.setVisibility(View.GONE);
        layoutImageLoading = (RelativeLayout) rootView.findViewById(R.id.layoutImageLoading);
        loadingBar = (RelativeLayout) rootView.findViewById(com.pontiacland.R.id.loadingBar);
        // The cast requires the item view's context to be an Activity; with any other context it
        // throws ClassCastException.
        CommonUtils.createScreenLoadingTopBar((Activity) mContext, loadingBar);
    }

    /**
     * Each branch adds one side's rule and removes the opposite one, so a recycled row never keeps
     * both ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT; a sender row reused for a received message
     * loses RIGHT and gains LEFT.
     */
    public void setIsSender(boolean isSender) {
        final RelativeLayout.LayoutParams paramsTime = (RelativeLayout.LayoutParams) tvTime.getLayoutParams();
        final RelativeLayout.LayoutParams paramsImageLoading = (RelativeLayout.LayoutParams) layoutImageLoading.getLayoutParams();
        final RelativeLayout.LayoutParams paramsMessage = (RelativeLayout.LayoutParams) tvText.getLayoutParams();
        if (isSender) {
            tvTime.setGravity(Gravity.END);
            tvText.setGravity(Gravity.END);
            paramsTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsImageLoading.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsMessage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsImageLoading.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsMessage.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tvText.setBackgroundResource(R.drawable.blue_corner_border_bg);
        } else {
            tvTime.setGravity(Gravity.START);
            tvText.setGravity(Gravity.START);
            paramsTime.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsImageLoading.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsMessage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsImageLoading.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsMessage.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvText.setBackgroundResource(R.drawable.gray_corner_border_bg);
        }
        // The modified params are set back on each view so the new alignment rules are applied.
        tvTime.setLayoutParams(paramsTime);
        tvText.setLayoutParams(paramsMessage);
        layoutImageLoading.setLayoutParams(paramsImageLoading);
    }

    public void setText(String text) {
        // TextUtils.isEmpty treats null and "" alike, and the else branch restores visibility that
        // a recycled row may have lost.
        if (TextUtils.isEmpty(text)) tvText.setVisibility(View.GONE);
        else {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(text);
        }
    }

    public void setTime(long time) {
        // A non-empty prefix is joined directly before the time-only text, so it must carry its
        // own separator; an empty result falls back to the full date and time.
        String dayPrefix = CommonUtils.isTodayOrYesterdayWithCOMMA(mContext, time);
        if (!TextUtils.isEmpty(dayPrefix)) {
            String dateTime = dayPrefix + DateUtils.getTimeWithUpperCaseAmPm(time);
            tvTime.setText(dateTime);
        } else tvTime.setText(DateUtils.getDateAndTimeNoHyphenWithUpperCaseAmPm(time));
    }

}
