package com.talvevan.view.notificationcenter;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.entities.models.NotificationModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Notification centre: four tabs (my condo, chatterbox, garage sale, find a buddy), each a list of
 * the user's notifications of that group loaded by its fragment. Opening a tab clears that group's
 * "new" flag under notification/<userId>, which drives the badge on the home bell.
 * The tab fragments and NotificationCenterAdapter use the helpers below for loading state, date
 * headers, styled text and paging.
 */
public class NotificationCenterActivity extends BaseFragmentActivity implements TabLayout.OnTabSelectedListener {

    private static final int TAB_MY_CONDO = 0;
    private static final int TAB_CHATTER_BOX = 1;
    private static final int TAB_GARAGE_SALE = 2;
    private static final int TAB_FIND_A_BUDDY = 3;

    private ViewHolder holder;
    private final Map<String, Typeface> mTypefaces = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
        initView();
        initListener();
        clearNewFlagOfTab(TAB_MY_CONDO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.loadUserAvatar(holder.imgAvatar, true);
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = findViewById(R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.notification_center_title));
        holder.imgAvatar = findViewById(R.id.imgRightTop);
        holder.loadingBar = findViewById(R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        showHideLoadingBar(false);

        holder.pagerFragment = findViewById(R.id.pagerFragment);
        holder.pagerFragment.setAdapter(new NotificationViewPagerAdapter(this, getSupportFragmentManager()));
        // All four lists stay loaded, so switching tabs does not reload them.
        holder.pagerFragment.setOffscreenPageLimit(4);
        holder.tabs = findViewById(R.id.tabs);
        holder.tabs.setupWithViewPager(holder.pagerFragment);
    }

    private void initListener() {
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
        holder.tabs.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        clearNewFlagOfTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * The user has seen this group, so its "new" flag is turned off.
     */
    private void clearNewFlagOfTab(int position) {
        String userId = AppConfig.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String flag;
        switch (position) {
            case TAB_MY_CONDO:
                flag = "isMyCondoNew";
                break;
            case TAB_CHATTER_BOX:
                flag = "isChatterboxNew";
                break;
            case TAB_GARAGE_SALE:
                flag = "isGarageSaleNew";
                break;
            case TAB_FIND_A_BUDDY:
                flag = "isFindABuddyNew";
                break;
            default:
                return;
        }
        FirebaseDatabase.getInstance().getReference("notification").child(userId).child(flag).setValue(false);
    }

    public void showHideLoadingBar(boolean isShow) {
        if (holder != null && holder.loadingBar != null) {
            holder.loadingBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills a date header. "today" and "yesterday" are shown alone; a full date such as
     * "Monday 01 Jan 2024" is split into "Monday 01 Jan" and the year.
     */
    public void processShowTextHeaderTab(NotificationModel model, CustomTextView tvTimeSection, CustomTextView tvTimeSectionYear) {
        String name = model != null ? model.getNameSection() : null;
        if (name == null) {
            name = "";
        }
        int lastSpace = name.lastIndexOf(' ');
        boolean isDayWord = Constants.NotificationCenter.TODAY.equalsIgnoreCase(name)
                || Constants.NotificationCenter.YESTERDAY.equalsIgnoreCase(name);
        if (isDayWord || lastSpace <= 0) {
            if (tvTimeSection != null) tvTimeSection.setText(name);
            if (tvTimeSectionYear != null) {
                tvTimeSectionYear.setText("");
                tvTimeSectionYear.setVisibility(View.GONE);
            }
        } else {
            if (tvTimeSection != null) tvTimeSection.setText(name.substring(0, lastSpace));
            if (tvTimeSectionYear != null) {
                tvTimeSectionYear.setText(name.substring(lastSpace + 1));
                tvTimeSectionYear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appends text to builder in the given colour and asset font (for example
     * "fonts/Montserrat-Medium.ttf") and returns the same builder. Null text appends nothing; a
     * font that cannot be loaded leaves the default typeface.
     */
    public SpannableStringBuilder setStringSpannable(SpannableStringBuilder builder, String text, int color, String fontPath) {
        if (builder == null) {
            builder = new SpannableStringBuilder();
        }
        if (TextUtils.isEmpty(text)) {
            return builder;
        }
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Typeface typeface = getTypeface(fontPath);
        if (typeface != null) {
            builder.setSpan(new FontSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * New-post notifications (what's on, announcement, garage sale, find a buddy and chatterbox
     * posts) show their action in the muted colour; actions on the user's own posts are
     * highlighted.
     */
    public boolean isActionPost(int type) {
        switch (type) {
            case Constants.NotificationCode.WHAT_ON_NEW_POST_CODE:
            case Constants.NotificationCode.ANNOUNCEMENT_NEW_POST_CODE:
            case Constants.NotificationCode.GARAGE_SALE_NEW_POST_CODE:
            case Constants.NotificationCode.FIND_A_BUDDY_NEW_POST_CODE:
            case Constants.NotificationCode.CHATTERBOX_NEW_POST_CODE:
                return true;
            default:
                return false;
        }
    }

    /**
     * True when a notification of the new page is already listed, that is, the page was loaded
     * before. Header rows are ignored.
     */
    public boolean isItemExist(List<NotificationModel> currentList, List<NotificationModel> newList) {
        if (currentList == null || newList == null) {
            return false;
        }
        Set<String> ids = new HashSet<>();
        for (NotificationModel item : currentList) {
            if (item != null && !item.isSection() && !TextUtils.isEmpty(item.getId())) {
                ids.add(item.getId());
            }
        }
        for (NotificationModel item : newList) {
            if (item != null && !item.isSection() && ids.contains(item.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Number of notifications in the list, not counting date header rows; the next page starts at
     * this offset.
     */
    public int getRealSizeOfList(List<NotificationModel> list) {
        int count = 0;
        if (list != null) {
            for (NotificationModel item : list) {
                if (item != null && !item.isSection()) {
                    count++;
                }
            }
        }
        return count;
    }

    private Typeface getTypeface(String fontPath) {
        if (TextUtils.isEmpty(fontPath)) {
            return null;
        }
        if (!mTypefaces.containsKey(fontPath)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(getAssets(), fontPath);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mTypefaces.put(fontPath, typeface);
        }
        return mTypefaces.get(fontPath);
    }

    /**
     * Applies a Typeface to a span of text (TypefaceSpan takes a Typeface only from API 28).
     */
    private static class FontSpan extends MetricAffectingSpan {
        private final Typeface mTypeface;

        FontSpan(Typeface typeface) {
            mTypeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(@NonNull TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            paint.setTypeface(mTypeface);
        }
    }

    private static class ViewHolder {
        TextView tvScreenTitle;
        ImageView imgAvatar;
        RelativeLayout loadingBar;
        TabLayout tabs;
        ViewPager pagerFragment;
    }
}
