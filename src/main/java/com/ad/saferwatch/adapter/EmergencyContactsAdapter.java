/*
 * Lists contacts by contact name and phone number. A row tap is passed, with the row view and its
 * position, to a listener set through setOnItemClickListener; without a listener, taps are
 * ignored.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.EmergencyContact;

import java.util.ArrayList;

public class EmergencyContactsAdapter extends RecyclerView.Adapter<EmergencyContactsAdapter.EmergencyViewHolder> {

    private Context context;
    /**
     * The caller's list, held by reference and read on every bind and count.
     */
    private ArrayList<EmergencyContact> data;
    private onRecyclerViewItemClickListener mItemClickListener;

    public EmergencyContactsAdapter(Context context, ArrayList<EmergencyContact> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public EmergencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_emergency_contact_list, parent, false);
        // Unlike the other contact adapters, this one does not pass the row through the typeface
        // helper, so it keeps the layout's fonts.
        return new EmergencyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EmergencyViewHolder holder, final int position) {
        final EmergencyContact emergencyContact = data.get(position);

        // Uses the single contact-name field instead of joining first and last names as the other
        // contact adapters do.
        holder.tvContactName.setText(emergencyContact.getContactName());
        holder.tvContactNumber.setText(emergencyContact.getPhone());

        // The position captured at bind time is reported unchanged.
        holder.view.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClickListener(v, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    public class EmergencyViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tvContactName, tvContactNumber;

        public EmergencyViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            tvContactName = (TextView) itemView.findViewById(R.id.tvContactName);
            tvContactNumber = (TextView) itemView.findViewById(R.id.tvContactNumber);
        }
    }

    /**
     * Implemented by the host screen to react to a tapped contact row.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClickListener(View view, int pos);
    }
}
