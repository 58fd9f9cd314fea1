/*
 * Renders the booking orders of one tab as RecyclerView rows. Each bind resets the action buttons,
 * then shows edit, cancel or delete according to the tab index, whether the order belongs to the
 * current user, and the order's allow flags. Ownership and the status line are computed by
 * UnitBookingActivity, so the context passed in must be that activity. Times are converted from
 * UTC to the condo time zone before display. Button clicks carry the row position in the view tag,
 * and one shared listener maps the clicked id to an action code for the registered
 * OnActionClickListener.
 */
package com.talvevan.view.unitbooking;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.entities.models.BookingFacilityOrderModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.logging.DebugLog;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class UnitBookingAdapter extends RecyclerView.Adapter<UnitBookingAdapter.ViewHolder> {

    private final String TAG = UnitBookingActiveFragment.class.getSimpleName();

    private OnActionClickListener mListener;
    /**
     * Cast to UnitBookingActivity in onBindViewHolder, so any other Activity fails with
     * ClassCastException.
     */
    private Activity mContext;
    private List<BookingFacilityOrderModel> mData;
    private boolean isEdit;
    private String timeZoneOfCondo;
    /**
     * Compared with the Constants.MyBooking tab indexes to choose which action buttons a row may
     * show.
     */
    private int mTabIndex;

    private boolean isCancel;
    private boolean isMyBooking;

    UnitBookingAdapter(Activity context, String timezoneCondo, boolean isEdit, int tabIndex, List<BookingFacilityOrderModel> data) {
        this.mContext = context;
        // Kept by reference, so clear, removeItem and addListData change the caller's list too.
        this.mData = data;
        this.isEdit = isEdit;
        this.timeZoneOfCondo = timezoneCondo;
        this.mTabIndex = tabIndex;
    }

    public void setActionClickListener(OnActionClickListener listener) {
        mListener = listener;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_my_booking_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        final BookingFacilityOrderModel row = this.getItem(position);
        if (row != null) {
            // Rows are recycled, so visibility is reset to view-only first; otherwise buttons from
            // a previously bound order would remain.
            holder.mButtonView.setVisibility(View.VISIBLE);
            holder.mButtonEdit.setVisibility(View.GONE);
            holder.mButtonDeleteCancel.setVisibility(View.GONE);
            // Stored in a field shared by all rows and recomputed on every bind before the checks
            // below read it.
            isMyBooking = ((UnitBookingActivity) mContext).isMyBooking(row);

            if (mTabIndex == Constants.MyBooking.ACTIVE_TAB_INDEX) {
                // Edit needs both ownership and the order's allowUpdate flag.
                if (isMyBooking && row.isAllowUpdate()) {
                    holder.mButtonEdit.setVisibility(View.VISIBLE);
                } else {
                    holder.mButtonEdit.setVisibility(View.GONE);
                }
                if (row.isAllowCancel()) {
                    // An order booked by CM shows cancel only when its user id matches the
                    // signed-in user; other orders use the isMyBooking result instead.
                    if (row.isBookByCM()) {
                        if (row.getUserId().equalsIgnoreCase(AppConfig.getInstance().getUserId())) {
                            holder.mButtonDeleteCancel.setVisibility(View.VISIBLE);
                            holder.mButtonDeleteCancel.setText(mContext.getText(R.string.cancel));
                        } else {
                            holder.mButtonDeleteCancel.setVisibility(View.GONE);
                        }
                    } else {
                        if (isMyBooking) {
                            holder.mButtonDeleteCancel.setVisibility(View.VISIBLE);
                            holder.mButtonDeleteCancel.setText(mContext.getText(R.string.cancel));
                        } else {
                            holder.mButtonDeleteCancel.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.mButtonDeleteCancel.setVisibility(View.GONE);
                }

            } else if (mTabIndex == Constants.MyBooking.DEPOSIT_TAB_INDEX) {
                // The deposit tab offers only View.
                holder.mButtonEdit.setVisibility(View.GONE);
                holder.mButtonDeleteCancel.setVisibility(View.GONE);
            } else if (mTabIndex == Constants.MyBooking.HISTORY_TAB_INDEX) {
                holder.mButtonEdit.setVisibility(View.GONE);
                // The history tab offers Delete on any order whose user id matches the signed-in
                // user, whoever booked it.
                if (row.getUserId().equalsIgnoreCase(AppConfig.getInstance().getUserId())) {
                    holder.mButtonDeleteCancel.setVisibility(View.VISIBLE);
                    holder.mButtonDeleteCancel.setText(mContext.getText(R.string.delete));
                } else {
                    holder.mButtonDeleteCancel.setVisibility(View.GONE);
                }
            }

            if (row.getFacilityModel() != null)
                holder.mTitle.setText(row.getFacilityModel().getName());
            if (row.getSelectedSlot() != null)
                holder.mSlotName.setText(row.getSelectedSlot().getName());

            String bookByName = row.getUser().getFullName();
            // Orders booked by CM show "Booked by Management" instead of the user's name.
            if (row.isBookByCM()) {
                bookByName = "Management";
            }
            holder.mBookByName.setText(String.format(Locale.US, "Booked by %s", bookByName));

            String dateOfMyBooking = DateUtils.getDateOfMyBooking(row.getEventStartDate(), timeZoneOfCondo);
            holder.mBookingDate.setText(dateOfMyBooking);

            // Both ends are converted from UTC to the condo zone and uppercased. The result is
            // shown as "<start> - <end>".
            String sTimeByUTCToTimeZoneCondo = DateUtils.getStringTimeByUTCToTimeZoneCondo(row.getEventStartDate(), timeZoneOfCondo).toUpperCase();
            String eTimeByUTCToTimeZoneCondo = DateUtils.getStringTimeByUTCToTimeZoneCondo(row.getEventEndDate(), timeZoneOfCondo).toUpperCase();

            holder.mBookingTime.setText(String.format(Locale.US, "%s - %s", sTimeByUTCToTimeZoneCondo, eTimeByUTCToTimeZoneCondo));

            ((UnitBookingActivity) mContext).getBookingStatus(row, holder.mBookingStatus);

            // Re-run on every bind so each button's tag holds the position of the row it now
            // shows.
            initListener(holder, position);
        }
    }

    private void initListener(@NotNull ViewHolder holder, int position) {
        holder.mButtonDeleteCancel.setOnClickListener(mViewClickListener);
        // The click listener reads this position back from the tag.
        holder.mButtonDeleteCancel.setTag(position);

        holder.mButtonView.setOnClickListener(mViewClickListener);
        holder.mButtonView.setTag(position);

        holder.mButtonEdit.setOnClickListener(mViewClickListener);
        holder.mButtonEdit.setTag(position);
    }

    /**
     * One listener is shared by all rows; clicks are ignored until setActionClickListener supplies
     * a target.
     */
    private View.OnClickListener mViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener == null) {
                return;
            }
            // The tag is the Integer set in initListener, read back through its string form.
            int itemPositon = Integer.parseInt(v.getTag().toString());
            switch (v.getId()) {
                case R.id.myBookingItem_tvActionDeleteCancel:
                    mListener.onActionClick(OnActionClickListener.CANCEL_OR_DELETE, itemPositon);
                    break;

                case R.id.myBookingItem_tvActionEdit:
                    mListener.onActionClick(OnActionClickListener.EDIT, itemPositon);
                    break;

                case R.id.myBookingItem_tvActionView:
                    mListener.onActionClick(OnActionClickListener.VIEW, itemPositon);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Set list data
     *
     * @param data list data
     */
    public void setListData(List<BookingFacilityOrderModel> data) {
        // Replaces the list reference and redraws every row.
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Clear data
     */
    public void clear() {
        if (this.mData != null) {
            // Clears the list in place, emptying the caller's list object as well.
            this.mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Remove item
     */
    public void removeItem(int position){
        this.mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Add list data
     *
     * @param listNewItems new data
     */
    public void addListData(List<BookingFacilityOrderModel> listNewItems) {
        DebugLog.v(TAG, "size1: " + mData.size() + " size 2:" + listNewItems.size());
        // Appends only when both lists are non-empty and their first ids differ, ignoring case. A
        // batch starting with the current first item is treated as a repeat and dropped, and
        // nothing is appended to an empty list. For example, with 10 rows and 5 new ones, rows 10
        // to 14 are inserted.
        if (mData.size() > 0 && listNewItems.size() > 0 &&
                !listNewItems.get(0).getId().equalsIgnoreCase(mData.get(0).getId())) {
            int sizeInit = mData.size();
            mData.addAll(listNewItems);
            notifyItemRangeInserted(sizeInit, listNewItems.size());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (this.mData == null) ? 0 : this.mData.size();
    }

    /**
     * Gets the booking order model.
     *
     * @param index index in the list.
     * @return booking order model.
     */
    public BookingFacilityOrderModel getItem(int index) {
        if (this.mData != null) {
            return this.mData.get(index);
        }
        return null;
    }

    /**
     * Gets all booking order data.
     *
     * @return list facility booking order.
     */
    public List<BookingFacilityOrderModel> getListData() {
        return mData;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public interface OnActionClickListener {
        /**
         * Action codes passed as the first argument of onActionClick, together with the row
         * position.
         */
        int VIEW = 0;
        int CANCEL_OR_DELETE = 1;
        int EDIT = 2;

        void onActionClick(int action, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mButtonDeleteCancel;
        private TextView mButtonEdit;
        private TextView mButtonView;
        private TextView mTitle;
        private TextView mSlotName;
        private TextView mBookByName;
        private TextView mBookingDate;
        private TextView mBookingTime;
        private TextView mBookingStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            // These ids are the ones the click listener's switch checks.
            mButtonDeleteCancel = itemView.findViewById(R.id.myBookingItem_tvActionDeleteCancel);
            mButtonEdit = itemView.findViewById(R.id.myBookingItem_tvActionEdit);
            mButtonView = itemView.findViewById(R.id.myBookingItem_tvActionView);
            mTitle = itemView.findViewById(R.id.myBookingItem_tvTitle);
            mSlotName = itemView.findViewById(R.id.myBookingItem_tvSlotName);
            mBookByName = itemView.findViewById(R.id.myBookingItem_tvBookByName);
            mBookingDate = itemView.findViewById(R.id.myBookingItem_tvBookingDate);
            mBookingTime = itemView.findViewById(R.id.myBookingItem_tvBookingTime);
            mBookingStatus = itemView.findViewById(R.id.myBookingItem_tvBookingStatus);
        }
    }
}
