/*
 * Resizes the first child of the activity's content frame on every global layout pass so a soft
 * keyboard does not cover it. While the hidden part of the window is more than a quarter of the
 * root height, the child is cut to the visible bottom edge; otherwise it goes back to
 * MATCH_PARENT.
 */
package com.rennolin.shaob.controller.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/透明状态栏下 adjustResize 无效时, 软键盘弹出后让内容区的高度跟随可见区域.
 */
public class AndroidBug5497Workaround {

    private final View child;
    private final FrameLayout.LayoutParams params;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        params = (FrameLayout.LayoutParams) child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        // The visible frame's bottom edge is used as the height. The previous value starts at 0,
        // so the first layout pass always resizes.
        int usableHeight = r.bottom;
        if (usableHeight != usableHeightPrevious) {
            int fullHeight = child.getRootView().getHeight();
            // Example: root 1920 and visible bottom 1100 give 820 > 480, so the child is cut to
            // 1100.
            if (fullHeight - usableHeight > fullHeight / 4) {
                //软键盘弹出
                params.height = usableHeight;
            } else {
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
