package cn.sinata.xldutils.view;

/**
 * The types a SwipeRefreshRecyclerLayout is set up with.
 */
public final class SwipeRefreshRecyclerLayoutKt {

    /**
     * Which of pull-down refresh (Top) and load-more at the end (Bottom) the layout offers.
     */
    public enum Mode { Both, Top, Bottom, None }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private SwipeRefreshRecyclerLayoutKt() {
    }
}
