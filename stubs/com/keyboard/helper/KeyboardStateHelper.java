// Stand-in for com.keyboard.helper.KeyboardStateHelper (soft keyboard watcher, not served by any
// registry). Watches the activity's root through a global layout listener and tells its listeners
// the keyboard height each time the keyboard comes up.
package com.keyboard.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class KeyboardStateHelper {

    public interface KeyboardStateListener {
        void onKeyboardShown(int keyboardHeight);

        void onVerifyTimeout();
    }

    private final List<KeyboardStateListener> listeners = new ArrayList<>();
    private boolean shown;

    public KeyboardStateHelper(Activity activity) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getHeight() - visible.bottom;
                boolean nowShown = height > root.getHeight() / 4;
                if (nowShown && !shown) {
                    for (KeyboardStateListener l : new ArrayList<>(listeners)) {
                        l.onKeyboardShown(height);
                    }
                }
                shown = nowShown;
            }
        });
    }

    public void addListener(KeyboardStateListener listener) {
        listeners.add(listener);
    }
}
