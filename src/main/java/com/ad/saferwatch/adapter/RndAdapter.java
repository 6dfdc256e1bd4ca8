/*
 * Shows Comment items, one row each, with the comment text in a single TextView. getItemViewType
 * gives 1 to a non-null entry and 0 to a null one, and only type 1 inflates the row layout and
 * creates a DataObjectHolder.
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
import com.ad.saferwatch.responsemodel.Comment;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class RndAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * The empty default is replaced by the constructor's list, which is kept by reference.
     */
    private List<Comment> mDataArray = new ArrayList<>();

    public RndAdapter(Context context, List<Comment> mDataArray) {
        this.context = context;
        this.mDataArray = mDataArray;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        // Type 1 inflates adapter_rnd, applies the app font and wraps it in a DataObjectHolder.
        if (viewType == 1) {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_rnd, parent, false);
            TypefaceHelper.typeface(v);
            holder = new DataObjectHolder(v);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        // Whether the entry is null picks its type: a Comment gives 1, a null slot gives 0.
        if (mDataArray.get(position) != null) {
            type = 1;
        } else {
            type = 0;
        }

        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is fetched before the holder check, and its text is set only on
        // DataObjectHolder rows.
        Comment datamodel = this.mDataArray
                .get(position);

        if (holder instanceof DataObjectHolder) {
            ((DataObjectHolder) holder).userNameTxt.setText(datamodel.getCommentText());

        }


    }

    @Override
    public int getItemCount() {
        return mDataArray.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView userNameTxt;

        public DataObjectHolder(View v) {
            super(v);
            this.view = v;
            // This TextView receives getCommentText() on every bind.
            userNameTxt = (TextView) view.findViewById(R.id.userNameTxt);

        }
    }
}
