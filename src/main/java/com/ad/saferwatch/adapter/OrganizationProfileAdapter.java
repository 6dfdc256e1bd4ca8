/*
 * Lists organization profiles in a RecyclerView, showing each one's name and a circular logo. Each
 * bind loads the logo from the logo key appended to a fixed media host and installs a click
 * handler that reports the row position to a listener set through setOnItemClickListener; with no
 * listener, taps are ignored.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.utils.ImageUtil;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.List;

public class OrganizationProfileAdapter extends RecyclerView.Adapter<OrganizationProfileAdapter.DataObjectHolder> {

    private List<LocationProfileRes> mDataArray;
    Context context;
    private onRecyclerViewItemClickListener mItemClickListener;


    public OrganizationProfileAdapter(Context context,List<LocationProfileRes> mDataArray) {
        this.context = context;
        this.mDataArray = mDataArray;
    }

    /**
     * Can be set before or after rows are bound, since the click lambda reads the field only when
     * tapped.
     */
    public void setOnItemClickListener(final onRecyclerViewItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_organization_profile, parent, false);
        TypefaceHelper.typeface(view);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        final LocationProfileRes locationProfileRes = mDataArray.get(position);
        holder.orgName.setText(locationProfileRes.getName());
        // The logo key is used as a path under the media host; the two zero arguments are passed
        // to ImageUtil as given.
        ImageUtil.loadCircularImageFromUrl(context, holder.orgImage, "https://media-cdn.example/" + locationProfileRes.logo,0,0);
        // A new listener replaces the previous one on each bind, so a recycled row reports the
        // position it was last bound to.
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

    public class DataObjectHolder extends RecyclerView.ViewHolder  {
        private TextView orgName;
        private ImageView orgImage;
        private View view;
        public DataObjectHolder(View itemView) {
            super(itemView);
            view= itemView;
            orgName =(TextView)itemView.findViewById(R.id.org_name);

            orgImage = itemView.findViewById(R.id.org_image);
        }
    }

    /**
     * Receives the tapped row view and the position it was bound at.
     */
    public interface onRecyclerViewItemClickListener{
        void onItemClickListener(View view, int position);
    }
}
