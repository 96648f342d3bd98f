// Stand-in for Google Mobile Ads' AdRequest and its Builder: keeps the keywords and the network
// extras.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {
    /**
     * The keywords stay in a list, so a repeated keyword is kept twice; the real AdRequest gives
     * them back as a set.
     */
    public final List<String> keywords;
    private final Map<Class<?>, Bundle> networkExtras;

    AdRequest(List<String> keywords, Map<Class<?>, Bundle> networkExtras) {
        this.keywords = keywords;
        this.networkExtras = networkExtras;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public static class Builder {
        private final List<String> keywords = new ArrayList<>();
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(keywords, networkExtras);
        }
    }
}
