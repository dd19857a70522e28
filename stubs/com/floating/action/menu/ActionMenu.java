// Stand-in for the floating action menu library: a tap on its button opens or closes its items,
// laid out on an arc around the button from the start angle to the end angle at the given radius.
package com.floating.action.menu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class ActionMenu implements View.OnClickListener {
    private final ViewGroup content;
    private final View button;
    private final List<View> items;
    private final int startAngle;
    private final int endAngle;
    private final int radius;
    private boolean open;

    ActionMenu(Activity activity, View button, List<View> items, int startAngle, int endAngle, int radius) {
        this.content = (ViewGroup) activity.findViewById(android.R.id.content);
        this.button = button;
        this.items = items;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        button.setOnClickListener(this);
    }

    private void open() {
        int centerX = button.getLeft() + button.getWidth() / 2;
        int centerY = button.getTop() + button.getHeight() / 2;
        for (int i = 0; i < items.size(); i++) {
            View item = items.get(i);
            double angle = Math.toRadians(startAngle
                    + (items.size() > 1 ? (endAngle - startAngle) * i / (items.size() - 1) : 0));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item.getLayoutParams();
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.leftMargin = (int) (centerX + radius * Math.cos(angle)) - params.width / 2;
            params.topMargin = (int) (centerY + radius * Math.sin(angle)) - params.height / 2;
            content.addView(item, params);
        }
        open = true;
    }

    /**
     * The animated flag is ignored: items are removed at once, whereas the library's menu can
     * animate them closing.
     */
    public void close(boolean animated) {
        for (View item : items) {
            content.removeView(item);
        }
        open = false;
    }

    @Override
    public void onClick(View v) {
        if (open) {
            close(true);
        } else {
            open();
        }
    }
}
