package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.Random;

/**
 * Stand-in for the VU meter view of an outside library that no registry here serves: bars that
 * jump while it plays (a(boolean)), hold when paused (a()) and drop when stopped (b(boolean)).
 */
public class VuMeterView extends View {
    private final Paint paint = new Paint();
    private final Random random = new Random();
    private final float[] levels = new float[5];
    private boolean playing;

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2E7D32);
    }

    public void a(boolean withAnimation) {
        playing = true;
        invalidate();
    }

    public void a() {
        playing = false;
    }

    public void b(boolean withAnimation) {
        playing = false;
        Arrays.fill(levels, 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) levels.length;
        for (int i = 0; i < levels.length; i++) {
            if (playing)
                levels[i] = random.nextFloat();
            canvas.drawRect(i * width + 2, getHeight() * (1 - levels[i]), (i + 1) * width - 2, getHeight(), paint);
        }
        if (playing)
            postInvalidateDelayed(100);
    }
}
