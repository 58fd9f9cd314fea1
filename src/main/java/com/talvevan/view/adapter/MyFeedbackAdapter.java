/*
 * Lists the user's feedback tickets. Each row shows a ticket number, title, status label and
 * colour, a relative date, the first attached image and a highlight tint. Rows are bound from
 * listData, which setListData replaces and addListData extends page by page. Taps are passed to
 * whichever of three feedback fragments owns the list. Item ids and view types are fixed at 0, so
 * the list uses one layout and every row shares one id.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.entities.models.MyFeedbackModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.view.fragment.MyFeedbackInProgressFragment;
import com.talvevan.view.fragment.MyFeedbackResolvedFragment;
import com.talvevan.view.fragment.MyFeedbackSentFragment;

import java.util.List;
import java.util.TimeZone;

public class MyFeedbackAdapter extends RecyclerView.Adapter<MyFeedbackAdapter.FeedBackLogHolder> {
    private Activity mContext;
    private List<MyFeedbackModel> listData;
    private Fragment fragment;

    public MyFeedbackAdapter(Activity context, Fragment mFragment, List<MyFeedbackModel> feedbackList) {
        mContext = context;
        listData = feedbackList;
        fragment = mFragment;
    }

    @Override
    public FeedBackLogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_feedback_item, parent, false);
        return new FeedBackLogHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FeedBackLogHolder holder, int position) {
        // Get the data model based on position
        MyFeedbackModel myFeedbackModel = listData.get(position);

        if (myFeedbackModel != null) {
            // The label is the my_feedback_number_sign string followed directly by the ticket
            // number, with no separator added here.
            String textCountFeedback = mContext.getString(R.string.my_feedback_number_sign) + myFeedbackModel.getTicketNumber();
            holder.tvTicketNumber.setText(textCountFeedback);

            //NEW BACKGROUND
            if (myFeedbackModel.getIsNew() && (myFeedbackModel.getStatus().equals("Pending") ||
                    myFeedbackModel.getStatus().equals("Resolved"))) {
                // A row is tinted only when it is flagged new and its status is "Pending" or
                // "Resolved"; a new ticket still in status "New" keeps the white background.
                holder.rootLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.my_feedback_background_new));
            } else {
                holder.rootLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            }

            // time
            long timeStamp = DateUtils.convertStringToTimeStampWithTimezone(myFeedbackModel.getUpdatedDate());
            // The updated-date string is turned into a timestamp and labelled as today, yesterday
            // or a date using the device's default time zone.
            String dayString = DateUtils.isTodayOrYesterdayOrDateByTimeZone(holder.itemView.getContext(), timeStamp, TimeZone.getDefault().getID());
            holder.tvTime.setText(dayString);

            holder.tvSubjectName.setText(myFeedbackModel.getTitle());

            //SET COLOR
            if (myFeedbackModel.getStatus().equals("New")) {
                // Status "New" is shown as sent and "Pending" as in progress; every other status,
                // including unknown ones, falls through to the resolved text and colour. getStatus
                // must be non-null, since equals is called on it.
                holder.tvStatus.setText(holder.itemView.getContext().getString(R.string.my_feedback_status_sent));
                holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.my_feedback_status));
            } else if (myFeedbackModel.getStatus().equals("Pending")) {
                holder.tvStatus.setText(holder.itemView.getContext().getString(R.string.my_feedback_status_inprogress));
                holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.my_feedback_status_pending));
            } else {
                holder.tvStatus.setText(holder.itemView.getContext().getString(R.string.my_feedback_status_resolved));
                holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.my_feedback_status_resolved));
            }

            // image
            if (myFeedbackModel.getImages().size() > 0) {
                // Only the first image is shown, and getImages must be non-null. Glide uses the
                // holder's own context and caches on disk with DiskCacheStrategy.ALL.
                Glide.with(holder.getContext()).load(myFeedbackModel.getImages().get(0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgSubjectImage);
                holder.imgSubjectImage.setVisibility(View.VISIBLE);
            } else {
                holder.imgSubjectImage.setVisibility(View.GONE);
            }

            // view onclick
            holder.rootView.setOnClickListener(v -> {
                // Taps are passed on only when the adapter was built with one of the three
                // feedback fragments; with any other fragment, or none, the click does nothing.
                if (fragment != null) {
                    if (fragment instanceof MyFeedbackInProgressFragment) {
                        ((MyFeedbackInProgressFragment) fragment).handleItemClick(v);
                    } else if (fragment instanceof MyFeedbackResolvedFragment) {
                        ((MyFeedbackResolvedFragment) fragment).handleItemClick(v);
                    } else if (fragment instanceof MyFeedbackSentFragment) {
                        ((MyFeedbackSentFragment) fragment).handleItemClick(v);
                    }
                }
            });
        }
    }

    /**
     * @param listData list data Myfeedback
     */
    public void setListData(List<MyFeedbackModel> listData) {
        // Replaces the list reference itself and redraws every row, so later addListData calls
        // append to the list the caller passed in.
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * add data from listData
     */
    public void addListData(List<MyFeedbackModel> listData) {
        // The incoming page is dropped as a repeat when its first id matches the current first id,
        // ignoring case. Both lists must hold at least one item, and the current list must accept
        // addAll. For example, 20 rows plus a new page of 10 reports 10 rows inserted starting at
        // position 20.
        if (!listData.get(0).getId().equalsIgnoreCase(this.listData.get(0).getId())) {
            int lastSize = this.listData.size();
            this.listData.addAll(listData);
            notifyItemRangeInserted(lastSize, listData.size());
        }
    }

    @Override
    public int getItemCount() {
        if (null != listData) {
            return listData.size();
        }
        return 0;
    }

    /**
     * @return list feedback
     */
    public List<MyFeedbackModel> getListData() {
        return listData;
    }

    /**
     * Get object MyFeedbackModel
     *
     * @param position position
     * @return MyFeedbackModel MyFeedbackModel
     */
    public MyFeedbackModel getItem(int position) {
        if (null != listData) {
            return listData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for all rows, matching the single layout inflated in onCreateViewHolder.
        return 0;
    }

    class FeedBackLogHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView tvSubjectName;
        public TextView tvStatus;
        public TextView tvTime;
        public ImageView imgSubjectImage;
        public TextView tvTicketNumber;
        public RelativeLayout rootLayout;
        public RelativeLayout layoutMain;
        public ImageView ivIconNew;
        private Context mContext;

        public FeedBackLogHolder(View view) {
            super(view);
            rootView = view;
            // The inflated view's context is kept so getContext can feed Glide; setContext can
            // replace it later.
            mContext = view.getContext();
            tvTicketNumber = view.findViewById(R.id.tvTicketNumber);
            tvSubjectName = view.findViewById(R.id.tvSubjectName);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvTime = view.findViewById(R.id.tvTimeMessage);
            imgSubjectImage = view.findViewById(R.id.imgSubjectImage);
            rootLayout = view.findViewById(R.id.rootLayout);
            layoutMain = view.findViewById(R.id.layoutMain);
            ivIconNew = view.findViewById(R.id.ivIconNew);
        }

        public Context getContext() {
            return mContext;
        }

        /**
         * Set Context for view holder
         *
         * @param mContext the context
         */
        public void setContext(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * On item click handle.
         *
         * @param v the view
         */
        @Override
        public void onClick(View v) {
        }
    }
}
