// Stand-in for the floating action menu library: a round floating button in the top right corner
// of the activity's content, holding the given content view.
package com.floating.action.menu;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ActionButton extends FrameLayout {
    public ActionButton(Activity activity, int margin, View contentView) {
        super(activity);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0xFF0099CC);
        setBackgroundDrawable(circle);
        setPadding(16, 16, 16, 16);
        addView(contentView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        params.setMargins(margin, margin, margin, margin);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, params);
    }
}
