/*
 * The start command's host part (README): Robolectric stands in for a device. startHost() readies
 * what a device and the server would give (the tests call it too); start() then launches the app's
 * launcher activity and prints what the screen shows, taps the first category and prints that
 * screen. Run by `mvn -B -ntp test -Dtest=RunApp`; its name keeps it out
 * of the plain test run.
 */
package com.telnono.videostatus.stubs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.telnono.videostatus.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

    /**
     * Starts the stub API server on loopback, and gives the app what a device has: the documents
     * provider stand-in and a primary storage volume. Retrofit hands its answers to the main thread
     * only where the VM says it is Android's. A device keeps one external storage, where Robolectric
     * gives each test its own, so FileProvider's cached roots are dropped.
     */
    public static void startHost() throws IOException {
        System.setProperty("java.vm.name", "Dalvik");
        StubApiServer.start();
        ExternalStorageProvider.register();
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        Shadows.shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(),
                "Internal", UserHandle.getUserHandleForUid(0), "mounted").setIsPrimary(true).setIsEmulated(true).build());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void start() throws Exception {
        startHost();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView categories = main.findViewById(com.telnono.videostatus.R.id.listCategories);
        idleUntil(() -> categories.getChildCount() > 0);
        print("Launcher", main);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        RecyclerView statuses = list.findViewById(com.telnono.videostatus.R.id.rcvListStatus);
        idleUntil(() -> statuses.getChildCount() > 0);
        print("Status list", list);
    }

    /**
     * Lets the main looper run until the condition holds: Retrofit's answers arrive from OkHttp's
     * threads.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
