// Stand-in for the floating action menu library: one item of the menu, a round button holding the
// given content view.
package com.floating.action.menu;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.FrameLayout;

public class SubActionButton extends FrameLayout {
    public SubActionButton(Context context, View contentView) {
        super(context);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0xFFEEEEEE);
        setBackgroundDrawable(circle);
        setPadding(12, 12, 12, 12);
        addView(contentView);
    }
}
