/*
 * Robolectric tests that run the status saver on the emulated external storage. Each test starts
 * from the status folder made in setUp and either launches the saver with or without the storage
 * permission and answers the request by hand, or grants the folder through the document-tree
 * picker at SDK 35; two tests lower SDK_INT to 28 to take the file path instead. Helpers find
 * fragments by type, read the listed names, and locate a row's view or the view an activity put on
 * screen.
 */
package com.telnono.videostatus.WhatsApp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.telnono.videostatus.R;
import com.telnono.videostatus.WhatsApp.FullViewAactivity;
import com.telnono.videostatus.WhatsApp.SavedViewer;
import com.telnono.videostatus.WhatsApp.Utils;
import com.telnono.videostatus.WhatsApp.VideoPlayer;
import com.telnono.videostatus.WhatsApp.Wapp;
import com.telnono.videostatus.WhatsApp.adapter.FileListAdapter;
import com.telnono.videostatus.WhatsApp.adapter.WhatsAppStatusAdapter;
import com.telnono.videostatus.WhatsApp.model.WhatsappStatusModel;
import com.telnono.videostatus.stubs.ExternalStorageProvider;
import com.telnono.videostatus.stubs.RunApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The WhatsApp status saver's jobs; the status folder WhatsApp/Media/.Statuses of the emulated
 * storage holds a.jpg, b.jpg, c.mp4 and .nomedia.
 */
@RunWith(RobolectricTestRunner.class)
public class WappTest {
    /**
     * The single permission the saver asks for; this array is used both to grant it and to answer
     * the request.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private File statuses;

    @Before
    public void setUp() throws IOException {
        RunApp.startHost();
        // write returns the last file, .nomedia, whose parent is the folder itself.
        statuses = write(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses"), "a.jpg", "b.jpg", "c.mp4", ".nomedia").getParentFile();
    }

    @After
    public void restoreSdk() {
        // Returns SDK_INT to 35 after each test, since two tests lower it to 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    /** Writes each file, its name as its content, and returns the last. */
    private static File write(File folder, String... names) throws IOException {
        folder.mkdirs();
        File file = null;
        for (String name : names) {
            file = new File(folder, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file holds its own name as bytes, so a copy can be checked by reading it
                // back, as the save test does.
                out.write(name.getBytes());
            }
        }
        return file;
    }

