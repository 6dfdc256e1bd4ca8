/*
 * Shows numbered emergency-contact slots, each filled with a contact, empty and ready for adding
 * one, or marked as not listed, chosen by the contact's status code. While binding a filled slot,
 * it registers that position with the touch helper set through setItemTouchHelperCallback, so that
 * helper must be set before the list is first bound. Row taps go to an optional listener: filled
 * slots open the contact, empty slots start adding one, and not-listed slots do nothing.
 * isAllContactAdded scans the whole list and returns false if any slot has status 1 or 2.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.RecyclerItemTouchHelperEmergencyContact;
import com.ad.saferwatch.responsemodel.EmergencyContact;
import com.ad.saferwatch.utils.JUtils;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.List;

public class EmergencyContactNewAdapter extends RecyclerView.Adapter<EmergencyContactNewAdapter.DataObjectHolder> {

    private onRecyclerViewItemClickListener mCallItemClickListener;
    private Context context;
    private List<EmergencyContact> mDataArray;
    /**
     * Receives the positions of filled slots during binding; onBindViewHolder calls it without a
     * null check.
     */
    private RecyclerItemTouchHelperEmergencyContact itemTouchHelperCallback;

    private String TAG = "dEditEmergencyAdapter";
    private boolean isAllContactAdded = true;

    public EmergencyContactNewAdapter(Context context, List<EmergencyContact> mDataArray) {
        this.context = context;
        this.mDataArray = mDataArray;
    }

    public void setItemTouchHelperCallback(RecyclerItemTouchHelperEmergencyContact itemTouchHelperCallback) {
        this.itemTouchHelperCallback = itemTouchHelperCallback;
    }

    /**
     * Replaces only the list reference; the adapter must be notified for the rows to refresh.
     */
    public void setmDataArray(List<EmergencyContact> mDataArray) {
        this.mDataArray = mDataArray;
    }

    /**
     * Computed from the list on each call, so it also covers rows not yet bound. E.g. statuses 0,
     * 0, 1 give false, and an empty list gives true.
     */
    public boolean isAllContactAdded() {
        for (EmergencyContact contact : mDataArray) {
            if (contact.getStatusOfContact() == 1 || contact.getStatusOfContact() == 2) {
                return false;
            }
        }
        return true;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_emergency_contact, parent, false);
        TypefaceHelper.typeface(itemView);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(itemView);
        return dataObjectHolder;
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener mCallItemClickListener) {
        this.mCallItemClickListener = mCallItemClickListener;
    }

    /**
     * Hides every view that depends on status, so each bind starts from a blank row and shows only
     * what its status needs.
     */
    private void hideView(DataObjectHolder holder) {
        holder.contactNameTxt.setVisibility(View.GONE);
        holder.contactNumberTxt.setVisibility(View.GONE);
        holder.userRelationshipTxt.setVisibility(View.GONE);
        holder.tabToContact.setVisibility(View.GONE);
        holder.nonListed.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // Opts each holder out of recycling, so a holder is never reused with views left over from
        // another slot.
        holder.setIsRecyclable(false);
        final EmergencyContact emergencyContact = mDataArray.get(position);
        // The heading is 1-based: position 0 shows the contact label followed by " 1".
        holder.contactHeading.setText(context.getString(R.string.contact) + " "+ (position+1));

        hideView(holder);

        // Status 0: contact added, 1: slot to add a contact, 2: not listed
        if (emergencyContact.getStatusOfContact() == 0) {
            // Only filled slots make the foreground view visible here.
            holder.foregroundView.setVisibility(View.VISIBLE);
            // Called on every bind of a filled slot, so the helper can receive the same position
            // more than once.
            itemTouchHelperCallback.addPositionInlistOfAddedContact(position);

            // First and last name are joined with no separator, e.g. "Ann" and "Lee" give
            // "AnnLee".
            String name = emergencyContact.getFirstName() + emergencyContact.getLastName();
            holder.contactNameTxt.setVisibility(View.VISIBLE);
            holder.contactNumberTxt.setVisibility(View.VISIBLE);
            holder.userRelationshipTxt.setVisibility(View.VISIBLE);
            holder.contactNameTxt.setText(name);
            holder.contactNumberTxt.setText(emergencyContact.getPhone());
            holder.userRelationshipTxt.setVisibility(View.VISIBLE);
            holder.userRelationshipTxt.setText(" - " + JUtils.getRelationTypeText(emergencyContact.getRelationship(), context));

            isAllContactAdded = true;
        } else if (emergencyContact.getStatusOfContact() == 1) {
            holder.tabToContact.setVisibility(View.VISIBLE);
            isAllContactAdded = false;
        } else if (emergencyContact.getStatusOfContact() == 2) {
            holder.nonListed.setVisibility(View.VISIBLE);
            isAllContactAdded = false;
        }

        // The status is read again at tap time from the same object, so a later change to it takes
        // effect without rebinding. Taps on status 2 slots reach no callback.
        holder.view.setOnClickListener(v -> {
            if (mCallItemClickListener != null) {
                if (emergencyContact.getStatusOfContact() == 0) {
                    mCallItemClickListener.onEmergencyContactClick(v, position);
                } else if (emergencyContact.getStatusOfContact() == 1) {
                    mCallItemClickListener.addEmergencyContactClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataArray.size();
    }

    public interface onRecyclerViewItemClickListener {
        void onEmergencyContactClick(View view, int pos);

        void addEmergencyContactClick(View view, int pos);
    }

    /**
     * Holds the row's views. The three contact text views, the add prompt and the not-listed label
     * are shown or hidden per status.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        View view;
        TextView contactNameTxt, contactNumberTxt, userRelationshipTxt, contactHeading, tabToContact, nonListed;

        RelativeLayout foregroundView;

        public DataObjectHolder(View itemView) {
            super(itemView);

            view = itemView;
            foregroundView = itemView.findViewById(R.id.view_foreground);
            contactNameTxt = itemView.findViewById(R.id.contactNameTxt);
            contactNumberTxt = itemView.findViewById(R.id.contactNumberTxt);
            userRelationshipTxt = itemView.findViewById(R.id.userRelationshipTxt);
            contactHeading = itemView.findViewById(R.id.contact_heading);
            tabToContact = itemView.findViewById(R.id.tab_to_contact);
            nonListed = itemView.findViewById(R.id.non_listed);
        }
    }
}
