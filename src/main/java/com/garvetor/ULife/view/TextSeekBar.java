/*
 * A plain SeekBar subclass whose three constructors only pass through, so it behaves exactly like
 * SeekBar; the values shown next to it live in separate TextViews.
 */
package com.garvetor.ULife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Slider of the borrow screen (amount and days); its labels are the TextViews beside it.
 */
public class TextSeekBar extends SeekBar {

    public TextSeekBar(Context context) {
        super(context);
    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
