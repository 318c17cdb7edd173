/*
 * Binds text statuses to rows of item_status. On each bind both flags are read from the database
 * by the status id, and taps on either box are reported to the owner through onFavClick with one
 * of four action strings. Row clicks go to an optional OnItemClicked listener that is set after
 * construction.
 */
package com.telnono.videostatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.telnono.videostatus.R;
import com.telnono.videostatus.model.status_list.Statusitem;
import com.telnono.videostatus.utility.DatabaseHandler;
import com.telnono.videostatus.utility.TextViewCustom;

import java.util.ArrayList;

/**
 * One row per status: its text, and a favourite and a download toggle whose state is read from
 * DatabaseHandler and whose taps are sent to onFavoriteClick.
 */
public class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.ViewHolder> {
    /**
     * The list is kept by reference, so changes the caller makes show once it notifies the
     * adapter.
     */
    private final ArrayList<Statusitem> list;
    private final Context context;
    private final DatabaseHandler db;
    private final onFavoriteClick favoriteClick;
    /**
     * Null until setOnItemClickListener is called; row clicks are ignored until then.
     */
    private OnItemClicked onItemClicked;

    public interface onFavoriteClick {
        void onFavClick(Statusitem statusitem, String what);
    }

    public interface OnItemClicked {
        void onClick(int position);
    }

    public StatusListAdapter(ArrayList<Statusitem> list, Context context, DatabaseHandler db, onFavoriteClick favoriteClick) {
        this.list = list;
        this.context = context;
        this.db = db;
        this.favoriteClick = favoriteClick;
    }

    /**
     * Called each time the last row is shown, so that the next page can be loaded.
     */
    public void Load() {
    }

    public void setOnItemClickListener(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Statusitem item = list.get(position);
        // The numeric id is turned into text because isFav binds it as a query argument.
        String id = String.valueOf(item.getId());
        holder.txtStatus.setText(item.getStatus());
        holder.chkFav.setChecked(db.isFav(id, "Favorite_Status", "status_id"));
        holder.chkDownload.setChecked(db.isFav(id, "Favorite_Status_Download", "status_id"));
        // A click has already toggled the box, so its new state says what to do.
        holder.chkFav.setOnClickListener(v -> favoriteClick.onFavClick(item, holder.chkFav.isChecked() ? "ADD" : "REMOVE"));
        // The download box follows the same rule with its own strings: checked sends ADD-D,
        // unchecked REMOVE-D.
        holder.chkDownload.setOnClickListener(v -> favoriteClick.onFavClick(item, holder.chkDownload.isChecked() ? "ADD-D" : "REMOVE-D"));
        // Listeners are set again on every bind because recycled holders would otherwise keep the
        // previous item's handlers.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClicked != null) {
                // getAdapterPosition is read at click time, since the bound position can be stale
                // after rows are inserted or removed.
                onItemClicked.onClick(holder.getAdapterPosition());
            }
        });
        // For a list of 15 items, binding position 14 triggers it.
        if (position == list.size() - 1) {
            Load();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextViewCustom txtStatus;
        CheckBox chkFav;
        CheckBox chkDownload;

        public ViewHolder(View view) {
            super(view);
            txtStatus = view.findViewById(R.id.txtStatus);
            chkFav = view.findViewById(R.id.chkFav);
            chkDownload = view.findViewById(R.id.chkDownload);
        }
    }
}
