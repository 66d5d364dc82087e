/*
 * Supplies ViewPager2 pages for a post: in single mode one image page from the owner's directory,
 * otherwise one page per media item, with a video or image preview chosen by that item's isVideo
 * flag. getItemCount and createFragment both branch on singleMode, so the page count and the pages
 * stay in step.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.download.ui.ImagePreviewFragment;
import app.download.ui.VideoPreviewFragment;
import app.ads.model.Post;

public class CollectionPagerAdapter extends FragmentStateAdapter  {
    public boolean singleMode;
    public final Post collection;

    public CollectionPagerAdapter(FragmentActivity activity, Post collection, boolean singleMode) {
        super(activity);
        this.collection = collection;
        this.singleMode = singleMode;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (!singleMode) {
            String directory = collection.getMedias().get(position).getDirectory();
            if (collection.getMedias().get(position).isVideo()) {
                return new VideoPreviewFragment(directory);
            }else{
                return new ImagePreviewFragment(directory);
            }
        } else {
            // With no owner, the image fragment receives a null path.
            String path = null;
            if (collection.getOwner() != null) {
                path = collection.getOwner().getDirectory();
            }
            return new ImagePreviewFragment(path);
        }

    }

    @Override
    public int getItemCount() {
        // Single mode shows exactly one page; otherwise a post with three medias shows three
        // pages.
        if (singleMode)
            return 1;
        else
            return collection.getMedias().size();
    }

}
