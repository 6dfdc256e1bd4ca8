/*
 * Shows emergency contacts as rows with name, phone number and relationship. A tap on a row is
 * reported, with the row view and position, to a listener set through setOnItemClickListener. The
 * listener is optional; until one is set, taps do nothing.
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
import com.ad.saferwatch.utils.JUtils;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.List;

public class EmergencyContactAdapter extends RecyclerView.Adapter<EmergencyContactAdapter.DataObjectHolder> {

    /**
     * Set after construction; null until setOnItemClickListener is called.
     */
    private onRecyclerViewItemClickListener mCallItemClickListener;
    Context context;
    private List<EmergencyContact> mDataArray;

    private String TAG = "dEditEmergencyAdapter";

    boolean isFormProfile;

    public EmergencyContactAdapter(Context context, List<EmergencyContact> mDataArray, boolean isFormProfile) {
        this.context = context;
        this.mDataArray = mDataArray;
        this.isFormProfile = isFormProfile;
    }


    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_emergency_cont, parent, false);
        // Applies the app's typeface to the views in the inflated row.
        TypefaceHelper.typeface(itemView);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(itemView);
        return dataObjectHolder;
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener mCallItemClickListener) {
        this.mCallItemClickListener = mCallItemClickListener;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        final EmergencyContact emergencyContact = mDataArray.get(position);

        // Joined with one space and not trimmed. Java string concatenation turns a null part into
        // the text "null", e.g. "Ann" and null give "Ann null".
        String name = emergencyContact.getFirstName() + " " + emergencyContact.getLastName();
        holder.contactNameTxt.setText(name);
        holder.contactNumberTxt.setText(emergencyContact.getPhone());


        // Taps on the phone number are redirected to the row view, so they reach the same listener
        // path instead of stopping at the number view.
        holder.contactNumberTxt.setOnClickListener(view -> holder.view.performClick());

        holder.view.setOnClickListener(v -> {
            // The null check makes the listener optional.
            if (mCallItemClickListener != null) {
                mCallItemClickListener.onEmergencyContactClick(v, position);
            }
        });

        // Set visible on every bind, whatever state the layout starts in.
        holder.userRelationshipTxt.setVisibility(View.VISIBLE);
        // The relationship code is turned into text by JUtils and prefixed with a dash, so text R
        // shows as " - R" after the name.
        holder.userRelationshipTxt.setText(" - " + JUtils.getRelationTypeText(emergencyContact.getRelationship(), context));
    }

    @Override
    public int getItemCount() {
        return mDataArray.size();
    }

    public interface onRecyclerViewItemClickListener {
        void onEmergencyContactClick(View view, int pos);
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        View view;
        TextView contactNameTxt;
        TextView contactNumberTxt;
        TextView userRelationshipTxt;

        public DataObjectHolder(View itemView) {
            super(itemView);

            view = itemView;
            contactNameTxt = (TextView) itemView.findViewById(R.id.contactNameTxt);
            contactNumberTxt = (TextView) itemView.findViewById(R.id.contactNumberTxt);
            userRelationshipTxt = (TextView) itemView.findViewById(R.id.userRelationshipTxt);
        }
    }
}
