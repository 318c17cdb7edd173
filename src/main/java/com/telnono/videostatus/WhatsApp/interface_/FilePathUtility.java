package com.telnono.videostatus.WhatsApp.interface_;

import android.content.Context;
import android.net.Uri;
import android.os.FileUtils;

import androidx.documentfile.provider.DocumentFile;

import com.telnono.videostatus.WhatsApp.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePathUtility {

    /**
     * Copies the document's content into the save folder under the document's own name; the
     * document itself stays where it is. Called from Android 10 on only.
     */
    public static void moveFile(Context context, String documentUri) throws IOException {
        Uri uri = Uri.parse(documentUri);
        File target = new File(Utils.checkFolder(), DocumentFile.fromSingleUri(context, uri).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            FileUtils.copy(in, out);
        }
    }
}
