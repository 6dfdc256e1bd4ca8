/*
 * Shows one row per location profile in a RecyclerView, each row holding only the location's name.
 * Rows are inflated from a fixed layout, get the app's typeface once at creation, and are rebound
 * by position from the list given to the constructor.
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

public class MultipleLocationAdapter extends RecyclerView.Adapter<MultipleLocationAdapter.DataObjectHolder> {

    private List<LocationProfileRes> mDataArray;
    private Context context;

    public MultipleLocationAdapter(Context context,List<LocationProfileRes> mDataArray) {
        this.context = context;
        // The list is stored by reference, so getItemCount reflects the caller's current list
        // size.
        this.mDataArray = mDataArray;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_multiple_location, parent, false);
        // Applied at inflation only, so recycled holders keep the typeface without reapplying it
        // on every bind.
        TypefaceHelper.typeface(view);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        final LocationProfileRes locationProfileRes = mDataArray.get(position);
        holder.locationNameTxt.setText(locationProfileRes.getName());
    }

    @Override
    public int getItemCount() {
        return mDataArray.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder  {
        TextView locationNameTxt;
        View view;
        public DataObjectHolder(View itemView) {
            super(itemView);
            view = itemView;

            locationNameTxt =(TextView)itemView.findViewById(R.id.locationNameTxt);

        }
    }
}