    private static void idle() {
        // Runs everything queued on the main looper, so posted work such as list layout is done
        // before rows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T fragment(Wapp wapp, Class<T> type) {
        // Searches the attached fragments rather than Wapp's own fields, because after a
        // recreation the pager holds restored fragments.
        for (Fragment fragment : wapp.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }

    private static List<String> listed(Wapp wapp) {
        List<String> names = new ArrayList<>();
        for (Object model : fragment(wapp, ImagesFragment.class).filesList) {
            String filename = ((WhatsappStatusModel) model).getFilename();
            // Keeps the text after the last slash: "primary:WhatsApp/Media/.Statuses/a.jpg" gives
            // "a.jpg", and a plain "a.jpg" has no slash, so lastIndexOf gives -1 and the whole
            // name is kept.
            names.add(filename.substring(filename.lastIndexOf('/') + 1));
        }
        return names;
    }

    /** Answers the storage permission request as the system does, which ends the request. */
    private static void answer(Wapp wapp, int result) {
        // Activity answers a new request empty at once while this flag is set; clearing it lets
        // the saver ask again after a denial.
        ReflectionHelpers.setField(wapp, "mHasCurrentPermissionsRequest", false);
        // 123 is the code the saver requests with; -1 is PERMISSION_DENIED and 0 is
        // PERMISSION_GRANTED.
        wapp.onRequestPermissionsResult(123, STORAGE, new int[]{result});
    }

    private static Wapp launch(boolean permitted) {
        if (permitted) {
            // Granting before the activity is built means the permission is already held when the
            // fragment starts.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(Wapp.class).setup().get();
    }

    /** Grants the status folder through the picker and returns the restarted saver. */
    private static Wapp grantFolder() {
        Wapp wapp = launch(true);
        // With the permission held at SDK 35, the saver shows the button that opens the folder
        // picker.
        View grant = fragment(wapp, ImagesFragment.class).getView().findViewById(R.id.grantpermission11);
        assertEquals(View.VISIBLE, grant.getVisibility());
        grant.performClick();
        Intent picker = shadowOf(wapp).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The picker opens at the status folder's document, the id
        // primary:WhatsApp/Media/.Statuses in URL-encoded form.
        assertEquals("content://com.android.externalstorage.documents/document/primary%3AWhatsApp%2FMedia%2F.Statuses",
                picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString());
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:WhatsApp/Media/.Statuses");
        // Feeds back the tree the user would pick; the saver stores it under "whatsapp" in
        // whatsapp_pref and finishes.
        shadowOf(wapp).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), wapp.getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE).getString("whatsapp", ""));
        assertTrue(wapp.isFinishing());
        // The saver finishes and starts a new one, so the intent it started builds the activity
        // used from here on.
        return Robolectric.buildActivity(Wapp.class, shadowOf(wapp).getNextStartedActivity()).setup().get();
    }

    private static View shown(Activity activity) {
        // The first child of the content frame is the view given to setContentView, as showImage
        // and play do.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static View row(Fragment fragment, int position) {
        RecyclerView list = fragment.getView().findViewById(R.id.rv_fileList);
        // findViewHolderForAdapterPosition gives null until the list has laid out that row, hence
        // the idle calls before it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void storagePermissionIsAskedAndTheAnswerReachesTheList() {
        Wapp wapp = launch(false);
        ShadowActivity.PermissionsRequest asked = shadowOf(wapp).getLastRequestedPermission();
        assertEquals(123, asked.requestCode);

        answer(wapp, -1);
        // A denial makes the saver ask again, so the last request is a new object.
        assertNotSame(asked, shadowOf(wapp).getLastRequestedPermission());

        // The recreated saver restores its ImagesFragment from saved state; the grant below must
        // reach that restored one for its list to get the adapter.
        wapp = Robolectric.buildActivity(Wapp.class).setup().recreate().get();
        RecyclerView list = fragment(wapp, ImagesFragment.class).getView().findViewById(R.id.rv_fileList);
        answer(wapp, 0);
        assertTrue(list.getAdapter() instanceof WhatsAppStatusAdapter);
    }

    @Test
    public void grantedFolderListsItsImagesAndRefreshes() throws IOException {
        Wapp wapp = grantFolder();
        assertTrue(wapp.getContentResolver().getPersistedUriPermissions().get(0).isWritePermission());
        List<String> names = listed(wapp);
        // Sorted because the listing order is not checked here; only the two .jpg files appear,
        // not c.mp4 or .nomedia.
        names.sort(null);
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names);

        write(statuses, "d.jpg");
        SwipeRefreshLayout swipe = fragment(wapp, ImagesFragment.class).getView().findViewById(R.id.swiperefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertTrue(listed(wapp).contains("d.jpg"));
    }

    @Test
    public void beforeAndroid10BothStatusFoldersAreListedNewestFirst() throws IOException {
        // With SDK_INT 28 the listing comes from file paths.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        new File(statuses, "a.jpg").setLastModified(1000);
        new File(statuses, "b.jpg").setLastModified(3000);
        // A second status folder under Android/media is listed alongside the first.
        write(new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"), "new.jpg").setLastModified(2000);
        Wapp wapp = launch(false);
        answer(wapp, 0);
        // Newest first by modification time: b at 3000, new at 2000, a at 1000; c.mp4 and .nomedia
        // do not appear.
        assertEquals(Arrays.asList("b.jpg", "new.jpg", "a.jpg"), listed(wapp));
    }

    @Test
    public void saveCopiesTheStatusIntoTheSaveFolder() throws IOException {
        Wapp wapp = grantFolder();
        idle();
        String name = listed(wapp).get(0);
        row(fragment(wapp, ImagesFragment.class), 0).findViewById(R.id.tv_download).performClick();
        File saved = new File(Utils.checkFolder(), name);
        // The copy holds the source's name as content, which shows the bytes were copied.
        assertEquals(name, new String(Files.readAllBytes(saved.toPath())));
        // The status itself is still in place: saving copies, it does not move.
        assertTrue(new File(statuses, name).exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertEquals("Status has beeen saved to gallery.", ShadowToast.getTextOfLatestToast());

        // The second status is deleted after listing, so its save fails and only the failure toast
        // appears.
        String gone = listed(wapp).get(1);
        new File(statuses, gone).delete();
        row(fragment(wapp, ImagesFragment.class), 1).findViewById(R.id.tv_download).performClick();
        assertFalse(new File(Utils.checkFolder(), gone).exists());
        assertEquals("Status could not be saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beforeAndroid10SaveCopiesTheFile() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        Wapp wapp = launch(false);
        answer(wapp, 0);
        idle();
        String name = listed(wapp).get(0);
        row(fragment(wapp, ImagesFragment.class), 0).findViewById(R.id.tv_download).performClick();
        // The save folder is checked by its absolute path, and the copy is removed in finally so
        // later tests do not see it.
        File saved = new File("/storage/emulated/0/Download/Status Saver - Top Status/", name);
        try {
            assertTrue(saved.exists());
        } finally {
            saved.delete();
        }
    }

    @Test
    public void tapOpensTheImageViewerOrTheVideoPlayer() {
        Wapp wapp = grantFolder();
        idle();
        // Row 0 is one of the listed images, so the tap opens FullViewAactivity with a document
        // URI under the granted tree.
        row(fragment(wapp, ImagesFragment.class), 0).performClick();
        Intent image = shadowOf(wapp).getNextStartedActivity();
        assertEquals(FullViewAactivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("image").startsWith("content://com.android.externalstorage.documents/tree/"));
        assertTrue(shown(Robolectric.buildActivity(FullViewAactivity.class, image).setup().get()) instanceof ImageView);

        // A video model is built by hand because the granted listing holds only the two images.
        WhatsappStatusModel video = new WhatsappStatusModel();
        video.setUri(Uri.fromFile(new File(statuses, "c.mp4")));
        // The adapter is bound directly, without the list laying it out, which is enough to test
        // one row.
        WhatsAppStatusAdapter adapter = new WhatsAppStatusAdapter(wapp, new ArrayList<>(Arrays.asList(video)));
        RecyclerView parent = new RecyclerView(wapp);
        WhatsAppStatusAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_play).getVisibility());
        holder.itemView.performClick();
        Intent play = shadowOf(wapp).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        VideoView player = (VideoView) shown(Robolectric.buildActivity(VideoPlayer.class, play).setup().get());
        assertEquals(video.getUri().toString(), shadowOf(player).getVideoURIString());
    }

    @Test
    public void savedListShowsTheSavedFilesAndOpensThem() throws IOException {
        // The files go into the save folder before launch, so the saved page lists them on its
        // first load.
        write(Utils.checkFolder(), "s.jpg", "v.mp4");
        Wapp wapp = launch(true);
        ViewPager pager = wapp.findViewById(R.id.pager);
        // The saved page is resumed, and so loaded, only once it is the current page.
        pager.setCurrentItem(1);
        idle();
        SavedFragment saved = fragment(wapp, SavedFragment.class);
        RecyclerView list = saved.getView().findViewById(R.id.rv_fileList);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row order follows the folder listing, which is not fixed, so the video row is found by
        // its visible play icon.
        View videoRow = row(saved, 0).findViewById(R.id.iv_play).getVisibility() == View.VISIBLE ? row(saved, 0) : row(saved, 1);
        View imageRow = videoRow == row(saved, 0) ? row(saved, 1) : row(saved, 0);
        assertEquals(View.GONE, imageRow.findViewById(R.id.iv_play).getVisibility());

        videoRow.performClick();
        Intent open = shadowOf(wapp).getNextStartedActivity();
        assertEquals(SavedViewer.class.getName(), open.getComponent().getClassName());
        assertEquals("video", open.getStringExtra("type"));
        VideoView player = (VideoView) shown(Robolectric.buildActivity(SavedViewer.class, open).setup().get());
        assertTrue(shadowOf(player).getVideoURIString().endsWith("v.mp4"));
        imageRow.performClick();
        assertEquals("image", shadowOf(wapp).getNextStartedActivity().getStringExtra("type"));

        // Leaving and returning to the page resumes SavedFragment again, which re-reads the
        // folder: two files plus t.jpg gives 3.
        write(Utils.checkFolder(), "t.jpg");
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void savedFileIsSharedThroughTheFileProviderAndDeleted() throws IOException {
        File file = write(Utils.checkFolder(), "s.jpg");
        Wapp wapp = launch(true);
        ((ViewPager) wapp.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        RecyclerView list = fragment(wapp, SavedFragment.class).getView().findViewById(R.id.rv_fileList);
        FileListAdapter adapter = (FileListAdapter) list.getAdapter();

        adapter.shareVia("image/*", file.getAbsolutePath());
        Intent chooser = shadowOf(wapp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose stream URI comes from the app's FileProvider
        // authority.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telnono.videostatus.provider", shared.getAuthority());

        // Deleting a file that is not there leaves the row count at 1.
        adapter.deleteFile(new File(file.getParent(), "missing.jpg").getAbsolutePath(), 0);
        assertEquals(1, adapter.getItemCount());
        adapter.deleteFile(file.getAbsolutePath(), 0);
        assertFalse(file.exists());
        assertEquals(0, adapter.getItemCount());
    }
}
