/*
 * Feeds a two-page ViewPager2: the download screen at position 0 and the history screen at
 * position 1, each built fresh with null arguments.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.download.ui.DownloadFragment;
import app.download.ui.HistoryFragment;

public class MediaTabsAdapter extends FragmentStateAdapter {

    public MediaTabsAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return DownloadFragment.newInstance(null, null);
            case 1:
                return HistoryFragment.newInstance(null, null);
            // Positions other than 0 and 1 get null; with getItemCount fixed at 2, the pager asks
            // only for those two.
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
