// Stand-in for the floating action menu library: the size of a menu item.
package com.floating.action.menu;

import android.widget.FrameLayout;

public class ItemLayoutParams extends FrameLayout.LayoutParams {
    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }
}
