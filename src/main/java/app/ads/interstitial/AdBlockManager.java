/*
 * Tracks ad clicks in a local database and decides when ads should be withheld.
 * recordActivityAsync stores one activity row per click, reads back up to twenty rows and checks
 * whether the last levelOneNumber or levelTwoNumber of them fall within their period. A match
 * moves the stored block-until time forward, bumps blockCounter and tells the listener.
 * refreshUserStatusAsync only reads or creates the single user row and reports whether its block
 * time is still ahead. Both run on the database executor, and each block verdict reaches the
 * listener through notifyBlockState.
 */
package app.ads.interstitial;

import android.content.Context;

import app.ads.interstitial.db.AdBlockListener;
import app.ads.interstitial.db.UserActivityDao;
import app.ads.interstitial.db.UserDao;
import app.model.stats.CounterRecord;
import app.model.stats.TimedCounter;

import com.jalrorix.video.downloader.instadownloader.downloader.adManager.db.AppDatabase;

import java.util.List;

public class AdBlockManager {

    public AdBlockListener blockListener;
    public UserActivityDao activityDao;
    public UserDao userDao;
    public Context context;

    /**
     * Counts activities recorded by this instance only; it is kept in memory and not stored.
     */
    public int activityCount;

    /**
     * Seconds added to the current time when a level one or level two block is set.
     */
    public int blockDuration = 0;
    /**
     * Used as a divisor, so it must be non-zero once blockCounter is non-zero and neither level
     * matches.
     */
    public int permanentBlockThreshold = 0;
    /**
     * Level checks: the number of most recent rows to compare, and the span they must fall under,
     * in the units of the stored activity timestamps.
     */
    public int levelOneNumber = 0;
    public int levelOnePeriod = 0;
    public int levelTwoNumber = 0;
    public int levelTwoPeriod = 0;

    public AdBlockManager(Context ctx, AdBlockListener listener,
                          int levelOneNumber, int levelOnePeriod,
                          int levelTwoNumber, int levelTwoPeriod,
                          int blockDuration, int permanentBlockThreshold) {
        this.context = ctx;
        this.blockListener = listener;
        this.levelOneNumber = levelOneNumber;
        this.levelOnePeriod = levelOnePeriod;
        this.levelTwoNumber = levelTwoNumber;
        this.levelTwoPeriod = levelTwoPeriod;
        this.blockDuration = blockDuration;
        this.permanentBlockThreshold = permanentBlockThreshold;

        // Both DAOs come from the one database instance, so reads and writes here share it.
        AppDatabase db = AppDatabase.getInstance(ctx);
        userDao = db.userDao();
        activityDao = db.userActivityDao();
    }

    /**
     * A newly created row has timestamp 0, which is below any current time, so a first run reports
     * not blocked.
     */
    private void refreshUserStatus() {
        CounterRecord user = userDao.getUser();
        if (user == null) {
            user = new CounterRecord();
            user.timestamp = 0L;
            userDao.insertUser(user);
        }
        notifyBlockState(user);
    }

    /**
     * Runs on the database executor; steps are insert, read back, then at most one of the three
     * block branches.
     */
    private void recordActivityAndEvaluate() {
        CounterRecord user = userDao.getUser();
        if (user == null) {
            user = new CounterRecord();
            user.timestamp = 0L;
            userDao.insertUser(user);
        }

        TimedCounter activity = new TimedCounter();
        activityDao.insertActivity(activity);
        activityCount++;

        List<TimedCounter> records = activityDao.getRecentActivities();
        // An empty table gives an empty list, which fails both size checks below.
        if (records == null) return;

        int size = records.size();
        // Example: levelOneNumber 3 and size 5 compare rows 4 and 2; if their gap is under
        // levelOnePeriod a block is set. Level one is tested first, so when both levels match only
        // onLevelOneBlock fires.
        if (size >= levelOneNumber &&
                records.get(size - 1).timestamp - records.get(size - levelOneNumber).timestamp < levelOnePeriod) {

            // Stored in seconds; blockCounter counts the blocks given so far.
            user.timestamp = currentTimeSeconds() + blockDuration;
            user.blockCounter++;
            userDao.updateUser(user);
            notifyBlockState(user);
            blockListener.onLevelOneBlock();

        } else if (size >= levelTwoNumber &&
                records.get(size - 1).timestamp - records.get(size - levelTwoNumber).timestamp < levelTwoPeriod) {

            user.timestamp = currentTimeSeconds() + blockDuration;
            user.blockCounter++;
            userDao.updateUser(user);
            notifyBlockState(user);
            blockListener.onLevelTwoBlock();

        } else if (user.blockCounter != 0 && user.blockCounter % permanentBlockThreshold == 0) {
            blockListener.onPermanentBlock();
            // Roughly two months, in seconds
            user.timestamp = currentTimeSeconds() + 5259600L;
            user.blockCounter++;
            userDao.updateUser(user);
            notifyBlockState(user);
        }
    }

    /**
     * Blocked while the stored time is at or after now: timestamp now+60 gives true, 0 gives
     * false.
     */
    public final void notifyBlockState(CounterRecord user) {
        boolean isBlocked = user.timestamp >= currentTimeSeconds();
        blockListener.setBlocked(isBlocked);
    }

    public void refreshUserStatusAsync() {
        // Runs the database work on the database executor.
        AppDatabase.IO_EXECUTOR.execute(this::refreshUserStatus);
    }

    /**
     * Integer division drops the milliseconds, matching the second-based times stored on the user
     * row.
     */
    public final long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public void recordActivityAsync() {
        // Runs the database work on the database executor.
        AppDatabase.IO_EXECUTOR.execute(this::recordActivityAndEvaluate);
    }
}
