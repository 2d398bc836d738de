/*
 * Shows one category's articles as a paged list with pull-to-refresh and automatic load-more,
 * fetched from a remote JSON endpoint. The category id given to getInstance is read into id in
 * onCreateView and sent with every request. Refresh and load-more both call obtainListOf, which
 * sends the request on a new thread and passes the response text back through handler; on failure
 * it passes an empty string. handleReadSkinIndexResult parses that text, appends rows to mAdapter
 * and updates the refresh frame and the load-more footer. The adapter's item count is the paging
 * offset, so a refresh resets the adapter first, and tapping a row opens BannerWapActivity with
 * that article's link and title.
 */
package com.weltelix.kangzhiuser.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.homepage.activity.BannerWapActivity;
import com.weltelix.kangzhiuser.homepage.adapter.TheSkinAdapter;
import com.weltelix.kangzhiuser.model.HealthListModel;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.io.IOException;
import java.util.List;

/**
 * 皮肤常识
 */
public class TheSkinFragment extends Fragment  implements AdapterView.OnItemClickListener  ,LoadMoreHandler{

    /**
     * Page size sent to the server and compared with the returned count to decide whether more
     * pages remain.
     */
    private static final int LIMIT = 10;
    protected static final String TAG = "TheSkinFragment";
    private TheSkinAdapter mAdapter;
    /**
     * Category id from the arguments, unset until onCreateView reads it.
     */
    private String id;
    private PtrClassicFrameLayout mPtrFrame;
    private ListView latset_listview;
    /**
     * Holds the most recently parsed response and is replaced on each result.
     */
    private HealthListModel headlthListModel;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    public static final int MSG_READ_SKIN_INDEX_LIST = 0;
    /**
     * Handles messages on the looper the handler was created with, so the network thread never
     * touches views; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_READ_SKIN_INDEX_LIST:
                    String resultList = (String) msg.obj;
                    Log.i("MSG_READ_SKIN_INDEX_RESULT: " , resultList);
                    handleReadSkinIndexResult(resultList)  ;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stores the category id under "id", the same key onCreateView reads it back from.
     */
    public static TheSkinFragment getInstance(String id) {
        TheSkinFragment fragment = new TheSkinFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);

        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmg_the_latest, null);
        initView(view);
        // Read after initView, but the first request runs from the delayed autoRefresh on a later
        // turn of the main thread, so id is set by then.
        id = getArguments().getString("id");
        return view;
    }

    private void initView(View view) {
        mAdapter = new TheSkinAdapter(getActivity());
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reset must come before obtainListOf because the request offset is
                // mAdapter.getCount().
                mAdapter.reset();

                obtainListOf();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only while the list can't scroll further up.
                // latset_listview is assigned below, which works because this check runs only on
                // later touches or on autoRefresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, latset_listview, header);
            }
        });
        // Pulling moves the content 1/1.7 of the finger distance. A refresh starts on release, not
        // during the pull, once past 1.2 header heights, and the header stays shown until
        // refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // Triggers the first load through onRefreshBegin shortly after the view is built.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200);


        latset_listview = (ListView) view.findViewById(R.id.latset_listview);
        latset_listview.setOnItemClickListener(this);
        // With auto load-more on, the container calls onLoadMore when the list nears its end.
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        latset_listview.setAdapter(mAdapter);
    }

    /**
     * 获取皮肤数据列表
     */
    private void obtainListOf() {
        OkHttpClient okHttpClient = new OkHttpClient();
        MediaType mediaType = MediaType.parse("application/json");
        // Asks for LIMIT items of category id starting at the current item count; with 10 rows
        // shown, "from" is "10". All values are sent as JSON strings.
        String json = "{\"body\":{\"limit\":\""+LIMIT+"\",\"from\":\""+mAdapter.getCount()+"\",\"type\":\"1\", \"category_id\": \""+id+"\"},\"header\":{\"version\":\"1.0\"}}";
        Log.i(TAG , json);
        RequestBody body = RequestBody.create(mediaType, json);
        final Request request = new Request.Builder()
                .url("http://www.skinapp.example/api/request.php?action=readCateList")
                .post(body)
                .addHeader("content-type", "application/json")
                .build();
        // execute() blocks, so each call runs on a new thread with a new client.
        new Thread() {
            @Override
            public void run() {
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    if (200 ==
                            response.code()) {
                        Message msg = Message.obtain();
                        // string() reads the whole body and closes it.
                        String resultList = response.body().string();
                        msg.what = MSG_READ_SKIN_INDEX_LIST;
                        msg.obj = resultList;
                        handler.sendMessage(msg);
                    } else {
                        // A non-200 answer closes the body unread and delivers an empty string,
                        // which the result handler treats as a failure.
                        response.body().close();
                        handler.obtainMessage(MSG_READ_SKIN_INDEX_LIST, "").sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A network error also delivers an empty string, so the header and the footer
                    // are still released.
                    handler.obtainMessage(MSG_READ_SKIN_INDEX_LIST, "").sendToTarget();
                }
            }
        }.start();
    }


    /**
     * 处理皮肤常识返回的数据
     */
    private void handleReadSkinIndexResult(String resultList) {
        // Closes the refresh header first, whatever the outcome.
        mPtrFrame.refreshComplete();
        try {
            Gson gson = new Gson();
            // An empty string parses to null, so the status check throws and the catch reports the
            // failure.
            headlthListModel = gson.fromJson(resultList, HealthListModel.class);

            if (200 == headlthListModel.header.statusCode) {
                List<HealthListModel.Body> articleList =  headlthListModel.body;
                if (articleList!=null){
                    // Rows are appended before the footer is updated. A page of exactly LIMIT (10)
                    // items leaves more possible, fewer ends paging, and 0 marks an empty result.
                    mAdapter.addArticles(articleList);
                    mLoadMoreListViewContainer.loadMoreFinish(articleList.size() == 0, articleList.size() == LIMIT);

                }else{
                    // A missing list, a bad status and a parse failure all report a non-empty
                    // result with more to load, so the footer can try again.
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                }
            } else {
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLoadMoreListViewContainer.loadMoreFinish(false, true);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as the adapter index, and the row's readurl and title
        // go out as the "url" and "name" extras.
        Intent intent = new Intent(getActivity(), BannerWapActivity.class);
        intent.putExtra("url", ((HealthListModel.Body) mAdapter.getItem(position)).readurl);
        intent.putExtra("name", ((HealthListModel.Body) mAdapter.getItem(position)).title);
        startActivity(intent);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Fetches the next page, starting from the current item count.
        obtainListOf();
    }
}
