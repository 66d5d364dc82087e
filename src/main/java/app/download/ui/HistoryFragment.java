/*
 * Shows the stored download history as a list, newest first, and carries out the actions chosen
 * from each row's popup menu. onViewCreated finds the RecyclerView and calls setupRecyclerView,
 * which creates historyItems and the adapter built on it. Each onResume after that, including the
 * first, waits 500 ms and starts a HistoryLoader thread. The loader parses every stored record
 * with Gson and passes its rows back to the main thread through the shared handler. Menu actions
 * use the adapter position they receive as an index into historyItems, so the list and the adapter
 * notifications change together on the main thread, while deletes run on a thread of their own.
 */
package app.download.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import app.ads.AppUtils;
import app.ads.model.Post;
import app.data.db.PostRecord;
import app.data.db.PostStore;
import app.ui.adapter.HistoryAdapter;

import com.jalrorix.video.downloader.instadownloader.downloader.MainActivity;
import com.jalrorix.video.downloader.instadownloader.downloader.PreviewActivity;
import com.jalrorix.video.downloader.instadownloader.downloader.R;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends Fragment {

    /**
     * The rows the adapter is built on. setupRecyclerView creates it, and the loader and deletes
     * then empty, fill or shrink it in place before notifying the adapter.
     */
    public List<Post> historyItems;
    /**
     * Set with historyItems once the list is set up; each HistoryLoader stages its rows in a list
     * of its own.
     */
    public List<Post> loadedItems;
    /**
     * The loader started by the latest loadHistory call; starting a new one does not stop any
     * earlier one.
     */
    public HistoryLoader loader;
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    /**
     * Carries loader results over to the main thread, where the adapter and the list are changed.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public HistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into the fragment arguments under the keys param1 and param2, which
     * onCreate reads back.
     */
    public static HistoryFragment newInstance(String param1, String param2) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from the delayed post in onResume, with a new loader bound to the activity attached at
     * that moment.
     */
    private void loadHistory() {
        loader = new HistoryLoader(getActivity());
        loader.start();
    }

    // Reads the stored posts off the main thread and shows them newest first
    public class HistoryLoader extends Thread {
        public final Context context;
        /**
         * This loader's own staging list, so that a second loader started on a later resume
         * never adds to the list that this one is reading or clearing.
         */
        public final List<Post> loadedItems = new ArrayList<>();

        public HistoryLoader(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            super.run();
            // Checked on the worker thread itself: if the fragment has left its activity by then,
            // the store is never read.
            if (getActivity() == null) {
                return;
            }
            // init comes before getInstance, the same order that confirmDelete keeps.
            PostStore.init(context);
            List<PostRecord> posts = PostStore.getInstance().getAllPosts();
            for (PostRecord record : posts) {
                Gson gson = new Gson();
                // Each record holds one Post as JSON text, so the staged rows keep the order the
                // store returns them in until reloadItems reverses it.
                Post item = gson.fromJson(record.getData(), Post.class);
                loadedItems.add(item);
            }

            // Rows reach the screen only once the adapter exists; otherwise this loader's staged
            // rows are dropped.
            if (adapter != null) {
                handler.post(() -> {
                    reloadItems();
                });
            }
            else if (loadedItems != null) {
                loadedItems.clear();
            }
        }

        private void reloadItems() {
            // Reverses the store order, so records read as A, B, C are shown as C, B, A.
            Collections.reverse(loadedItems);
            // Runs only from the handler post, so the shared list is emptied and refilled on the
            // main thread before the full refresh is reported.
            historyItems.clear();
            historyItems.addAll(loadedItems);
            loadedItems.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The selected post goes to the preview as the "post" extra, in the form produced by toJson.
     */
    private void openPreview(int position) {
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        Gson gson = new Gson();
        String jsonData = gson.toJson(historyItems.get(position));
        intent.putExtra("post", jsonData);
        startActivity(intent);
    }

    /**
     * Same as openPreview, but also sets the profile extra to true for PreviewActivity.
     */
    private void openProfilePreview(int position) {
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        Gson gson = new Gson();
        String jsonData = gson.toJson(historyItems.get(position));
        intent.putExtra("post", jsonData);
        intent.putExtra("profile", true);
        startActivity(intent);
    }

    private void confirmDelete(int position, DialogInterface dialogInterface, int i) {
        // The deleting snackbar shows before the work starts. The record sent to the store carries
        // only the post, as the same Gson JSON that the loader parses.
        AppUtils.showSnackbar(MainActivity.rootView,getResources().getString(R.string.deleting_item_fragment_history));
        Post item = historyItems.get(position);
        PostStore.init(getActivity());
        PostRecord record = new PostRecord();
        record.setData(new Gson().toJson(item));
        Thread thread = new Thread(() -> {
            boolean isSuccessful = PostStore.getInstance().deletePost(record);
            // The activity may be gone by the time the delete finishes; then nothing is shown. The
            // list and its adapter change on the main thread, where the RecyclerView reads them.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    if (isSuccessful) {
                        AppUtils.showSnackbar(MainActivity.rootView,activity.getResources().getString(R.string.deleted_fragment_history));
                        historyItems.remove(position);
                    } else {
                        AppUtils.showSnackbar(MainActivity.rootView,activity.getResources().getString(R.string.something_went_wrong_fragment_history));
                    }
                    // Notifications for the single row come first; if they throw, a full refresh
                    // is reported instead.
                    try {
                        adapter.notifyItemRemoved(position);
                        // Marks the rows from the removed position onward as changed, so their
                        // bound positions move up; removing row 2 of 5 leaves 4 rows and starts
                        // the range at 2.
                        adapter.notifyItemRangeChanged(position, historyItems.size());
                    } catch (Exception e) {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * position is the row's adapter position and is used directly as an index into historyItems.
     * Delete asks for confirmation first, and the copy and share actions return without doing
     * anything when no activity or context is attached.
     */
    public final void handleItemMenu(MenuItem item, int position) {
        switch (item.getItemId()) {
            case R.id.action_delete_popup_menu_item_history:
                new AlertDialog.Builder(getContext())
                        .setTitle(getResources().getString(R.string.delete_item_confirm_dialog_title_fragment_history))
                        .setIcon(R.drawable.ic_baseline_delete_dialog)
                        .setMessage(getResources().getString(R.string.delete_item_confirm_dialog_message_fragment_history))
                        .setPositiveButton(getResources().getString(R.string.delete_item_confirm_dialog_positive_button_fragment_history), (dialogInterface, i) -> confirmDelete(position, dialogInterface, i))
                        .setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss())
                        .show();
                break;
            case R.id.action_copy_captions_popup_menu_item_history:
                if (getActivity() == null) {
                    return;
                }
                AppUtils.copyToClipboard(getActivity(), historyItems.get(position).getCaption());
                break;
            case R.id.action_copy_hashtags_popup_menu_item_history:
                if (getActivity() == null) {
                    return;
                }
                String hashtags = AppUtils.extractHashtags(historyItems.get(position).getCaption());
                AppUtils.copyToClipboard(getActivity(), hashtags);
                break;
            case R.id.action_show_popup_menu_item_history:
                // With a link, the view intent is first pinned to one app package. If nothing
                // there can handle it, the same link opens in any app that can, and a long
                // snackbar says the pinned app is not installed.
                if (historyItems.get(position).getLink() != null) {
                    Intent intent;
                    Uri uri = Uri.parse(historyItems.get(position).getLink());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.instagram.android");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(historyItems.get(position).getLink()));
                        startActivity(intent);
                        AppUtils.showSnackbarWithDuration(MainActivity.rootView,getResources().getString(R.string.instagram_not_installed_fragment_history), Snackbar.LENGTH_LONG);
                    } catch (Exception e) {
                        AppUtils.showSnackbarWithDuration(MainActivity.rootView,getResources().getString(R.string.unknown_error_fragment_history), Snackbar.LENGTH_LONG);
                    }
                }
                else {
                    AppUtils.showSnackbar(MainActivity.rootView,getResources().getString(R.string.link_not_available_fragment_history));
                }
                break;
            case R.id.action_preview_popup_menu_item_history: {
                // A non-null row goes to the preview after 200 ms, and return skips the wait
                // snackbar below; a null row shows that snackbar instead.
                if (historyItems.get(position) != null) {
                    // The in-app-on-stop flag is set before the preview activity is launched.
                    AppUtils.setInAppOnStop(getContext(), true);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        openPreview(position);
                    },200);
                    return;
                }
                AppUtils.showSnackbar(MainActivity.rootView,getResources().getString(R.string.wait_to_download_post_fragment_history));
                break;
            }
            case R.id.action_profile_preview_popup_menu_item_history: {
                // Same flow as the preview case, but opens the preview with the profile extra.
                if (historyItems.get(position) != null) {
                    AppUtils.setInAppOnStop(getContext(), true);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        openProfilePreview(position);
                    }, 200);
                    return;
                }
                AppUtils.showSnackbar(MainActivity.rootView,getResources().getString(R.string.wait_to_download_post_fragment_history));
                break;
            }
            case R.id.action_repost_popup_menu_item_history:
                if (getContext() == null) {
                    return;
                }
                AppUtils.shareToInstagram(getContext(),historyItems.get(position));
                break;
            case R.id.action_share_popup_menu_item_history:
                if (getContext() == null) {
                    return;
                }
                AppUtils.shareMediaItem(getContext(),historyItems.get(position));
                break;
            default:
                break;
        }
    }

    /**
     * Makes fresh history and staging lists and an adapter for historyItems, and sends each row's
     * menu callback to handleItemMenu. recyclerView must already be found, and once the lists
     * exist onResume starts loading.
     */
    public final void setupRecyclerView() {
        historyItems = new ArrayList<>();
        loadedItems = new ArrayList<>();
        adapter = new HistoryAdapter(getActivity(),historyItems);
        adapter.setMenuListener((item, position) -> {
            handleItemMenu(item,position);
        });
        // A plain vertical layout, not reversed; the newest-first order comes from reloadItems.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists exist only after setupRecyclerView, so no load is scheduled before the view
        // has been created.
        if (historyItems != null && loadedItems != null)  {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> loadHistory(),500);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports a History Visited analytics event each time the view is created.
        Map<String, Object> eventAttributes = new HashMap<>();
        eventAttributes.put("History", "Visited");
        YandexMetrica.reportEvent("UserBehavior", eventAttributes);
        // The RecyclerView must be found before setupRecyclerView sets its layout manager and
        // adapter.
        recyclerView = view.findViewById(R.id.recycler_view_history_fragment_history);
        setupRecyclerView();
    }
}
