/*
 * Each Incidents entry is bound to a title and an icon loaded with Glide. Taps go out through the
 * onItemClick interface. The list is kept by reference and read afresh on every bind and count, so
 * it is not copied.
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
import com.ad.saferwatch.responsemodel.Incidents;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.List;

/**
 * The incident types a live video can be changed to, with icon and title; a tap reports the row's
 * position in the (filtered) list the adapter shows.
 */
public class LiveVideoIncidentAdapter extends RecyclerView.Adapter<LiveVideoIncidentAdapter.DataObjectHolder> {
    private Context context;
    private List<Incidents> data;
    private onItemClick listener;

    public LiveVideoIncidentAdapter(Context context, List<Incidents> data, onItemClick listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_live_video_incident, parent, false);
        TypefaceHelper.typeface(view);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, int position) {
        Incidents incident = data.get(position);
        holder.incidentTitleTxt.setText(incident.getTitle());
        // With no image name, any pending Glide request for this view is cleared. A recycled row
        // then neither keeps the icon of the row it showed before nor receives it later when a
        // late load finishes.
        if (TextUtils.isEmpty(incident.getImage())) {
            Glide.with(context).clear(holder.incidentIconImg);
        } else {
            // The image name is appended to a fixed base address. DiskCacheStrategy.ALL keeps both
            // the original and the resized image on disk, so scrolling back loads from cache.
            Glide.with(context).load("https://cdn.example/" + incident.getImage())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.incidentIconImg);
        }
        // The position is read when the tap happens, not taken from the bind, so it stays correct
        // after inserts or removals that did not rebind this row. While a row is being removed its
        // position is NO_POSITION (-1), and a tap in that state is dropped.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClickedListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The position is an index into the list given to this adapter. A caller that also holds an
     * unfiltered list must look the item up in the list it passed here.
     */
    public interface onItemClick {
        void onItemClickedListener(int position);
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        private ImageView incidentIconImg;
        private TextView incidentTitleTxt;

        public DataObjectHolder(View itemView) {
            super(itemView);
            incidentIconImg = itemView.findViewById(R.id.incidentIconImg);
            incidentTitleTxt = itemView.findViewById(R.id.incidentTitleTxt);
        }
    }
}
