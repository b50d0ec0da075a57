// Stand-in for the RangeSeekBar library (not served by any registry here): one thumb dragged
// along a track between rsb_min and rsb_max, as the layout gives them.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    protected boolean vertical;
    private float min = 0;
    private float max = 100;
    private final SeekBar leftSeekBar = new SeekBar();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangedListener listener;

    /**
     * Only rsb_min and rsb_max are read from the layout; the library's other attributes are
     * ignored here.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("rsb_min".equals(attrs.getAttributeName(i))) {
                min = attrs.getAttributeFloatValue(i, min);
            } else if ("rsb_max".equals(attrs.getAttributeName(i))) {
                max = attrs.getAttributeFloatValue(i, max);
            }
        }
        leftSeekBar.progress = min;
        paint.setStrokeWidth(8);
    }

    public void setProgress(float value) {
        leftSeekBar.progress = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Where the value stands on the track, 0 at min and 1 at max; vertical bars grow upwards. */
    private float fraction() {
        return (leftSeekBar.progress - min) / (max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float f = vertical ? 1 - event.getY() / getHeight() : event.getX() / getWidth();
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onStartTrackingTouch(this, true);
        }
        setProgress(min + (max - min) * Math.max(0, Math.min(1, f)));
        if (listener != null) {
            // Both values passed are the one thumb's, where the library in range mode reports its
            // left and right thumbs separately.
            listener.onRangeChanged(this, leftSeekBar.progress, leftSeekBar.progress, true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onStopTrackingTouch(this, true);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setColor(Color.LTGRAY);
        float thumbX = vertical ? w / 2 : w * fraction();
        float thumbY = vertical ? h * (1 - fraction()) : h / 2;
        canvas.drawLine(vertical ? w / 2 : 0, vertical ? 0 : h / 2, vertical ? w / 2 : w, vertical ? h : h / 2, paint);
        paint.setColor(Color.rgb(33, 150, 243));
        canvas.drawCircle(thumbX, thumbY, Math.min(w, h) / 3, paint);
    }
}
