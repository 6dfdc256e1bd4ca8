/*
 * Lists locations with logo, name and address and reports a tapped row to a listener. The
 * adapterType string given at construction routes each tap: the value "SEARCH_FILTER" goes to
 * onFilterItemClickListener, and any other value, null included, goes to onItemClickListener.
 * getSelectedLocationPosition lets a caller map a location ID back to a row index in the same list
 * the adapter binds from.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.utils.ImageUtil;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class TipConfirmLocationAdapter extends RecyclerView.Adapter<TipConfirmLocationAdapter.MyViewHolder> {
    private Context context;
    private List<LocationResponce> dataList = new ArrayList<>();
    private onRecyclerViewItemClickListener mItemClickListener;
    private String adapterType;

    public TipConfirmLocationAdapter(Context context, List<LocationResponce> dataList, onRecyclerViewItemClickListener mItemClickListener, String adapterType) {
        this.context = context;
        this.dataList = dataList;
        this.mItemClickListener = mItemClickListener;
        this.adapterType = adapterType;
    }

    /**
     * Scans for the first item whose locationID equals the given ID, then asks the list for that
     * item's index. With IDs "a" and "b", the ID "b" gives 1 and "z" gives -1. TextUtils.equals
     * treats two nulls as equal, so a null ID matches the first item whose locationID is null.
     */
    public int getSelectedLocationPosition(String locationId) {
        int position;
        LocationResponce selectedLocationItem = null;
        for (LocationResponce locationItem : dataList) {
            if (TextUtils.equals(locationItem.locationID, locationId)) {
                selectedLocationItem = locationItem;
                break;
            }
        }
        if (selectedLocationItem != null) {
            // indexOf returns the index of the first element equal to the found item.
            position = dataList.indexOf(selectedLocationItem);
        } else {
            position = -1;
        }
        return position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_location_confirm_list, parent, false);
        TypefaceHelper.typeface(view);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final LocationResponce dataItem = dataList.get(position);
        // The logo value is appended to the fixed media host as the image path.
        String url = "https://media-cdn.example/" + dataItem.logo;
        ImageUtil.loadCircularImageFromUrl(context, holder.locationLogoImage, url, 0, 0);
        holder.locationName.setText(dataItem.locationName);
        holder.locationAddress.setText(dataItem.locationAddress);
        // The listener field is checked when the tap happens, so a null listener makes the tap do
        // nothing instead of throwing.
        holder.itemView.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                // TextUtils.equals accepts a null adapterType, which then takes the
                // onItemClickListener branch.
                if (TextUtils.equals(adapterType, "SEARCH_FILTER")) {
                    mItemClickListener.onFilterItemClickListener(dataItem, position);
                } else
                    mItemClickListener.onItemClickListener(dataItem, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the three views that each bind fills.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView locationLogoImage;
        private TextView locationName;
        private TextView locationAddress;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            locationLogoImage = itemView.findViewById(R.id.locationLogoImage);
            locationName = (TextView) itemView.findViewById(R.id.locationName);
            locationAddress = (TextView) itemView.findViewById(R.id.locationAddress);
        }
    }

    /**
     * Both callbacks have the same shape. Which one fires depends only on adapterType.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClickListener(LocationResponce location, int position);
        void onFilterItemClickListener(LocationResponce location, int position);
    }
}
