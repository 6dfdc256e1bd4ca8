/*
 * Supplies DiffUtil with a diff between two intel lists that matches items by their intel id. Each
 * matched pair counts as changed, and the new item is the change payload, so the adapter gets the
 * updated object for every surviving row.
 */
package com.ad.saferwatch.DiffUtill;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.ad.saferwatch.responsemodel.IntelFeedsList;

import java.util.List;

public class IntelUpdateDifferenceCallBack extends DiffUtil.Callback{

    List<IntelFeedsList> newList;
    List<IntelFeedsList> oldList;

    public IntelUpdateDifferenceCallBack(List<IntelFeedsList> newList, List<IntelFeedsList> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        // A null list reports size 0, so the index lookups in the methods below are never made on
        // it.
        return (oldList != null) ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return (newList != null) ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // TextUtils.equals treats two null ids as equal. Two entries with no id therefore match
        // each other, while a null id never matches a set one.
        return TextUtils.equals(newList.get(newItemPosition).getIntelId(),oldList.get(oldItemPosition).getIntelId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Contents are never compared, so every item kept across an update is rebound.
        return false;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The payload is the new list's element itself, letting a payload-aware bind read the new
        // fields without a full rebind.
        return newList.get(newItemPosition);
    }
}
