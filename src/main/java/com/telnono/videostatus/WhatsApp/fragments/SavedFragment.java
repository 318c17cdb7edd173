/*
 * Lists the files of the save folder through FileListAdapter. The list object is made once and
 * handed to the adapter, then cleared and refilled in place by loadSaved, so after
 * notifyDataSetChanged the adapter reads the current contents. Both onResume and the
 * pull-to-refresh gesture call loadSaved.
 */
package com.telnono.videostatus.WhatsApp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnono.videostatus.R;
import com.telnono.videostatus.WhatsApp.Utils;
import com.telnono.videostatus.WhatsApp.adapter.FileListAdapter;
import com.telnono.videostatus.WhatsApp.model.SavedModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved statuses: the files of the save folder, read again whenever the page is shown or
 * pulled down.
 */
public class SavedFragment extends Fragment {
    private final ArrayList<SavedModel> savedList = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images, container, false);
        recyclerView = view.findViewById(R.id.rv_fileList);
        recyclerView.setAdapter(new FileListAdapter(getActivity(), savedList));
        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(() -> {
            loadSaved();
            // The load runs synchronously, so the spinner can be stopped right after it.
            refreshLayout.setRefreshing(false);
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume comes after onCreateView, so recyclerView and its adapter exist when loadSaved
        // notifies them.
        loadSaved();
    }

    private void loadSaved() {
        savedList.clear();
        // listFiles returns null when the folder cannot be read; the list then stays empty.
        File[] files = Utils.checkFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                savedList.add(new SavedModel(file.getAbsolutePath(), "com.whatsapp"));
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
