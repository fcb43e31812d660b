/*
 * Replacement of the unserved library MagicProgressWidget (com.liulishuo.magicprogresswidget): a
 * horizontal bar whose filled part shows the fraction set with setPercent (0..1).
 */
package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressBar extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private float percent;

    public MagicProgressBar(Context context) {
        this(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The colors are fixed and any XML attributes are ignored, unlike the library, which reads
        // its fill and background colors from attributes.
        fillPaint.setColor(Color.parseColor("#01A2E7"));
        backgroundPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    public void setPercent(float percent) {
        percent = Math.min(1, Math.max(0, percent));
        if (this.percent != percent) {
            this.percent = percent;
            invalidate();
        }
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        rectF.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);
        if (percent > 0) {
            rectF.set(left, top, left + width * percent, top + height);
            canvas.drawRoundRect(rectF, radius, radius, fillPaint);
        }
    }
}
