/*
 * Turns a pasted, shared or deep-linked post, story or highlight link into saved media files. A
 * link is checked, storage permission is requested, and the link's JSON is fetched through the API
 * service and parsed into a Post, which either downloads at once or opens a selection dialog.
 * Media download one at a time through PRDownloader, and the downloadId and downloadState fields
 * drive the pause, resume and retry button. When the work ends, resetDownloadUi fetches the
 * owner's picture and the post thumbnail, and finishDownload stores the Post as JSON in PostStore
 * and clears the per-download fields. An interstitial ad may run first, and its listener callbacks
 * decide when the download goes on.
 */
package app.download.ui;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import app.ads.AdEventReporter;
import app.ads.AdEvent;
import app.ads.AppUtils;
import app.ads.RemoteConfig;
import app.ads.interstitial.InterstitialAdManager;
import app.ads.interstitial.db.AdListener;
import app.ads.model.Media;
import app.ads.model.Post;
import app.ads.model.User;
import app.data.db.PostRecord;
import app.data.db.PostStore;
import app.parse.HighlightParser;
import app.parse.IdParser;
import app.parse.MediaParser;
import app.parse.StoryParser;
import app.ui.adapter.SelectMediaAdapter;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.mivozo.progresscircula.ProgressCircula;
import com.jalrorix.video.downloader.instadownloader.downloader.LoginActivity;
import com.jalrorix.video.downloader.instadownloader.downloader.MainActivity;
import com.jalrorix.video.downloader.instadownloader.downloader.PreviewActivity;
import com.jalrorix.video.downloader.instadownloader.downloader.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DownloadFragment extends Fragment {

    public EditText urlInput;
    public MaterialCardView thumbnailCard;
    public MaterialCardView thumbnailCardClickable;
    public ImageView thumbnailImage;
    public ImageView pausePlayImage;
    public ImageView profileImage;
    public MaterialTextView fullNameText;
    public MaterialTextView usernameText;
    public MaterialTextView captionText;
    public FloatingActionButton pasteButton;
    public FloatingActionButton eraseButton;

    public Button downloadButton;
    public Button cancelButton;

    /**
     * Holds the id returned by PRDownloader for the media in flight, or -1 when none is running.
     * It is reset on completion, on cancel, when a new post is fetched and in finishDownload.
     * resumeOrPauseDownload treats -1 as the signal to move to the finishing step.
     */
    public int downloadId = -1;
    public ConstraintLayout downloadCountLayout;
    public ImageView circleShadowImage;

    public InterstitialAdManager adManager;
    /**
     * Stays null until the first item is saved, and is cleared again by finishDownload and by
     * onTouchUsed, and when a collection starts or is cancelled.
     */
    public LinkedList<Media> downloadedItems = null;
    /**
     * Queue of media still to fetch for a dialog-started collection. The head is the item in
     * progress, and it is removed only after it completes, so a failed item stays at the head for
     * a retry.
     */
    public LinkedList<Media> pendingItems = null;
    /**
     * Set to 0 and 1 by the PRDownloader start and pause listeners, to 32 by onError, and back to
     * -1 by finishDownload. While it is -1, taps on the pause button do nothing.
     */
    public int downloadState = -1;
    public ProgressCircula progressCircle;
    public ProgressBar saveProgressBar;
    public TextView downloadCountText;
    /**
     * Passed to the InterstitialAdManager constructor in bindViews with whatever value it holds
     * then. The per-call listeners in the two ad methods are passed separately to
     * loadOrShowInterstitial.
     */
    public AdListener adListener;
    /**
     * The post being fetched or downloaded, set by the fetch callbacks and the onTouchUsed
     * handlers and cleared by finishDownload. resetDownloadUi and downloadNext dereference it, so
     * it must be set while a download runs.
     */
    public Post currentCollection;
    /**
     * The post kept after finishDownload clears currentCollection. openPreviewActivity serializes
     * it for the preview screen.
     */
    public Post lastCollection;
    /**
     * Built by showSelectCollectionDialog and read later by startCollectionDownloadDelayed, which
     * takes the user's selection from it.
     */
    public SelectMediaAdapter mediaSelectionAdapter;
    /**
     * Shared wait dialog used by the ad listeners, so onWaitingForAd and onCoolDown show and hide
     * the same one. The fetch methods create their own AppUtils instances instead.
     */
    public AppUtils downloadHelper;
    public Dialog collectionDialog;
    public MaterialButton selectDownloadButton;

    /**
     * Used by the selection dialog. Six callbacks continue through showCollectionDelayed, which
     * reads the dialog's current selection: onClose, onAdDismissed, onTouchAnyWhere,
     * onAppInternalWebViewOpened, onTouchUsed and onAdLoadingSkipped. The other callbacks only
     * report an event, show or hide the wait dialog, or do nothing, so the download starts only
     * when one of the six fires.
     */
    public final void showCollectionAdPrompt(Post currentCollection) {
        // The ad unit id is read from RemoteConfig under a fixed key on each call.
        adManager.loadOrShowInterstitial(RemoteConfig.getInstance().getConfigValue("DOWNLOAD_UNIT_ID"), new AdListener() {
            @Override
            public void onAdLoaded() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdImpression);
            }

            @Override
            public void onPermanentBlock() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onPermanentBlock);
            }

            @Override
            public void onBlockNumberTwo() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onBlockNumberTwo);
            }

            @Override
            public void onCoolDown() {
                // Closes the wait dialog opened by onWaitingForAd without starting the download.
                downloadHelper.hideProgress();
            }

            @Override
            public void onClose() {
                showCollectionDelayed(currentCollection);
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdClose);
            }

            @Override
            public void onAdDismissed() {
                showCollectionDelayed(currentCollection);
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdClose);
            }

            @Override
            public void onImpression() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdImpression);
            }

            @Override
            public void onLoadingStarted() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdRequest);
            }

            @Override
            public void onTouchAnyWhere() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onDeviceRooted);
                showCollectionDelayed(currentCollection);
            }

            @Override
            public void onAdClicked() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdClicked);
            }

            @Override
            public void onFailedToReceiveAd() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onFailed);
            }

            @Override
            public void onBlockNumberOne() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onBlockNumberOne);
            }

            @Override
            public void onLoadingCanceled() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdRequest);
            }

            @Override
            public void onWaitingForAd() {
                // Uses the fragment-wide helper, so the matching hideProgress in onCoolDown closes
                // this same dialog.
                downloadHelper.showProgress(getActivity(), getResources().getString(R.string.please_wait));
            }

            @Override
            public void onAppInternalWebViewClosed() {
                // DO NOTHING
            }

            @Override
            public void onAdExpired() {
                // DO NOTHING
            }

            @Override
            public void onAppInternalWebViewOpened() {
                showCollectionDelayed(currentCollection);
            }

            @Override
            public void onTouchUsed() {
                // The field is set to the post passed in, which the delayed download below and
                // downloadNext read.
                DownloadFragment.this.currentCollection = currentCollection;
                // Clearing the saved list makes the on-screen count restart from zero for this
                // post.
                downloadedItems = null;
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onFailed);
                showCollectionDelayed(currentCollection);
            }

            @Override
            public void onAdLoadingSkipped() {
                showCollectionDelayed(currentCollection);
            }
        });
    }

    /**
     * Same callback set as showCollectionAdPrompt, but the continuing callbacks call
     * showCollectionNoAd with the whole post and skip the dialog. prepareCollection uses this for
     * posts that skip selection.
     */
    public final void showCollectionAdCheck(Post currentCollection) {
        adManager.loadOrShowInterstitial(RemoteConfig.getInstance().getConfigValue("DOWNLOAD_UNIT_ID"), new AdListener() {
            @Override
            public void onAdLoaded() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdImpression);
            }

            @Override
            public void onPermanentBlock() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onPermanentBlock);
            }

            @Override
            public void onBlockNumberTwo() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onBlockNumberTwo);
            }

            @Override
            public void onCoolDown() {
                downloadHelper.hideProgress();
            }

            @Override
            public void onClose() {
                showCollectionNoAd(currentCollection);
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdClose);
            }

            @Override
            public void onAdDismissed() {
                showCollectionNoAd(currentCollection);
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdClose);
            }

            @Override
            public void onImpression() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdImpression);
            }

            @Override
            public void onLoadingStarted() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdRequest);
            }

            @Override
            public void onTouchAnyWhere() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onDeviceRooted);
                showCollectionNoAd(currentCollection);
            }

            @Override
            public void onAdClicked() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdClicked);
            }

            @Override
            public void onFailedToReceiveAd() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onFailed);
            }

            @Override
            public void onBlockNumberOne() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onBlockNumberOne);
            }

            @Override
            public void onLoadingCanceled() {
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdRequest);
            }

            @Override
            public void onWaitingForAd() {
                downloadHelper.showProgress(getActivity(), getResources().getString(R.string.please_wait));
            }

            @Override
            public void onAppInternalWebViewClosed() {
                // DO NOTHING
            }

            @Override
            public void onAdExpired() {
                // DO NOTHING
            }

            @Override
            public void onAppInternalWebViewOpened() {
                showCollectionNoAd(currentCollection);
            }

            @Override
            public void onTouchUsed() {
                // Pins the field to this post before the direct start, as the prompt variant does.
                DownloadFragment.this.currentCollection = currentCollection;
                downloadedItems = null;
                // ADS PLUS ANALYTICS
                AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onFailed);
                showCollectionNoAd(currentCollection);
            }

            @Override
            public void onAdLoadingSkipped() {
                showCollectionNoAd(currentCollection);
            }
        });
    }

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public DownloadFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DownloadFragment.
     */
    public static DownloadFragment newInstance(String param1, String param2) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_download, container, false);
    }

    /**
     * Clears the downloading flag and cancels every PRDownloader request, so the guard in
     * startDownload does not block a later instance of this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.setDownloading(getContext(), false);
        PRDownloader.cancelAll();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Anchored on downloadButton and shown indefinitely. The empty action gives the user a
        // button, and tapping it dismisses the snackbar.
        Snackbar snackbar = Snackbar
                .make(downloadButton, getResources().getString(R.string.snackbar_text_low_memory_warnning), Snackbar.LENGTH_INDEFINITE)
                .setAction("Got it", v -> {
                });
        snackbar.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initialize views
        bindViews(view);

        // PRDownloader.initialize needs a context, so setup stops here if the fragment is already
        // detached.
        if (getActivity() == null) return;

        // Initialize the downloader
        PRDownloader.initialize(getActivity());

        pasteButton.setOnClickListener(this::onClipboardPaste);
        // A target of 0 ends with the button GONE, so cancel stays hidden until a download calls
        // animateButton with 1.
        animateButton(cancelButton, 0);
        pausePlayImage.setOnClickListener(this::onPauseClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        downloadButton.setOnClickListener(this::onDownloadClick);
        // The erase button starts hidden, and the watcher below swaps it with the paste button as
        // text comes and goes.
        eraseButton.hide();
        urlInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so whitespace alone counts as empty and keeps the
                // paste button shown.
                if (urlInput.getText().toString().trim().isEmpty()) {
                    if (eraseButton.isShown()) eraseButton.hide();
                    if (!pasteButton.isShown()) pasteButton.show();
                } else {
                    if (!eraseButton.isShown()) eraseButton.show();
                    if (pasteButton.isShown()) pasteButton.hide();
                }
            }
        });


        eraseButton.setOnClickListener(this::onEraseClick);
        thumbnailCardClickable.setOnClickListener(this::onThumbnailClick);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs checkClipboardLink on the main thread 100 ms after each resume, so a deep link or a
        // clipboard link is looked at every time the screen returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::checkClipboardLink, 100);
    }

    @SuppressLint("SetTextI18n")
    public void handleSharedUrl(String text) {
        if (text == null) return;
        urlInput.setText(text);
        // Example: after a full save the clipboard holds the link plus the marker, so reading it
        // again shows the already-downloaded message and returns here.
        if (isInstagramUrl(text)) {
            // WE START DOWNLOAD
            AppUtils.setAutoDownloadResume(getContext(), false);
            if (text.contains("####vSave")) {
                AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.already_downloaded));
                return;
            } else {
                // The click runs only while the button is clickable. During startDownload's 500 ms
                // wait it is not, so a second trigger is dropped.
                if (downloadButton.isClickable()) downloadButton.performClick();
            }
        } else {
            // WRONG LINK
            AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.wrong_link_snackbar_message_fragment_download));
        }
        AppUtils.setAutoDownloadResume(getContext(), false);
    }

    /**
     * Refuses while the downloading flag is set. Otherwise it hides the keyboard and makes the
     * button unclickable for 500 ms before the permission check, so repeated taps or performClick
     * calls do not stack further checks.
     */
    public final void startDownload() {
        if (AppUtils.isDownloading(getContext())) {
            AppUtils.showSnackbarWithDuration(MainActivity.rootView, getResources().getString(R.string.download_in_progress_snackbar_message_download_fragment), Snackbar.LENGTH_LONG);
        } else {
            if (getActivity() != null) AppUtils.hideKeyboard(getActivity());
            downloadButton.setClickable(false);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::requestStoragePermission, 500);
        }
    }

    private void requestStoragePermission() {
        // Re-enabled before the check, so the button works again whether permission is granted or
        // refused.
        downloadButton.setClickable(true);
        // BEFORE DOWNLOADING CHECK WRITE PERMISSION
        Dexter.withContext(getActivity())
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continues straight to the system prompt without a custom rationale screen.
                if (permissionToken != null) permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                // Both storage permissions must be granted. If either is refused, the flow stops
                // with no message.
                if (multiplePermissionsReport.areAllPermissionsGranted()) {

                    onUrlEdited(urlInput.getText());

                }
            }
        }).check();
    }

    /**
     * Runs after permission is granted. It needs a non-blank download directory and all five
     * subfolders, then checks the link, the stored cookies and the last URL in that order. A link
     * equal to the saved last URL asks first. Example: a link whose download was cancelled had its
     * last URL cleared and is fetched at once, while one left partly saved still matches and gets
     * the duplicate dialog.
     */
    public final void onUrlEdited(Editable text) {
        String directory = AppUtils.getDownloadDirectory();
        if (directory == null || directory.trim().isEmpty()) return;

        // Each getSubDirectory call must return non-null. The && chain stops at the first folder
        // that fails.
        boolean folderReady = AppUtils.getSubDirectory("Pictures") != null && AppUtils.getSubDirectory("Videos") != null && AppUtils.getSubDirectory("Profiles") != null && AppUtils.getSubDirectory("Stories") != null && AppUtils.getSubDirectory("PostsThumbnails") != null;

        if (folderReady) {
            // CREATED FOLDER
            String url = text.toString().trim();
            if (isInstagramUrl(url)) {
                // CHECK COOKIES
                String cookies = AppUtils.getCookies(getActivity());
                // Without stored cookies, no request is sent and the login dialog is shown
                // instead.
                if (cookies == null || cookies.trim().isEmpty()) {
                    // HANDLE LOGIN REQUIRED
                    showLoginDialog();
                } else {
                    // A null last URL, as after a cancel, means nothing to compare, so the fetch
                    // goes ahead.
                    if (AppUtils.getLastUrl(getContext()) == null) {
                        fetchMediaFromUrl(text);
                    } else {
                        if (!Objects.requireNonNull(AppUtils.getLastUrl(getContext())).equals(text.toString().trim())) {
                            fetchMediaFromUrl(text);
                        } // SHOW DUPLICATE DIALOG
                        else {
                            // The positive button fetches the same text again through
                            // onConfirmDuplicate, and the negative one empties the field.
                            new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.duplicate_download_title_fragment_download)).setIcon(R.drawable.ic_baseline_refresh_24).setMessage(getResources().getString(R.string.duplicate_download_message_fragment_download)).setPositiveButton(getResources().getString(R.string.duplicate_download_positive_button_fragment_download), (dialogInterface, i) -> onConfirmDuplicate(text, dialogInterface, i)).setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, i) -> onCancelDuplicate(dialogInterface, i)).show();
                        }
                    }
                }
            } else {
                AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.incorrect_link_snackbar_message_fragment_download));
            }
        } else {
            AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.cannot_create_folder_check_storage_fragment_download));
        }
    }

    /**
     * A pending deep link wins: a valid one fills the field, starts the download, clears the
     * auto-resume flag and returns before the clipboard is read. An invalid one is shown with an
     * error, and the clipboard step still runs. The clipboard text is acted on only while the
     * auto-resume flag is set.
     */
    private void checkClipboardLink() {

        if (getContext() == null) return;

        String url = AppUtils.getDeepLinkUrl(getContext());
        if (url != null) {
            if (AppUtils.isValidUrl(url)) {
                setUrlAndStartDownload(url);
                AppUtils.setAutoDownloadResume(getContext(), false);
                return;
            } else {
                urlInput.setText(url);
                AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.wrong_link_snackbar_message_fragment_download));
            }
        }

        String clipboardUrl = AppUtils.getClipboardText(getContext());
        if (AppUtils.isAutoDownloadResume(getContext())) {
            handleSharedUrl(clipboardUrl);
        }

    }

    /**
     * Runs 500 ms after showCollectionDelayed. It re-enables the dialog button and replaces the
     * post's media with the adapter's current selection before starting. An empty selection
     * therefore reaches the nothing-selected message in startCollectionDownload, and the dialog is
     * dismissed either way.
     */
    private void startCollectionDownloadDelayed(Post selectedPost) {
        selectDownloadButton.setClickable(true);
        selectedPost.setMedias(mediaSelectionAdapter.getSelectedItems());
        startCollectionDownload(selectedPost);
        collectionDialog.dismiss();
    }

    /**
     * Routes by substring. Story links go to fetchPostMedia as stories, "/s/" share links go to
     * fetchContent to be resolved, and any other link is fetched as a post. A parsed post of type
     * 0 or 2 heads to prepareCollection, and any other type opens the selection dialog.
     */
    public final void fetchMediaFromUrl(Editable text) {

        if (text.toString().trim().contains("https://www.instagram.com/stories/") || text.toString().trim().contains("https://instagram.com/stories/")) {
            fetchPostMedia(extractPathSegment(text), text.toString(), false);
        } else if (text.toString().trim().contains("https://www.instagram.com/s/") || text.toString().trim().contains("https://instagram.com/s/")) {
            String url = extractPathSegment(text);
            fetchContent(url, text.toString());
        } else {

            // A local helper that shadows the field, so this progress dialog belongs to this
            // request alone and is closed in both callbacks.
            AppUtils downloadHelper = new AppUtils();
            downloadHelper.showProgress(getActivity(), getResources().getString(R.string.progress_dialog_message_request_getting_content));

            AppUtils.createApiService().getPost(text.toString().trim(), AppUtils.getCookies(getActivity()), "1").enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    showRequestFailedSnackbar(t, downloadHelper);
                }

                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    // The dialog is closed before the detach check, so it does not stay on screen
                    // when the fragment has gone.
                    downloadHelper.hideProgress();
                    // An answer that comes after the screen is gone shows nothing.
                    if (getActivity() == null) return;
                    // 429 leads to the login dialog, 404 to the private-account dialog, and any
                    // other non-200 code to an "Error <code>" snackbar. The same mapping repeats
                    // in the other fetch callbacks.
                    if (response.code() == 200) {
                        Post post = MediaParser.parsePost(response.body());
                        if (post != null) {
                            post.setLink(text.toString().trim());
                            // The new post replaces any previous one, and the download id is
                            // cleared so the pause button no longer addresses an older request.
                            currentCollection = post;
                            downloadId = -1;
                            // TYPES 0 AND 2 GO STRAIGHT TO DOWNLOAD, OTHERS SHOW THE SELECTION DIALOG
                            if (post.getType() == 0 || post.getType() == 2) {
                                prepareCollection(post);
                            } else {
                                // GENERATE COLLECTION
                                showSelectCollectionDialog(post);
                            }

                        } else {
                            AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.wrong_link_snackbar_message_fragment_download));
                        }
                    } else if (response.code() == 429) {
                        showLoginDialog();
                    } else if (response.code() == 404) {
                        showPrivateAccountDialog();
                    } else {
                        showResponseError(response);
                    }
                }
            });
        }
    }

    /**
     * Fetches the page at the full URL with the stored cookies and parses the owner's user id from
     * it. For a highlight it also parses the highlight key, then hands off to fetchHighlight or
     * fetchStory. A missing id or key ends in the wrong-link snackbar.
     */
    public final void fetchPostMedia(String extractedPath, String url, boolean isHighlight) {
        AppUtils downloadHelper = new AppUtils();
        downloadHelper.showProgress(getActivity(), getResources().getString(R.string.progress_dialog_message_request_getting_content));
        AppUtils.createApiService().getProfile(url, AppUtils.getCookies(getContext()), "1").enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                showRequestFailedSnackbar(t, downloadHelper);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                downloadHelper.hideProgress();
                if (getActivity() == null) return;
                if (response.code() == 200) {
                    String userId = IdParser.parseUserId(response.body());
                    if (userId != null) {
                        if (isHighlight) {
                            String highlightId = IdParser.parseHighlightKey(response.body());
                            if (highlightId == null)
                                AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.wrong_link_snackbar_message_fragment_download));
                            else {
                                fetchHighlight(userId, url, highlightId);
                            }
                        } else {
                            fetchStory(userId, url);
                        }

                    } else {
                        AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.wrong_link_snackbar_message_fragment_download));
                    }

                } else if (response.code() == 429) {
                    showLoginDialog();
                } else if (response.code() == 404) {
                    showPrivateAccountDialog();
                } else {
                    showResponseError(response);
                }
            }
        });
    }

    /**
     * Requests the media of one highlight id from the fixed reels endpoint and parses it into a
     * Post. A null or empty media list shows the empty-highlight message. Otherwise the post
     * always opens the selection dialog, never the direct start.
     */
    public final void fetchHighlight(String userId, String url, String id) {
        AppUtils downloadHelper = new AppUtils();
        downloadHelper.showProgress(getActivity(), getResources().getString(R.string.progress_dialog_message_request_getting_highlight));
        AppUtils.createApiService().getHighlight("https://i.instagram.com/api/v1/feed/reels_media/", AppUtils.getCookies(getContext()), id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                showRequestFailedSnackbar(t, downloadHelper);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                downloadHelper.hideProgress();
                if (getActivity() == null) return;
                if (response.code() == 200) {
                    Post post = HighlightParser.parseHighlight(response.body(), url, userId, id);
                    if (post != null) {
                        if (post.getMedias() != null) {
                            if (post.getMedias().size() != 0) {
                                currentCollection = post;
                                downloadId = -1;
                                // GENERATE COLLECTION
                                showSelectCollectionDialog(post);
                            } else {
                                AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.empty_media_highlight));
                            }
                        } else {
                            AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.empty_media_highlight));
                        }
                    } else {
                        AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.wrong_link_snackbar_message_fragment_download));
                    }
                } else if (response.code() == 429) {
                    showLoginDialog();
                } else if (response.code() == 404) {
                    showPrivateAccountDialog();
                } else {
                    showResponseError(response);
                }
            }
        });
    }

    /**
     * Same shape as fetchHighlight but keyed by the user id, and it reports an empty or null story
     * list with its own message.
     */
    public final void fetchStory(String userId, String url) {
        AppUtils downloadHelper = new AppUtils();
        downloadHelper.showProgress(getActivity(), getResources().getString(R.string.progress_dialog_message_request_getting_story));
        AppUtils.createApiService().getStories("https://i.instagram.com/api/v1/feed/reels_media/", AppUtils.getCookies(getContext()), userId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                showRequestFailedSnackbar(t, downloadHelper);
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                downloadHelper.hideProgress();
                if (getActivity() == null) return;
                if (response.code() == 200) {
                    Post post = StoryParser.parseStory(response.body(), url, userId);
                    if (post != null) {
                        if (post.getMedias() != null) {
                            if (post.getMedias().size() != 0) {
                                currentCollection = post;
                                downloadId = -1;
                                // GENERATE COLLECTION
                                showSelectCollectionDialog(post);
                            } else {
                                AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.empty_media_story));
                            }
                        } else {
                            AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.empty_media_story));
                        }
                    } else {
                        AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.wrong_link_snackbar_message_fragment_download));
                    }
                } else if (response.code() == 429) {
                    showLoginDialog();
                } else if (response.code() == 404) {
                    showPrivateAccountDialog();
                } else {
                    showResponseError(response);
                }
            }
        });

    }

    /**
     * Requests the share link and, on 200, takes the URL of the last request OkHttp made for that
     * response. After redirects this is the target page rather than the "/s/" link, and it is
     * passed to fetchPostMedia as a highlight.
     */
    public final void fetchContent(String extractedPath, String link) {
        AppUtils downloadHelper = new AppUtils();
        downloadHelper.showProgress(getActivity(), getResources().getString(R.string.progress_dialog_message_request_getting_content));
        String cookies = AppUtils.getCookies(getContext());
        AppUtils.createApiService().resolveLink(link, cookies).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                AppUtils.showSnackbar(MainActivity.rootView, "Something went wrong try again later");
                showRequestFailedSnackbar(t, downloadHelper);
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                downloadHelper.hideProgress();
                if (getActivity() == null) return;
                if (response.code() == 200) {
                    // The resolved URL, not the original link, is what fetchPostMedia requests and
                    // later hands to the highlight parser.
                    fetchPostMedia(extractedPath, response.raw().request().url().toString(), true);
                } else if (response.code() == 429) {
                    showLoginDialog();
                } else if (response.code() == 404) {
                    showPrivateAccountDialog();
                } else {
                    // Handled inline because this call returns ResponseBody, which
                    // showResponseError's Response<JsonObject> parameter does not accept.
                    AppUtils.showSnackbarWithDuration(MainActivity.rootView, "Error " + response.code(), Snackbar.LENGTH_LONG);
                }
            }
        });
    }

    public final String extractPathSegment(Editable text) {
        // Needs at least five slash-separated parts in the trimmed text, or the index goes past
        // the end of split's array and throws.
        return text.toString().trim().split("/")[4];
    }

    /**
     * Full-width dialog with a tutorial image loaded through Glide. Its first button opens
     * LoginActivity and the other only closes the dialog.
     */
    public final void showLoginDialog() {
        Dialog dialog = new Dialog(getContext(), R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button buttonLogin = dialog.findViewById(R.id.go_tutorial);
        Button buttonNo = dialog.findViewById(R.id.login_no_btn);
        AppCompatImageView image = dialog.findViewById(R.id.login_icon_img);
        Glide.with(this).load(R.drawable.login_tut).into(image);
        buttonLogin.setOnClickListener(view -> onLoginDialogClick(dialog, view));
        buttonNo.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    private void onLoginDialogClick(Dialog dialog, View view) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        dialog.dismiss();
    }

    private void onPauseClick(View view) {
        resumeOrPauseDownload();
    }

    @SuppressLint("SetTextI18n")
    public final void animateButton(Button button, int transparency) {
        button.animate().alpha(transparency).setDuration(500).setInterpolator(new FastOutSlowInInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (transparency == 1) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();
    }

    private void onEraseClick(View view) {
        // Clearing the field fires the TextWatcher, which hides erase and shows paste again.
        urlInput.setText("");
    }

    /**
     * While nothing is downloading it sets the in-app flag and opens the preview of lastCollection
     * 200 ms later. During a download it only shows a wait message.
     */
    private void onThumbnailClick(View view) {
        if (!AppUtils.isDownloading(getContext())) {
            AppUtils.setInAppOnStop(getContext(), true);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::openPreviewActivity, 200);

        } else {
            AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.wait_for_post_to_download_snackbar_message_download_fragment));
        }
    }

    private void onDownloadClick(View view) {
        startDownload();
    }

    private void onCancelClick(View view) {
        // Cancels every request and drops both queues. Clearing the last URL means the same link
        // can be fetched again without the duplicate dialog. PRDownloader's cancel listener clears
        // downloadId.
        PRDownloader.cancelAll();
        pendingItems = null;
        downloadedItems = null;
        thumbnailCard.setVisibility(View.INVISIBLE);
        AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.download_canceled_snackbar_message_download_fragment));
        AppUtils.setDownloading(getContext(), false);
        AppUtils.saveLastUrl(getContext(), null);
        animateButton(cancelButton, 0);
    }

    private void onClipboardPaste(View view) {
        // Only fills the field. The TextWatcher swaps the buttons, and the user still taps
        // download to start.
        String text = AppUtils.getClipboardText(getActivity());
        urlInput.setText(text);
    }

    /**
     * Example: in state 0 with id 7, it pauses request 7, stops the circle and shows the play
     * icon, and the pause listener then sets state 1. After an error the id stays set and the
     * state is 32, so the retry branch runs. A tap between items, with the id at -1 but a state
     * still set, goes to the finishing step.
     */
    public final void resumeOrPauseDownload() {
        if (downloadState == -1) return;

        if (downloadId != -1) {
            // STATES: 0 = RUNNING, 1 = PAUSED, 32 = FAILED
            if (downloadState == 0) {
                progressCircle.setSpeed(0);
                PRDownloader.pause(downloadId);
                Glide.with(getActivity()).load(R.drawable.ic_baseline_play_arrow_24).into(pausePlayImage);
            } else if (downloadState == 1) {
                progressCircle.setSpeed(1);
                PRDownloader.resume(downloadId);
                Glide.with(getActivity()).load(R.drawable.ic_baseline_pause_24).into(pausePlayImage);
            } else if (downloadState == 32) {
                // Without a network it shows a dialog and returns, so the retry icon and the
                // failed queue head stay for the next tap.
                if (!AppUtils.isNetworkAvailable(getContext())) {
                    new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.network_not_available_dialog_title_fragment_download)).setIcon(R.drawable.ic_baseline_signal_wifi_off_24).setMessage(getResources().getString(R.string.network_not_available_dialog_message_fragment_download)).setPositiveButton(getResources().getString(R.string.network_not_available_dialog_positive_button_fragment_download), (dialogInterface, i) -> dialogInterface.dismiss()).show();
                    return;
                }
                progressCircle.setSpeed(1);
                progressCircle.setVisibility(View.VISIBLE);
                resumeCollectionDownload();
                Glide.with(getActivity()).load(R.drawable.ic_baseline_pause_24).into(pausePlayImage);
            }
        } else {
            resetDownloadUi();
        }
    }

    /**
     * A collection from the selection dialog goes on from the failed item at the head of its
     * queue, keeping the items already saved. A post started without the queue goes through
     * prepareCollection again, which may show an ad and starts from the first media.
     */
    public final void resumeCollectionDownload() {

        // After finishDownload has cleared the post, there is nothing left to retry.
        if (currentCollection == null) return;

        if (pendingItems != null && !pendingItems.isEmpty()) {
            downloadNext(false);
        } else {
            prepareCollection(currentCollection);
        }
    }

    public final void showRequestFailedSnackbar(Throwable t, AppUtils downloadHelper) {
        // The request's own dialog is closed before the detach check. The snackbar action opens
        // the throwable's localized message in a dialog.
        downloadHelper.hideProgress();
        if (getActivity() == null) return;
        Snackbar snackbar = Snackbar.make(downloadButton, getResources().getString(R.string.request_link_failed_message_fragment_download), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.request_link_failed_action_fragment_download), v -> {
            showErrorDetails(t, v);
        });
        snackbar.show();
    }

    public final void showPrivateAccountDialog() {
        // The positive button opens LoginActivity through onLoginConfirm, and cancel only
        // dismisses the dialog.
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.private_page_dialog_title_fragment_download)).setIcon(R.drawable.ic_baseline_lock_24).setMessage(getResources().getString(R.string.private_page_dialog_message_fragment_download)).setPositiveButton(getResources().getString(R.string.private_page_dialog_positive_button_fragment_download), (dialogInterface, i) -> onLoginConfirm(dialogInterface, i)).setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }

    public final void showResponseError(Response<JsonObject> response) {
        AppUtils.showSnackbarWithDuration(MainActivity.rootView, "Error " + response.code(), Snackbar.LENGTH_LONG);
    }

    private void openPreviewActivity() {
        // The post travels as a Gson JSON string under the "post" extra.
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        Gson gson = new Gson();
        intent.putExtra("post", gson.toJson(lastCollection));
        startActivity(intent);
    }

    private void onLoginConfirm(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        dialogInterface.dismiss();
    }

    private void showErrorDetails(Throwable t, View v) {
        new AlertDialog.Builder(getActivity()).setTitle("Errors").setMessage(t.getLocalizedMessage()).show();
    }

    public final boolean isInstagramUrl(String text) {
        if (!AppUtils.isValidUrl(text)) return false;
        return text.contains("https://instagram.com/") || text.contains("https://instagram.com/p/") || text.contains("https://instagram.com/tv/") || text.contains("https://www.instagram.com/") || text.contains("https://www.instagram.com/p/") || text.contains("https://instagram.com/tv/") || text.contains("https://instagram.com/reel/") || text.contains("https://www.instagram.com/stories/") || text.contains("https://instagram.com/stories/") || text.contains("https://www.instagram.com/s/") || text.contains("https://instagram.com/s/") || text.contains("https://www.instagram.com/reel/");
    }

    public void setUrlAndStartDownload(String url) {
        urlInput.setText(url);
        // Skipped while startDownload's 500 ms wait has the button unclickable.
        if (downloadButton.isClickable()) {
            downloadButton.performClick();
        }
    }

    private void onConfirmDuplicate(Editable text, DialogInterface dialogInterface, int i) {
        fetchMediaFromUrl(text);
    }

    private void onCancelDuplicate(DialogInterface dialogInterface, int i) {
        // EMPTY EDIT TEXT
        urlInput.setText("");
        dialogInterface.dismiss();
    }

    /**
     * thumbnailCard and thumbnailCardClickable are bound to the same view id, so both names refer
     * to one card.
     */
    public final void bindViews(View view) {
        urlInput = view.findViewById(R.id.txt_url_fragment_download);
        downloadButton = view.findViewById(R.id.btn_download_fragment_download);
        eraseButton = view.findViewById(R.id.fab_erase_fragment_download);
        pasteButton = view.findViewById(R.id.fab_paste_fragment_download);
        cancelButton = view.findViewById(R.id.fab_cancel_download_fragment);
        profileImage = view.findViewById(R.id.img_profile_picture_card_view_fragment_download);
        thumbnailImage = view.findViewById(R.id.img_thumbnail_fragment_download);
        fullNameText = view.findViewById(R.id.tv_full_name_fragment_download);
        usernameText = view.findViewById(R.id.tv_username_fragment_download);
        captionText = view.findViewById(R.id.tv_caption_fragment_download);
        thumbnailCard = view.findViewById(R.id.card_view_thumbnail_fragment_download);
        progressCircle = view.findViewById(R.id.progress_bar_download_fragment_download);
        pausePlayImage = view.findViewById(R.id.img_pause_play_download_fragment_download);
        circleShadowImage = view.findViewById(R.id.img_circle_shadow_download_fragment_download);
        saveProgressBar = view.findViewById(R.id.progressbar_save_profile_fragment_download);
        thumbnailCardClickable = view.findViewById(R.id.card_view_thumbnail_fragment_download);
        downloadCountLayout = view.findViewById(R.id.lay_download_count_fragment_download);
        downloadCountText = view.findViewById(R.id.tv_download_count_fragment_download);
        // The helper and the ad manager are created here. The manager gets the adListener field as
        // it is at this moment, together with the limit and period values read from RemoteConfig.
        downloadHelper = new AppUtils();
        //INIT ADS
        adManager = new InterstitialAdManager(
                getActivity(),
                adListener,
                RemoteConfig.getInstance().getAdLoadingCount(),
                RemoteConfig.getInstance().getLevelOneNumber(),
                RemoteConfig.getInstance().getLevelOnePeriod(),
                RemoteConfig.getInstance().getLevelTwoNumber(),
                RemoteConfig.getInstance().getLevelTwoPeriod(),
                RemoteConfig.getInstance().getBlockThrough(),
                RemoteConfig.getInstance().getPermanentBlock(),
                RemoteConfig.getInstance().getAppodealAppId()
        );
    }

    /**
     * The finishing step: it hides the download controls, shows the save bar, and starts two side
     * downloads, the owner's picture to Profiles/<username>.png and the thumbnail to
     * PostsThumbnails/<shortcode>.png. Each success or error sets that download's flag, and the
     * callback that sees the other flag already true calls finishDownload. Example: the thumbnail
     * fails first and its flag is set; the profile then completes, finds the flag true and
     * finishes.
     */
    public final void resetDownloadUi() {
        animateButton(cancelButton, 0);
        progressCircle.setVisibility(View.INVISIBLE);
        circleShadowImage.setVisibility(View.INVISIBLE);
        pausePlayImage.setVisibility(View.INVISIBLE);
        downloadCountLayout.setVisibility(View.INVISIBLE);
        saveProgressBar.setVisibility(View.VISIBLE);
        String PATH = AppUtils.getDownloadDirectory() + File.separator + "Profiles";
        String fileName = currentCollection.getOwner().getUsername() + ".png";
        File profileFile = new File(PATH, fileName);
        User owner = currentCollection.getOwner();

        // One-element arrays give both anonymous listeners a shared, changeable flag, since the
        // local variables they capture must be effectively final.
        boolean[] isProfileDownloaded = new boolean[1];
        isProfileDownloaded[0] = false;
        boolean[] isThumbnailDownloaded = new boolean[1];
        isThumbnailDownloaded[0] = false;

        owner.setDirectory(profileFile.getAbsolutePath());
        currentCollection.setOwner(owner);
        // The owner's path is set before the request starts, so it is already filled even if this
        // download fails.
        PRDownloader.download(currentCollection.getOwner().getProfilePictureUrl(), PATH, fileName).build().start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                owner.setDirectory(profileFile.getAbsolutePath());
                currentCollection.setOwner(owner);
                isProfileDownloaded[0] = true;
                if (isThumbnailDownloaded[0]) {
                    finishDownload();
                }
            }

            @Override
            public void onError(com.downloader.Error error) {
                isProfileDownloaded[0] = true;
                if (isThumbnailDownloaded[0]) {
                    finishDownload();
                }
            }
        });

        String THUMBNAILS = AppUtils.getDownloadDirectory() + File.separator + "PostsThumbnails";
        String fileNameThumbnail = currentCollection.getShortCode() + ".png";
        File thumbnailFile = new File(THUMBNAILS, fileNameThumbnail);
        currentCollection.setDirectory(thumbnailFile.getAbsolutePath());
        // An error counts as done as well, so a missing thumbnail does not stop the post from
        // being stored.
        PRDownloader.download(currentCollection.getThumbnailUrl(), THUMBNAILS, fileNameThumbnail).build().start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                currentCollection.setDirectory(thumbnailFile.getAbsolutePath());
                isThumbnailDownloaded[0] = true;
                if (isProfileDownloaded[0]) {
                    finishDownload();
                }
            }

            @Override
            public void onError(com.downloader.Error error) {
                isThumbnailDownloaded[0] = true;
                if (isProfileDownloaded[0]) {
                    finishDownload();
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public final void showSelectCollectionDialog(Post currentCollection) {

        // No dialog is built once the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        collectionDialog = new Dialog(getActivity(), R.style.Dialog);
        collectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        collectionDialog.setContentView(R.layout.dialog_select_collection_download);
        // THIS MAKES DIALOG WIDTH MATH PARENT AND HEIGHT WRAP CONTENT
        collectionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The adapter is kept in a field because the selection is read only after the ad step or
        // the 500 ms delay.
        mediaSelectionAdapter = new SelectMediaAdapter(getActivity(), currentCollection.getMedias());

        // INITIALIZE USER PROFILE INFORMATION
        ImageView profileImage;
        MaterialTextView fullName;
        MaterialTextView username;

        // GET ALL VIEWS
        profileImage = collectionDialog.findViewById(R.id.img_profile_picture_card_view_dialog_select_collection_download);
        username = collectionDialog.findViewById(R.id.tv_username_dialog_select_collection_download);
        fullName = collectionDialog.findViewById(R.id.tv_full_name_dialog_select_collection_download);

        // INSERT PROFILE PICTURE AND OTHER INFORMATION

        Glide.with(getActivity()).load(currentCollection.getOwner().getProfilePictureUrl()).into(profileImage);
        fullName.setText(currentCollection.getOwner().getFullName());
        username.setText(currentCollection.getOwner().getUsername());
        MaterialCheckBox checkBox = collectionDialog.findViewById(R.id.check_box_select_all_dialog_select_collection_download);
        // The listener is attached before setChecked(true), so a change to checked at open reaches
        // the adapter's selectAll.
        checkBox.setOnCheckedChangeListener(this::onSelectAllChanged);
        checkBox.setChecked(true);
        selectDownloadButton = collectionDialog.findViewById(R.id.btn_download_dialog_select_collection_download);
        selectDownloadButton.setOnClickListener(v -> onDownloadSelected(currentCollection, v));

        RecyclerView recyclerView = collectionDialog.findViewById(R.id.recycler_view_select_medias_dialog_select_collection_download);
        // Three columns of media in a vertical grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mediaSelectionAdapter);
        collectionDialog.show();
    }

    /**
     * The select-all box drives the whole adapter: checked selects every item, unchecked clears
     * them all.
     */
    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mediaSelectionAdapter.selectAll();
        } else {
            mediaSelectionAdapter.clearSelection();
        }
    }

    /**
     * Both branches end in showCollectionDelayed, the ad branch through the listener's continuing
     * callbacks.
     */
    private void onDownloadSelected(Post currentCollection, View v) {
        // START DOWNLOAD
        if (AppUtils.shouldShowDownloadAd(getContext())) {
            showCollectionAdPrompt(currentCollection);
        } else {
            showCollectionDelayed(currentCollection);
        }

    }

    /**
     * Starts a dialog-chosen collection: it sets the downloading flag and last URL, fills the
     * card, resets the saved list and queues the chosen media. An empty selection stops at the
     * message before any flag is set.
     */
    public final void startCollectionDownload(Post currentCollection) {

        if (getActivity() == null) return;

        // GET SELECTED OR ALL MEDIAS
        if (currentCollection.getMedias().size() == 0) {
            AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.collection_media_nothing_selected_message_fragment_download));
            return;
        }
        AppUtils.setDownloading(getContext(), true);
        AppUtils.saveLastUrl(getContext(), currentCollection.getLink());
        animateButton(cancelButton, 1);
        progressCircle.setVisibility(View.VISIBLE);
        circleShadowImage.setVisibility(View.VISIBLE);
        thumbnailCard.setVisibility(View.VISIBLE);
        downloadCountLayout.setVisibility(View.VISIBLE);
        pausePlayImage.setVisibility(View.VISIBLE);
        // The circle starts at 1 rather than 0 so it is not blank before the first progress event.
        progressCircle.setProgress(1);
        Glide.with(getActivity()).load(currentCollection.getThumbnailUrl()).into(thumbnailImage);
        Glide.with(getActivity()).load(currentCollection.getOwner().getProfilePictureUrl()).into(profileImage);
        Glide.with(getActivity()).load(R.drawable.ic_baseline_pause_24).into(pausePlayImage);
        captionText.setText(currentCollection.getCaption());
        usernameText.setText(currentCollection.getOwner().getUsername());
        fullNameText.setText(currentCollection.getOwner().getFullName());
        downloadedItems = null;
        // A new list holding the same Media objects, so removing items from the queue leaves the
        // post's list unchanged for the count and for finishDownload.
        pendingItems = new LinkedList<>();
        pendingItems.addAll(currentCollection.getMedias());
        downloadNext(false);
    }

    /**
     * Used as PRDownloader's start-or-resume listener and sets the running state.
     */
    private void setPlayingState() {
        downloadState = 0;
    }

    /**
     * Used as PRDownloader's pause listener and sets the paused state.
     */
    private void setPausedState() {
        downloadState = 1;
    }

    /**
     * Used as PRDownloader's cancel listener, so a cancelled request leaves no id for pause or
     * resume to address.
     */
    private void clearDownloadId() {
        downloadId = -1;
    }

    /**
     * Picks the folder and a free file name, starts the request and stores its id. If the folder
     * is missing, it returns before any request, so no completion or error callback follows.
     */
    public final void downloadMediaItem(Media media) {
        progressCircle.setSpeed(1);
        String path = getMediaDirectory(media);
        String fileName = generateUniqueFileName(path, media);
        if (fileName == null) return;
        // Type 100 takes the video URL and any other type the display URL, while the folder and
        // extension follow isVideo.
        String url = media.getType() == 100 ? media.getVideoUrl() : media.getDisplayUrl();
        DownloadRequest downloadRequest = PRDownloader.download(url, path, fileName).build();
        // These listeners keep downloadState, the circle and downloadId in step with PRDownloader
        // while the request runs.
        downloadRequest.setOnStartOrResumeListener(this::setPlayingState).setOnProgressListener(this::updateProgress).setOnCancelListener(this::clearDownloadId).setOnPauseListener(this::setPausedState);

        downloadId = downloadRequest.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {

                // Created on the first completed item, so a count of zero and a null list look the
                // same to downloadNext.
                if (downloadedItems == null) {
                    downloadedItems = new LinkedList<>();
                }

                downloadId = -1;
                File file = new File(path, fileName);
                // Only a file found on disk is recorded and offered to the media scanner. A
                // missing one is skipped, the queue still advances, and finishDownload later sees
                // fewer saved items than media.
                if (file.exists()) {
                    media.setDirectory(file.getAbsolutePath());
                    downloadedItems.add(media);
                    AppUtils.scanMediaFile(getContext(), file);
                }
                // Passing true removes the finished head before the next item starts.
                downloadNext(true);
            }

            @Override
            public void onError(com.downloader.Error error) {
                // State 32 switches the pause button to a retry icon. A later tap on that button
                // retries through resumeCollectionDownload.
                downloadState = 32;
                // SWITCH TO RETRY
                if (getContext() == null) {
                    return;
                }
                // downloadId is left set, so the next tap goes to the retry branch of
                // resumeOrPauseDownload, and the failed media stays at the head of the queue.
                Glide.with(getContext()).load(R.drawable.ic_baseline_refresh_24).into(pausePlayImage);
                progressCircle.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void updateProgress(Progress progress) {
        // Example: 512000 of 2048000 bytes gives 0.25 × 100 = 25. If totalBytes is 0, the division
        // gives NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        int value = (int) (((double) progress.currentBytes / (double) progress.totalBytes) * 100);
        progressCircle.setProgress(value);
    }

    /**
     * A null or empty queue leads to the finishing step. With true, it drops the head and calls
     * itself once with false. It then shows "saved / total" and downloads the new head. Example:
     * after one of three selected media is saved, the text reads "1 / 3".
     */
    public final void downloadNext(boolean deleteFirstItem) {

        if (pendingItems == null) {
            resetDownloadUi();
            return;
        }

        if (pendingItems.size() == 0) {
            resetDownloadUi();
            return;
        }
        if (deleteFirstItem) {
            pendingItems.removeFirst();
            downloadNext(false);
            return;
        }
        // The total is the post's media count, which the dialog path has already replaced with the
        // selection. A null list prints -1.
        downloadCountText.setText(String.format(Locale.ENGLISH, "%d / %d", downloadedItems == null ? 0 : downloadedItems.size(), currentCollection.getMedias() == null ? -1 : currentCollection.getMedias().size()));
        downloadMediaItem(pendingItems.getFirst());
    }

    /**
     * The choice rests on isVideo alone: videos go to Videos and everything else to Pictures,
     * under the download directory.
     */
    public final String getMediaDirectory(Media media) {
        return media.isVideo() ? AppUtils.getDownloadDirectory() + File.separator + "Videos" : AppUtils.getDownloadDirectory() + File.separator + "Pictures";
    }

    /**
     * Returns null when the folder does not exist, otherwise "<timestamp>_<shortcode>" with .mp4
     * or .png. Each clash appends a counter to the name from the previous round, so suffixes build
     * up. Example: if "T_abc.png" and "T_abc(1).png" both exist, the result is "T_abc(1)(2).png".
     */
    public final String generateUniqueFileName(String path, Media media) {
        File file = new File(path);
        if (!file.exists()) return null;

        //GET INITIAL FILE NAME
        String fileName = AppUtils.getTimestamp() + "_" + media.getShortCode();
        fileName = media.isVideo() ? fileName + ".mp4" : fileName + ".png";
        file = new File(path, fileName);
        int count = 1;
        while (file.exists()) {
            fileName = media.isVideo() ? fileName.replace(".mp4", "") + "(" + count + ")" + ".mp4" : fileName.replace(".png", "") + "(" + count + ")" + ".png";
            count++;
            file = new File(path, fileName);
        }

        return fileName;
    }

    /**
     * The ad gate for posts that skip selection. Both branches end in showCollectionNoAd, the ad
     * branch through the listener's continuing callbacks.
     */
    public final void prepareCollection(Post currentCollection) {
        if (getActivity() == null) return;
        //START COLLECTION DOWNLOAD
        if (AppUtils.shouldShowDownloadAd(getContext())) {
            showCollectionAdCheck(currentCollection);
        } else {
            showCollectionNoAd(currentCollection);
        }

    }

    /**
     * Starts the download of a whole post without the selection dialog, beginning with its first
     * media. The downloading flag and last URL are set first so the guards in startDownload and
     * onThumbnailClick see them at once.
     */
    public final void showCollectionNoAd(Post currentCollection) {
        AppUtils.setDownloading(getContext(), true);
        AppUtils.saveLastUrl(getContext(), currentCollection.getLink());
        animateButton(cancelButton, 1);
        progressCircle.setVisibility(View.VISIBLE);
        circleShadowImage.setVisibility(View.VISIBLE);
        pausePlayImage.setVisibility(View.VISIBLE);
        downloadCountLayout.setVisibility(View.VISIBLE);
        thumbnailCard.setVisibility(View.VISIBLE);
        // The count starts at "1 / n" and does not read downloadedItems, unlike the queue path.
        downloadCountText.setText(String.format(Locale.ENGLISH, "%d / %d", 1, currentCollection.getMedias().size()));
        progressCircle.setProgress(1);
        Glide.with(getActivity()).load(currentCollection.getThumbnailUrl()).into(thumbnailImage);
        Glide.with(getActivity()).load(currentCollection.getOwner().getProfilePictureUrl()).into(profileImage);
        Glide.with(getActivity()).load(R.drawable.ic_baseline_pause_24).into(pausePlayImage);
        captionText.setText(currentCollection.getCaption());
        usernameText.setText(currentCollection.getOwner().getUsername());
        fullNameText.setText(currentCollection.getOwner().getFullName());
        // Requires a non-empty media list: get(0) throws on an empty one. The type 0 and 2 posts
        // from fetchMediaFromUrl reach here without a size check.
        downloadMediaItem(currentCollection.getMedias().get(0));
    }

    public final void showCollectionDelayed(Post currentCollection) {
        // The dialog button is disabled during the 500 ms wait so a second tap cannot schedule a
        // second start. startCollectionDownloadDelayed re-enables it. selectDownloadButton is set
        // only by showSelectCollectionDialog, so that dialog must have been built first.
        selectDownloadButton.setClickable(false);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> startCollectionDownloadDelayed(currentCollection), 500);

    }

    /**
     * Marks the fragment idle and stores the post whether or not every item was saved. A post
     * counts as complete only when the saved list's size equals its media count, and then its
     * media are replaced by the saved items with their paths. Example: two of three selected items
     * saved shows the warning and stores the post with its three original media and no marker.
     */
    public final void finishDownload() {
        saveProgressBar.setVisibility(View.INVISIBLE);
        downloadId = -1;
        downloadState = -1;
        progressCircle.setProgress(1);
        if (currentCollection == null) return;
        boolean isAllItemsDownloaded = false;
        if (downloadedItems != null) {
            if (downloadedItems.size() == currentCollection.getMedias().size()) {
                currentCollection.setMedias(downloadedItems);
                isAllItemsDownloaded = true;
            } else {
                AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.something_went_wrong_while_downloading_fragment_download));
            }
        }
        // init is called each time before getInstance here.
        PostStore.init(getActivity());
        String jsonPost = new Gson().toJson(currentCollection);
        PostRecord record = new PostRecord();
        record.setData(jsonPost);
        PostStore.getInstance().addPost(record);
        lastCollection = currentCollection;
        AppUtils.setDownloading(getContext(), false);
        currentCollection = null;
        downloadedItems = null;
        urlInput.setText("");
        if (isAllItemsDownloaded) {
            // The fields are already cleared at this point, so a detached fragment skips only the
            // clipboard copy, the marker and the success message.
            if (getContext() == null) {
                return;
            }
            // The marker on both the clipboard copy and the last URL lets handleSharedUrl report
            // the link as already downloaded when the clipboard is read again.
            AppUtils.copyToClipboardSilently(getContext(), lastCollection.getLink() + "####vSave");
            AppUtils.saveLastUrl(getContext(), lastCollection.getLink() + "####vSave");
            AppUtils.showSnackbar(MainActivity.rootView, getResources().getString(R.string.downloaded_successfully_fragment_download));
        }
    }
}
