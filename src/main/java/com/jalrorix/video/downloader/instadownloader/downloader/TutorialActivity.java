package com.jalrorix.video.downloader.instadownloader.downloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the tutorial picture and the steps text.
 */
public class TutorialActivity extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
    }
}
