package com.ad.saferwatch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-to-delete for lists of fixed slots (emergency contacts, personal radii): only the
 * positions registered as holding an added entry can be swiped; empty slots stay still.
 */
public class RecyclerItemTouchHelperEmergencyContact extends RecyclerItemTouchHelper {

    private final List<Integer> positionsOfAddedContact = new ArrayList<>();

    public RecyclerItemTouchHelperEmergencyContact(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs, listener);
    }

    public void addPositionInlistOfAddedContact(int position) {
        if (!positionsOfAddedContact.contains(position)) {
            positionsOfAddedContact.add(position);
        }
    }

    public void removePositionInlistOfAddedContact(int position) {
        positionsOfAddedContact.remove(Integer.valueOf(position));
    }

    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (!positionsOfAddedContact.contains(viewHolder.getAdapterPosition())) {
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }
}
