/*
 * Draws audio samples as vertical lines, one pixel column per zoomLevel samples, mirrored around
 * the view's middle. Callers set the samples and the zoom, then call recomputeHeights once the
 * view has a height, since the line lengths scale with getHeight(). setSelection colours the
 * columns in [start, end) and redraws.
 */
package app.ringtone.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws zoomLevel samples a pixel column, the selection in another colour.
 */
public class WaveformView extends View {
    private final Paint paint = new Paint();
    private final Paint selectedPaint = new Paint();
    private short[] samples = new short[0];
    private int zoomLevel = 1;
    private float[] heights = new float[0];
    private int selectionStart, selectionEnd;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF9E9E9E);
        selectedPaint.setColor(0xFF1565C0);
    }

    public void setSamples(short[] samples) {
        this.samples = samples;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void recomputeHeights(float density) {
        // Ceiling division: 1000 samples at zoom 3 give 334 columns, and the last one holds a
        // single sample.
        heights = new float[(samples.length + zoomLevel - 1) / zoomLevel];
        for (int x = 0; x < heights.length; x++) {
            int peak = 0;
            for (int i = x * zoomLevel; i < Math.min(samples.length, (x + 1) * zoomLevel); i++) {
                // The short widens to int before abs, so -32768 gives 32768 and a full-scale
                // negative peak fills the whole half height.
                peak = Math.max(peak, Math.abs(samples[i]));
            }
            // The peak is scaled to half the view height, with a floor of one density unit so
            // silent columns still show: a peak of 16384 in a 200-px view gives 50.
            heights[x] = Math.max(density, peak / 32768f * getHeight() / 2);
        }
    }

    public void setSelection(int start, int end) {
        selectionStart = start;
        selectionEnd = end;
        // recomputeHeights does not invalidate; the new heights show on this redraw or the next
        // one.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        for (int x = 0; x < heights.length; x++) {
            canvas.drawLine(x, middle - heights[x], x, middle + heights[x],
                    x >= selectionStart && x < selectionEnd ? selectedPaint : paint);
        }
    }
}
