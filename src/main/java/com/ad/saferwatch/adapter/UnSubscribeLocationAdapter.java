/*
 * Shows location profiles as rows with a name and a logo, and lets a caller take a row out of the
 * list and put it back. The adapter keeps the caller's own list object, not a copy. That means
 * removeItem and restoreItem change that list, then tell the RecyclerView which single position
 * changed so only that row is animated.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UnSubscribeLocationAdapter extends RecyclerView.Adapter<UnSubscribeLocationAdapter.MyViewHolder> {

    private Context context;
    private List<LocationProfileRes> data;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are public, so code outside the adapter can reach each row's background and
         * foreground layers.
         */
        public RelativeLayout viewBackground, viewForeground;
        TextView locationNameTxv;
        CircleImageView locationLogo;

        public MyViewHolder(View view) {
            super(view);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
            locationNameTxv = view.findViewById(R.id.tvTitle);
            locationLogo = view.findViewById(R.id.imgLogo);
        }
    }

    public UnSubscribeLocationAdapter(Context context, List<LocationProfileRes> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.unsubscribe_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final LocationProfileRes item = data.get(position);
        holder.locationNameTxv.setText(item.getName());
        // A null or empty logo skips the network load and clears the image, so a recycled row does
        // not keep the previous location's logo.
        if (!TextUtils.isEmpty(item.getLogo())) {
            // Caches the loaded image on disk, so rebinding the same logo can be served without
            // downloading it again.
            Glide.with(context)
                    .load("https://media-cdn.example/" + item.getLogo())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.locationLogo);
        } else {
            holder.locationLogo.setImageResource(android.R.color.transparent);

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Position must be in 0 to size-1, or List.remove throws. The removed item is not returned, so
     * a caller that wants to undo must read it with the position before calling this.
     */
    public void removeItem(int position) {
        data.remove(position);
        // notify the item removed by position
        notifyItemRemoved(position);
    }

    /**
     * This is the reverse of removeItem: inserting at the index the item was removed from restores
     * the earlier order. Position may be 0 to size.
     */
    public void restoreItem(LocationProfileRes item, int position) {
        data.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

}
