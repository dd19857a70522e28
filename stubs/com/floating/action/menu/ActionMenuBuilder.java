// Stand-in for the floating action menu library: builds an ActionMenu.
package com.floating.action.menu;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Unset angles and radius stay 0 here; the library's builder defaults to 180 and 270 degrees and a
 * resource radius.
 */
public class ActionMenuBuilder {
    private final Activity activity;
    private final List<View> items = new ArrayList<>();
    private int startAngle;
    private int endAngle;
    private int radius;
    private View button;

    public ActionMenuBuilder(Activity activity) {
        this.activity = activity;
    }

    public ActionMenuBuilder addSubActionView(View item) {
        items.add(item);
        return this;
    }

    public ActionMenuBuilder setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public ActionMenuBuilder setEndAngle(int endAngle) {
        this.endAngle = endAngle;
        return this;
    }

    public ActionMenuBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public ActionMenuBuilder attachTo(View button) {
        this.button = button;
        return this;
    }

    public ActionMenu build() {
        return new ActionMenu(activity, button, items, startAngle, endAngle, radius);
    }
}
