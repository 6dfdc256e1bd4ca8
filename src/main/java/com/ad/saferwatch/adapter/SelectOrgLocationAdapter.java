/*
 * Shows a list of location profiles, each with its name and logo, and lets the user pick several
 * by tapping rows. The picks live in a map keyed by getLocationOrOrganizationId. A tap adds or
 * removes its profile, tells the listener the row's position, then redraws every row so the check
 * marks follow the map. Callers read or replace the map through its getter and setter, and the
 * adapter then works on whatever map it holds.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectOrgLocationAdapter extends RecyclerView.Adapter<SelectOrgLocationAdapter.DataObjectHolder> {

    /**
     * The key decides each row's check mark, not the list position, so a picked profile stays
     * picked if data is reordered. A second profile with the same id shares the same entry.
     */
    private HashMap<String, LocationProfileRes> selectedLocaMap=new HashMap<>();
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView locationNameTxt;
        ImageView locationLogoImage,locationSelected;
        View view;
        public DataObjectHolder(View itemView) {
            super(itemView);
            view = itemView;
            locationNameTxt = itemView.findViewById(R.id.locationNameTxt);
            locationLogoImage = itemView.findViewById(R.id.locationLogoImage);
            locationSelected = itemView.findViewById(R.id.locationSelected);
        }
    }

    public interface OnLocationClickListener {
        void onLocationClicked(int position);
    }
    private ArrayList<LocationProfileRes> data;
    private OnLocationClickListener listener;
    private Context context;


    public SelectOrgLocationAdapter(Context context, ArrayList<LocationProfileRes> myDataset, OnLocationClickListener listener) {
        data = myDataset;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Hands out the live map itself, so changes the caller makes show on the next bind.
     */
    public HashMap<String, LocationProfileRes> getSelectedLocaMap() {
        return selectedLocaMap;
    }

    /**
     * Swaps in a new map reference. Rows already on screen keep their old check marks until they
     * are rebound, for example by notifyDataSetChanged.
     */
    public void setSelectedLocaMap(HashMap<String, LocationProfileRes> selectedLocaMap) {
        this.selectedLocaMap = selectedLocaMap;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.org_location_list_item, parent, false);
        TypefaceHelper.typeface(view);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }



    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {
        LocationProfileRes profileRes = data.get(position);
        holder.locationNameTxt.setText(profileRes.getName());
        // TextUtils.isEmpty is true for both null and "", and the transparent image clears a logo
        // left over from a recycled row.
        if (TextUtils.isEmpty(profileRes.getLogo())) {
            holder.locationLogoImage.setImageResource(android.R.color.transparent);
        } else {
            // Appends the logo name to a fixed media base address. DiskCacheStrategy.ALL lets
            // Glide cache both the source image and the resized one on disk.
            Glide.with(context)
                    .load("https://media-cdn.example/" + profileRes.getLogo())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.locationLogoImage);
        }

        // Both branches are needed because holders are recycled; skipping GONE would leave a stale
        // check mark on an unpicked row.
        if (selectedLocaMap.containsKey(profileRes.getLocationOrOrganizationId())){
            holder.locationSelected.setVisibility(View.VISIBLE);
        }else{
            holder.locationSelected.setVisibility(View.GONE);
        }
        // Toggle the location's selection and refresh the list
        holder.view.setOnClickListener(view -> {
            // With no listener set, a tap does nothing at all, not even a change to the selection.
            if (listener != null) {
                if (selectedLocaMap.containsKey(profileRes.getLocationOrOrganizationId())){
                    selectedLocaMap.remove(profileRes.getLocationOrOrganizationId());
                }else {
                    selectedLocaMap.put(profileRes.getLocationOrOrganizationId(), profileRes);
                }
                listener.onLocationClicked(position);
                // Rebinds every row instead of one, so every check mark is redrawn from the map
                // after the toggle.
                notifyDataSetChanged();
            }

        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
