/*
 * Lists private location profiles by name in a RecyclerView and reports row taps by position. Rows
 * are inflated from their own layout with the app typeface applied at creation, and each bind
 * attaches a click handler that forwards to the listener set through setOnItemClickListener.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.List;

public class PrivateLocationAdapter extends RecyclerView.Adapter<PrivateLocationAdapter.DataObjectHolder> {

    private String LOG_TAG = "dOrganizationProfileList";
    private List<LocationProfileRes> mDataArray;
    Context context;
    private onRecyclerViewItemClickListener mItemClickListener;


    /**
     * Keeps the caller's list rather than a copy; item count and bound names follow it.
     */
    public PrivateLocationAdapter(Context context, List<LocationProfileRes> mDataArray) {
        this.context = context;
        this.mDataArray = mDataArray;
    }

    public void setOnItemClickListener(final onRecyclerViewItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_private_location, parent, false);
        TypefaceHelper.typeface(view);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        final LocationProfileRes locationProfileRes = mDataArray.get(position);
        holder.locationTitleTxt.setText(locationProfileRes.getName());
        // The lambda captures the position at bind time and checks the listener when tapped, so a
        // listener set later still takes effect for rows already shown.
        holder.view.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClickListener(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataArray.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView locationTitleTxt;
        View view;

        public DataObjectHolder(View itemView) {
            super(itemView);
            view = itemView;
            locationTitleTxt = (TextView) itemView.findViewById(R.id.locationTitleTxt);

        }
    }

    /**
     * Receives the tapped row view and its bound position in the adapter's list.
     */
    public interface onRecyclerViewItemClickListener{
        void onItemClickListener(View view, int position);
    }

}
