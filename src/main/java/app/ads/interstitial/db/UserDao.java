/*
 * Reads, creates and updates the user row holding the block counter and block-until time.
 */
package app.ads.interstitial.db;

import app.model.stats.CounterRecord;

public interface UserDao {

    void updateUser(CounterRecord user);

    void insertUser(CounterRecord user);

    CounterRecord getUser();
}
