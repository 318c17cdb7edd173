/*
 * Stand-in for Android's external-storage documents provider (authority
 * com.android.externalstorage.documents), which grants the document-tree picker's folders from
 * Android 10 on and which Robolectric lacks. It serves the files under
 * Environment.getExternalStorageDirectory(): the document id "primary:a/b.jpg" is the file a/b.jpg
 * there. It answers what DocumentFile asks of a tree (existence, type, read and write flags,
 * children) and opens the content. It is a plain ContentProvider, since Robolectric's resolver
 * makes the older query call that DocumentsProvider refuses. register() installs it in a
 * Robolectric run, as the system does on a device.
 */
package com.telnono.videostatus.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

public class ExternalStorageProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    public static void register() {
        Robolectric.setupContentProvider(ExternalStorageProvider.class, AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * A document URI answers one row for the document; its ".../children" URI one row per child.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        String documentId = DocumentsContract.getDocumentId(uri);
        File file = file(documentId);
        if (!"children".equals(uri.getLastPathSegment())) {
            addRow(cursor, documentId, file);
        } else if (file.isDirectory()) {
            for (String name : file.list()) {
                addRow(cursor, documentId + "/" + name, new File(file, name));
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return type(file(DocumentsContract.getDocumentId(uri)));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    private static File file(String documentId) {
        return new File(Environment.getExternalStorageDirectory(), documentId.substring(documentId.indexOf(':') + 1));
    }

    private static String type(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return file.isDirectory() ? Document.MIME_TYPE_DIR : type != null ? type : "application/octet-stream";
    }

    /**
     * A missing file adds no row, so DocumentFile finds that it does not exist.
     */
    private static void addRow(MatrixCursor cursor, String documentId, File file) {
        if (file.exists()) {
            cursor.newRow()
                    .add(Document.COLUMN_DOCUMENT_ID, documentId)
                    .add(Document.COLUMN_MIME_TYPE, type(file))
                    .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                    .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                    .add(Document.COLUMN_FLAGS, file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE)
                    .add(Document.COLUMN_SIZE, file.length());
        }
    }
}
