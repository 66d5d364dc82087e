/*
 * Lists media items with a checkbox and a size label so that a subset can be chosen. Checked items
 * are kept in selectedItems, which the checkbox listener, clearSelection and selectAll change and
 * onBindViewHolder reads to restore each box. Sizes are fetched on a background thread for each
 * bind and written back through mainHandler after a tag check.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppUtils;
import app.ads.model.Media;

import com.bumptech.glide.Glide;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import com.jalrorix.video.downloader.instadownloader.downloader.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMediaAdapter extends RecyclerView.Adapter<SelectMediaAdapter.SelectMediaViewHolder> {

    public final Context context;
    public final List<Media> items;
    /**
     * Holds the checked items; getSelectedItems returns this same list, not a copy, so later
     * changes show through to the caller.
     */
    public final List<Media> selectedItems = new ArrayList<>();
    /**
     * Carries size results from worker threads back to the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public SelectMediaAdapter(Context context, List<Media> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public SelectMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_view_select_medias_dialog_select_collection_download, parent, false);

        return new SelectMediaViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull SelectMediaViewHolder holder, int position) {
        Media item = items.get(position);
        // The thumbnail is loaded from the display URL for videos and images alike.
        Glide.with(context).load(item.getDisplayUrl()).into(holder.thumbnail);
        // Detach the recycled holder's listener so restoring the state does not touch the previous item
        holder.checkBox.setOnCheckedChangeListener(null);
        // Checked state comes from selectedItems, so it survives recycling; membership is decided
        // by Media's equals.
        holder.checkBox.setChecked(selectedItems.contains(item));
        holder.checkBox.setOnCheckedChangeListener((checkBox, isChecked) -> handleCheckChanged(item, checkBox, isChecked));
        // Each bind starts its own thread for the size lookup. The result comes back through
        // mainHandler, and the tag tells it which item the row shows by then.
        holder.infoText.setTag(item);
        new Thread(() -> updateItemSize(item, holder)).start();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public void clearSelection() {
        if (selectedItems != null) {
            selectedItems.clear();
        }
        // Rebinding every row makes the checkboxes match the emptied selection.
        notifyDataSetChanged();
    }

    public void selectAll() {
        if (selectedItems != null) {
            selectedItems.clear();
            // Clearing first keeps each item in the list once: three items with one already chosen
            // leave three entries, not four.
            selectedItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<Media> getSelectedItems() {
        return selectedItems;
    }

    private void updateItemSize(Media item, SelectMediaViewHolder holder) {
        long size;
        // Videos are sized by their video URL, images by their display URL.
        if (item.isVideo())
            size = AppUtils.getContentLength(item.getVideoUrl());
        else
            size = AppUtils.getContentLength(item.getDisplayUrl());

        // Views may only be touched on the main thread, so the text update is posted there. A row
        // recycled for another item in the meantime is left to that item's lookup.
        mainHandler.post(() -> {
            // Identity check against the tag set in onBindViewHolder; if the row was rebound from
            // item A to item B, the late result for A is dropped.
            if (holder.infoText.getTag() == item)
                holder.infoText.setText(AppUtils.formatFileSize(size));
        });
    }


    private void handleCheckChanged(Media item, CompoundButton buttonView, boolean checked) {
        if (checked) {
            // The contains check keeps a repeated check event for the same item from adding a
            // duplicate.
            if (!selectedItems.contains(item))
                selectedItems.add(item);
        } else {
            // remove drops the first equal entry; unchecking an item that is not in the list
            // changes nothing.
            selectedItems.remove(item);
        }
    }


    public static class SelectMediaViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final MaterialCheckBox checkBox;
        public final MaterialTextView infoText;

        public SelectMediaViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox_select_item_recycler_view_select_medias_dialog_select_collection_download);
            thumbnail = itemView.findViewById(R.id.img_thumbnail_item_recycler_view_select_medias_dialog_select_collection_download);
            infoText = itemView.findViewById(R.id.tv_info_item_recycler_view_select_medias_dialog_select_collection_download);
        }
    }
}
