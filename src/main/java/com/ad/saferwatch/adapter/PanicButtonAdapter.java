/*
 * Lists Flic 2 buttons by serial number in a RecyclerView and lets callers remove a row and put it
 * back. The button list passed in is the one edited by removeItem and restoreItem, so the caller's
 * list and the displayed rows stay in step.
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
import com.norbsoft.typefacehelper.TypefaceHelper;

import io.flic.flic2libandroid.Flic2Button;

import java.util.ArrayList;
import java.util.List;

public class PanicButtonAdapter extends RecyclerView.Adapter<PanicButtonAdapter.MyHolder> {

    private List<Flic2Button> flicButtonList=new ArrayList<>();
    private Context context;

    public PanicButtonAdapter(List<Flic2Button> flicButtonList, Context context){
        this.flicButtonList = flicButtonList;
        this.context = context;

    }

    /**
     * Notifies only the removed slot so RecyclerView can animate that row; an index outside the
     * list makes List.remove throw.
     */
    public void removeItem(int position) {
        flicButtonList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Reinserting at the index a row was removed from restores the former order, for example
     * remove at 2 then restore the same button at 2.
     */
    public void restoreItem(Flic2Button item, int position) {
        flicButtonList.add(position, item);
        notifyItemInserted(position);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(context).inflate(R.layout.panic_btn_list_view, parent, false);
        TypefaceHelper.typeface(view);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

        Flic2Button button = flicButtonList.get(position);
        holder.textSerialNumber.setText(button.getSerialNumber());

    }


    @Override
    public int getItemCount() {
        return flicButtonList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private  TextView textSerialNumber;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            textSerialNumber = itemView.findViewById(R.id.textSerialNumber);
        }
    }
}
