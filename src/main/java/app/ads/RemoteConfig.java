/*
 * Wraps Firebase Remote Config for ad and blocking settings behind a shared instance held by a
 * nested holder. init, or fetchConfig directly, must run before any getter, because the getters
 * read the remoteConfig field that fetchConfig assigns; before that they throw
 * NullPointerException. Fetching runs asynchronously, so values read right after init come from
 * the XML defaults or the last activated fetch.
 */
package app.ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.jalrorix.video.downloader.instadownloader.downloader.R;

public class RemoteConfig {
    public String tag="TestRemoteConfig";
    public FirebaseRemoteConfig remoteConfig;

    /**
     * The holder's field is created when RemoteConfigHolder is first used, which is the first call
     * here.
     */
    public static RemoteConfig getInstance(){
        return RemoteConfig.RemoteConfigHolder.getInstance();
    }

    public RemoteConfig(){
    }
    public void init(){
        this.fetchConfig();
    }

    public final void fetchConfig(){
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();

        // Allows at most one network fetch per hour; calls within that window are served from the
        // cache.
        configSettings.setMinimumFetchIntervalInSeconds(3600);

        remoteConfig.setConfigSettingsAsync(configSettings.build());
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The returned task is not observed, so activation finishes in the background.
        remoteConfig.fetchAndActivate();
    }
    /**
     * The (int) cast narrows whatever getLong(...) returns, so remote values for these keys should fit
     * in an int.
     */
    public int getAdLoadingCount(){
        return (int)remoteConfig.getLong("AD_LOADING");
    }
    public String getAppodealAppId(){
        return remoteConfig.getString("APPODEAL_APP_ID");
    }
    /**
     * getConfigValue, getConfigString, getStringValue and getRemoteValue all do the same getString(...)
     * lookup by name.
     */
    public String getConfigValue(String configName){
        return remoteConfig.getString(configName);
    }
    public int getBlockThrough(){
        return (int)remoteConfig.getLong("BLOCK_THRU");
    }
    public boolean isShowAdOnSplash(){
        // getBoolean gives false when the key has neither a remote value nor a default.
        return remoteConfig.getBoolean("SHOW_AD_ON_SPLASH");
    }
    public int getLevelOneNumber(){
        return (int)remoteConfig.getLong("LEVEL_ONE_NUMBER");
    }
    public int getLevelOnePeriod(){
        return (int)remoteConfig.getLong("LEVEL_ONE_PERIOD");
    }
    public int getLevelTwoNumber(){
        return (int)remoteConfig.getLong("LEVEL_TWO_NUMBER");
    }
    public int getLevelTwoPeriod(){
        return (int)remoteConfig.getLong("LEVEL_TWO_PERIOD");
    }
    public int getPermanentBlock(){
        return (int)remoteConfig.getLong("PERMANENT_BLOCK");
    }
    public String  getConfigString(String configName){
        return remoteConfig.getString(configName);
    }
    public String getStringValue(String key){
        return remoteConfig.getString(key);
    }

    public String getRemoteValue(String query){
         return remoteConfig.getString(query);
    }
    public static class RemoteConfigHolder{
        /**
         * Created during class initialization of the holder, which the JVM runs once and
         * thread-safely.
         */
        public static final RemoteConfig INSTANCE =new RemoteConfig();
        public static RemoteConfig getInstance(){
            return INSTANCE;
        }
    }
}
