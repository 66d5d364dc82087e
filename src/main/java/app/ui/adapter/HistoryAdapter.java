/*
 * Binds saved posts to history rows in a RecyclerView, loading the thumbnail and owner picture
 * from local files with Glide. Tapping a row's card opens a popup menu whose choice goes to the
 * shared static menuListener with the row's bound position. Tapping the thumbnail serializes the
 * post to JSON and opens PreviewActivity with it. Both taps defer their work by 100 ms on the main
 * looper.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import app.ads.AppUtils;
import app.ads.model.Post;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.jalrorix.video.downloader.instadownloader.downloader.PreviewActivity;
import com.jalrorix.video.downloader.instadownloader.downloader.R;

import java.io.File;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    public final Context context;
    public final List<Post> items;
    /**
     * Static, so one listener is shared by every HistoryAdapter instance, and setMenuListener
     * replaces it for all of them.
     */
    public static HistoryAdapter.HistoryMenuListener menuListener;

    public HistoryAdapter(Context context, List<Post> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_view_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        Post post = items.get(position);
        // Owner is optional. Username, full name and profile picture are set when it is present,
        // and cleared otherwise, so a recycled row keeps nothing of the post it showed before.
        if (post.getOwner() != null) {
            holder.username.setText(post.getOwner().getUsername());
            holder.fullName.setText(post.getOwner().getFullName());
        } else {
            holder.username.setText(null);
            holder.fullName.setText(null);
        }
        holder.caption.setText(post.getCaption());
        // The post's directory is read as a local file path; if the load fails, the error drawable
        // is shown.
        Glide.with(context).load(new File(post.getDirectory())).error(R.drawable.ic_baseline_error_outline_24).into(holder.thumbnail);
        // Glide's clear also cancels any load still pending for this view from an earlier bind.
        if (post.getOwner() != null)
            Glide.with(context).load(new File(post.getOwner().getDirectory())).error(R.drawable.ic_baseline_error_outline_24).into(holder.profileImage);
        else
            Glide.with(context).clear(holder.profileImage);
        // The position is captured at bind time, so the menu reports the position this row had
        // when it was last bound.
        holder.card.setOnClickListener(v -> onMoreClicked(holder, position, v));
        holder.previewArea.setOnClickListener(v -> onPreviewClicked(post, v));
    }

    private void onMoreClicked(HistoryViewHolder holder, int position, View v) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        // The popup is shown 100 ms after the tap, not inside the click callback.
        mHandler.postDelayed(() -> showPopupMenu(holder, position), 100);
    }

    private void onPreviewClicked(Post post, View v) {
        AppUtils.setInAppOnStop(context, true);
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(() -> openPreview(post), 100);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner rather than static because its constructor uses the adapter's context for Glide.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView profileImage;
        public ImageView thumbnail;
        public MaterialTextView username;
        public MaterialTextView fullName;
        public MaterialTextView caption;
        public ImageView moreButton;
        public MaterialCardView card;
        public ImageView previewArea;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.img_profile_picture_card_view_item_recycler_view_history);
            thumbnail = itemView.findViewById(R.id.img_thumbnail_item_recycler_view_history);
            username = itemView.findViewById(R.id.tv_username_item_recycler_view_history);
            fullName = itemView.findViewById(R.id.tv_full_name_item_recycler_view_history);
            caption = itemView.findViewById(R.id.tv_caption_item_recycler_view_history);
            moreButton = itemView.findViewById(R.id.img_more_item_recycler_view_history);
            card = itemView.findViewById(R.id.card_view_parent_item_recycler_view_history);
            // This is the same view id as thumbnail, so previewArea and thumbnail are one
            // ImageView, and a thumbnail tap opens the preview.
            previewArea = itemView.findViewById(R.id.img_thumbnail_item_recycler_view_history);
            // The overflow icon is loaded once per holder, not on every bind.
            Glide.with(context).load(R.drawable.ic_baseline_more_vert_24).into(moreButton);
        }
    }

    private void showPopupMenu(HistoryViewHolder holder, int position) {
        PopupMenu popup = new PopupMenu(context, holder.moreButton, Gravity.CENTER_HORIZONTAL);
        popup.setOnMenuItemClickListener(item -> {
            // Without a listener, the selection is ignored.
            if (menuListener != null) {
                new Handler(Looper.getMainLooper())
                        .postDelayed(() -> {
                            menuListener.onMenuItemSelected(item, position);
                            // The popup is dismissed after the listener runs, inside the same
                            // delayed task.
                            popup.dismiss();
                        }, 100);
            }
            // Returning false tells PopupMenu the item was not handled here; the handling happens
            // later in the posted task.
            return false;
        });
        popup.inflate(R.menu.popup_menu_item_history);
        popup.show();
        popup.setGravity(Gravity.CENTER);
    }

    private void openPreview(Post post) {
        Intent intent = new Intent(context, PreviewActivity.class);
        // The whole Post travels as a JSON string under the extra key post, for PreviewActivity to
        // read back with a matching Gson mapping.
        String postExtra = new Gson().toJson(post);
        intent.putExtra("post", postExtra);
        context.startActivity(intent);
    }

    public interface HistoryMenuListener {
        void onMenuItemSelected(MenuItem item, int position);
    }


    /**
     * Because menuListener is static, the listener set here also serves adapters created earlier
     * or later.
     */
    public void setMenuListener(HistoryAdapter.HistoryMenuListener listener) {
        menuListener = listener;
    }
}
