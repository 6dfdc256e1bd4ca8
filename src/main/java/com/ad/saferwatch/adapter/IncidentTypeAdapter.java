/*
 * The adapter holds the caller's list by reference and never copies it. Each switch writes its
 * status into an item of that list, so the caller's own reference and getData see the same
 * changes. The holder only caches the title and switch views for each row.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.Incidents;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

/**
 * The alert types of one location, each with a switch: on is status 1 and off is status 0. The
 * switches write straight into the list, which getData hands back for saving.
 */
public class IncidentTypeAdapter extends RecyclerView.Adapter<IncidentTypeAdapter.DataObjectHolder> {
    private ArrayList<Incidents> data;
    private Context context;

    public IncidentTypeAdapter(ArrayList<Incidents> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Returns the same list object passed to the constructor, with statuses as the switches last
     * left them. Toggles are written in place, so they stay in the list even if the screen is left
     * without saving.
     */
    public ArrayList<Incidents> getData() {
        return data;
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_incident_type, parent, false);
        TypefaceHelper.typeface(view);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, int position) {
        Incidents incident = data.get(position);
        holder.incidentTitleTxt.setText(incident.getTitle());
        // The old listener is removed first, so setting a recycled row's state does not write into
        // the item it showed before.
        holder.incidentSwitch.setOnCheckedChangeListener(null);
        // Any nonzero status shows as on. A stored status of 2 displays as on but stays 2 until
        // the user toggles the switch, which then writes 0 or 1.
        holder.incidentSwitch.setChecked(incident.status != 0);
        // The lambda holds this item itself rather than the position, so a toggle writes to the
        // object this row shows, whatever its index.
        holder.incidentSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> incident.status = isChecked ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        private TextView incidentTitleTxt;
        private SwitchCompat incidentSwitch;

        public DataObjectHolder(View itemView) {
            super(itemView);
            incidentTitleTxt = itemView.findViewById(R.id.incidentTitleTxt);
            incidentSwitch = itemView.findViewById(R.id.incidentSwitch);
        }
    }
}
