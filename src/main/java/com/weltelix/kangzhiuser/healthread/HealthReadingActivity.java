/*
 * Shows health-reading categories as swipeable tabs. On creation it checks the network, shows a
 * progress dialog and fetches the category list on a background thread. The reply travels as a
 * String through a Handler message back to the main thread, where the dialog is closed and the
 * JSON is parsed. A successful parse builds a pager whose first page is the latest-articles list
 * and whose other pages are per-category lists keyed by category id.
 */
package com.weltelix.kangzhiuser.healthread;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.base.BaseActivity;
import com.weltelix.kangzhiuser.model.HealthHeaderModel;
import com.weltelix.kangzhiuser.network.IsHaveNetWork;
import com.weltelix.kangzhiuser.utils.ProgressDialogUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

public class HealthReadingActivity extends BaseActivity implements View.OnClickListener{


	private PagerTab indicator;
	private ViewPager pager;
	private TextView titleName;
	private ImageView backImage;
	
	/**
	 * Assigned only when a fetch starts, so it stays null when offline; the handler checks for
	 * that before dismissing.
	 */
	ProgressDialog dialog;

	
	public static final int MSG_READ_SKIN_INDEX_LIST = 0;

	/**
	 * Created on the main thread, so its messages are handled there and may touch views; each
	 * carries the reply body, or "" on failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_READ_SKIN_INDEX_LIST:
				if (HealthReadingActivity.this.dialog != null && HealthReadingActivity.this.dialog.isShowing()) {
					HealthReadingActivity.this.dialog.dismiss();
				}
				String content = (String) msg.obj;
				HealthReadingActivity.this.handleReadSkinIndexResult(content);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The reply is handled later and uses pager and indicator, so initView must have set them
		// before it arrives.
		obtainListOf();
	}


	@Override
	protected void initView() {
		setContentView(R.layout.activity_health_reading);
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (PagerTab) findViewById(R.id.tabs);

		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("健康阅读");
		backImage = (ImageView) findViewById(R.id.back_image);
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_return:
		case R.id.title_imageView1:
			finish();
			break;
		}
		
	}
	
	
	
	private void obtainListOf() {
		// When offline only a toast appears: no dialog and no request, so the pager stays empty.
		if(!IsHaveNetWork.isNetworkConnected(this)){
			Toast.makeText(this, R.string.connect_failuer_toast, Toast.LENGTH_LONG).show();
		}else{
			dialog=ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
			new Thread() {

				@Override
				public void run() {


					OkHttpClient client = new OkHttpClient();

					MediaType mediaType = MediaType.parse("application/json");
					// Asks for one item from offset 0; only the reply's category list,
					// body.articleCate, is used here.
					RequestBody body = RequestBody
							.create(mediaType,
									"{\"body\":{\"limit\":\"1\",\"from\":\"0\",\"type\":\"1\"},\"header\":{\"version\":\"1.0\"}}");
					Request request = new Request.Builder()
							.url("http://api.example/api/request.php?action=readSkinIndex")
							.post(body)
							.addHeader("phone", "10000000000")
							.addHeader("content-type", "application/json")
							.build();

					try {
						Response response = client.newCall(request).execute();
						// Other codes and IOExceptions reach the handler with no content, which
						// closes the dialog and leaves the pager without tabs.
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
	}

	private void handleReadSkinIndexResult(String content) {
		try {
			// An empty or malformed reply parses to null or throws, and the catch leaves the pager
			// with no adapter.
			HealthHeaderModel headlthListModel = new Gson().fromJson(content,
					HealthHeaderModel.class);
			if (200 == headlthListModel.header.statusCode) {
				List<HealthHeaderModel.ArticleCate> articleCate = headlthListModel.body.articleCate;
				MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager(),
						articleCate);

				pager.setAdapter(myAdapter);
				indicator.setViewPager(pager);
				// Allowing as many off-screen pages as there are categories keeps every tab's view
				// alive, so its loaded list is not rebuilt after swiping away.
				pager.setOffscreenPageLimit(articleCate.size());
				indicator.requestLayout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Page count and titles both come from the category list; a null list gives zero pages.
	 */
	class MyAdapter extends FragmentPagerAdapter {

		private List<HealthHeaderModel.ArticleCate> articleCate;

		public MyAdapter(FragmentManager fm, List<HealthHeaderModel.ArticleCate> articleCate) {
			super(fm);
			this.articleCate = articleCate;
		}

		@Override
		public Fragment getItem(int position) {

			// Page 0 is always the latest list, whatever the first category's id; e.g. categories
			// [A, B, C] give the latest list, then lists for B's id and C's id.
			return position == 0 ? TheLatestFragment.getInstance() : TheSkinFragment
					.getInstance(articleCate.get(position).id);
		}

		@Override
		public int getCount() {
			return articleCate == null ? 0 : articleCate.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Uses the same index as getItem, so tab 0 shows the first category's name above the
			// latest list.
			return articleCate.get(position).name;
		}

	}

}
