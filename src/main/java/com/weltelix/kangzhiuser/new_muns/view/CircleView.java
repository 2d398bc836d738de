/*
 * Draws a green outlined arc that starts at the top of the view and runs clockwise, with its
 * length given as a fraction of a full circle.
 */
package com.weltelix.kangzhiuser.new_muns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class CircleView extends View {
    private int mTime;
    private RectF rectF;
    private float sweep;
    public boolean isReady = false;
    private Paint paint;
    public CircleView(Context context) {
        super(context);
        initView();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The view's size is known only after the first layout pass, so preparing the arc waits
        // for it. The listener removes itself so the setup runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                prepareRotate(60, 3);
            }
        });
    }

    public void prepareRotate(int time, float strokeWidth) {
        mTime = time;
        paint.setColor(0xFF00FF00);
        paint.setStrokeWidth(strokeWidth);
        // The arc's bounds fill the whole view, so a non-square view draws an oval arc.
        rectF = new RectF(0, 0, getWidth(), getHeight());
        isReady = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isReady) {
            // Nothing is drawn until prepareRotate has set isReady; -90 degrees puts the arc's
            // start at twelve o'clock.
            canvas.drawArc(rectF, -90, sweep, false, paint);
        }
    }

    public void startRotating(float percent) {
        // Maps a fraction to degrees, so 0.25 gives 90 and draws a quarter arc from twelve to
        // three o'clock; invalidate then triggers a redraw.
        sweep = percent * 360;
        invalidate();
    }
}
