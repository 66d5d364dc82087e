/*
 * Receives block decisions from AdBlockManager: the level events and the current blocked flag.
 */
package app.ads.interstitial.db;

public interface AdBlockListener {
    void onLevelOneBlock();
    void onPermanentBlock();
    void setBlocked(boolean blocked);
    void onLevelTwoBlock();
}
