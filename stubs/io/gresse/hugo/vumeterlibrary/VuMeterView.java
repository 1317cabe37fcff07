package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the VU meter view of an outside library that no registry here serves: a bar that
 * is full while it plays (resume), half when paused (pause) and empty when stopped (stop).
 */
public class VuMeterView extends View {
    private final Paint paint = new Paint();
    private float level;

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2E7D32);
    }

    public void resume(boolean withAnimation) {
        level = 1;
        invalidate();
    }

    public void pause() {
        level = 0.5f;
        invalidate();
    }

    public void stop(boolean withAnimation) {
        level = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, getHeight() * (1 - level), getWidth(), getHeight(), paint);
    }
}
