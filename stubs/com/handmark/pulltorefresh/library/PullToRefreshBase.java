// Stand-in for PullToRefresh's PullToRefreshBase: a header over a scrolling view. Pulling the view down from
// its top far enough and letting go starts a refresh, which calls the listener; onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Only PULL_FROM_START exists in this stub, unlike the library's Mode, which also has
     * DISABLED, PULL_FROM_END, BOTH and MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final int touchSlop;
    private final int refreshHeight;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private float startY;
    private boolean pulling;
    private boolean refreshing;

    /**
     * attrs goes only to LinearLayout, so ptr attributes such as ptrMode in layout XML have no
     * effect here, unlike the library, which reads them.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        addView(header, LayoutParams.MATCH_PARENT, 0);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (48 * getResources().getDisplayMetrics().density);
    }

    protected abstract T createRefreshableView(Context context);

    /** Whether the view shows its start, so that a pull down begins a refresh rather than a scroll. */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || mode != Mode.PULL_FROM_START) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - startY > touchSlop
                && isReadyForPull()) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        int pulled = (int) (event.getY() - startY) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                showHeader(Math.max(pulled, 0), pulled >= refreshHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled >= refreshHeight) {
                    refreshing = true;
                    showHeader(refreshHeight, "正在刷新…");
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }

    private void showHeader(int height, String text) {
        header.setText(text);
        header.getLayoutParams().height = height;
        header.setVisibility(VISIBLE);
        header.requestLayout();
    }
}
