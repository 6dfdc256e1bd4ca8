/*
 * Lists location profiles with their logo and name, and tapping a row makes it the single
 * selection. The choice is kept in a map keyed by location-or-organization id. Binding shows the
 * check mark when the row's id is in the map. A tap clears the map, stores the tapped profile,
 * reports the position to the listener and rebinds every row. The map can be read or replaced from
 * outside to restore an earlier choice.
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
import com.ad.saferwatch.utils.ImageUtil;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseAlertSubmitAsAdapter extends RecyclerView.Adapter<ChooseAlertSubmitAsAdapter.MyViewHolder> {

    private List<LocationProfileRes> data = new ArrayList<>();
    private SelectOrgLocationAdapter.OnLocationClickListener listener;
    /**
     * After any tap this holds exactly one entry; a map given to the setter may hold several, and
     * each of those rows shows checked.
     */
    private HashMap<String, LocationProfileRes> selectedLocaMap = new HashMap<>();
    private Context context;

    public ChooseAlertSubmitAsAdapter(Context context, List<LocationProfileRes> data, SelectOrgLocationAdapter.OnLocationClickListener listener) {
        this.data = data;
        this.listener = listener;
        this.context = context;

    }

    public HashMap<String, LocationProfileRes> getSelectedLocaMap() {
        return selectedLocaMap;
    }

    /**
     * Does not notify, so rows already on screen show the new selection only when they are next
     * bound.
     */
    public void setSelectedLocaMap(HashMap<String, LocationProfileRes> selectedLocaMap) {
        this.selectedLocaMap = selectedLocaMap;
    }

    public interface OnLocationClickListener {
        void onLocationClicked(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView locationNameTxt;
        ImageView locationSelected;
        ImageView locationLogoImage;
        View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            locationNameTxt = view.findViewById(R.id.locationNameTxt);
            locationLogoImage = view.findViewById(R.id.locationLogoImage);
            locationSelected = view.findViewById(R.id.locationSelected);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.org_location_list_item, parent, false);
        TypefaceHelper.typeface(itemView);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LocationProfileRes locationProfileRes = data.get(position);
        holder.locationNameTxt.setText(locationProfileRes.getName());

        // TextUtils.isEmpty covers both null and empty, and either way a transparent image is set
        // so a recycled row does not keep another location's logo.
        if (TextUtils.isEmpty(locationProfileRes.getLogo())) {
            holder.locationLogoImage.setImageResource(android.R.color.transparent);
        } else {
            ImageUtil.loadImageFromUrl(context, holder.locationLogoImage, "https://media-cdn.example/" + locationProfileRes.getLogo(), 0, 0);
        }

        if (selectedLocaMap.containsKey(locationProfileRes.getLocationOrOrganizationId())) {
            holder.locationSelected.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so a recycled row that was checked before does not keep the mark.
            holder.locationSelected.setVisibility(View.GONE);
        }

        holder.view.setOnClickListener(view -> {
            // With no listener, taps change nothing, not even the selection.
            if (listener != null) {
                try {
                    // Clearing first keeps the selection single: tapping row 3 after row 1 drops
                    // row 1's id, then adds row 3's.
                    selectedLocaMap.clear();
                    selectedLocaMap.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
                    listener.onLocationClicked(position);
                    // A full refresh is needed because the row that lost its check may be anywhere
                    // in the list.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    // Only printed; if the listener threw, the map already holds the new choice,
                    // but the rows are not refreshed.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


}
