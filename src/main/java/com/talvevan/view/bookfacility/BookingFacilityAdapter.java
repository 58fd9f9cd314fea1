package com.talvevan.view.bookfacility;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.entities.models.BookingFacilityModel;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.smarttextview.spinner.OnItemClickListener;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Binds BookingFacilityModel rows to a RecyclerView. Each row shows the facility name and an icon
 * fetched with Glide at 100 by 100, cached on disk, with a default image on error. The list is
 * held by reference: setListData swaps in a new list and redraws every row, while addListData
 * appends to the current list in place and notifies only the inserted range. Row clicks go to an
 * optional OnItemClickListener set through setItemClicklistener.
 */
public class BookingFacilityAdapter extends RecyclerView.Adapter<BookingFacilityAdapter.ViewHolder> {

    private List<BookingFacilityModel> listData;
    private Activity mContext;
    private OnItemClickListener<BookingFacilityModel> mListener;

    public BookingFacilityAdapter(Activity context, List<BookingFacilityModel> listData) {
        this.mContext = context;
        this.listData = listData;
    }

    public void setItemClicklistener(OnItemClickListener<BookingFacilityModel> listener) {
        this.mListener = listener;
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_booking_facility_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, final int position) {
        BookingFacilityModel item = getItem(position);
        holder.tvTitle.setText(item.getName());
        // The icon loads only when it is non-null and the host is a BaseFragmentActivity still
        // attached to its window; a row with no icon has its image view cleared.
        if (!(item.getIcon() == null)) {
            if (mContext instanceof BaseFragmentActivity) {
                if (((BaseFragmentActivity) mContext).isAttachedWindow()) {
                    Glide.with(mContext)
                            .load(ImageUtils.getImageBySize(item.getIcon(), 100, 100))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.mipmap.image_default)
                            .into(holder.icon);
                }
            }

        } else {
            Glide.clear(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        // The listener reads getAdapterPosition at click time rather than the bound position, so
        // rows inserted or removed after binding still resolve to the current item.
        holder.itemView.setOnClickListener(v -> {
            // With no listener set, clicks are ignored.
            if (mListener != null) {
                mListener.onItemClick(getItem(holder.getAdapterPosition()), holder.getAdapterPosition(), v);
            }
        });
    }

    public void setListData(List<BookingFacilityModel> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void addListData(List<BookingFacilityModel> listData) {
        // With 20 rows held and 10 added, this calls notifyItemRangeInserted(20, 10). The held
        // list is modified itself, so any caller holding that list also sees the new rows.
        int start = this.listData.size();
        this.listData.addAll(listData);
        notifyItemRangeInserted(start, listData.size());
    }

    @Override
    public int getItemCount() {
        return (listData != null) ? listData.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0 and view type 0, so a single layout serves all rows.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public BookingFacilityModel getItem(int position) {
        // Returns null only when no list is set; an index outside the list still throws from
        // List.get.
        if (listData != null) {
            return listData.get(position);
        }
        return null;
    }

    public List<BookingFacilityModel> getListData() {
        return listData;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(com.pontiacland.R.id.tvTitle);
            icon = itemView.findViewById(R.id.imgBookingItemType);
        }
    }

}
