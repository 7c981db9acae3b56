/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: a layout around one content child that calls refresh on a pull down and load-more on a pull up. */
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

/**
 * Unlike the real layout, no header or footer view is shown and nothing is animated; the content
 * child only moves by half the drag and snaps back on release.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean disableContentWhenRefresh;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int pull;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    /** Starts a refresh; the listener is called on the main thread after this returns, so one set just after still hears it. */
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        // The real layout plays its header animation before calling onRefresh; here the listener
        // is simply posted to the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    finishRefresh();
                }
            }
        });
        return true;
    }

    /** Starts a load-more unless it is disabled, there is no more data, or a refresh or load runs. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loading) {
            return false;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                } else {
                    finishLoadMore();
                }
            }
        });
        return true;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** A finished refresh also clears the no-more-data mark. */
    public RefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        noMoreData = false;
        return this;
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        return this;
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disableContentWhenRefresh && (refreshing || loading)) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            detectPull(ev.getY() - downY);
        }
        return pull != 0;
    }

    private void detectPull(float dy) {
        View content = getChildAt(0);
        if (pull != 0 || content == null) {
            return;
        }
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            pull = 1;
        } else if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
            pull = -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                detectPull(dy);
                if (content != null && pull != 0) {
                    content.setTranslationY(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > touchSlop * 4) {
                    if (pull > 0) {
                        autoRefresh();
                    } else if (pull < 0) {
                        autoLoadMore();
                    }
                }
                pull = 0;
                break;
            default:
                break;
        }
        return true;
    }
}
