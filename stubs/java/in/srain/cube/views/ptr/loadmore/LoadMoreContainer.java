// Stand-in for the load-more container interface of the pull-to-refresh library (not served).
package in.srain.cube.views.ptr.loadmore;

public interface LoadMoreContainer {
    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
