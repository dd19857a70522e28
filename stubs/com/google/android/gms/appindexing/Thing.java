// Stand-in for Google's App Indexing Thing: holds the name it is built with.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {
    String name;

    public static class Builder {
        private final Thing thing = new Thing();

        public Builder setName(String name) {
            thing.name = name;
            return this;
        }

        /**
         * The URL is dropped; the SDK's Thing keeps it.
         */
        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return thing;
        }
    }
}
