/*
 * Shows a list of location profiles, each with its name and logo, and reports taps to a listener.
 * The tap listener is set once in the holder constructor, not on each bind. It looks up the
 * position at tap time and passes that index with the profile stored there in data. Binding only
 * fills the name and the logo.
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

import java.util.List;

public class SubscribeLocationAdapter extends RecyclerView.Adapter<SubscribeLocationAdapter.MyViewHolder> {

    /**
     * The caller's list is held by reference, so changes to it show only after the caller notifies
     * the adapter.
     */
    private List<LocationProfileRes> data;
    private Context context;
    private onRecyclerViewItemClickListener itemClickListener;

    public SubscribeLocationAdapter(Context context, List<LocationProfileRes> data, onRecyclerViewItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.itemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated as is; no typeface pass is applied to it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LocationProfileRes profileRes = data.get(position);
        holder.locationNameTxt.setText(profileRes.getName());
        // TextUtils.isEmpty covers both null and "". The transparent image clears a logo left from
        // a recycled row before any new one loads.
        if (TextUtils.isEmpty(profileRes.getLogo()))
            holder.locationLogo.setImageResource(android.R.color.transparent);
        else Glide.with(context)
                .load("https://media-cdn.example/"+profileRes.getLogo())
                .apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.locationLogo);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView locationNameTxt;
        ImageView locationLogo;

        public MyViewHolder(View itemView) {
            super(itemView);

            // getAdapterPosition is read when the tap happens, not at bind time, so the position
            // stays right after items move. It is -1 while the holder has no position, and such a
            // tap is ignored.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION)

                    itemClickListener.onItemClickListener(position, data.get(position));
            });

            locationNameTxt = itemView.findViewById(R.id.locationNameTxt);
            locationLogo = itemView.findViewById(R.id.locationLogo);
        }
    }

    /**
     * Gets the clicked index and the profile found at that index in data when the tap happens.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClickListener(int position, LocationProfileRes data);
    }
}
