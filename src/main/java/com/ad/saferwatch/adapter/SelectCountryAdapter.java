/*
 * Shows each Country as a row with its name and code and reports row taps by position to an
 * optional listener. The list from the constructor is kept by reference and read directly by
 * getItemCount and onBindViewHolder, so changes the caller makes appear only after a notify call.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.Country;

import java.util.List;

public class SelectCountryAdapter extends RecyclerView.Adapter<SelectCountryAdapter.DataObjectHolder> {
    private String LOG_TAG = "SelectCountryList";
    Context context;
    List<Country> mDataArray;
    private onRecyclerViewItemClickListener mItemClickListener;

    public SelectCountryAdapter(Context context, List<Country> mDataArray) {
        this.context = context;
        this.mDataArray = mDataArray;
    }

    public void setOnItemClickListener(final onRecyclerViewItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;

    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // There is only one row layout, so viewType is not consulted.
        v = LayoutInflater.from(context).inflate(R.layout.item_edit_select_country, parent, false);
        return new DataObjectHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, int position) {
        Country dataModel = this.mDataArray
                .get(position);

        // Both texts are set on every bind, so a recycled row never shows the previous country.
        holder.tvCountryName.setText(dataModel.countryName);
        holder.tvCounrtyCode.setText(dataModel.countryCode);
        // The handler keeps the bind-time position and reads the listener when the tap happens; a
        // tap is ignored while no listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClickListener(v, position);
            }

        });
    }


    @Override
    public int getItemCount() {
        return this.mDataArray.size();
    }


    public interface onRecyclerViewItemClickListener {
        /**
         * pos is an index into the adapter's list, and the receiver looks up the Country itself.
         */
        void onItemClickListener(View view, int pos);

    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tvCountryName;
        TextView tvCounrtyCode;


        public DataObjectHolder(View v) {
            super(v);
            this.view = v;
            tvCountryName = view.findViewById(R.id.tvCountryName);
            tvCounrtyCode = view.findViewById(R.id.tvCounrtyCode);


        }
    }


}
