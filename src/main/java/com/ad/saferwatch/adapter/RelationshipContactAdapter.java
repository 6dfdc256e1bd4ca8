/*
 * Lists SuspectAttributeInfo.BaseAttributeInfo entries by title and passes row taps, with their
 * position, to an optional listener. The constructor's list is kept by reference, so the caller
 * owns its contents and must notify the adapter after changing it.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.SuspectAttributeInfo;

import java.util.ArrayList;
import java.util.List;

public class RelationshipContactAdapter extends RecyclerView.Adapter<RelationshipContactAdapter.DataObjectHolder> {
    private List<SuspectAttributeInfo.BaseAttributeInfo> relationshipList = new ArrayList<>();
    private Context context;
    private String TAG = "dContactAdapter";

    private onRecyclerViewItemClickListener mItemClickListener;

    public RelationshipContactAdapter(Context context, List<SuspectAttributeInfo.BaseAttributeInfo> relationshipList) {
        this.context = context;
        // Replaces the empty default list with the caller's list, without copying it.
        this.relationshipList = relationshipList;
    }

    public void setOnItemClickListener(final onRecyclerViewItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;

    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_relationship, parent, false);
        return new DataObjectHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, int position) {

        // The title is set on every bind because holders are reused for different entries.
        SuspectAttributeInfo.BaseAttributeInfo info = relationshipList.get(position);
        holder.title.setText(info.getTitle());
        // The click handler is reassigned on each bind, so a recycled row reports the position it
        // was last bound at. The listener is read when the tap happens, and a tap is dropped while
        // it is null.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClickListener(v,position);
            }

        });


    }

    @Override
    public int getItemCount() {
        return relationshipList.size();
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClickListener(View view,int pos);
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        View view;
        TextView title;


        public DataObjectHolder(View v) {
            super(v);
            this.view = v;
            title = view.findViewById(R.id.tvName);

        }
    }
}
