/*
 * Lists Incidents as rows with an upper-cased title, an icon, and a top divider shown only on the
 * first row. Taps are not wired here: SelectIncidentVH sends them through the static listener
 * field. The constructor overwrites that field, so every holder reports to the listener of the
 * most recently created adapter.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.Incidents;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.List;

public class SelectIncidentAdapter extends RecyclerView.Adapter<SelectIncidentVH> {
    /**
     * This field is static, so it is shared by every instance and read from
     * SelectIncidentVH.onClick.
     */
    static onItemClick listener;
    private Context context;
    private List<Incidents> data;

    public SelectIncidentAdapter(Context context, List<Incidents> data, onItemClick listener) {
        this.context = context;
        this.data = data;
        SelectIncidentAdapter.listener = listener;
    }

    @NonNull
    @Override
    public SelectIncidentVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tipster_select_incident, parent, false);
        TypefaceHelper.typeface(view);
        return new SelectIncidentVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectIncidentVH holder, int position) {

        Incidents incidents = data.get(position);
        // toUpperCase() with no argument uses the device's default locale.
        holder.tvTitle.setText(incidents.getTitle().toUpperCase());

        // Visibility is set in both branches, so a holder that was once the first row hides the
        // divider again when reused further down.
        if (position == 0) {
            holder.top_line_divider.setVisibility(View.VISIBLE);
        } else {
            holder.top_line_divider.setVisibility(View.GONE);
        }

        // An empty or null image path falls back to a local drawable. Otherwise Glide loads the
        // base URL plus the path and caches it on disk with DiskCacheStrategy.ALL.
        if (TextUtils.isEmpty(incidents.getImage())) {
            holder.imgIcon.setImageResource(R.drawable.bg_select_incident);
        } else {
            Glide.with(context).load("https://cdn.example/" + incidents.getImage()).apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            ).into(holder.imgIcon);
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface onItemClick {
        void onItemClickedListener(int pos);
    }

}
