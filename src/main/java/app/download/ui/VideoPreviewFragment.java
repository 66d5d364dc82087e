/*
 * Plays one local video file with ExoPlayer in the fragment's player view. onViewCreated builds a
 * new player and queues the file if it exists, and each resume prepares it 500 ms later. Pausing
 * stops playback, and destroying the view stops, releases and clears the player, which
 * startPlayback checks before preparing. A missing file shows an indefinite snackbar and a null
 * path shows a long toast.
 */
package app.download.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ads.AppUtils;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.snackbar.Snackbar;
import com.jalrorix.video.downloader.instadownloader.downloader.R;

import java.io.File;

/**
 * Plays one local video file from the path given to the constructor, which keeps it in the
 * arguments so that a fragment the system recreates plays the same file.
 */
public class VideoPreviewFragment extends Fragment {

    public PlayerView playerView;
    public SimpleExoPlayer player;
    public String path;

    public VideoPreviewFragment() {
    }

    public VideoPreviewFragment(String path) {
        this.path = path;
        Bundle args = new Bundle();
        args.putString("param1", path);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Restores the path from the arguments, so a fragment the system recreates through the
            // empty constructor gets the same path; a missing key gives null.
            path = getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getContext() == null || getActivity() == null) {
            return;
        }

        playerView = view.findViewById(R.id.video_player_preview);
        player = new SimpleExoPlayer.Builder(getContext()).build();
        playerView.setPlayer(player);
        if (path != null) {
            File file = new File(path);
            // Only an existing file is queued. Otherwise the player stays empty and the snackbar
            // stays over the player view until it is dismissed.
            if (file.exists()) {
                MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(file));
                player.addMediaItem(mediaItem);
            } else {
                AppUtils.showSnackbarWithDuration(playerView,getResources().getString(R.string.file_not_found_fragment_video_preview),Snackbar.LENGTH_INDEFINITE);
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.cannot_play_this_file_fragment_video_preview), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping halts playback; the delayed prepare on the next resume readies the player
        // again.
        player.stop();
    }

    /**
     * The player belongs to the view that onViewCreated built it for, and goes with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is stopped, released and then set to null, so that a startPlayback still
        // waiting on its delay finds no player.
        player.stop();
        player.release();
        player = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs 500 ms after every resume, including the first one after onViewCreated has queued
        // the file.
        handler.postDelayed(() -> startPlayback(),500);
    }

    private void startPlayback() {
        // The player may already be released if the fragment was destroyed during the delay
        if (player != null) {
            player.prepare();
        }
    }
}
