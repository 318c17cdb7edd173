/*
 * Shows saved media files in a RecyclerView, loading each thumbnail with Glide from the file's
 * full path and showing a play icon for paths ending in .mp4. A tap on a row opens SavedViewer
 * with the path, the package and a type of image or video. shareVia hands a file to the system
 * share chooser through a FileProvider URI. deleteFile removes the file from disk and calls
 * removeAt only once the delete succeeds, so the list and the shown rows stay in step.
 */
package com.telnono.videostatus.WhatsApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnono.videostatus.R;
import com.telnono.videostatus.WhatsApp.SavedViewer;
import com.telnono.videostatus.WhatsApp.model.SavedModel;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.MyViewHolder> {
    /**
     * The constructor stores the caller's list reference, so removeAt also shrinks the list the
     * caller holds.
     */
    private ArrayList<SavedModel> arrayList;
    private Context acontext;

    public FileListAdapter(Context context, ArrayList<SavedModel> arrayList) {
        this.arrayList = arrayList;
        this.acontext = context;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false gives the row the parent's layout params while
        // leaving attachment to RecyclerView.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_view, parent, false));
    }

    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        SavedModel savedModel = this.arrayList.get(position);
        Glide.with(acontext).load(savedModel.getFull_path()).into(holder.pc);
        // The suffix check is case-sensitive, so only a lowercase .mp4 ending shows the play icon.
        if (savedModel.getFull_path().endsWith(".mp4")) {
            holder.ivPlay.setVisibility(View.VISIBLE);
        } else {
            // Rows are recycled, so the icon must be hidden explicitly or a video row's icon would
            // carry over to an image row.
            holder.ivPlay.setVisibility(View.GONE);
        }
    }

    public int getItemCount() {
        return this.arrayList.size();
    }

    public void shareVia(String type, String path) {
        Intent share = new Intent("android.intent.action.SEND");
        share.setType(type);
        File file = new File(path);
        // The authority is the package name plus ".provider"; getUriForFile throws
        // IllegalArgumentException when no matching provider is declared or the file lies outside
        // its configured paths.
        Uri uri = FileProvider.getUriForFile(this.acontext, this.acontext.getApplicationContext().getPackageName() + ".provider", file);
        share.putExtra("android.intent.extra.STREAM", uri);
        this.acontext.startActivity(Intent.createChooser(share, "Share via"));
    }

    /**
     * A path that does not exist does nothing: no toast and no change to the list.
     */
    public void deleteFile(String path, int position) {
        File file = new File(path);
        if (file.exists()) {
            if (file.delete()) {
                removeAt(position);
                Toast.makeText(this.acontext, "Delete Success", Toast.LENGTH_SHORT).show();
                System.out.println("file Deleted :" + path);
                return;
            }
            Toast.makeText(this.acontext, "Delete Failed", Toast.LENGTH_SHORT).show();
            System.out.println("file not Deleted :" + path);
        }
    }

    public void removeAt(int position) {
        this.arrayList.remove(position);
        notifyItemRemoved(position);
        // The new size as the count covers every later row; removing position 1 of 4 leaves 3
        // items, so rows 1 to 3 rebind with their shifted positions.
        notifyItemRangeChanged(position, this.arrayList.size());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPlay;
        ImageView pc;
        RelativeLayout rlMain;

        public MyViewHolder(View v) {
            super(v);
            ivPlay = v.findViewById(R.id.iv_play);
            rlMain = v.findViewById(R.id.rl_main);
            pc = v.findViewById(R.id.pc);

            itemView.setOnClickListener(view -> {
                // The position is read at click time rather than captured at bind time, so clicks
                // stay correct after earlier rows are removed.
                SavedModel savedModel = arrayList.get(getAdapterPosition());

                // Only a .jpg ending opens as an image; every other path, including other image
                // formats, is sent as type video.
                if (savedModel.getFull_path().endsWith(".jpg")) {
                    Intent intent = new Intent(acontext, SavedViewer.class);
                    intent.putExtra("path", savedModel.getFull_path());
                    intent.putExtra("type", "image");
                    intent.putExtra("pack", savedModel.getPack());
                    acontext.startActivity(intent);
                } else {
                    Intent intent = new Intent(acontext, SavedViewer.class);
                    intent.putExtra("path", savedModel.getFull_path());
                    intent.putExtra("type", "video");
                    intent.putExtra("pack", savedModel.getPack());
                    acontext.startActivity(intent);
                }

            });
        }
    }

}
