// Stand-in for the load-more handler of the pull-to-refresh library (not served).
package in.srain.cube.views.ptr.loadmore;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
