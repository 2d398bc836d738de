/*
 * Shows the newest articles as a pull-to-refresh list that loads ten at a time. A refresh resets
 * the adapter and asks for the first page, while reaching the bottom asks for the next, using the
 * adapter's item count as the offset. Each request runs on a new thread, and its reply comes back
 * as a String through a Handler on the main thread. There the articles are appended and the
 * load-more footer is told whether more remain. Tapping a row opens the article's page with its
 * title and picture.
 */
package com.weltelix.kangzhiuser.healthread;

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
import com.weltelix.kangzhiuser.homepage.adapter.TheLatestAdapter;
import com.weltelix.kangzhiuser.model.HealthHeaderModel;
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
 * @Description 最新 - 页面
 */
public class TheLatestFragment extends Fragment implements LoadMoreHandler, AdapterView.OnItemClickListener {

	public static final int MSG_READ_SKIN_INDEX_LIST = 0;

	private TheLatestAdapter mAdapter;
	private PtrClassicFrameLayout mPtrFrame;
	private ListView latset_listview;
	private LoadMoreListViewContainer mLoadMoreListViewContainer;

	private HealthHeaderModel headlthListModel;

	/**
	 * The arguments Bundle is empty because this list needs no category.
	 */
	public static TheLatestFragment getInstance() {
		TheLatestFragment mTheLatestFragment = new TheLatestFragment();
		Bundle bundle = new Bundle();
		mTheLatestFragment.setArguments(bundle);
		
		return mTheLatestFragment;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view.
		View view = inflater.inflate(R.layout.fmg_the_latest, null);
		
		initView(view);

		return view;
	}
	
	private void initView(View view) {
		mAdapter = new TheLatestAdapter(getActivity());

		// pull to refresh
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Reset runs before the fetch because obtainListOf reads its offset from
				// mAdapter.getCount() at call time.
				mAdapter.reset();
				obtainListOf();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh may start only when the list itself can be pulled down, that is, when
				// it is at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, latset_listview, header);
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With this off, the refresh fires on release once the pull passes 1.2 times the header
		// height. Horizontal moves are ignored so swipes reach the ViewPager between tabs.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.disableWhenHorizontalMove(true);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		// autoRefresh runs onRefreshBegin, which resets the list and requests the first page 200 ms
		// after the view is built (the only first load, so a slow reply is not added twice).
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 200);

		latset_listview = (ListView) view.findViewById(R.id.latset_listview);
		latset_listview.setOnItemClickListener(this);

		// load more container
		mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore);
		mLoadMoreListViewContainer.setLoadMoreHandler(this);

		mLoadMoreListViewContainer.useDefaultFooter();
		mLoadMoreListViewContainer.setAutoLoadMore(true);

		latset_listview.setAdapter(mAdapter);

	}
	
	private void obtainListOf() {
		OkHttpClient client = new OkHttpClient();

		MediaType mediaType = MediaType.parse("application/json");
		// The offset is read here on the calling thread. E.g. after two full pages the body
		// carries from "20" with limit "10".
		RequestBody body = RequestBody
				.create(mediaType,
						"{\"body\":{\"limit\":\"10\",\"from\":\"" + mAdapter.getCount() + "\",\"type\":\"1\"},\"header\":{\"version\":\"1.0\"}}");
		Request request = new Request.Builder().url("http://api.example/api/request.php?action=readSkinIndex")
				.post(body)
				.addHeader("content-type", "application/json").build();

		// execute blocks, so it runs off the main thread. Each of the three outcomes posts one
		// message, which releases the refresh header and the footer.
		new Thread() {

			@Override
			public void run() {
				try {
					Response response = client.newCall(request).execute();
					if (200 == response.code()) {
						Message msg = Message.obtain();
						String content = response.body().string();
						msg.what = MSG_READ_SKIN_INDEX_LIST;
						msg.obj = content;
						handler.sendMessage(msg);
					} else {
						response.body().close();
						// A non-200 reply still posts an empty string, which fails to parse and
						// ends in the failure branch of handleReadSkinIndexResult.
						handler.obtainMessage(MSG_READ_SKIN_INDEX_LIST, "").sendToTarget();
					}
				} catch (IOException e) {
					e.printStackTrace();
					handler.obtainMessage(MSG_READ_SKIN_INDEX_LIST, "").sendToTarget();
				}
			}
		}.start();
	}
	
	/**
	 * Built on the main thread with the fragment, so handleMessage runs there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_READ_SKIN_INDEX_LIST:
				String content = (String) msg.obj;
				Log.i("SKIN_INDEX_RESULT: ",content);
				handleReadSkinIndexResult(content);
				break;

			}
		}
	};
	
	private void handleReadSkinIndexResult(String content) {
		// Comes first for every reply, because refresh and load-more share this path and the
		// header must close either way.
		mPtrFrame.refreshComplete();

		try {
			headlthListModel = new Gson().fromJson(content, HealthHeaderModel.class);
			
			if (200 == headlthListModel.header.statusCode) {
				List<HealthHeaderModel.ArticleList> articleList = headlthListModel.body.articleList;
				if(articleList != null) {
					// The first flag marks an empty result when 0 articles arrive. The second says
					// more may follow only for a full page of 10; e.g. 7 articles end loading.
					mLoadMoreListViewContainer.loadMoreFinish(articleList.size() == 0,articleList.size() == 10);
					
					mAdapter.addArticles(articleList);
				} else {
					// Missing lists, bad status codes and parse failures report not-empty with
					// more to load, so the footer can try again.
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
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		obtainListOf();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), BannerWapActivity.class);
		intent.putExtra("url", ((HealthHeaderModel.ArticleList) mAdapter.getItem(position)).readurl);
		intent.putExtra("name", ((HealthHeaderModel.ArticleList) mAdapter.getItem(position)).title);
		intent.putExtra("headImage", ((HealthHeaderModel.ArticleList) mAdapter.getItem(position)).pic);
		Log.i("image",((HealthHeaderModel.ArticleList) mAdapter.getItem(position)).pic);
		intent.putExtra("canShare", true);
		startActivity(intent);
	}

}
