/*
 * Binds a list of documents of any element type to a RecyclerView using one row layout. setData
 * keeps a reference to the caller's list rather than a copy, so clear empties that list. Each
 * row's title is chosen by the element's runtime type. The open-folder view is shown only for the
 * folders document type. Taps are reported to the listener as the row's adapter position.
 */
package com.talvevan.view.documents;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.entities.models.CondoRuleModel;
import com.talvevan.entities.models.CouncilMinuteModel;
import com.talvevan.view.adapter.OnItemClickListener;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    private List<?> mData;
    private OnItemClickListener mListener;
    private int mDocumentType;

    ItemAdapter(int documentType) {
        mDocumentType = documentType;
    }

    /**
     * No notify is called here; the owner calls notify after changing the list.
     */
    public void setData(List<?> data) {
        this.mData = data;
    }

    /**
     * Empties the shared list itself, so the owner's data is cleared too.
     */
    public void clear() {
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_document_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The visibility is set on both branches because recycled holders keep the state of their
        // last bind.
        if(mDocumentType == BaseTabDocumentFragment.DOCUMENT_TYPE_FOLDERS){
            holder.mOpenFolder.setVisibility(View.VISIBLE);
        } else {
            holder.mOpenFolder.setVisibility(View.GONE);
        }
        Object o = mData.get(position);
        String title = getTitle(o);
        holder.mTitle.setText(title);
        // The position is read when the tap happens, not at bind time, so rows shifted by later
        // inserts still report their current index.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Returns null for any other type, and setText(null) leaves the title empty.
     */
    private String getTitle(Object source) {
        String title = null;
        if (source instanceof CondoRuleModel) {
            title = ((CondoRuleModel) source).getTitle();
        } else if (source instanceof CouncilMinuteModel) {
            title = ((CouncilMinuteModel) source).getTitle();
        } else if(source instanceof FolderModel){
            title = ((FolderModel) source).getTitle();
        }
        return title;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitle, mOpenFolder;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.itemAdapter_title);
            mOpenFolder = itemView.findViewById(R.id.itemAdapter_openFolder);
        }
    }
}
