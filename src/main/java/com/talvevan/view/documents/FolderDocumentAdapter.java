/*
 * Renders folder documents as rows showing only a title in a RecyclerView, holding a reference to
 * the caller's list rather than a copy. setListData swaps in a new list and redraws every row,
 * while addListData appends to the current list and notifies just the inserted range. Each
 * ViewHolder sends row clicks to the hosting FolderDocumentActivity's handleItemClick, which
 * resolves the position and opens the document.
 */
package com.talvevan.view.documents;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvevan.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FolderDocumentAdapter extends RecyclerView.Adapter<FolderDocumentAdapter.ViewHolder> {

    private List<FolderDocumentModel> listData;

    private Activity mContext;

    FolderDocumentAdapter(Activity context, List<FolderDocumentModel> listData) {
        this.mContext = context;
        this.listData = listData;
    }

    @NotNull
    @Override
    public FolderDocumentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_folder_document_item, parent, false);
        return new FolderDocumentAdapter.ViewHolder(this.mContext, view, viewType);
    }

    @Override
    public void onBindViewHolder(@NotNull FolderDocumentAdapter.ViewHolder holder, int position) {
        FolderDocumentModel model = this.getItem(position);
        holder.tvTitle.setText(model.getTitle());
    }

    public void setListData(List<FolderDocumentModel> listData) {
        this.listData = listData;
        this.notifyDataSetChanged();
    }

    public void addListData(List<FolderDocumentModel> listDataAdapter) {
        // Example: with 20 rows held and 5 added, this calls notifyItemRangeInserted(20, 5). The
        // list must be mutable, because addAll changes it in place.
        int begin = this.listData.size();
        this.listData.addAll(listDataAdapter);
        this.notifyItemRangeInserted(begin, listDataAdapter.size());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty: the count is 0 and getItem returns null.
        if (this.listData != null) {
            return this.listData.size();
        }
        return 0;
    }

    public FolderDocumentModel getItem(int position) {
        if (this.listData != null) {
            return this.listData.get(position);
        }
        return null;
    }

    public List<FolderDocumentModel> getListData() {
        return listData;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0 and view type 0, so all rows share one layout.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Context mContext;

        TextView tvTitle;

        /**
         * The context must be a FolderDocumentActivity, because the click handler casts it to that
         * type.
         */
        public ViewHolder(Activity context, View view, int viewType) {
            super(view);
            this.mContext = context;
            this.tvTitle = view.findViewById(R.id.adapterFolderDocument_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ((FolderDocumentActivity) this.mContext).handleItemClick(v);
        }
    }
}
