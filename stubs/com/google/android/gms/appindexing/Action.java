// Stand-in for Google's App Indexing Action: holds the object it is about.
package com.google.android.gms.appindexing;

public class Action {
    public static final String TYPE_VIEW = "view";
    public static final String STATUS_TYPE_COMPLETED = "completed";

    Thing object;

    public static class Builder {
        private final Action action = new Action();

        /**
         * The action type is dropped here; the library's builder stores it.
         */
        public Builder(String type) {
        }

        public Builder setObject(Thing object) {
            action.object = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            return this;
        }

        public Action build() {
            return action;
        }
    }
}
