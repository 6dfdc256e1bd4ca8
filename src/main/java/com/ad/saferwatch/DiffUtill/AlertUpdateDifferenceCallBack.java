/*
 * Supplies DiffUtil with a diff between two alert lists in which every old position matches the
 * new position and every match counts as changed. DiffUtil therefore reports a change with an
 * empty Bundle payload for each position pair, plus inserts or removes for any difference in
 * length.
 */
package com.ad.saferwatch.DiffUtill;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.ad.saferwatch.responsemodel.AlertFeedsList;

import java.util.List;

public class AlertUpdateDifferenceCallBack extends DiffUtil.Callback{

    List<AlertFeedsList> newList;
    List<AlertFeedsList> oldList;

    public AlertUpdateDifferenceCallBack(List<AlertFeedsList> newList, List<AlertFeedsList> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as size 0, so DiffUtil never asks the item methods about a position
        // in it.
        return (oldList != null) ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return (newList != null) ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is never checked, so any old item may pair with any new item, and DiffUtil
        // reports no moves.
        return true;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return false;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // A fresh, empty Bundle is still a non-null payload, so each change reaches the adapter
        // with a payload list of one element.
        return new Bundle();
    }
}
