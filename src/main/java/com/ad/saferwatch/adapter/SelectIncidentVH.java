/*
 * Holds the views of one incident row and handles its tap itself, sending the current adapter
 * position to SelectIncidentAdapter's static listener.
 */
package com.ad.saferwatch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;

public class SelectIncidentVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView tvTitle;
    ImageView imgIcon;
    View top_line_divider;

    public SelectIncidentVH(@NonNull View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        imgIcon = itemView.findViewById(R.id.imgIcon);
        top_line_divider = itemView.findViewById(R.id.top_line_divider);
        // The click listener is registered once at creation, and the position is looked up when
        // the tap happens rather than captured at bind time.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition() is NO_POSITION (-1) while the item is being removed or changed, and
        // such a tap is ignored.
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION)
            SelectIncidentAdapter.listener.onItemClickedListener(position);
    }
}
