/*
 * Shows each language tag as a single TextView row and reports taps to an optional listener with
 * the tapped position. Selection is only drawn here, through the view's selected state and text
 * colour; the adapter never changes a tag's selected flag itself, so the caller sets it and calls
 * refreshData.
 */
package com.telnono.videostatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telnono.videostatus.R;
import com.telnono.videostatus.model.Tagitems;

import java.util.ArrayList;

/**
 * The language tags; the selected one is drawn in the primary colour.
 */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.ViewHolder> {
    private ArrayList<Tagitems> tagitems;
    private final Context context;
    /**
     * Null until set; taps are then ignored.
     */
    private SetOnItemClickListener listener;

    public interface SetOnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public TagsAdapter(ArrayList<Tagitems> tagitems, Context context) {
        this.tagitems = tagitems;
        this.context = context;
    }

    public void setOnItemClickListener(SetOnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps in a new list reference and redraws every row; the old list is no longer read.
     */
    public void refreshData(ArrayList<Tagitems> tagitems) {
        this.tagitems = tagitems;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Tagitems item = tagitems.get(position);
        holder.txtTag.setText(item.getmTagName());
        // Setting selected lets state-based drawables in the layout react; the colour is set
        // explicitly alongside it.
        holder.txtTag.setSelected(item.isSelected());
        holder.txtTag.setTextColor(ContextCompat.getColor(context, item.isSelected() ? R.color.colorPrimary : R.color.colorBlack));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tagitems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTag;

        public ViewHolder(View view) {
            super(view);
            // The root view of item_tag is cast directly, so that layout's root must be a
            // TextView.
            txtTag = (TextView) view;
        }
    }
}
