// Stand-in for the floating action menu library: builds SubActionButtons.
package com.floating.action.menu;

import android.content.Context;
import android.view.View;

public class SubActionButtonBuilder {
    private final Context context;
    private View contentView;

    public SubActionButtonBuilder(Context context) {
        this.context = context;
    }

    public SubActionButtonBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public SubActionButton build() {
        return new SubActionButton(context, contentView);
    }
}
