// Stand-in for com.aigestudio.wheelpicker.WheelPicker (AigeStudio WheelPicker library, not served by
// any registry). A small picker: holds its data and selected position and draws the selected item
// with its neighbours; a tap on the upper half selects the previous item, a tap on the lower half
// the next one, and a user's change is told to the listener.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int position;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        position = Math.max(0, Math.min(position, this.data.size() - 1));
        invalidate();
    }

    public List<?> getData() {
        return data;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedItemPosition(int position) {
        this.position = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lines = (int) (paint.getFontSpacing() * 5);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(lines, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift of a touch counts, and it moves exactly one item. The library's wheel also
        // scrolls by dragging and flinging, which this stub does not do.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            int next = position + (event.getY() < getHeight() / 2f ? -1 : 1);
            if (next >= 0 && next < data.size()) {
                position = next;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(this, data.get(position), position);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float line = paint.getFontSpacing() * 1.5f;
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = -1; i <= 1; i++) {
            int p = position + i;
            if (p >= 0 && p < data.size()) {
                paint.setColor(i == 0 ? Color.BLACK : Color.LTGRAY);
                canvas.drawText(String.valueOf(data.get(p)), getWidth() / 2f, y + i * line, paint);
            }
        }
    }
}
