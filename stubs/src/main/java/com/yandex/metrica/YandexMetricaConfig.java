// Stand-in for the AppMetrica SDK: the configuration handed to YandexMetrica.activate. Nothing is
// sent anywhere, so it keeps no API key.
package com.yandex.metrica;

public class YandexMetricaConfig {

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static class Builder {
        public YandexMetricaConfig build() {
            return new YandexMetricaConfig();
        }
    }
}
