/*
 * Shows one RecyclerView list built from two segments: the filtered locations come first and the
 * main location list follows. Each main-list item supplies its own view type, which picks a "near
 * by" row, an empty-location row, a type 3 row or a filtered-style row. getItemCount,
 * getItemViewType and onBindViewHolder all reach main-list items by subtracting the filtered size
 * from the position, so both lists must stay unchanged between those calls until a notify is
 * issued. Location rows show a logo, name, address and a join button, and button taps go to the
 * listener with a position inside the matching list.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.JUser;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class PublicLocationAdapter extends RecyclerView.Adapter {
    private static final int ITEM_VIEW_TYPE_NEAR = 1;
    private static final int ITEM_VIEW_TYPE_FOOTER = 2;
    /**
     * Every position inside the filtered segment gets this type. A main-list row gets whatever its
     * getViewType returns, and the value 3, which has no constant, builds a DataObjectHolder.
     */
    private static final int ITEM_VIEW_TYPE_FILTERED = 4;
    private String LOG_TAG = "PublicLocationAdapter";
    Context context;
    private String adapterType;
    /**
     * The adapter owns this list: setmDataArrayFilter refills it by copying, so it is never the
     * caller's own list.
     */
    private List<LocationResponce> mDataArrayFilter = new ArrayList<>();
    /**
     * The caller's list is stored by reference, so later edits to it show up here once the adapter
     * is notified.
     */
    private List<LocationResponce> mDataArray;
    private onRecyclerViewItemClickListener mItemClickListener;
    private String comingFrom = "";
    private JUser jUser;

    public PublicLocationAdapter(Context context,
                                 List<LocationResponce> mLocationArray,
                                 String adapterType,
                                 String comingFrom) {
        this.context = context;
        this.mDataArray = mLocationArray;
        this.adapterType = adapterType;
        this.comingFrom = comingFrom;
        // The JUser instance supplies hashMapOfCustomUserTypeLocation, which binding checks to
        // show locations as joined.
        jUser = JUser.getInstance(context);
    }

    /**
     * Clears and refills the owned list from the argument. It does not notify the RecyclerView, so
     * the caller has to trigger a refresh before counts and positions reflect the new contents.
     */
    public void setmDataArrayFilter(List<LocationResponce> mDataArray) {
        this.mDataArrayFilter.clear();
        this.mDataArrayFilter.addAll(mDataArray);
    }

    /**
     * Returns the internal list itself, so edits made through it change the filtered segment
     * directly.
     */
    public List<LocationResponce> getmDataArrayFilter() {
        return mDataArrayFilter;
    }

    public void setOnItemClickListener(final onRecyclerViewItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == ITEM_VIEW_TYPE_NEAR) {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_near_by_text, parent, false);
            TypefaceHelper.typeface(v);
            viewHolder = new NearByTextViewHolder(v);

        } else if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_empty_near_location, parent, false);
            TypefaceHelper.typeface(v);
            viewHolder = new EmptyLocationViewHolder(v);
        } else if (viewType == 3) {

            v = LayoutInflater.from(context).inflate(
                    R.layout.adapter_search_location, parent, false);
            TypefaceHelper.typeface(v);
            viewHolder = new DataObjectHolder(v);
        } else if (viewType == ITEM_VIEW_TYPE_FILTERED) {
            v = LayoutInflater.from(context).inflate(
                    R.layout.adapter_search_location, parent, false);
            TypefaceHelper.typeface(v);
            viewHolder = new FilterObjectHolder(v);

        }

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // With 2 filtered and 5 main items this gives 7 rows: positions 0–1 are filtered and 2–6
        // are main.
        return mDataArrayFilter.size() + mDataArray.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 filtered items, position 4 maps to main index 4 - 2 = 2, and that item's
        // getViewType decides the row type.
        if (position < mDataArrayFilter.size()) {
            return ITEM_VIEW_TYPE_FILTERED;
        } else if ((position - mDataArrayFilter.size())
                < mDataArray.size()) {
            return mDataArray
                    .get(position - mDataArrayFilter.size())
                    .getViewType();
        } else {
            return -1;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A main-list row is read at the position minus the filtered size, the same offset
        // getItemViewType used.
        if (holder instanceof DataObjectHolder) {
            LocationResponce dataModel = this.mDataArray
                    .get(position - mDataArrayFilter.size());
            // The logo URL is the fixed base URL followed by the item's logo path. The two 0
            // arguments are passed to ImageUtil unchanged.
            ImageUtil.loadImageFromUrl(context, ((DataObjectHolder) holder).locationLogoImage, "https://cdn.example/" + dataModel.logo,
                    0, 0);
            ((DataObjectHolder) holder).locationName.setText(dataModel.locationName);
            ((DataObjectHolder) holder).locationAddress.setText(dataModel.locationAddress);
            // subscribed == 1 shows Joined. Otherwise the row still shows Joined when JUser's map
            // contains the location ID, and the Join style only when it does not.
            if (dataModel.subscribed == 1) {
                changeJoinview(((DataObjectHolder) holder).locationSelected, 1);
            } else {
                if (jUser.hashMapOfCustomUserTypeLocation.containsKey((dataModel.locationID))) {
                    changeJoinview(((DataObjectHolder) holder).locationSelected, 1);
                } else {
                    changeJoinview(((DataObjectHolder) holder).locationSelected, 0);
                }
            }


            ((DataObjectHolder) holder).locationSelected.setOnClickListener(v -> {
                // The listener field is read when the tap happens, and a tap is ignored while it
                // is null. The reported position is the bind-time position minus the filtered
                // size, so it indexes the main list.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClickListener(v,
                            dataModel,
                            adapterType,
                            position - mDataArrayFilter.size());
                }

            });


        } else if (holder instanceof NearByTextViewHolder) {

        } else if (holder instanceof EmptyLocationViewHolder) {

        } else if (holder instanceof FilterObjectHolder) {
            // Filtered items fill the first positions, so the position indexes the filtered list
            // directly.
            LocationResponce dataModel = this.mDataArrayFilter
                    .get(position);
            // Filtered rows load the logo as a circle, while main rows use the plain image loader.
            ImageUtil.loadCircularImageFromUrl(context,
                    ((FilterObjectHolder) holder).locationLogoImage,
                    "https://cdn.example/" + dataModel.logo,
                    0,
                    0);
            ((FilterObjectHolder) holder).locationName.setText(dataModel.locationName);
            ((FilterObjectHolder) holder).locationAddress.setText(dataModel.locationAddress);

            if (dataModel.subscribed == 1) {
                changeJoinview(((FilterObjectHolder) holder).locationSelected, 1);
            } else {
                if (jUser.hashMapOfCustomUserTypeLocation.containsKey((dataModel.locationID))) {
                    changeJoinview(((FilterObjectHolder) holder).locationSelected, 1);
                } else {
                    changeJoinview(((FilterObjectHolder) holder).locationSelected, 0);
                }
            }
            // Runs after the branch above and can only switch the button to Joined, never back to
            // Join.
            if (jUser.hashMapOfCustomUserTypeLocation.containsKey((dataModel.locationID))) {
                changeJoinview(((FilterObjectHolder) holder).locationSelected, 1);
            }

            ((FilterObjectHolder) holder).locationSelected.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    // Sends the unshifted position, an index into the filtered list, through the
                    // separate filter callback.
                    mItemClickListener.onFilterItemClickListener(v, dataModel, adapterType, position);
                }

            });


        }

    }

    /**
     * Type 0 gives "Join" with white text on a blue fill. Any other value gives "Joined" with dark
     * grey text on a white, blue-bordered background. Both branches set the text, color and
     * background, so a recycled button never keeps another row's look.
     */
    private void changeJoinview(Button button, int type) {
        if (type == 0) {

            button.setText(context.getResources().getString(R.string.txt_join));
            button.setTextColor(ContextCompat.getColor(context, R.color.white));
            button.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_fill_blue));
        } else {
            button.setText(context.getResources().getString(R.string.txt_joined));
            button.setTextColor(ContextCompat.getColor(context, R.color.color_4A4A4A));
            button.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_border_blue_fill_white));
        }


    }

    /**
     * There are two callbacks so the receiver knows which list the item came from; each position
     * is an index into that list.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClickListener(View view,
                                 LocationResponce locationResponce,
                                 String adapterType,
                                 int position);

        void onFilterItemClickListener(View view,
                                       LocationResponce locationResponce,
                                       String adapterType,
                                       int position);

    }

    /**
     * FilterObjectHolder and DataObjectHolder find the same views in the same layout. Only the
     * holder's class tells onBindViewHolder which list to read.
     */
    public class FilterObjectHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView locationLogoImage;
        TextView locationName, locationAddress;
        Button locationSelected;

        public FilterObjectHolder(View v) {
            super(v);
            this.view = v;
            locationLogoImage = view.findViewById(R.id.locationLogoImage);
            locationName = view.findViewById(R.id.locationName);
            locationAddress = view.findViewById(R.id.locationAddress);
            locationSelected = view.findViewById(R.id.locationSelected);

        }
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView locationLogoImage;
        TextView locationName, locationAddress;
        Button locationSelected;

        public DataObjectHolder(View v) {
            super(v);
            this.view = v;
            locationLogoImage = view.findViewById(R.id.locationLogoImage);
            locationName = view.findViewById(R.id.locationName);
            locationAddress = view.findViewById(R.id.locationAddress);
            locationSelected = view.findViewById(R.id.locationSelected);

        }
    }

    /**
     * Only the inflated view is kept, and onBindViewHolder leaves these rows exactly as inflated.
     */
    public class NearByTextViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        View view;

        public NearByTextViewHolder(View v) {
            super(v);
            this.view = v;
        }
    }

    public class EmptyLocationViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        View view;

        public EmptyLocationViewHolder(View v) {
            super(v);
            this.view = v;
        }
    }
}
