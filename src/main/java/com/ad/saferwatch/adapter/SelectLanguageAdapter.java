/*
 * Lists LanguageModel rows, each with a normal layout and a selected card layout; only the layout
 * matching selectedLanguageAbr is visible. A tap stores the tapped row's abbreviation as the new
 * selection and redraws every row through notifyDataSetChanged, so the old row reverts. It then
 * tells the listener. The selection exists only in this adapter field and starts from the
 * constructor value.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.models.LanguageModel;
import com.ad.saferwatch.utils.ImageUtil;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectLanguageAdapter extends RecyclerView.Adapter<SelectLanguageAdapter.MyHolder> {

    private List<LanguageModel> data = new ArrayList<>();
    private Context context;
    /**
     * Compared case-insensitively with each model's abbreviation, and overwritten on every tap.
     */
    private String selectedLanguageAbr;

    private OnItemClickListener mOnItemClickListener;

    /**
     * The listener is stored as given and called on every row tap.
     */
    public SelectLanguageAdapter(Context context, List<LanguageModel> data, String selectedLanguageAbr, OnItemClickListener mOnItemClickListener) {

        this.data = data;
        this.context = context;
        this.selectedLanguageAbr = selectedLanguageAbr;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent's context, while image loading uses the stored context.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.language_selection_list_item, viewGroup, false);
        TypefaceHelper.typeface(view);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int i) {
        final LanguageModel model = data.get(i);

        // Both flag images get the same resource, found by the name from getLanguageFlag, because
        // either variant may be the one shown.
        ImageUtil.loadImageFromResourceId(context, holder.imgLanguageIcon, ImageUtil.getImageResourceIdFromName(context, model.getLanguageFlag()), 0, 0);
        ImageUtil.loadImageFromResourceId(context, holder.imgLanguageIconSelected, ImageUtil.getImageResourceIdFromName(context, model.getLanguageFlag()), 0, 0);

        // For example, a selection of "EN" matches a model abbreviation of "en", so that row shows
        // the selected card and hides the normal view. Every other row gets the opposite.
        if (selectedLanguageAbr.equalsIgnoreCase(model.getLanguageAbr())) {
            holder.normalView.setVisibility(View.GONE);
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.normalView.setVisibility(View.VISIBLE);
            holder.selectedView.setVisibility(View.GONE);
        }

        holder.txtLanguageName.setText(model.getLanguageName());
        holder.txtLanguageNameSelected.setText(model.getLanguageName());

        // The selection is updated and notifyDataSetChanged is called before the callback, so the
        // list already shows the new choice when the listener runs. i is the position captured at
        // bind time.
        holder.itemView.setOnClickListener(v -> {
            selectedLanguageAbr = model.getLanguageAbr();
            notifyDataSetChanged();
            mOnItemClickListener.onItemClicked(model.getLanguageAbr(), i);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds both variants of a row, each with its own name and flag views.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private TextView txtLanguageName;
        private ImageView imgLanguageIcon;
        private TextView txtLanguageNameSelected;
        private ImageView imgLanguageIconSelected;
        private RelativeLayout normalView;
        private CardView selectedView;
        private ImageView locationSelected;

        public MyHolder(View v) {
            super(v);
            txtLanguageName = v.findViewById(R.id.txtLanguageName);
            imgLanguageIcon = v.findViewById(R.id.imgLanguageIcon);

            txtLanguageNameSelected = v.findViewById(R.id.txtLanguageNameSelected);
            imgLanguageIconSelected = v.findViewById(R.id.imgLanguageIconSelected);

            normalView = v.findViewById(R.id.normalView);
            selectedView = v.findViewById(R.id.selectedView);

        }
    }

    public interface OnItemClickListener {
        void onItemClicked(String languageAbr, int position);
    }
}
