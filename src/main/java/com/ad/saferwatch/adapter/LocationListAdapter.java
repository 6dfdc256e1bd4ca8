/*
 * One row is bound per LocationProfileRes, showing a name and an optional logo. The click listener
 * is set separately through setOnItemClickListener and is read only when a tap happens, so it can
 * be set or replaced after rows are already bound. The list is kept by reference and read on every
 * bind and count.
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
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.List;

/**
 * The location drop-down of the alert and intel feeds: one row per entry with its logo and name;
 * a tap reports the row's position.
 */
public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.DataObjectHolder> {
    private Context context;
    private List<LocationProfileRes> locationList;
    /**
     * Stays null until setOnItemClickListener is called. Taps made before then are ignored.
     */
    private onRecyclerViewItemClickListener mItemClickListener;

    /**
     * Keeps the caller's list by reference; the caller refills it and calls notifyDataSetChanged.
     */
    public LocationListAdapter(Context context, List<LocationProfileRes> locationList) {
        this.context = context;
        this.locationList = locationList;
    }

    /**
     * This can be called at any time. Rows that are already bound use the new listener on their
     * next tap, because the click lambda reads this field when the tap happens.
     */
    public void setOnItemClickListener(onRecyclerViewItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_location_list, parent, false);
        TypefaceHelper.typeface(view);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, int position) {
        LocationProfileRes location = locationList.get(position);
        holder.locationNameTxt.setText(location.getName());
        // The "All locations" and "Choose location" entries have no logo; a recycled row must not
        // keep the previous row's picture.
        if (TextUtils.isEmpty(location.logo)) {
            holder.locationLogoImg.setVisibility(View.GONE);
            // Hiding the view alone would still let an earlier load finish into it. Clearing the
            // view cancels that load.
            Glide.with(context).clear(holder.locationLogoImg);
        } else {
            // Visibility is set back explicitly, because a recycled row may have been hidden by
            // the branch above.
            holder.locationLogoImg.setVisibility(View.VISIBLE);
            Glide.with(context).load("https://images.example/" + location.getLogo())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.locationLogoImg);
        }
        holder.itemView.setOnClickListener(v -> {
            // While a row is being removed its position is NO_POSITION, and taps in that state are
            // dropped. A position read when the tap happens stays correct after inserts or
            // removals that did not rebind the row.
            if (mItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClickListener(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return locationList.size();
    }

    /**
     * view is the tapped row itself, and position is its index in the list passed to the
     * constructor.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClickListener(View view, int position);
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        private ImageView locationLogoImg;
        private TextView locationNameTxt;

        public DataObjectHolder(View itemView) {
            super(itemView);
            locationLogoImg = itemView.findViewById(R.id.locationLogoImg);
            locationNameTxt = itemView.findViewById(R.id.locationNameTxt);
        }
    }
}
