/*
 * Lists WhatsApp status entries, held as WhatsappStatusModel objects in an Object list, with Glide
 * thumbnails and a play icon for URIs ending in .mp4. The download button saves a status in one of
 * two ways. Below Android 10 it treats the model path as a filesystem path and copies it into a
 * fixed Download folder through copyFileOrDirectory and copyFile. On Android 10 and later it
 * treats the path as a content URI string, hands it to FilePathUtility.moveFile and then to
 * Utils.scanFile. Tapping an item opens VideoPlayer for .mp4 URIs or FullViewAactivity for
 * anything else, passing the URI string, the type and the package.
 */
package com.telnono.videostatus.WhatsApp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnono.videostatus.R;
import com.telnono.videostatus.WhatsApp.FullViewAactivity;
import com.telnono.videostatus.WhatsApp.Utils;
import com.telnono.videostatus.WhatsApp.VideoPlayer;
import com.telnono.videostatus.WhatsApp.Wapp;
import com.telnono.videostatus.WhatsApp.interface_.FilePathUtility;
import com.telnono.videostatus.WhatsApp.model.WhatsappStatusModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class WhatsAppStatusAdapter extends RecyclerView.Adapter<WhatsAppStatusAdapter.ViewHolder> {
    Activity activity;
    /**
     * Every element is cast to WhatsappStatusModel when bound, so any other object in this list
     * throws ClassCastException.
     */
    ArrayList<Object> filesList;

    public WhatsAppStatusAdapter(Activity context, ArrayList<Object> filesList) {
        this.activity = context;
        this.filesList = filesList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on the row's root view are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.whatsappviewbinding, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final WhatsappStatusModel model = (WhatsappStatusModel) filesList.get(position);
        if (model.getUri().toString().endsWith(".mp4")) {
            holder.ivPlay.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, so image and video rows keep the
            // same geometry.
            holder.ivPlay.setVisibility(View.INVISIBLE);
        }

        Glide.with(activity).load(model.getUri()).into(holder.pcw);
        holder.tvDownload.setOnClickListener(view -> {
            // Below Android 10 the model path is a plain file path (the pre-Q branch of
            // ImagesFragment.getData sets it from getAbsolutePath).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                copyFileOrDirectory(model.getPath(), "/storage/emulated/0/Download/Status Saver - Top Status/");
            } else {
                Utils.checkFolder();
                String path = model.getPath();
                // From Android 10 the path holds a document URI string, so it is parsed back into
                // a DocumentFile before the move.
                DocumentFile documentFile = DocumentFile.fromSingleUri(activity, Uri.parse(path));
                try {
                    FilePathUtility.moveFile(activity, documentFile.getUri().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Status could not be saved.", Toast.LENGTH_SHORT).show();
                    // Returning here skips the media scan and the success toast when the move
                    // throws.
                    return;
                }
                // The scan uses the model's filename, which ImagesFragment sets to the URI's last
                // path segment.
                Utils.scanFile(activity, model.getFilename());
                Toast.makeText(activity, "Status has beeen saved to gallery.", Toast.LENGTH_SHORT).show();
            }
        });
        holder.itemView.setOnClickListener(view -> {
            if (model.getUri().toString().endsWith(".mp4")) {
                // The position is captured when the row is bound, so this reads the entry that was
                // bound at that time.
                final WhatsappStatusModel fileModel = (WhatsappStatusModel) filesList.get(position);
                Intent intent = new Intent(activity, VideoPlayer.class);
                intent.putExtra("video", fileModel.getUri().toString());
                intent.putExtra("type", "video");
                intent.putExtra("pack", fileModel.getPack());
                activity.startActivity(intent);
            } else {
                final WhatsappStatusModel fileModel = (WhatsappStatusModel) filesList.get(position);
                // The image viewer is started from the activity held in Wapp.mainActivity rather
                // than from this adapter's activity.
                Intent intent = new Intent(Wapp.mainActivity, FullViewAactivity.class);
                intent.putExtra("image", fileModel.getUri().toString());
                intent.putExtra("type", "image");
                intent.putExtra("pack", fileModel.getPack());
                Wapp.mainActivity.startActivity(intent);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPlay;
        RelativeLayout image_relative;
        ImageView pcw;
        TextView tvDownload;

        public ViewHolder(View view) {
            super(view);
            ivPlay = view.findViewById(R.id.iv_play);
            tvDownload = view.findViewById(R.id.tv_download);
            pcw = view.findViewById(R.id.pcw);
            image_relative = view.findViewById(R.id.image_relative);
        }
    }

    /**
     * Copies recursively: a directory becomes dstDir/name and each child is copied into it. For
     * example, a directory "/a/b" holding "c.jpg" copied to "/d" gives "/d/b/c.jpg". Exceptions
     * are printed and swallowed, so the caller gets no failure signal and no toast.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir) {
        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());
            if (src.isDirectory()) {
                for (String file : src.list()) {
                    copyFileOrDirectory(new File(src, file).getPath(), dst.getPath());
                }
                return;
            }
            copyFile(src, dst);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copyFile(File src, File dst) throws IOException {
        // Creates missing parent folders first, so the first save into the Download folder works.
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }
        if (!dst.exists()) {
            dst.createNewFile();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // Copies inChannel.size() bytes into the destination starting at offset 0;
            // FileOutputStream has already truncated any existing file.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            // The toast fires once per copied file, so copying a directory shows one toast for
            // each file.
            Toast.makeText(this.activity, "Status has beeen saved to gallery.", Toast.LENGTH_SHORT).show();
        } catch (Throwable th) {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            throw th;
        }
        // On success the channels are closed here, after the try block.
        if (inChannel != null) {
            inChannel.close();
        }
        if (outChannel != null) {
            outChannel.close();
        }
    }

    public int getItemCount() {
        return this.filesList.size();
    }

}
