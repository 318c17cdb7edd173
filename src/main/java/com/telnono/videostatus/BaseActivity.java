/*
 * Gives each activity that extends it three helpers: isInternetOn asks Utility whether a connected
 * network is active, showNetworkAlert opens a dialog whose single OK button only closes it, and
 * showToast shows a short toast.
 */
package com.telnono.videostatus;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telnono.videostatus.utility.Utility;

/**
 * What every online screen shares: the network check, its alert, and toasts.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean isInternetOn() {
        return Utility.isNetworkAvailable(this);
    }

    public void showNetworkAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.no_internet)
                .setMessage(R.string.no_internet_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
