/*
 * Shows recipient choices as one list mixing header rows and selectable rows. getItemViewType
 * returns each model's getType. That value picks the layout in onCreateViewHolder and is kept in
 * the holder, where it decides whether a check icon exists. A tap on any row sends its position
 * and user type id to the listener. The adapter never changes the checked state itself, so the
 * caller must update the model and refresh the list.
 */
package com.ad.saferwatch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.models.SelectRecipientModel;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class SelectRecipientAdapter extends RecyclerView.Adapter<SelectRecipientAdapter.DataObjectHolder> {

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        ImageView ivCheck;
        TextView tv;
        LinearLayout userCellLinear;
        /**
         * Kept so that onBindViewHolder knows whether ivCheck was looked up for this holder.
         */
        int viewType;

        public DataObjectHolder(final View itemView, int viewType) {
            super(itemView);
            this.viewType=viewType;
            userCellLinear = itemView.findViewById(R.id.userCellLinear);
                // Only type 1 looks up the check icon; header holders leave ivCheck null, so any
                // use of it must first test viewType.
                if (viewType==1)
                ivCheck = itemView.findViewById(R.id.ivCheck);

            tv = itemView.findViewById(R.id.tv);

        }
    }


    private ArrayList<SelectRecipientModel> data;

    private OnSelectRecipientClickListener listener;

    public SelectRecipientAdapter(ArrayList<SelectRecipientModel> myDataset,
                                  OnSelectRecipientClickListener listener) {
        data = myDataset;
        this.listener  = listener;

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=null;
        // Type 0 gets the header layout; every other type value gets the item layout.
        if (viewType==0) {
             view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adadpter_select_recipient_header, parent, false);
        } else {
             view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adadpter_select_recipient_item, parent, false);
        }
        TypefaceHelper.typeface(view);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view,viewType);
        return dataObjectHolder;
    }


    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        final SelectRecipientModel data1 = data.get(position);
        // The check icon follows isChecked on each bind: VISIBLE when checked, GONE otherwise.
        if (holder.viewType==1) {
                holder.ivCheck.setVisibility(data1.isChecked()?View.VISIBLE:View.GONE);
                }
        holder.tv.setText(data1.getTitle());

        // Header rows get the same click listener as item rows, so they also report their position
        // and id.
        holder.userCellLinear.setOnClickListener(view -> {
            if(listener!=null){
                listener.onSelectRecipientClicked(position,data1.getUser_type_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        return data.get(position).getType();
    }

    /**
     * posConversation is the row's position as it was at bind time, and id is that row's
     * getUser_type_id.
     */
    public interface OnSelectRecipientClickListener{
        void onSelectRecipientClicked(int posConversation, String id);
    }
}
