/*
 * Shows location profiles as an expandable list in which each group header is a LocationProfileRes
 * and its children are the list stored under that header in a map. Group rows show one of three
 * icons chosen by comparing the header's name with two string resources, and child rows show a
 * name with an optional logo. Images load through Glide from a fixed base URL followed by the
 * profile's logo value.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.norbsoft.typefacehelper.TypefaceHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<LocationProfileRes> listDataHeader; // group titles
    /**
     * Children are looked up with the header object as key, so a header only has children when an
     * equal key is present in this map.
     */
    private HashMap<LocationProfileRes, List<LocationProfileRes>> listDataLocation; // child data

    public ExpandableListAdapter(Context context, List<LocationProfileRes> listDataHeader, HashMap<LocationProfileRes, List<LocationProfileRes>> listDataLocation) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataLocation = listDataLocation;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Unlike getChildrenCount, this does not guard against a missing list, so it must only be
        // called for positions below that count.
        return listDataLocation.get(listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so the list does not treat ids as
     * stable across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final LocationProfileRes locationProfileRes = (LocationProfileRes) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout's own root layout parameters are not
            // applied; the typeface is set only when a new view is made.
            convertView = infalInflater.inflate(R.layout.list_item, null);
            TypefaceHelper.typeface(convertView);
        }

        TextView locationNameTxt = (TextView) convertView
                .findViewById(R.id.locationNameTxt);
        CircleImageView locationLogo = (CircleImageView) convertView
                .findViewById(R.id.locationLogo);

        locationNameTxt.setText(locationProfileRes.getName());

        // An empty or null logo clears the image, which also wipes any logo left on a recycled
        // row.
        if (TextUtils.isEmpty(locationProfileRes.getLogo())) {
            locationLogo.setImageResource(android.R.color.transparent);
        } else {
            Glide.with(context).load("https://media-cdn.example/" + locationProfileRes.getLogo())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(locationLogo);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 both when no map was given and when a header has no list, so such groups
        // expand with nothing under them.
        if (listDataLocation == null || listDataLocation.get(listDataHeader
                .get(groupPosition)) == null)
            return 0;

        return listDataLocation.get(listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final LocationProfileRes locationProfileRes = (LocationProfileRes) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
            TypefaceHelper.typeface(convertView);
        }

        TextView groupName = (TextView) convertView
                .findViewById(R.id.groupName);

        ImageView nearbyImg = (ImageView) convertView
                .findViewById(R.id.nearbyImg);

        ImageView subscribeImg = (ImageView) convertView
                .findViewById(R.id.subscribeImg);

        ImageView orgImg = (ImageView) convertView
                .findViewById(R.id.orgImg);

        ImageView groupArrowImg = (ImageView) convertView.findViewById(R.id.groupArrowImg);
        // The tint is set on every call, and the arrow points down when expanded and right when
        // collapsed.
        groupArrowImg.setColorFilter(ContextCompat.getColor(context, R.color.tv_profile_field_color));
        if (isExpanded) {
            groupArrowImg.setImageResource(R.drawable.ic_down_arrow_color);
        } else {
            groupArrowImg.setImageResource(R.drawable.ic_right_arrow_color);
        }

        // All three icons are hidden first because convertView may be reused from a group that
        // showed a different one.
        nearbyImg.setVisibility(View.GONE);
        subscribeImg.setVisibility(View.GONE);
        orgImg.setVisibility(View.GONE);

        // Names that equal the geofence or subscribed location string get a fixed icon; every
        // other header is treated as an organisation and shows its logo.
        if (TextUtils.equals(locationProfileRes.getName(), context.getResources().getString(R.string.tv_geofence_location))) {
            nearbyImg.setVisibility(View.VISIBLE);
            nearbyImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_geofence_locations));
        } else if (TextUtils.equals(locationProfileRes.getName(), context.getResources().getString(R.string.tv_subscribe_location))) {
            subscribeImg.setVisibility(View.VISIBLE);

            subscribeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_subscribed_location));
        } else {
            orgImg.setVisibility(View.VISIBLE);
            // Loads the logo as a bitmap, crops it to the view and wraps it in a circular drawable
            // before showing it.
            Glide.with(context).asBitmap().load("https://media-cdn.example/" + locationProfileRes.getLogo()).apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop())
                    .into(new BitmapImageViewTarget(orgImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            orgImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        groupName.setText(locationProfileRes.getName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
