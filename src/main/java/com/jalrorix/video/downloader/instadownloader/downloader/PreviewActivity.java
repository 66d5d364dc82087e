/*
 * Shows one stored post, or a profile, in a pager, based on the JSON "post" extra and the boolean
 * "profile" extra of the starting intent. The JSON is parsed with Gson, then checked in order;
 * each failed check shows an indefinite snackbar whose exit action finishes the screen, and setup
 * stops there. A post needs a non-empty media list, and a profile needs an owner with a non-empty
 * directory. Only when the checks pass is the pager given a CollectionPagerAdapter, and in post
 * mode a counter tracks the selected page.
 */
package com.jalrorix.video.downloader.instadownloader.downloader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.adapter.CollectionPagerAdapter;
import app.ads.model.Post;
import app.data.db.PostStore;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.Locale;

public class PreviewActivity extends AppCompatActivity
{
    public ViewPager2 viewPager;
    public Post post;
    public TextView counterText;

    /**
     * All six exit handlers only finish the activity; each is the action of one error snackbar.
     */
    private void exitOnPostNotFound(View view)
    {
        finish();
    }

    private void exitOnProfileNotFound(View view)
    {
        finish();
    }

    private void exitOnMediasNotFound(View view)
    {
        finish();
    }

    private void exitOnNoMedia(View view)
    {
        finish();
    }

    private void exitOnProfileActionNotFound(View view)
    {
        finish();
    }

    private void exitOnProfileEmpty(View view)
    {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Needed as the anchor of the error snackbars below
        counterText = findViewById(R.id.tv_counter_activity_preview);
        PostStore.init(this);

        Intent intent = getIntent();
        String postData = intent.getStringExtra("post");
        boolean isProfile = intent.getBooleanExtra("profile", false);

        if (postData != null) {
            // Gson returns null for JSON that is blank, so post can remain null here as well.
            post = new Gson().fromJson(postData, Post.class);
        } else {
            // finish does not end onCreate; post stays null, so the null check below still shows a
            // snackbar and returns.
            finish();
        }

        if (post == null) {
            if (!isProfile) {
                // LENGTH_INDEFINITE keeps the message up until the user taps exit.
                Snackbar.make(counterText, getResources().getString(R.string.post_not_found_preview_activity), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.exit_preview_activity_preview), this::exitOnPostNotFound).show();
            } else {
                Snackbar.make(counterText, getResources().getString(R.string.profile_not_found_preview_activity), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.exit_preview_activity_preview), this::exitOnProfileNotFound).show();
            }

            return;
        }

        // The mode decides what is required: posts need medias, profiles need an owner.
        if (!isProfile) {
            if (post.getMedias() == null) {
                Snackbar.make(counterText, getResources().getString(R.string.medias_not_found_preview_activity), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.exit_preview_activity_preview), this::exitOnMediasNotFound).show();
                return;
            }

            if (post.getMedias().size() == 0) {
                Snackbar.make(counterText, getResources().getString(R.string.no_media_exists_preview_activity), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.exit_preview_activity_preview), this::exitOnNoMedia).show();
                return;
            }
        } else {
            if (post.getOwner() == null) {
                Snackbar.make(counterText, getResources().getString(R.string.profile_not_found_action_preview_activity), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.exit_preview_activity_preview), this::exitOnProfileActionNotFound).show();
                return;
            }

            // An empty directory counts as a profile that does not exist.
            if (post.getOwner().getDirectory().isEmpty()) {
                Snackbar.make(counterText, getResources().getString(R.string.profile_not_exists_preview_activity), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.exit_preview_activity_preview), this::exitOnProfileEmpty).show();
                return;
            }
        }

        viewPager = findViewById(R.id.viewpager_preview);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state)
            {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                // The counter is shown only for posts; e.g. selecting position 2 of 5 medias shows
                // "3 / 5".
                if (!isProfile) {
                    counterText.setText(String.format(Locale.ENGLISH, "%d / %d", position + 1, post.getMedias().size()));
                }
            }
        });

        if (post == null) {
            return;
        }

        // Reached only after all checks above pass; the adapter receives the profile flag to pick
        // its content.
        CollectionPagerAdapter pagerAdapter = new CollectionPagerAdapter(this, post, isProfile);

        viewPager.setAdapter(pagerAdapter);
    }
}
