/*
 * Binds booking add-ons to rows that show an image, a name, a description and either a ran-out
 * notice or a quantity area. Add-ons with a stock of one are toggled by the checkbox and show
 * their price. Add-ons with more stock show a quantity text that opens the activity's dialog, and
 * they become checked once a positive quantity is chosen. mSelectedItems mirrors each position's
 * selected quantity so the dialog has a starting value, and getSelected returns the checked
 * models. The models are changed in place inside the list that the activity also holds.
 */
package com.talvevan.view.bookfacility;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BookingAddOnAdapter extends RecyclerView.Adapter<BookingAddOnAdapter.AddOnVH> implements View.OnClickListener {

    /**
     * This value is written for a position when a multi-quantity add-on is unchecked with the
     * checkbox.
     */
    private int DEFAULT_SELECTED_ITEM = -1;

    private List<BookingSlotAddOnModel> mData;

    /**
     * Maps each list position to its selected quantity; setData fills it and the checkbox's
     * clearing path resets entries.
     */
    private SparseIntArray mSelectedItems = new SparseIntArray();

    private BookingAddOnActivity bookingAddOnActivity;

    public void setBookingAddOnActivity(BookingAddOnActivity bookingAddOnActivity) {
        this.bookingAddOnActivity = bookingAddOnActivity;
    }

    /**
     * The caller's list object is kept as it is, so changes the activity makes to it show up here.
     * This method does not notify the view, so callers must refresh it themselves.
     */
    public void setData(List<BookingSlotAddOnModel> data) {
        mData = data;
        if (mData != null && mData.size() > 0) {
            int size = mData.size();
            for (int i = 0; i < size; i++) {
                BookingSlotAddOnModel model = mData.get(i);
                mSelectedItems.put(i, model.getSelectedQuantity());
            }
        }
    }

    /**
     * For multi-quantity add-ons the checked flag is written by bindData from the selected
     * quantity, so it reflects the last time that row was bound.
     */
    public List<BookingSlotAddOnModel> getSelected() {
        final List<BookingSlotAddOnModel> listSelectedAddOns = new ArrayList<>();
        if (mData != null) {
            int size = mData.size();
            for (int i = 0; i < size; ++i) {
                final BookingSlotAddOnModel model = mData.get(i);
                if (model.isChecked()) {
                    listSelectedAddOns.add(model);
                }
            }
        }
        return listSelectedAddOns;
    }

    @NonNull
    @Override
    public AddOnVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_booking_add_on_item, parent, false);
        return new AddOnVH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final AddOnVH holder, final int position) {
        // The tags carry the position so that the shared onClick can look up the model.
        holder.mChooseQty.setTag(position);
        holder.mImageCheck.setTag(position);
        bindData(holder, mData.get(position));
        // Because this is set after bindData, it replaces whatever listener bindData attached, so
        // a tap on the quantity text always goes to the activity's dialog with this position's
        // model and the shared quantity array.
        holder.mChooseQty.setOnClickListener((v) -> {
            final BookingSlotAddOnModel model = mData.get(position);
            bookingAddOnActivity.handleClickChooseQuantity(position, model, mSelectedItems);
        });
        // Any text other than the placeholder is a price line and is right-aligned, while the
        // placeholder is centered.
        if (!holder.mChooseQty.getText().toString().equalsIgnoreCase("choose quantity")) {
            holder.mChooseQty.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            holder.mChooseQty.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag set in onBindViewHolder.
        int position = Integer.parseInt(view.getTag().toString());
        final BookingSlotAddOnModel model = mData.get(position);
        if (view.getId() == R.id.bookingAddOnItem_ivCheckbox) {
            // An add-on with a stock of one toggles, and checking it sets its quantity to 1;
            // unchecking leaves the quantity as it was. For larger stock any checkbox tap clears
            // the selection, so such add-ons become checked only through the dialog.
            if(model.getQuantity() == 1) {
                model.setChecked(!model.isChecked());
                if(model.isChecked()) {
                    model.setSelectedQuantity(1);
                }
            } else {
                model.setChecked(false);
                model.setSelectedQuantity(0);
                mSelectedItems.put(position, DEFAULT_SELECTED_ITEM);
                model.setValueChoose("choose quantity");
            }
            mData.set(position, model);
            // A full refresh rebinds every row so the checkbox states and quantity texts match the
            // models.
            notifyDataSetChanged();
        }
    }

    private void bindData(AddOnVH holder, BookingSlotAddOnModel model) {
        holder.mTitle.setText(model.getAddon().getName());
        holder.mDesc.setText(model.getAddon().getDesc());
        Glide.with(holder.itemView.getContext()).load(model.getAddon().getUrlImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mImageView);
        // Zero or negative stock shows the ran-out notice and hides the quantity controls, and no
        // checkbox listener is attached.
        if (model.getQuantity() <= 0) {
            holder.mRanOut.setVisibility(View.VISIBLE);
            holder.mQuantityGroup.setVisibility(View.GONE);
        } else {
            holder.mRanOut.setVisibility(View.GONE);
            holder.mQuantityGroup.setVisibility(View.VISIBLE);
            holder.mImageCheck.setOnClickListener(this);
            holder.mImageCheck.setSelected(model.isChecked());
            // Prices are always formatted as US-dollar currency whatever the device locale is; the
            // default locale is used only to format the count in the line below.
            final NumberFormat fm = NumberFormat.getCurrencyInstance(new Locale("en", "us"));
            if (model.getQuantity() == 1) {
                holder.mQtyAsOne.setVisibility(View.VISIBLE);
                holder.mChooseQty.setVisibility(View.GONE);
                holder.mChooseQty.setOnClickListener(null);
                holder.mQtyAsOne.setText(fm.format(model.getAddon().getPrice()));
            } else {
                holder.mQtyAsOne.setVisibility(View.GONE);
                holder.mChooseQty.setVisibility(View.VISIBLE);
                holder.mChooseQty.setOnClickListener(this);
                holder.mChooseQty.setText(model.getValueChoose());
                if (model.getSelectedQuantity() > 0) {
                    // For example, 3 units at 2.5 each give the text "3 x $2.50 = $7.50".
                    float money = model.getSelectedQuantity() * model.getAddon().getPrice();
                    String priceByQty = String.format(Locale.getDefault(), "%d x %s = %s", model.getSelectedQuantity(), fm.format(model.getAddon().getPrice()), fm.format(money));
                    holder.mChooseQty.setText(priceByQty);
                    holder.mImageCheck.setSelected(true);
                    // Binding writes the checked flag back to the model, so getSelected agrees
                    // with what the row shows.
                    model.setChecked(true);
                } else {
                    holder.mImageCheck.setSelected(false);
                    model.setChecked(false);
                    // This placeholder is the exact text onBindViewHolder compares against when it
                    // chooses the alignment.
                    holder.mChooseQty.setText("choose quantity");
                }
            }
        }
    }

    static class AddOnVH extends RecyclerView.ViewHolder {

        ImageView mImageView;
        TextView mTitle;
        TextView mDesc;
        RelativeLayout mQuantityGroup;
        TextView mQtyAsOne;
        TextView mChooseQty;
        ImageView mImageCheck;
        View mRanOut;

        private AddOnVH(View itemView) {
            super(itemView);
            this.mImageView = itemView.findViewById(R.id.bookingAddOnItem_image);
            this.mTitle = itemView.findViewById(R.id.bookingAddOnItem_tvTitle);
            this.mDesc = itemView.findViewById(R.id.bookingAddOnItem_tvDesc);
            this.mQuantityGroup = itemView.findViewById(R.id.bookingAddOnItem_llQty);
            this.mQtyAsOne = itemView.findViewById(R.id.bookingAddOnItem_tvQtyAsOne);
            this.mChooseQty = itemView.findViewById(R.id.bookingAddOnItem_tvChooseQty);
            this.mImageCheck = itemView.findViewById(R.id.bookingAddOnItem_ivCheckbox);
            this.mRanOut = itemView.findViewById(R.id.bookingAddOnItem_ranOut);
        }
    }
}
