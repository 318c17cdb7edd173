package com.telnono.videostatus.WhatsApp;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telnono.videostatus.R;
import com.telnono.videostatus.WhatsApp.fragments.ImagesFragment;
import com.telnono.videostatus.WhatsApp.fragments.SavedFragment;

/**
 * The WhatsApp status saver: two pages, the statuses (ImagesFragment) and the saved files.
 */
public class Wapp extends AppCompatActivity {
    /**
     * The running saver; WhatsAppStatusAdapter opens images from it.
     */
    public static Activity mainActivity;
    private ImagesFragment imagesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        setContentView(R.layout.activity_wapp);
        imagesFragment = new ImagesFragment(this);
        SavedFragment savedFragment = new SavedFragment();
        ViewPager pager = findViewById(R.id.pager);
        // Only the page in view is resumed, so the saved list is read again each time it is shown.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? imagesFragment : savedFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.statuses : R.string.saved);
            }
        });
    }

    /**
     * ImagesFragment asks for the storage permission through this activity, so the answer is
     * handed on to it here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a recreation the pager shows the restored fragment, not the one built in onCreate.
        // An empty answer means the request was interrupted, as when one is still open after a
        // rotation; asking again then is answered empty at once, without end.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImagesFragment && grantResults.length > 0) {
                ((ImagesFragment) fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
