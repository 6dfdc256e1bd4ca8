/*
 * Lists emergency contacts for editing, each row showing the full name and relationship. Deletion
 * takes two steps: tapping the row's delete icon area reveals a delete button, and tapping that
 * button reports the view and position to the listener passed to the constructor. The adapter only
 * reads the caller's list; removal is left to that listener.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.EmergencyContact;
import com.ad.saferwatch.utils.JUtils;

import java.util.List;

public class EditEmergencyContactAdapter extends RecyclerView.Adapter<EditEmergencyContactAdapter.DataObjectHolder> {
    public String TAG = "dContactAdapter";
    Context context;
    /**
     * The caller's list, held by reference and read on every bind and count.
     */
    private List<EmergencyContact> mDataArray;
    /**
     * Called without a null check when the delete button is tapped, so the constructor must
     * receive a non-null listener.
     */
    private onRecyclerViewItemClickListener mItemClickListener;

    public EditEmergencyContactAdapter(Context context, List<EmergencyContact> mDataArray, onRecyclerViewItemClickListener mCallItemClickListener) {
        this.context = context;
        this.mDataArray = mDataArray;
        this.mItemClickListener = mCallItemClickListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_edit_emergency_contact, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(itemView);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        final EmergencyContact emergencyContact = mDataArray.get(position);
        // Reset to hidden on every bind because holders are recycled; otherwise a revealed button
        // could appear on another contact's row.
        holder.btnDelete.setVisibility(View.GONE);

        // Both parts are trimmed, then joined with a single space, e.g. " Ann " and "Lee" give
        // "Ann Lee". A null first or last name throws here.
        String name = (emergencyContact.getFirstName().trim() + " " + emergencyContact.getLastName().trim());
        holder.contactNameTxt.setText(name);
        holder.relationshipTxt.setText(JUtils.getRelationTypeText(emergencyContact.getRelationship(), context));

        // First step of deleting: this only reveals the button, and nothing is removed yet.
        holder.deleteEmergencyIconLay.setOnClickListener(v -> holder.btnDelete.setVisibility(View.VISIBLE));
        // Reports the position captured at bind time; the caller decides what to delete.
        holder.btnDelete.setOnClickListener(v -> mItemClickListener.onItemClickListener(v, position));
    }

    @Override
    public int getItemCount() {
        return mDataArray.size();
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClickListener(View view, int pos);
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        RelativeLayout deleteEmergencyIconLay;
        TextView contactNameTxt;
        TextView relationshipTxt;
        Button btnDelete;

        public DataObjectHolder(View itemView) {
            super(itemView);

            deleteEmergencyIconLay = (RelativeLayout) itemView.findViewById(R.id.deleteEmergencyIconLay);
            contactNameTxt = (TextView) itemView.findViewById(R.id.contactNameTxt);
            relationshipTxt = (TextView) itemView.findViewById(R.id.relationshipTxt);
            btnDelete = (Button) itemView.findViewById(R.id.btnDelete);
        }
    }
}
