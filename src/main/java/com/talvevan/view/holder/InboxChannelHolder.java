/*
 * Holds the view references for one inbox channel row together with Firebase reference and
 * listener fields, which other code fills in when it binds a channel. The constructor looks every
 * view up once from the inflated row, and the context starts as the row view's own context but can
 * be replaced through setContext. The views and Firebase fields are public so the binding code
 * reads and writes them directly.
 */
package com.talvevan.view.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.talvevan.R;

public class InboxChannelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public View rootView;
    private Fragment fragment;
    public CardView rootLayoutItem;
    public AppCompatTextView tvUserName, tvSubjectName, tvLastMessage, tvTime;
    public ImageView imgAvatar, imgSubjectImage, ivIconNew;
    /**
     * Starts as the inflated view's context; getContext returns whatever setContext stored last.
     */
    private Context mContext;
    public RelativeLayout rootLayout;
    public CardView layoutImage;
    public RelativeLayout layoutMain;
    // The Firebase listeners of the channel bound to this row, dropped when the row is bound again.
    public DatabaseReference userRef, itemRef;
    /**
     * All four fields start null, so code that detaches a listener must check for null on the
     * first bind.
     */
    public ValueEventListener userListener, itemListener;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public InboxChannelHolder(View view) {
        super(view);
        this.rootView = view;
        mContext = rootView.getContext();
        this.fragment = fragment;
        // Each cast assumes the layout's widget type; a different type throws ClassCastException,
        // and an id the layout lacks leaves the field null.
        rootLayoutItem = (CardView) rootView.findViewById(R.id.rootLayoutItem);
        tvUserName = (AppCompatTextView) rootView.findViewById(R.id.tvUserName);
        tvSubjectName = (AppCompatTextView) rootView.findViewById(R.id.tvSubjectName);
        tvLastMessage = (AppCompatTextView) rootView.findViewById(R.id.tvLastChat);
        tvTime = (AppCompatTextView) rootView.findViewById(R.id.tvTimeMessage);
        // The avatar id comes from com.pontiacland.R, not com.talvevan.R, so that package's
        // resources must define it.
        imgAvatar = (ImageView) rootView.findViewById(com.pontiacland.R.id.imgAvatar);
        imgSubjectImage = (ImageView) rootView.findViewById(R.id.imgSubjectImage);
        ivIconNew = (ImageView) rootView.findViewById(R.id.ivIconNew);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        layoutMain = (RelativeLayout) rootView.findViewById(R.id.layoutMain);
        layoutImage = (CardView) rootView.findViewById(R.id.layoutImage);
    }

    @Override
    public void onClick(View v) {
    }


}
