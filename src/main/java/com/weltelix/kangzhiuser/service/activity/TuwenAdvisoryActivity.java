/*
 * Shows the signed-in user's service orders of one kind in a pull-to-refresh list and, on a tap,
 * asks the server about that order and opens the screen that fits its kind and status. onCreate
 * reads the user id, nickname and mobile from default shared preferences and the "flag" extra,
 * which both sets the title and is sent as the list type by getDocList; each pull repeats that
 * request. onItemClick maps the row's order_str to a code from 1 to 4, stores the row's doctor and
 * ask ids, and calls isorder, whose callback branches on that code and the row's status_str to
 * build an intent. The chat event listener is registered in onResume and removed in onPause, so
 * events arrive only while the page is in front.
 */
package com.weltelix.kangzhiuser.service.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.base.BaseActivity;
import com.weltelix.kangzhiuser.homepage.activity.ChatMsgActivity;
import com.weltelix.kangzhiuser.homepage.activity.GraphicContentActivity;
import com.weltelix.kangzhiuser.homepage.activity.MakeAppointmentFailActivity;
import com.weltelix.kangzhiuser.homepage.activity.MakeAppointmentSuccess;
import com.weltelix.kangzhiuser.homepage.activity.MakeSuccessActivity;
import com.weltelix.kangzhiuser.homepage.activity.ThePhoneIsConnectedActivity;
import com.weltelix.kangzhiuser.huanxinchat.activity.ChatActivity;
import com.weltelix.kangzhiuser.interfaces.Constants;
import com.weltelix.kangzhiuser.interfaces.WelteLixUserApi;
import com.weltelix.kangzhiuser.model.DocotorDetalisModel;
import com.weltelix.kangzhiuser.model.IsOrederModel;
import com.weltelix.kangzhiuser.network.RetrofitUtils;
import com.weltelix.kangzhiuser.service.adapter.NowServiceListAdapter;
import com.weltelix.kangzhiuser.service.model.NowService;
import com.weltelix.kangzhiuser.service.model.NowServiceDate;
import com.weltelix.kangzhiuser.utils.ProgressDialogUtils;
import com.weltelix.kangzhiuser.widget.MyPtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class TuwenAdvisoryActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,EMEventListener{

	public static final int PRIVATE_DOCOTER = 2;
	/**
	 * Order code 1, passed by onItemClick for "图文咨询" rows and tested as order_type==1 in isorder.
	 */
	public static final int TUWEN_ZIXUN = 1;
	private TextView title_tv_return;
	/**
	 * Latest isOrder response, written in isorder's success callback before any screen is opened.
	 */
	protected IsOrederModel isoder;
	private NowServiceListAdapter adapter;
	private LinearLayout no_data;
	private ListView lv_tuwen;
	private DocotorDetalisModel detalis = new DocotorDetalisModel();
	/**
	 * Rows behind the list; replaced by the server's list on each successful load and indexed by
	 * onItemClick with the tapped position, so it must be the same list the adapter was given.
	 */
	private List<NowService> listData = new ArrayList<>();
	private MyPtrClassicFrameLayout mPtrFrame;
	/**
	 * Value of the "flag" extra, expected to be "1" to "4"; sent unchanged to the server as the
	 * list type.
	 */
	String type;
	private TextView title_name;
    String doctorId;
	/**
	 * Ask id of the last tapped row; intentLaunch gets this value, while ChatActivity gets the
	 * askid from the server response instead.
	 */
	private String askid;
    /**
     * Static, so one list is shared by every instance of this activity; it is sent as the "images"
     * extra to ChatActivity.
     */
    private static  ArrayList<String> ivs=new ArrayList<>();
	private static final String TAG = "TuwenAdvisoryActivity";
	/**
	 * Nickname and mobile from preferences, forwarded only to the registration screens as username
	 * and tele.
	 */
	private String username;
	private String tele;
	/**
	 * Set from the tapped row's ask_content only for "预约挂号" rows and read by the registration
	 * screens in isorder; other rows leave the previous value in place.
	 */
	String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_tuwen);
		// A missing preference key yields an empty string, so userId may be "" and is still sent
		// to the server.
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
		userId = shared.getString("preference_key_user_uid", "");
		username = shared.getString("preference_key_user_nickname", "");
		tele = shared.getString("preference_key_user_mobile", "");
		// The launching intent must supply "flag"; without it type is null and the equals calls
		// below throw.
		type = getIntent().getStringExtra("flag");
		title_name = (TextView) findViewById(R.id.title_name);
		// Any value other than "1" to "4" leaves the layout's own title text unchanged.
		if(type.equals("1")){
			title_name.setText("图文咨询");
		}else if(type.equals("2")){
			title_name.setText("电话咨询");
		}else if(type.equals("3")){
			title_name.setText("私人医生");
		}else if(type.equals("4")){
			title_name.setText("预约挂号");
		}
		mPtrFrame = (MyPtrClassicFrameLayout) findViewById(R.id.ptr_scroll_content);
		title_tv_return = (TextView) findViewById(R.id.title_return);
		title_tv_return.setOnClickListener(this);
		lv_tuwen = (ListView) findViewById(R.id.lv_tuwen);
		no_data = (LinearLayout) findViewById(R.id.now_no_data);
		lv_tuwen.setOnItemClickListener(this);
		// Initial load; the handler set below repeats the same request on each pull.
		getDocList();
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getDocList();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull is allowed only when lv_tuwen cannot scroll further up, so dragging down
				// mid-list scrolls the list instead of refreshing.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_tuwen, header);
			}
		});
	}
	/**
	 * 注册消息监听
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so onEvent is called only between resume and
		// pause.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] {
						EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventConversationListChanged });
		// adapter stays null until the first successful non-empty load, hence the check; otherwise
		// the rows are redrawn from the current listData when the page comes back.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Without this the chat manager would keep delivering events to a paused activity.
		EMChatManager.getInstance().unregisterEventListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes listData, which lines up with the rows because getDocList builds the
		// adapter on that same list.
		NowService date = listData.get(position);
		// A null entry only shows a toast; no request is made.
		if (date == null) {
			showToast("数据错误");
		} else {
			// Both ids are kept on the activity; askid is read later inside isorder's callback for
			// the expired and finished cases.
			doctorId = date.getDoctor_id();
			askid = date.getAskid();
			String doctor_name = date.getDoctor_name();
			String order_str = date.getOrder_str();
			String status_str = date.getStatus_str();
			boolean servertype = date.servertype;
			// order_str, not the page's flag, picks the code: the four labels map to 1, 2, 3 and 4
			// in the order tested, and a row with any other label does nothing.
			if(order_str.equals("图文咨询")){
				isorder(TUWEN_ZIXUN, doctorId, userId, doctor_name,status_str,servertype);
			}else if(order_str.equals("电话咨询")){
				isorder(2, doctorId, userId, doctor_name, status_str, servertype);
			}else if(order_str.equals("私人医生")){
				isorder(3, doctorId, userId, doctor_name, status_str, servertype);
			}else if(order_str.equals("预约挂号")){
				String yuyueTime = date.getAsk_content();
				// ask_content must contain at least one comma; time takes the piece after the
				// first comma, so "x,09:00,y" gives "09:00". With no comma, index 1 is out of
				// range and the click throws.
				time = yuyueTime.split(",")[1];
				isorder(4, doctorId, userId, doctor_name,status_str,servertype);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_return:
				finish();
				break;
		}

	}

	/**
	 * Fetches the rows for userId and type and swaps them into the list; called from onCreate and
	 * from each pull-to-refresh.
	 */
	private void getDocList() {
		Log.i("userId", userId + "--" + type);
		RetrofitUtils.createApi(WelteLixUserApi.class).getTuWenZiXun(userId, type, new RetrofitUtils.ActivityCallback<NowServiceDate>(this) {
			@Override
			public void success(NowServiceDate nowService, Response response) {
				// Ends the pull animation before any status check, so it stops even when the
				// server reports failure; in that case the old rows stay on screen.
				mPtrFrame.refreshComplete();
				if (nowService.getStatus() == Constants.SUCCESS) {
					// Cleared before either branch, so an empty result also leaves listData empty.
					listData.clear();
					// size() is called on getData() directly, so a successful response must carry
					// a data list, even an empty one.
					if (nowService.getData().size() > 0) {
						lv_tuwen.setVisibility(View.VISIBLE);
						no_data.setVisibility(View.GONE);
						// The field is pointed at the server's list rather than filled, and a new
						// adapter is built on it each time.
						listData = nowService.getData();
						adapter = new NowServiceListAdapter(TuwenAdvisoryActivity.this, listData);
						lv_tuwen.setAdapter(adapter);
					} else {
						// No rows: the list is hidden and the now_no_data placeholder is shown in
						// its place.
						lv_tuwen.setVisibility(View.GONE);
						no_data.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Asks isOrder about this doctor and user, then opens a screen chosen by order_type (1 "图文咨询",
	 * 2 "电话咨询", 3 "私人医生", 4 "预约挂号", as passed by onItemClick) and the tapped row's status_str. The
	 * four ifs are separate, but only the one matching order_type can run. order_type, status_str
	 * and servertype are final so the callback can read them.
	 */
	private void isorder(final int order_type, String doctorId, String userId, String doctor_name, final String status_str, final boolean servertype) {
		// The dialog is shown before the request and is closed as the first step of success,
		// before any branching.
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载,请稍等...");
		RetrofitUtils.createApi(WelteLixUserApi.class).isOrder(doctorId, userId, order_type, doctor_name, new RetrofitUtils.ActivityCallback<IsOrederModel>(this) {
			@Override
			public void success(IsOrederModel isoder, Response response) {
				ProgressDialogUtils.Close(dialog);
				// Any other status leaves the page as it is, with no message.
				if (isoder.status == Constants.SUCCESS) {
					// Stored before navigation, so the field holds the latest response even when
					// no branch matches.
					TuwenAdvisoryActivity.this.isoder=isoder;
					//图文
					if(order_type==1) {
						// Here "未回复" opens nothing; "未提问", "已回复", "已失效" and "已完成" each lead to a
						// screen, and any other status does nothing.
						if (!status_str.equals("未回复")) {
							if (status_str.equals("未提问")) {
								Intent intent = new Intent(getActivity(), GraphicContentActivity.class);
								intent.putExtra("id", isoder.data.docinfo.id);
								intent.putExtra("name", isoder.data.docinfo.name);
								intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
								intent.putExtra("headimg", isoder.data.docinfo.headimg);
								intent.putExtra("yname", isoder.data.docinfo.yname);
								intent.putExtra("office_name", isoder.data.docinfo.office_name);
								intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
								intent.putExtra("price", isoder.data.docinfo.price);
								intent.putExtra("shengname", isoder.data.docinfo.shengname);
								intent.putExtra("cityname", isoder.data.docinfo.cityname);
								intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
								intent.putExtra("yphone", isoder.data.docinfo.mobile);
								intent.putExtra("orderid", isoder.data.orderid);
								// zixunType 1 marks this path into GraphicContentActivity; the
								// private-doctor branch opens the same screen with 2.
								intent.putExtra("zixunType", 1);
								startActivity(intent);
							} else if (status_str.equals("已回复")) {
								//跳页面
								Intent intent = new Intent(getActivity(), ChatActivity.class);
								// In the chat screen "userId" carries the doctor's chat id
								// doc_hid, not the signed-in user's id.
								intent.putExtra("userId", isoder.data.doc_hid);
								intent.putExtra("expert_name", isoder.data.docinfo.name);
								intent.putExtra("userimg", isoder.data.docinfo.headimg);
								intent.putExtra("hid", isoder.data.hid);
								intent.putExtra("id", isoder.data.docinfo.id);
								intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
								intent.putExtra("headimg", isoder.data.docinfo.headimg);
								intent.putExtra("yname", isoder.data.docinfo.yname);
								intent.putExtra("office_name", isoder.data.docinfo.office_name);
								intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
								intent.putExtra("price", isoder.data.docinfo.price);
								intent.putExtra("shengname", isoder.data.docinfo.shengname);
								intent.putExtra("cityname", isoder.data.docinfo.cityname);
								intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
								intent.putExtra("yphone", isoder.data.docinfo.mobile);
								intent.putExtra("ordersn", isoder.data.ordersn);
								intent.putExtra("orderid", isoder.data.orderid);
								intent.putExtra("askid", isoder.data.askid);
								intent.putExtra("zixunType", 1);
								intent.putExtra("ack_content", "");
								intent.putStringArrayListExtra("images", ivs);
								startActivity(intent);
							} else if (status_str.equals("已失效")) {
								//跳页面
								intentLaunch(askid,isoder.data.doc_hid);
							} else if (status_str.equals("已完成")) {
								//跳页面
								intentLaunch(askid,isoder.data.doc_hid);
							}
						}
					}
					//电话
					if(order_type==2){
						// Every phone status opens ThePhoneIsConnectedActivity; status_str only
						// picks the state extra: "已完成" 0, "正在预约" 1, "正在进行" 2, "未接通" 3, "失败" 4.
						if(status_str.equals("已完成")){
							// 跳到页面
							Intent intent = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);
							intent.putExtra("id", isoder.data.docinfo.id);
							intent.putExtra("name", isoder.data.docinfo.name);
							intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isoder.data.docinfo.headimg);
							intent.putExtra("yname", isoder.data.docinfo.yname);
							intent.putExtra("office_name", isoder.data.docinfo.office_name);
							intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
							// The price goes out as text with the per-minute unit appended, while
							// the chat and question screens get the bare price.
							intent.putExtra("price", isoder.data.docinfo.price+"元/分钟");
							intent.putExtra("shengname", isoder.data.docinfo.shengname);
							intent.putExtra("cityname", isoder.data.docinfo.cityname);
							intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
							intent.putExtra("yphone", isoder.data.docinfo.mobile);
							intent.putExtra("tele", isoder.data.data.mobile);
							// whenlong must be a decimal integer string or parseInt throws;
							// integer division by 60 truncates, so "150" becomes "2" and "59"
							// becomes "0".
							intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong) / 60));
							intent.putExtra("yuyuetime", isoder.data.data.yuyuetime);
							intent.putExtra("order_sn", isoder.data.ordersn);
							intent.putExtra("orderid", isoder.data.orderid);
							intent.putExtra("servertype", servertype);
							intent.putExtra("state", 0);
							startActivity(intent);
						}else if(status_str.equals("未接通")){
							// 跳到页面
							Intent intent = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);
							intent.putExtra("id", isoder.data.docinfo.id);
							intent.putExtra("name", isoder.data.docinfo.name);
							intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isoder.data.docinfo.headimg);
							intent.putExtra("yname", isoder.data.docinfo.yname);
							intent.putExtra("office_name", isoder.data.docinfo.office_name);
							intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
							intent.putExtra("price", isoder.data.docinfo.price+"元/分钟");
							intent.putExtra("shengname", isoder.data.docinfo.shengname);
							intent.putExtra("cityname",isoder.data.docinfo.cityname);
							intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
							intent.putExtra("yphone",isoder.data.docinfo.mobile);
							intent.putExtra("tele", isoder.data.data.mobile);
							intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong) / 60));
							intent.putExtra("yuyuetime", isoder.data.data.yuyuetime);
							intent.putExtra("order_sn", isoder.data.ordersn);
							intent.putExtra("orderid", isoder.data.orderid);
							intent.putExtra("servertype", servertype);
							intent.putExtra("state", 3);
							startActivity(intent);

						}else if(status_str.equals("正在预约")){
							// 跳到页面
							Intent intent = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);
							// This state sends no use_sum extra.
							intent.putExtra("id", isoder.data.docinfo.id);
							intent.putExtra("name", isoder.data.docinfo.name);
							intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isoder.data.docinfo.headimg);
							intent.putExtra("yname", isoder.data.docinfo.yname);
							intent.putExtra("office_name", isoder.data.docinfo.office_name);
							intent.putExtra("price", isoder.data.docinfo.price+"元/分钟");
							intent.putExtra("shengname", isoder.data.docinfo.shengname);
							intent.putExtra("cityname", isoder.data.docinfo.cityname);
							intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
							intent.putExtra("orderid", isoder.data.orderid);
							intent.putExtra("yphone", isoder.data.docinfo.mobile);
							intent.putExtra("tele", isoder.data.data.mobile);
							intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong) / 60));
							intent.putExtra("yuyuetime", isoder.data.data.yuyuetime);
							intent.putExtra("order_sn", isoder.data.ordersn);
							intent.putExtra("orderid", isoder.data.orderid);
							intent.putExtra("servertype", servertype);
							intent.putExtra("state", 1);
							startActivity(intent);
						}else if(status_str.equals("失败")){
							// 跳到页面
							Intent intent = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);
							// The failed state sends no yuyuetime, order_sn or orderid, only the
							// doctor details, both mobiles, the duration and servertype.
							intent.putExtra("id", isoder.data.docinfo.id);
							intent.putExtra("name", isoder.data.docinfo.name);
							intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isoder.data.docinfo.headimg);
							intent.putExtra("yname", isoder.data.docinfo.yname);
							intent.putExtra("office_name", isoder.data.docinfo.office_name);
							intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
							intent.putExtra("price", isoder.data.docinfo.price+"元/分钟");
							intent.putExtra("shengname", isoder.data.docinfo.shengname);
							intent.putExtra("cityname", isoder.data.docinfo.cityname);
							intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong) / 60));
							intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
							intent.putExtra("yphone", isoder.data.docinfo.mobile);
							intent.putExtra("tele", isoder.data.data.mobile);
							intent.putExtra("servertype", servertype);
							intent.putExtra("state", 4);
							startActivity(intent);
						}else if(status_str.equals("正在进行")){
							// 跳到页面
							Intent intent = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);
							// Like "正在预约", this state omits use_sum; orderid is put twice with the
							// same value, so the second put changes nothing.
							intent.putExtra("id", isoder.data.docinfo.id);
							intent.putExtra("name", isoder.data.docinfo.name);
							intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isoder.data.docinfo.headimg);
							intent.putExtra("yname", isoder.data.docinfo.yname);
							intent.putExtra("office_name", isoder.data.docinfo.office_name);
							intent.putExtra("price", isoder.data.docinfo.price+"元/分钟");
							intent.putExtra("shengname", isoder.data.docinfo.shengname);
							intent.putExtra("cityname", isoder.data.docinfo.cityname);
							intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
							intent.putExtra("yphone", isoder.data.docinfo.mobile);
							intent.putExtra("tele", isoder.data.data.mobile);
							intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong) / 60));
							intent.putExtra("orderid", isoder.data.orderid);
							intent.putExtra("yuyuetime", isoder.data.data.yuyuetime);
							intent.putExtra("order_sn", isoder.data.ordersn);
							intent.putExtra("orderid", isoder.data.orderid);
							intent.putExtra("servertype", servertype);
							intent.putExtra("state", 2);
							startActivity(intent);
						}
					}
					//私人医生
					if(order_type==3){
						// For private-doctor orders, "未回复" and "已回复" open ChatActivity with
						// identical extras, and "未提问" opens the question screen with zixunType 2.
						if (status_str.equals("未回复")) {
							//跳页面
							Intent intent = new Intent(getActivity(), ChatActivity.class);
							intent.putExtra("userId", isoder.data.doc_hid);
							intent.putExtra("expert_name", isoder.data.docinfo.name);
							intent.putExtra("userimg", isoder.data.docinfo.headimg);
							intent.putExtra("hid", isoder.data.hid);
							intent.putExtra("id", isoder.data.docinfo.id);
							intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isoder.data.docinfo.headimg);
							intent.putExtra("yname", isoder.data.docinfo.yname);
							intent.putExtra("office_name", isoder.data.docinfo.office_name);
							intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
							intent.putExtra("price", isoder.data.docinfo.price);
							intent.putExtra("shengname", isoder.data.docinfo.shengname);
							intent.putExtra("cityname", isoder.data.docinfo.cityname);
							intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
							intent.putExtra("yphone", isoder.data.docinfo.mobile);
							intent.putExtra("ordersn", isoder.data.ordersn);
							intent.putExtra("orderid", isoder.data.orderid);
							intent.putExtra("askid", isoder.data.askid);
							intent.putExtra("zixunType", 1);
							intent.putExtra("ack_content", "");
							intent.putStringArrayListExtra("images", ivs);
							startActivity(intent);
						} else if (status_str.equals("未提问")) {
							//跳页面
							Intent intent = new Intent(getActivity(), GraphicContentActivity.class);
							intent.putExtra("id", isoder.data.docinfo.id);
							intent.putExtra("name", isoder.data.docinfo.name);
							intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isoder.data.docinfo.headimg);
							intent.putExtra("yname", isoder.data.docinfo.yname);
							intent.putExtra("office_name", isoder.data.docinfo.office_name);
							intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
							intent.putExtra("price", isoder.data.docinfo.price);
							intent.putExtra("shengname", isoder.data.docinfo.shengname);
							intent.putExtra("cityname", isoder.data.docinfo.cityname);
							intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
							intent.putExtra("yphone", isoder.data.docinfo.mobile);
							intent.putExtra("orderid", isoder.data.orderid);
							intent.putExtra("zixunType", 2);
							startActivity(intent);
						} else if (status_str.equals("已回复")) {
							//跳页面
							Intent intent2 = new Intent(getActivity(), ChatActivity.class);
							intent2.putExtra("userId", isoder.data.doc_hid);
							intent2.putExtra("expert_name", isoder.data.docinfo.name);
							intent2.putExtra("userimg", isoder.data.docinfo.headimg);
							intent2.putExtra("hid", isoder.data.hid);
							intent2.putExtra("id", isoder.data.docinfo.id);
							intent2.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
							intent2.putExtra("headimg", isoder.data.docinfo.headimg);
							intent2.putExtra("yname", isoder.data.docinfo.yname);
							intent2.putExtra("office_name", isoder.data.docinfo.office_name);
							intent2.putExtra("use_sum", isoder.data.docinfo.use_sum);
							intent2.putExtra("price", isoder.data.docinfo.price);
							intent2.putExtra("shengname", isoder.data.docinfo.shengname);
							intent2.putExtra("cityname", isoder.data.docinfo.cityname);
							intent2.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
							intent2.putExtra("yphone", isoder.data.docinfo.mobile);
							intent2.putExtra("ordersn", isoder.data.ordersn);
							intent2.putExtra("orderid", isoder.data.orderid);
							intent2.putExtra("askid", isoder.data.askid);
							intent2.putExtra("zixunType", 1);
							intent2.putExtra("ack_content", "");
							intent2.putStringArrayListExtra("images", ivs);
							startActivity(intent2);
						} else if (status_str.equals("已失效")) {
							//跳页面
							intentLaunch(askid,isoder.data.doc_hid);
						} else if (status_str.equals("已完成")) {
							//跳页面
							intentLaunch(askid,isoder.data.doc_hid);
						}
					}
					//挂号
					if(order_type==4){
						// Registration orders pass the preference nickname and mobile plus time
						// parsed from the tapped row; the three statuses open the pending, success
						// and failure screens in that order, and any other status does nothing.
						if(status_str.equals("预约确认中")){
							// 预约中
							Intent intent = new Intent(getActivity(), MakeAppointmentSuccess.class);
							intent.putExtra("id", isoder.data.docinfo.id);
							intent.putExtra("name", isoder.data.docinfo.name);
							intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isoder.data.docinfo.headimg);
							intent.putExtra("yname", isoder.data.docinfo.yname);
							intent.putExtra("office_name", isoder.data.docinfo.office_name);
							intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
							intent.putExtra("price", isoder.data.docinfo.price);
							intent.putExtra("shengname", isoder.data.docinfo.shengname);
							intent.putExtra("cityname", isoder.data.docinfo.cityname);
							intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
							intent.putExtra("yphone", isoder.data.docinfo.mobile);
							intent.putExtra("username",username);
							intent.putExtra("tele",tele);
							intent.putExtra("time",time);
							intent.putExtra("hospital",isoder.data.docinfo.yname);
							intent.putExtra("order_sn", isoder.data.ordersn);
							startActivity(intent);
						}else if(status_str.equals("预约成功")){
							// 预约成功
							Intent intent = new Intent(getActivity(), MakeSuccessActivity.class);
							intent.putExtra("id", isoder.data.docinfo.id);
							intent.putExtra("name", isoder.data.docinfo.name);
							intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isoder.data.docinfo.headimg);
							intent.putExtra("yname", isoder.data.docinfo.yname);
							intent.putExtra("office_name", isoder.data.docinfo.office_name);
							intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
							// Only the success screen gets the price with the per-visit unit
							// appended; the pending and failure screens get it bare.
							intent.putExtra("price", isoder.data.docinfo.price+"元/次");
							intent.putExtra("shengname", isoder.data.docinfo.shengname);
							intent.putExtra("cityname", isoder.data.docinfo.cityname);
							intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
							intent.putExtra("yphone", isoder.data.docinfo.mobile);
							intent.putExtra("username",username);
							intent.putExtra("tele",tele);
							intent.putExtra("time",time);
							intent.putExtra("hospital",isoder.data.docinfo.yname);
							intent.putExtra("order_sn", isoder.data.ordersn);
							startActivity(intent);
						}else if(status_str.equals("预约失败")){
							// 跳到页面
							Intent intent = new Intent(getActivity(), MakeAppointmentFailActivity.class);
							intent.putExtra("id", isoder.data.docinfo.id);
							intent.putExtra("name", isoder.data.docinfo.name);
							intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isoder.data.docinfo.headimg);
							intent.putExtra("yname", isoder.data.docinfo.yname);
							intent.putExtra("office_name", isoder.data.docinfo.office_name);
							intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
							intent.putExtra("price", isoder.data.docinfo.price);
							intent.putExtra("shengname", isoder.data.docinfo.shengname);
							intent.putExtra("cityname", isoder.data.docinfo.cityname);
							intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
							intent.putExtra("yphone", isoder.data.docinfo.mobile);
							intent.putExtra("username",username);
							intent.putExtra("tele",tele);
							intent.putExtra("time",time);
							intent.putExtra("hospital",isoder.data.docinfo.yname);
							intent.putExtra("order_sn", isoder.data.ordersn);
							startActivity(intent);
						}
					}
				}
			}

		});
	}

	
	/**
	 * Opens ChatMsgActivity for an expired or finished ask, given the tapped row's ask id and the
	 * doctor's chat id, with "myService" set to true.
	 */
	private void intentLaunch(String id,String docId){
		//跳页面
		Intent intent = new Intent(this, ChatMsgActivity.class);
		intent.putExtra("ask_id",id);//ask_id
		intent.putExtra("docId",docId);
		intent.putExtra("myService", true);
		startActivity(intent);
	}
	/**
	 * Only new-message events reach a case, and only log; the other registered events fall to
	 * default.
	 */
	@Override
	public void onEvent(EMNotifierEvent emNotifierEvent) {
		switch (emNotifierEvent.getEvent()) {
			case EventNewMessage:  //普通消息
			{
				Log.i("+++", "----------");
				break;
			}
			default:
				break;
		}


	}
}
