/*
 * Stores one row per recorded activity and returns rows for the block checks.
 */
package app.ads.interstitial.db;

import app.model.stats.TimedCounter;

import java.util.List;

public interface UserActivityDao {

    void insertActivity(TimedCounter activity);

    List<TimedCounter> getRecentActivities();
}
