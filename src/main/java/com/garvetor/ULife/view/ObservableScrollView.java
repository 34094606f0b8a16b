/*
 * Forwards every scroll change of this ScrollView to one optional listener, passing the view with
 * the new and old offsets; the default scrolling runs first.
 */
package com.garvetor.ULife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes to a listener.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Only one listener is held: setting a new one replaces it, and null stops the reports.
     */
    private ScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Receives x and y as the new scroll offsets and oldx and oldy as the previous ones.
     */
    public interface ScrollListener {

        void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy);
    }
}
