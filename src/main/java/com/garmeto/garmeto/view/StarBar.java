/*
 * Draws five stars in a row and turns touches into a score from 0 to 5, with partial stars allowed
 * unless integer mode is on. Touch down, move and up all call setMark. setMark converts the x
 * position to a score, then redraws and calls the listener only when the score actually changes.
 * onDraw paints every star grey, then clips to the filled fraction of each star and paints it
 * again in the highlight colour. All stars share one path, which makeStar rebuilds for each one.
 */
package com.garmeto.garmeto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分条：5 颗星，按下或滑动到第几颗星即为几分，分数变化时回调 OnStarChangeListener.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private int mStarSize;
    private int mStarSpacing;
    /**
     * 当前分数 0..5，未点击前为 0
     */
    private float mStarMark;
    private boolean mIntegerMark;
    private OnStarChangeListener mOnStarChangeListener;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A star size of 24dp and a gap of 6dp, converted to pixels; at density 2 these become 48
        // and 12.
        mStarSize = (int) (24 * density);
        mStarSpacing = (int) (6 * density);
        setClickable(true);
    }

    /**
     * 设置为整数星：分数向上取整
     */
    public void setIntegerMark(boolean integerMark) {
        mIntegerMark = integerMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        mOnStarChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps; at density 1 that is 5 * 24 + 4 * 6 = 144 pixels plus padding.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mStarSpacing;
        int height = getPaddingTop() + getPaddingBottom() + mStarSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true for ACTION_DOWN makes the view receive the following MOVE and UP
            // events, so dragging keeps updating the score.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setMark(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                setMark(event.getX());
                // performClick on release lets click listeners and accessibility services see the
                // tap.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 由触摸位置换算分数：每颗星占 mStarSize + mStarSpacing，星内按比例计小数
     */
    private void setMark(float x) {
        float per = mStarSize + mStarSpacing;
        float offset = x - getPaddingLeft();
        float mark;
        // Touches at or left of the first star's left edge give 0.
        if (offset <= 0) {
            mark = 0;
        } else {
            // Example at density 1, where per is 30: x = 45 gives index 1 and (45 - 30) / 24 =
            // 0.625, so a mark of 1.625. x = 28 lies in the first gap, and min caps it at 1. Past
            // the last star the index reaches 5, and the clamp below holds the mark at 5.
            int index = (int) (offset / per);
            float inStar = (offset - index * per) / mStarSize;
            mark = index + Math.min(1f, inStar);
        }
        mark = Math.max(0f, Math.min(STAR_COUNT, mark));
        if (mIntegerMark) {
            // Ceil rounds any part of a star up, so 1.625 becomes 2 and only exactly 0 stays 0.
            mark = (float) Math.ceil(mark);
        }
        if (mark != mStarMark) {
            mStarMark = mark;
            invalidate();
            if (mOnStarChangeListener != null) {
                mOnStarChangeListener.onStarChange(mStarMark);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mStarSpacing);
            float top = getPaddingTop();
            makeStar(left, top);
            // 空星
            mPaint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(mStarPath, mPaint);
            // 已选部分
            float fill = Math.max(0f, Math.min(1f, mStarMark - i));
            if (fill > 0) {
                // save and restore keep this clip from carrying over to the next star.
                canvas.save();
                canvas.clipRect(left, top, left + mStarSize * fill, top + mStarSize);
                mPaint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(mStarPath, mPaint);
                canvas.restore();
            }
        }
    }

    /**
     * 五角星路径，外接于以 (left, top) 为左上角、边长 mStarSize 的方框
     */
    private void makeStar(float left, float top) {
        mStarPath.reset();
        float r = mStarSize / 2f;
        float cx = left + r;
        float cy = top + r;
        float inner = r * 0.4f;
        // Ten points 36 degrees apart alternate between the outer radius and 0.4 of it, starting
        // straight up at -90 degrees.
        for (int i = 0; i < 10; i++) {
            float radius = i % 2 == 0 ? r : inner;
            double angle = Math.toRadians(-90 + i * 36);
            float px = cx + (float) (radius * Math.cos(angle));
            float py = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(px, py);
            } else {
                mStarPath.lineTo(px, py);
            }
        }
        mStarPath.close();
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
