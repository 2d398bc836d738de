/*
 * Lists one category's articles with pull-to-refresh and paged loading, LIMIT items per page. The
 * category id comes from the fragment arguments and is sent as category_id with each request,
 * alongside the adapter's current count as the offset. Requests run on a new thread, and replies
 * return as a String through a Handler to the main thread. There the articles are appended and the
 * load-more footer is told whether more remain. A row tap opens the article's page.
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

public class TheSkinFragment extends Fragment implements AdapterView.OnItemClickListener ,LoadMoreHandler {
	protected static final String TAG = "TheSkinFragment";
	/**
	 * Sent as the page size, and compared with each reply's size to decide whether another page
	 * exists.
	 */
	private static final int LIMIT = 10;
	private TheSkinAdapter mAdapter;
	public static final int MSG_READ_SKIN_INDEX_LIST = 0;
	private ListView latset_listview;
	private PtrClassicFrameLayout mPtrFrame;
	private LoadMoreListViewContainer mLoadMoreListViewContainer;
	private HealthListModel headlthListModel;
	private String id;
	
	/**
	 * Created on the main thread, so replies are handled there; failed requests arrive as "".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_READ_SKIN_INDEX_LIST:
				String content = (String) msg.obj;
				handleReadSkinIndexResult(content);
				break;
			}
		}
	};

	/**
	 * The id travels in the arguments Bundle and is read back in onCreateView.
	 */
	public static TheSkinFragment getInstance(String id) {
		TheSkinFragment mTheSkinFragment = new TheSkinFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		mTheSkinFragment.setArguments(bundle);
		return mTheSkinFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Shares the latest list's layout, so the same view ids are looked up in initView.
		View view = inflater.inflate(R.layout.fmg_the_latest, null);
		
		initView(view);
		// Must be set before the first load (autoRefresh), since the id is put into the request
		// body. A null id would be sent as the text "null".
		this.id = getArguments().getString("id");
		return view;
	}
	
	private void initView(View view) {
		mAdapter = new TheSkinAdapter(getActivity());

		// pull to refresh
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Reset comes first because obtainListOf takes its offset from mAdapter.getCount()
				// when called.
				mAdapter.reset();
				obtainListOf();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull counts only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, latset_listview, header);
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.disableWhenHorizontalMove(true);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		// autoRefresh runs onRefreshBegin, so the first page loads through the same
		// reset-and-fetch path as a manual pull.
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
		// E.g. id "5" with 20 items already shown gives limit "10", from "20" and category_id "5".
		String json = "{\"body\":{\"limit\":\"" + LIMIT + "\",\"from\":\"" + mAdapter.getCount() + "\",\"type\":\"1\", \"category_id\": \"" + id + "\"},\"header\":{\"version\":\"1.0\"}}";
		Log.i(TAG, json);
		RequestBody body = RequestBody.create(mediaType, json);
		// Uses the readCateList action, while the latest list uses readSkinIndex.
		Request request = new Request.Builder().url("http://api.example/api/request.php?action=readCateList")
		.post(body)
		.addHeader("content-type", "application/json").build();

		// The blocking call stays off the main thread. Each of the three outcomes posts one
		// message, which releases the header and footer.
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
						handler.obtainMessage(MSG_READ_SKIN_INDEX_LIST, "").sendToTarget();
					}
				} catch (IOException e) {
					e.printStackTrace();
					handler.obtainMessage(MSG_READ_SKIN_INDEX_LIST, "").sendToTarget();
				}
			}
		}.start();
	}

	private void handleReadSkinIndexResult(String content) {
		// Closes the refresh header first, since refresh and load-more replies both end here.
		mPtrFrame.refreshComplete();
		
		try {
			headlthListModel = new Gson().fromJson(content, HealthListModel.class);
			
			if (200 == headlthListModel.header.statusCode) {
				// Here the reply's body is itself the article list, not an object that holds one.
				List<HealthListModel.Body> articleList = headlthListModel.body;
				if (articleList != null) {
					mAdapter.addArticles(articleList);
					
					// Runs after appending. A full page of LIMIT items means more may follow,
					// while e.g. 3 ends loading and 0 marks an empty result.
					mLoadMoreListViewContainer.loadMoreFinish(articleList.size() == 0, articleList.size() == LIMIT);
				} else {
					// A null list, a bad status or a parse failure reports not-empty with more to
					// load, so scrolling can retry.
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
		Intent intent = new Intent(getActivity(), BannerWapActivity.class);
		// Passes the row's readurl, title and pic as the url, name and headImage extras, and
		// allows sharing.
		intent.putExtra("url", ((HealthListModel.Body) mAdapter.getItem(position)).readurl);
		intent.putExtra("name", ((HealthListModel.Body) mAdapter.getItem(position)).title);
		intent.putExtra("headImage", ((HealthListModel.Body) mAdapter.getItem(position)).pic);
		intent.putExtra("canShare", true);
		startActivity(intent);
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		obtainListOf();
	}

}
