package app.ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.jalrorix.video.downloader.instadownloader.downloader.R;

/**
 * Every getter reads remoteConfig, which is assigned only in fetchConfig. Calling any getter
 * before init or fetchConfig throws on the null field.
 */
public class RemoteConfig {
    public String tag="TestRemoteConfig";
    public FirebaseRemoteConfig remoteConfig;

    /**
     * INSTANCE is created once, when RemoteConfigHolder is first initialised by the JVM on first
     * use. The public constructor can still create separate, unfetched instances.
     */
    public static RemoteConfig getInstance(){
        return RemoteConfig.RemoteConfigHolder.getInstance();
    }

    public RemoteConfig(){
    }
    /**
     * Order matters here: logValues reads remoteConfig, so fetchConfig must run first.
     */
    public void init(){
        this.fetchConfig();
        this.logValues();
    }

    public final void fetchConfig(){
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();

        configSettings.setMinimumFetchIntervalInSeconds(3600);

        remoteConfig.setConfigSettingsAsync(configSettings.build());
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate();
    }
    /**
     * Each label is built so the key name appears next to its value.
     */
    public void logValues(){
        // Reads each remote value into a labelled string
        String adLoading = "AD_LOADING: "+remoteConfig.getLong("AD_LOADING");

        String levelOneNumber = "LEVEL_ONE_NUMBER: "+remoteConfig.getLong("LEVEL_ONE_NUMBER");

        String levelOnePeriod = "LEVEL_ONE_PERIOD: "+remoteConfig.getLong("LEVEL_ONE_PERIOD");

        String levelTwoNumber = "LEVEL_TWO_NUMBER: "+remoteConfig.getLong("LEVEL_TWO_NUMBER");

        String levelTwoPeriod = "LEVEL_TWO_PERIOD: "+remoteConfig.getLong("LEVEL_TWO_PERIOD");

        String blockThru = "BLOCK_THRU: "+remoteConfig.getLong("BLOCK_THRU");

        String permanentBlock = "PERMANENT_BLOCK: "+remoteConfig.getLong("PERMANENT_BLOCK");

        String showAdOnSplash = "SHOW_AD_ON_SPLASH: "+remoteConfig.getBoolean("SHOW_AD_ON_SPLASH");

        String downloadUnitId = "DOWNLOAD_UNIT_ID: "+remoteConfig.getString("DOWNLOAD_UNIT_ID");

        String splashUnitId = "SPLASH_UNIT_ID: "+remoteConfig.getString("SPLASH_UNIT_ID");

        String appOpenUnitId = "APP_OPEN_UNIT_ID: "+remoteConfig.getString("APP_OPEN_UNIT_ID");

        String bannerUnitId = "BANNER_UNIT_ID: "+remoteConfig.getString("BANNER_UNIT_ID");

        String appodealAppId = "APPODEAL_APP_ID: "+remoteConfig.getString("APPODEAL_APP_ID");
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
    /**
     * Holding the instance in a nested class defers creation until getInstance is first called.
     */
    public static class RemoteConfigHolder{
        public static final RemoteConfig INSTANCE =new RemoteConfig();
        public static RemoteConfig getInstance(){
            return INSTANCE;
        }
    }
}
