/*
 * Stacks a progress bar, the RecyclerView and a status line vertically and keeps two busy flags,
 * refreshing and loadingMore, that block each other. While either is set, no pull is intercepted
 * and no load-more starts. Pulls are caught in onInterceptTouchEvent and measured in onTouchEvent;
 * load-more comes from the list's scroll listener. The host's setRefreshing(false) clears both
 * flags.
 */
package cn.sinata.xldutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.view.SwipeRefreshRecyclerLayoutKt.Mode;
import cn.sinata.xldutils.view.SwipeRefreshRecyclerLayoutKt.OnRefreshListener;

/**
 * A list with pull-down refresh above it and load-more at its end, each on only in the modes that
 * name it. A pull down from the top of the list by more than PULL_DP starts a refresh; scrolling
 * to the end starts a load. Either runs until setRefreshing(false). The line under the list shows
 * the loading state or the text of setLoadMoreText.
 */
public class SwipeRefreshRecyclerLayout extends LinearLayout {

    /**
     * The release must be this many dp below the down point. At density 3 that means more than 192
     * px.
     */
    private static final int PULL_DP = 64;

    public final RecyclerView mRecyclerView;
    private final ProgressBar refreshView;
    private final TextView loadMoreView;
    /**
     * The smallest move the platform treats as a drag; a smaller downward move leaves the touch
     * with the list.
     */
    private final int touchSlop;
    private Mode mode = Mode.Both;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public SwipeRefreshRecyclerLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshView = new ProgressBar(context);
        refreshView.setVisibility(GONE);
        LayoutParams refreshParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        refreshParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(refreshView, refreshParams);
        mRecyclerView = new RecyclerView(context);
        // Height 0 with weight 1 gives the list all the height the progress bar and the status
        // line leave.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        loadMoreView = new TextView(context);
        loadMoreView.setGravity(Gravity.CENTER);
        loadMoreView.setVisibility(GONE);
        addView(loadMoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to scrolling toward the end, and canScrollVertically(1) being
                // false means the last row is reached. The flags stop a load from starting while
                // another load or a refresh runs.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && (mode == Mode.Both || mode == Mode.Bottom)
                        && !refreshing && !loadingMore && onRefreshListener != null) {
                    loadingMore = true;
                    // The status line shows its loading text before the listener runs, and the
                    // listener may replace that text through setLoadMoreText.
                    setLoadMoreText("加载中...");
                    onRefreshListener.onLoadMore();
                }
            }
        });
    }

    private boolean canPull() {
        return (mode == Mode.Both || mode == Mode.Top) && !refreshing && !loadingMore && onRefreshListener != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every event with the list while pulling is off or busy.
        if (!canPull()) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The gesture is taken over only once the finger has moved down by more than touchSlop
            // and the list is already at its top. An upward move, or a list that can still scroll
            // back, keeps the events with the list.
            return ev.getY() - downY > touchSlop && !mRecyclerView.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Past the guard every event is consumed. Intercepted MOVE and UP events land here, and
        // downY still holds the down point that onInterceptTouchEvent recorded.
        if (!canPull()) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && ev.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density) {
            // The busy flag is set before the listener runs, so no second pull can start a refresh
            // until setRefreshing(false).
            setRefreshing(true);
            onRefreshListener.onRefresh();
        }
        return true;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Takes effect at the next touch or scroll; a refresh or load already running keeps going.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true shows the refresh indicator; false hides it and ends a load-more in progress.
     */
    public void setRefreshing(boolean refreshing) {
        // A false also ends a load-more, so one call closes whichever kind of work was running. A
        // true leaves loadingMore as it is.
        this.refreshing = refreshing;
        refreshView.setVisibility(refreshing ? VISIBLE : GONE);
        if (!refreshing && loadingMore) {
            loadingMore = false;
            loadMoreView.setVisibility(GONE);
        }
    }

    public void setLoadMoreText(String text) {
        loadMoreView.setText(text);
        // Any text makes the line visible. It is hidden again only by setRefreshing(false) while a
        // load-more is running.
        loadMoreView.setVisibility(VISIBLE);
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }
}
