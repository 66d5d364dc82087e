/*
 * Builds one Room database file, ad_manager.db, on first request from the application context and
 * hands out its two DAOs; getInstance is synchronized so concurrent first calls create only one.
 */
package com.jalrorix.video.downloader.instadownloader.downloader.adManager.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.ads.interstitial.db.UserActivityDao;
import app.ads.interstitial.db.UserDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the User and UserActivity tables that AdBlockManager reads and writes on IO_EXECUTOR.
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * A single thread runs database tasks one at a time in submission order, so waiting on an
     * empty task waits for all earlier ones.
     */
    public static final ExecutorService IO_EXECUTOR = Executors.newSingleThreadExecutor();

    public static AppDatabase instance;

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "ad_manager.db").build();
        }
        return instance;
    }

    public abstract UserDao userDao();

    public abstract UserActivityDao userActivityDao();
}
