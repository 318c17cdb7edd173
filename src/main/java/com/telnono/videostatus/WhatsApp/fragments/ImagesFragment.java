/*
 * Lists image statuses from WhatsApp's .Statuses folder in a RecyclerView through
 * WhatsAppStatusAdapter. On Android 10 and later it reads the folder through a Storage Access
 * Framework tree URI saved in the "whatsapp_pref" preferences under the "whatsapp" key. Tapping
 * the grant prompt opens the folder picker, and onActivityResult keeps access to the chosen tree,
 * saves the URI and restarts Wapp. Below Android 10 it reads the two known .Statuses directories
 * directly, sorted newest first. In both branches getData drops .nomedia and any entry whose path
 * contains .mp4, so only non-video entries reach the adapter.
 */
package com.telnono.videostatus.WhatsApp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnono.videostatus.R;
import com.telnono.videostatus.WhatsApp.Utils;
import com.telnono.videostatus.WhatsApp.Wapp;
import com.telnono.videostatus.WhatsApp.adapter.WhatsAppStatusAdapter;
import com.telnono.videostatus.WhatsApp.model.WhatsappStatusModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImagesFragment extends Fragment {
    /**
     * The same request code is used by checkPermission and checkAgain and is matched in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 123;
    /**
     * Only the pre-Android 10 branch of getData fills and sorts this array.
     */
    private File[] files;
    private TextView grantpermissionand11;
    Activity activity;
    SwipeRefreshLayout recyclerLayout;
    /**
     * Request code of the folder picker started by grantAnd11permission and matched in
     * onActivityResult.
     */
    final int REQUEST_ACTION_OPEN_DOCUMENT_TREE = 1011;
    /**
     * getData replaces this with a fresh list on every call, so each adapter gets its own list and
     * refreshes do not duplicate entries.
     */
    ArrayList<Object> filesList = new ArrayList<>();
    /**
     * The saved tree URI string; an empty string means no folder has been chosen yet.
     */
    private String namedataprefs;
    private RecyclerView recyclerView;
    private WhatsAppStatusAdapter recyclerViewAdapter;

    View view;

    /**
     * The framework recreates fragments through the public no-argument constructor, so it must
     * stay.
     */
    public ImagesFragment() {
    }

    public ImagesFragment(Activity context) {
        this.activity = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the field to the host activity, so it is set even when the no-argument
        // constructor was used.
        this.activity = getActivity();
        this.view = getLayoutInflater().inflate(R.layout.fragment_images, container, false);
        initViews();
        return view;
    }


    private void initViews() {
        this.recyclerView = this.view.findViewById(R.id.rv_fileList);
        this.recyclerLayout = view.findViewById(R.id.swiperefresh);
        grantpermissionand11 = view.findViewById(R.id.grantpermission11);
        // The saved URI is read each time the view is created, which is how the restart after
        // picking a folder picks it up.
        namedataprefs = getActivity().getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE).getString("whatsapp", "");

        grantpermissionand11.setOnClickListener(view -> {
            grantAnd11permission();
        });

        boolean hasPermission = checkPermission();
        if (hasPermission) {
            // Storage permission is granted but no folder has been chosen, so only the grant
            // prompt is shown.
            if (namedataprefs.equals("")) {
                grantpermissionand11.setVisibility(View.VISIBLE);

            } else {
                // getFromSdcard returns null when the tree cannot be opened, read or written, and
                // then the prompt reappears. An empty folder gives an empty array, not null, so
                // the empty list is still set up.
                if (getFromSdcard() != null) {
                    grantpermissionand11.setVisibility(View.GONE);
                    setUpRecyclerView();
                } else {
                    grantpermissionand11.setVisibility(View.VISIBLE);
                }
            }
        }

        this.recyclerLayout.setOnRefreshListener(() -> {
            // Clears the swipe spinner at once; it is shown again below only when a rebuild
            // actually happens.
            recyclerLayout.setRefreshing(false);
            try {
                // hasPermission is read once, when the view is created, so a refresh does nothing
                // until the view is recreated after permission is granted.
                if (hasPermission) {
                    if (!namedataprefs.equals("")) {
                        if (getFromSdcard() != null) {
                            grantpermissionand11.setVisibility(View.GONE);
                            // setUpRecyclerView runs synchronously, so the spinner is shown for a
                            // fixed 500 ms just to give visible feedback.
                            recyclerLayout.setRefreshing(true);

                            setUpRecyclerView();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerLayout.setRefreshing(false);
                                }
                            }, 500);

                        }
                    }
                }
            } catch (Exception e) {
                // Any exception during the refresh is reported in a toast with its message instead
                // of reaching the caller.
                Toast.makeText(getActivity(), "Error in swipe refresh " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void grantAnd11permission() {
        Utils.isPackageInstalled(activity, "com.whatsapp");
        StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
        String folderName = getWhatsupFolder();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The picker intent from the primary volume carries a root URI as its initial
            // location. Replacing "/root/" with "/document/" and appending "%3A" (an encoded ':')
            // plus the folder turns it into a document URI, so the picker opens in the status
            // folder. For example, a URI ending in "/root/primary" becomes
            // "/document/primary%3AWhatsApp%2FMedia%2F.Statuses".
            intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
            String scheme = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
            Uri uri = Uri.parse(scheme.replace("/root/","/document/") + "%3A" + folderName);
            intent.putExtra("android.provider.extra.INITIAL_URI", uri);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // Below Android 10 the encoded folder name alone is passed as the initial URI.
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(folderName));
        }
        // These flags ask for read, write, persistable and prefix grants on the tree the user
        // picks.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_ACTION_OPEN_DOCUMENT_TREE);

    }

    /**
     * Returns a URL-encoded relative path ("%2F" for '/'). It prefers the Android/media location
     * when that directory exists on disk and otherwise returns the older WhatsApp/Media path.
     */
    public String getWhatsupFolder() {
        String main = "WhatsApp%2FMedia%2F.Statuses";
        String statusPath = Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp/WhatsApp" + File.separator + "Media" + File.separator + ".Statuses";
        if (new File(statusPath).isDirectory()) {
            return "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
        }
        return main;
    }

    private DocumentFile[] getFromSdcard() {
        // requireContext throws IllegalStateException when the fragment is not attached.
        DocumentFile documentFile = DocumentFile.fromTreeUri(requireContext().getApplicationContext(), Uri.parse(namedataprefs));
        if (documentFile == null || !documentFile.exists() || !documentFile.isDirectory() || !documentFile.canRead() || !documentFile.canWrite()) {
            return null;
        } else {
            // Returns the direct children only; subfolders are not descended into.
            return documentFile.listFiles();
        }
    }


    /**
     * Returns true only when the permission is already held. Otherwise it starts a request, with
     * an explanation dialog when the system says one should be shown, and returns false; the
     * answer arrives in onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        // Runtime permissions start at Android 6; below that the install-time grant is enough.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setTitle("Allow Permission");
                builder.setMessage("In order to make the app work properly, Please allow permissions");
                builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(ImagesFragment.this.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
                    }
                });
                builder.create().show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks again after a denial, explaining first when the system reports that a rationale should
     * be shown, and otherwise requesting directly.
     */
    public void checkAgain() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle("Allow Permission");
            builder.setMessage("In order to the app work properly, Please allow storage related permissions");
            builder.setPositiveButton("Continue", (dialogInterface, i) -> {
                ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
            });
            builder.create().show();
            return;
        }
        ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
    }

    /**
     * Only the first entry of grantResults is checked, which matches the single permission
     * requested.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_STORAGE) {
            if (grantResults.length > 0) {
                // An empty result, as when the request is cancelled, also asks again.
                switch (grantResults[0]) {
                    case PackageManager.PERMISSION_DENIED:
                        checkAgain();
                        return;
                    case PackageManager.PERMISSION_GRANTED:
                        // Once granted, the list is built at once without recreating the view.
                        setUpRecyclerView();
                        return;
                }
            }
            checkAgain();
        }
    }


    private void setUpRecyclerView() {
        // Each call builds a new adapter over freshly loaded data and replaces the previous one.
        this.recyclerViewAdapter = new WhatsAppStatusAdapter(activity, getData());
        this.recyclerView.setAdapter(this.recyclerViewAdapter);
        this.recyclerViewAdapter.notifyDataSetChanged();
    }

    private ArrayList<Object> getData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (this.filesList != null) {
                // Starts a new list so entries from an earlier load are not kept.
                this.filesList = new ArrayList<>();
            }
            try {
                // When getFromSdcard returns null, reading tmpData.length throws, and the catch
                // below leaves the list empty.
                DocumentFile[] tmpData = getFromSdcard();
                for (int i = 0; i < tmpData.length; i++) {
                    Uri permittedUri = tmpData[i].getUri();
                    WhatsappStatusModel whatsappStatusModel = new WhatsappStatusModel();
                    whatsappStatusModel.setName("Download");
                    whatsappStatusModel.setUri(permittedUri);
                    whatsappStatusModel.setPath(tmpData[i].getUri().toString());
                    whatsappStatusModel.setFilename(tmpData[i].getUri().getLastPathSegment());
                    whatsappStatusModel.setPack("com.whatsapp");
                    System.out.println("dhasjhdahsdhas " + tmpData[i].getUri().toString());

                    // Skips .nomedia, empty URI strings and any URI containing ".mp4", so videos
                    // never reach this list.
                    if (!tmpData[i].getUri().toString().contains(".nomedia") && !tmpData[i].getUri().toString().equals("") && !tmpData[i].getUri().toString().contains(".mp4")) {
                        this.filesList.add(whatsappStatusModel);
                    }
                    // The prompt is hidden as soon as any child of the folder is seen, whether or
                    // not it was kept.
                    grantpermissionand11.setVisibility(View.GONE);
                }
                // The provider's listing order is only reversed here; unlike the older branch,
                // entries are not sorted by modification time.
                Collections.reverse(this.filesList);


            } catch (Exception e) {
                e.printStackTrace();

            }

        } else {
            if (this.filesList != null) {
                this.filesList = new ArrayList<>();
            }
            String rootFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
            // Both the older and the newer status locations are read, and their contents are
            // merged.
            String mediaFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

            File myDir = new File(rootFilePath);


            File mediaDir = new File(mediaFilePath);
            // A missing directory becomes one File("") placeholder, whose empty path the filter
            // below drops.
            File[] list = myDir.listFiles() != null ? myDir.listFiles() : new File[]{new File("")};
            File[] list2 = mediaDir.listFiles() != null ? mediaDir.listFiles() : new File[]{new File("")};
            List<File> allFiles = new ArrayList<>(Arrays.asList(list));
            allFiles.addAll(Arrays.asList(list2));
            File[] allFilesArray = new File[allFiles.size()];
            // Arrays.setAll needs Android 7; below that only the older directory is listed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Arrays.setAll(allFilesArray, allFiles::get);
                this.files = allFilesArray;
            } else {
                this.files = myDir.listFiles();
            }
            try {
                // newest first
                Arrays.sort(this.files, new Comparator<File>() {
                    public int compare(File f1, File f2) {
                        // Longs are compared directly instead of returning their difference as an
                        // int, which could overflow for large time gaps.
                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        }
                        if (f1.lastModified() < f2.lastModified()) {
                            return 1;
                        }
                        return 0;
                    }
                });
                for (int i = 0; i < this.files.length; i++) {
                    File file = this.files[i];
                    WhatsappStatusModel whatsappStatusModel = new WhatsappStatusModel();
                    whatsappStatusModel.setName("Download");
                    whatsappStatusModel.setUri(Uri.fromFile(file));
                    whatsappStatusModel.setPath(this.files[i].getAbsolutePath());
                    whatsappStatusModel.setFilename(file.getName());
                    whatsappStatusModel.setPack("com.whatsapp");
                    // The same filter as the Android 10 branch, applied to the file name and path.
                    if (!file.getName().equals(".nomedia") && !file.getPath().equals("") && !file.getPath().contains(".mp4")) {
                        this.filesList.add(whatsappStatusModel);
                    }

                    grantpermissionand11.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return this.filesList;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // A result for request code 1239 just rebuilds the list.
        if (requestCode == 1239) {
            setUpRecyclerView();
        } else if (requestCode == REQUEST_ACTION_OPEN_DOCUMENT_TREE && resultCode == Activity.RESULT_OK) {

            Uri data = resultData.getData();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Keeps read and write access to the chosen tree across restarts; without it the
                    // stored URI cannot be opened once the process ends.
                    requireContext().getContentResolver().takePersistableUriPermission(data, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The chosen tree is kept in memory and saved, then Wapp is restarted and this
            // activity finished, so a new fragment reads the URI in initViews.
            namedataprefs = data.toString();
            SharedPreferences.Editor edit = getActivity().getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE).edit();
            edit.putString("whatsapp", data.toString());
            edit.apply();
            startActivity(new Intent(getActivity(), Wapp.class));
            getActivity().finish();
        }
    }
}
