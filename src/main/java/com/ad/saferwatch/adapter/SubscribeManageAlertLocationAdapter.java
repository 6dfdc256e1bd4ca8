/*
 * Binds a list of locations into rows that show name, address and a circular logo, plus a join
 * button. The button's label and colours depend on whether the location's ID is a key in the
 * selection map. The adapter only reads that map, and getSelectedLocation returns the same
 * instance, so a caller that edits it and then rebinds rows changes their button state. Taps on
 * the button and on the whole row both go to the one OnLocationClickListener with the row's
 * position and item.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.utils.ImageUtil;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubscribeManageAlertLocationAdapter extends RecyclerView.Adapter<SubscribeManageAlertLocationAdapter.MyHolder> {
    private Context context;
    private List<LocationResponce> mDataList = new ArrayList<>();
    private OnLocationClickListener onLocationClickListener;
    /**
     * Keyed by locationID. In onBindViewHolder only key membership is checked, to pick the joined
     * or join look, and the stored values are never read here.
     */
    private HashMap<String, LocationResponce> selectedLocation = new HashMap<>();

    public SubscribeManageAlertLocationAdapter(Context context, List<LocationResponce> mDataList, OnLocationClickListener onLocationClickListener) {
        this.context = context;
        this.mDataList = mDataList;
        this.onLocationClickListener = onLocationClickListener;
    }

    public interface OnLocationClickListener {
        void onLocationClicked(int pos, LocationResponce locationResponce);
    }

    /**
     * Returns the live map, not a copy, so changes the caller makes take effect. Rows already on
     * screen show the change only after they are bound again.
     */
    public HashMap<String, LocationResponce> getSelectedLocation() {
        return selectedLocation;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The stored context inflates the row. attachToRoot is false because the RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_manage_adpater_view, parent, false);
        // Applies the helper's typeface to the new row before the holder caches its views.
        TypefaceHelper.typeface(view);
        return new MyHolder(view);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        final LocationResponce locationResponce = mDataList.get(position);
        holder.locationName.setText(locationResponce.locationName);
        holder.locationAddress.setText(locationResponce.locationAddress);
        String url = "https://media-cdn.example/" + locationResponce.logo;
        ImageUtil.loadCircularImageFromUrl(context, holder.locationLogoImage, url, 0, 0);

        // Both branches set text, background and text colour, so a recycled holder never keeps the
        // look of the other state.
        if (selectedLocation.containsKey(locationResponce.locationID)) {
            holder.locationSelected.setText(context.getString(R.string.txt_joined));
            holder.locationSelected.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_border_blue_fill_white));
            holder.locationSelected.setTextColor(context.getResources().getColor(R.color.color_4A4A4A));
        } else {
            holder.locationSelected.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_fill_blue));
            holder.locationSelected.setTextColor(context.getResources().getColor(R.color.white));
            holder.locationSelected.setText(context.getString(R.string.txt_join));
        }
        // The lambdas capture the position and item as they are at this bind. Button taps and row
        // taps report the same pair.
        holder.locationSelected.setOnClickListener(view -> onLocationClickListener.onLocationClicked(position, locationResponce));
        holder.view.setOnClickListener(view -> onLocationClickListener.onLocationClicked(position, locationResponce));

    }


    /**
     * Looks up the row's views once per inflate, so later binds reuse them.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView locationLogoImage;
        private TextView locationName;
        private TextView locationAddress;
        private Button locationSelected;
        private View view;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            locationLogoImage = (ImageView) itemView.findViewById(R.id.locationLogoImage);
            locationName = (TextView) itemView.findViewById(R.id.locationName);
            locationAddress = (TextView) itemView.findViewById(R.id.locationAddress);
            locationSelected = (Button) itemView.findViewById(R.id.locationSelected);
        }
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClickListener(View view, LocationResponce locationResponce, String adapterType, int position);
        void onFilterItemClickListener(View view, LocationResponce locationResponce, String adapterType, int position);
    }
}
