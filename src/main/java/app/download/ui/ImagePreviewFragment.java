/*
 * Loads one image file into the preview ImageView with Glide. Failures show an error drawable
 * together with a snackbar, and a null path shows a toast.
 */
package app.download.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ads.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.jalrorix.video.downloader.instadownloader.downloader.R;

import java.io.File;

/**
 * Shows one image file from the path given to the constructor, which keeps it in the arguments
 * so that a fragment the system recreates shows the same file.
 */
public class ImagePreviewFragment extends Fragment {

    public String path;

    public ImagePreviewFragment() {
    }

    /**
     * The field serves the first creation, while the arguments entry serves creation through the
     * empty constructor.
     */
    public ImagePreviewFragment(String path) {
        this.path = path;
        Bundle args = new Bundle();
        args.putString("param1", path);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the field back from the arguments; a missing key gives null, which
            // onViewCreated turns into a toast.
            path = getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = view.findViewById(R.id.img_preview);
        // With no activity attached, no Glide request is made and the view stays empty.
        if (getActivity() == null) {
            return;
        }
        // A null path shows a short toast and leaves the view empty.
        if (path == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.dir_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(getActivity())
                .load(new File(path))
                .error(R.drawable.ic_baseline_error_outline_24);
        // Both callbacks return false, so Glide still sets the error drawable or the loaded image
        // itself; on failure the snackbar is shown in addition.
        request.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        AppUtils.showSnackbar(imageView,imageView.getResources().getString(R.string.file_not_found_fragment_image_preview));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
        request.into(imageView);
    }
}
