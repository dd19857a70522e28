// Stand-in for Google Analytics' hit builders: a hit is a plain map of its parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class AppViewBuilder {
        private final Map<String, String> params = new HashMap<>();

        public AppViewBuilder set(String name, String value) {
            params.put(name, value);
            return this;
        }

        public Map<String, String> build() {
            return params;
        }
    }
}
