// Stand-in for the pull-to-refresh library's load-more ListView container (not served):
// the work is done by cube-sdk's in.srain.cube.views.loadmore.LoadMoreListViewContainer.
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;

public class LoadMoreListViewContainer extends in.srain.cube.views.loadmore.LoadMoreListViewContainer
        implements LoadMoreContainer {

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreHandler(final LoadMoreHandler handler) {
        super.setLoadMoreHandler(new in.srain.cube.views.loadmore.LoadMoreHandler() {
            @Override
            public void onLoadMore(in.srain.cube.views.loadmore.LoadMoreContainer container) {
                handler.onLoadMore(LoadMoreListViewContainer.this);
            }
        });
    }

    /** cube-sdk names its default footer set-up useDefaultHeader. */
    public void useDefaultFooter() {
        useDefaultHeader();
    }
}
