// Stand-in for the floating action menu library: builds an ActionButton.
package com.floating.action.menu;

import android.app.Activity;
import android.view.View;

public class ActionButtonBuilder {
    private final Activity activity;
    private int margin;
    private View contentView;

    public ActionButtonBuilder(Activity activity) {
        this.activity = activity;
    }

    public ActionButtonBuilder setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public ActionButtonBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public ActionButton build() {
        return new ActionButton(activity, margin, contentView);
    }
}
