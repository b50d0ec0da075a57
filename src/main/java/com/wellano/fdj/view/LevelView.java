/*
 * Custom view that measures itself to the back bitmap's size and draws the bubble over it at
 * public coordinates, which start centred.
 */
package com.wellano.fdj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.wellano.fdj.R;

/**
 * Spirit level: the round back, and the bubble drawn at (bubbleX, bubbleY), which SpyActivity
 * moves with the tilt.
 */
public class LevelView extends View {
    public Bitmap back;
    public Bitmap bubble;
    public float bubbleX;
    public float bubbleY;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        back = BitmapFactory.decodeResource(getResources(), R.drawable.level_back);
        bubble = BitmapFactory.decodeResource(getResources(), R.drawable.level_bubble);
        // Centred: for a 400-pixel back and a 60-pixel bubble, (400 - 60) / 2 gives 170.
        bubbleX = (back.getWidth() - bubble.getWidth()) / 2;
        bubbleY = (back.getHeight() - bubble.getHeight()) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are not consulted, so the view is always the bitmap's pixel size,
        // whatever the layout asks for.
        setMeasuredDimension(back.getWidth(), back.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw reads bubbleX and bubbleY afresh on each redraw, so a moved bubble appears once
        // the view is invalidated.
        canvas.drawBitmap(back, 0, 0, null);
        canvas.drawBitmap(bubble, bubbleX, bubbleY, null);
    }
}
