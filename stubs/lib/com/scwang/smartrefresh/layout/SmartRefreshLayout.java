/*
 * Replacement of the unserved library SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a
 * layout holding one content view. Pulling the content down at its top starts a refresh, pulling
 * it up at its bottom (when load more is enabled) starts a load more; autoRefresh() starts a
 * refresh from code. The listeners are called when the refresh/load more starts, and the finish
 * calls end it. There is no header or footer drawing.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD_MORE = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    /** Pull distance (px) that starts a refresh or load more on release. */
    private final float mTriggerDistance;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private float mTouchY;
    private int mDragging = DRAG_NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Release must move the content by this fixed 60dp to trigger here, whereas the library
        // derives its trigger from the header height and its trigger-rate settings.
        mTriggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a listener turns load more on unless setEnableLoadMore was called. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        // Only the flag is cleared after the delay, whereas the library also animates its header
        // closed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshing = false;
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
            }
        }, Math.max(0, delayed));
        return this;
    }

    /**
     * Starts a refresh on the main looper: the refresh listener set by then is called.
     *
     * @return false when a refresh or load more is already running or refresh is disabled
     */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading || !mEnableRefresh) {
            return false;
        }
        mRefreshing = true;
        // The listener runs on the next main-looper turn with no header shown, whereas the library
        // first animates its header open.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mLoading = true;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    // ---------------------------------------------------------------- pull gesture

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private int dragDirection(float dy) {
        View content = getContentView();
        if (content == null || mRefreshing || mLoading) {
            return DRAG_NONE;
        }
        if (dy > mTouchSlop && mEnableRefresh && !content.canScrollVertically(-1)) {
            return DRAG_REFRESH;
        }
        if (dy < -mTouchSlop && mEnableLoadMore && !content.canScrollVertically(1)) {
            return DRAG_LOAD_MORE;
        }
        return DRAG_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == DRAG_NONE) {
                    mDragging = dragDirection(ev.getY() - mTouchY);
                }
                break;
            default:
                break;
        }
        return mDragging != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mTouchY;
                if (mDragging == DRAG_NONE) {
                    mDragging = dragDirection(dy);
                }
                if (mDragging != DRAG_NONE && content != null) {
                    float offset = mDragging == DRAG_REFRESH ? Math.max(0, dy / 2) : Math.min(0, dy / 2);
                    content.setTranslationY(offset);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int dragging = mDragging;
                mDragging = DRAG_NONE;
                float offset = content != null ? content.getTranslationY() : 0;
                if (content != null) {
                    // The content jumps straight back on release, with none of the library's
                    // rebound animation.
                    content.setTranslationY(0);
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= mTriggerDistance) {
                    if (dragging == DRAG_REFRESH) {
                        startRefresh();
                    } else if (dragging == DRAG_LOAD_MORE) {
                        startLoadMore();
                    }
                }
                return dragging != DRAG_NONE;
            }
            default:
                return super.onTouchEvent(ev);
        }
    }
}
