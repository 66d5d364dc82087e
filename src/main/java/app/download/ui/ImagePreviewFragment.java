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

import c.d.a.b_2;
import c.d.a.i_2;
import c.d.a.n.a_2;
import c.d.a.n.o.q;
import c.d.a.r.e_2;
import c.d.a.r.j.h_2;

import com.jalrorix.video.downloader.instadownloader.downloader.R;

import java.io.File;

/**
 * Shows one image file from the path given to the constructor.
 */
public class ImagePreviewFragment extends Fragment {

    public String path;
    public ImagePreviewFragment(String path) {
        this.path = path;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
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
        // Nothing is loaded while the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        // With no path, a toast is shown and no request is made.
        if (path == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.dir_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
        i_2<Drawable> request = b_2.v(getActivity())
                .p(new File(path))
                .h(R.drawable.ic_baseline_error_outline_24);
        request.F0(new e_2<Drawable>() {
                    @Override
                    public boolean a(q e, Object model, h_2<Drawable> target, boolean isFirstResource) {
                        // The load-failure message is anchored to the image view itself.
                        AppUtils.showSnackbar(imageView,getResources().getString(R.string.file_not_found_fragment_image_preview));
                        return false;
                    }

                    @Override
                    public boolean b(Drawable resource, Object model, h_2<Drawable> target, a_2 dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
        request.D0(imageView);
    }
}
