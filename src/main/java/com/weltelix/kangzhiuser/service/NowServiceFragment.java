/*
 * Shows the signed-in user's current service orders in a pull-to-refresh list and, when a row is
 * tapped, asks the server for that order's details and opens the screen matching its service kind
 * and status. Each resume registers for chat events and auto-refreshes after 100 ms. The refresh
 * handler calls getDataList, which fetches the rows by user id with AQuery and rebuilds the
 * adapter, and a new chat message triggers the same reload until onPause unregisters the listener.
 * onItemClick maps the row's service text to an order type from 1 to 4 and hands it to isorder,
 * which makes a Retrofit call and builds one of several intents from the response. The user id,
 * nickname and mobile are read once from default shared preferences in initView and reused for
 * every request and intent.
 */
package com.weltelix.kangzhiuser.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.homepage.activity.ChatMsgActivity;
import com.weltelix.kangzhiuser.homepage.activity.GraphicContentActivity;
import com.weltelix.kangzhiuser.homepage.activity.MakeAppointmentFailActivity;
import com.weltelix.kangzhiuser.homepage.activity.MakeAppointmentSuccess;
import com.weltelix.kangzhiuser.homepage.activity.MakeSuccessActivity;
import com.weltelix.kangzhiuser.homepage.activity.NoQiangdaActivity;
import com.weltelix.kangzhiuser.homepage.activity.ThePhoneIsConnectedActivity;
import com.weltelix.kangzhiuser.huanxinchat.activity.ChatActivity;
import com.weltelix.kangzhiuser.interfaces.Constants;
import com.weltelix.kangzhiuser.interfaces.WelteLixUserApi;
import com.weltelix.kangzhiuser.model.DocotorDetalisModel;
import com.weltelix.kangzhiuser.model.IsOrederModel;
import com.weltelix.kangzhiuser.network.IsHaveNetWork;
import com.weltelix.kangzhiuser.network.RetrofitUtils;
import com.weltelix.kangzhiuser.service.adapter.NowServiceListAdapter;
import com.weltelix.kangzhiuser.service.model.NowService;
import com.weltelix.kangzhiuser.service.model.NowServiceDate;
import com.weltelix.kangzhiuser.utils.ProgressDialogUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.client.Response;

/**
 * The one instance serves as the list's click listener, the chat event listener and the load-more
 * handler. Chat events reach it only between onResume and onPause, because registration happens in
 * the first and is removed in the second.
 */
public class NowServiceFragment extends Fragment implements AdapterView.OnItemClickListener, EMEventListener, LoadMoreHandler {

    /**
     * 图文咨询
     */
    public static final int TUWEN_ZIXUN = 1;

    /**
     * 私人医生
     */
    public static final int PRIVATE_DOCOTER = 2;

    /**
     * Holds the rows of the last non-empty successful response, and onItemClick indexes it by the
     * clicked position. Positions line up because the adapter is built from this same list. An
     * empty response leaves the field unchanged but removes the adapter, so no stale row can be
     * clicked.
     */
    private List<NowService> listData;

    private PtrClassicFrameLayout mPtrFrame;

    private AQuery aq;

    private ListView mListView;

    private Activity activity;

    private NowServiceListAdapter adapter;

    /**
     * Read in initView with empty-string defaults. userId goes into both the list request and the
     * isOrder call, while username and tele are passed only to the appointment screens.
     */
    private String userId, username, tele;

    private String doctorId, time;
    /**
     * Set in onItemClick only for the appointment-registration kind, and read back later inside
     * the isorder callback as the "time" extra for type 4. The value must therefore be assigned
     * before isorder runs.
     */
    private String times;
    private String yuyueTime;
    /**
     * Sent as the "images" extra on every ChatActivity intent built here; nothing in this class
     * adds entries to it.
     */
    private ArrayList<String> ivs = new ArrayList<String>();
    private DocotorDetalisModel detalis = new DocotorDetalisModel();
    /**
     * Hidden when rows arrive, and installed as the list's empty view when the server returns
     * none.
     */
    private LinearLayout now_no_data;

    /**
     * Builds the fragment with an empty argument bundle; nothing here reads values back from the
     * arguments.
     */
    public static NowServiceFragment getInstance() {
        NowServiceFragment fragment = new NowServiceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root element are not
        // applied. activity is captured before initView because the AQuery instance and the
        // preferences lookup there both need a context.
        View view = inflater.inflate(R.layout.fragment_now_service, null);
        activity = getActivity();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause. Of the three events subscribed
        // here, onEvent acts only on new messages.
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});

        // Triggers the refresh header in code after 100 ms, which ends in onRefreshBegin and so in
        // getDataList. Every return to this screen therefore reloads the list without a user
        // gesture.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    /**
     * Loads the stored user identity, finds the list, empty view and refresh frame, and tunes the
     * pull behaviour. It must run before onResume, which uses mPtrFrame.
     */
    private void initView(View view) {
        aq = new AQuery(activity);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        userId = preferences.getString("preference_key_user_uid", "");
        username = preferences.getString("preference_key_user_nickname", "");
        tele = preferences.getString("preference_key_user_mobile", "");
        now_no_data = (LinearLayout) view.findViewById(R.id.now_no_data);
        mListView = (ListView) view.findViewById(R.id.find_doctor_listview);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
        // Keys the header's "last updated" time to this fragment.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each refresh, manual or triggered from onResume, goes through this single entry
                // point.
                getDataList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Passing mListView as the content means a pull can start only when the list is
                // scrolled to its top, so ordinary scrolling is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        // With resistance 1.7 and a ratio of 1.2, the header must be dragged to 1.2 times its
        // height before release starts a refresh. The frame then closes in 200 ms, and the header
        // closes over 1000 ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh fires on release rather than as soon as the
        // threshold is crossed. Horizontal drags are ignored, and the header stays visible until
        // refreshComplete is called.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mListView.setOnItemClickListener(this);
    }

    /**
     * Asks the server for one order's details by doctor, user, type and doctor name, then chooses
     * a target screen from order_type and the row's status text. Only a response with a success
     * status opens anything, and a status text not listed for its type opens nothing. dingdanId is
     * used only for the phone booking case, and servertype only for phone orders.
     */
    private void isorder(final int order_type, String doctorId, String userId, String doctor_name, final String status_str, final String dingdanId,
                         final String price, final boolean servertype) {
        // The dialog is closed first thing in success, before the status check, so it also
        // disappears when the server reports a non-success status.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(activity, "正在加载,请稍等...");
        RetrofitUtils.createApi(WelteLixUserApi.class).isOrder(doctorId, userId, order_type, doctor_name, new RetrofitUtils.ActivityCallback<IsOrederModel>(getActivity()) {

            @Override
            public void success(final IsOrederModel isoder, Response response) {
                ProgressDialogUtils.Close(dialog);
                // Any status other than Constants.SUCCESS stops here. The response is stored in
                // the isoder field only on success.
                if (isoder.status == Constants.SUCCESS) {
                    NowServiceFragment.this.isoder = isoder;
                    // Types 1 and 3 handle the same five statuses with the same screens and
                    // extras; only zixunType differs, being 1 here and 2 in the type 3 block.
                    if (order_type == 1) {
                        // Both unreplied and replied questions open ChatActivity. The doctor's
                        // chat id doc_hid is passed as userId, while hid is the user's own value
                        // from the response.
                        if (status_str.equals("未回复")) {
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
                            // ack_content is always sent empty from this screen.
                            intent.putExtra("ack_content", "");
                            intent.putExtra("doctor_id", isoder.data.docinfo.docid);
                            intent.putStringArrayListExtra("images", ivs);
                            startActivity(intent);
                        } else if (status_str.equals("未提问")) {
                            Intent in = new Intent(getActivity(), GraphicContentActivity.class);
                            in.putExtra("id", isoder.data.docinfo.id);
                            in.putExtra("name", isoder.data.docinfo.name);
                            in.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            in.putExtra("headimg", isoder.data.docinfo.headimg);
                            in.putExtra("yname", isoder.data.docinfo.yname);
                            in.putExtra("office_name", isoder.data.docinfo.office_name);
                            in.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            in.putExtra("price", isoder.data.docinfo.price);
                            in.putExtra("shengname", isoder.data.docinfo.shengname);
                            in.putExtra("cityname", isoder.data.docinfo.cityname);
                            in.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            in.putExtra("yphone", isoder.data.docinfo.mobile);
                            in.putExtra("orderid", isoder.data.orderid);
                            in.putExtra("hid", isoder.data.hid);
                            in.putExtra("doctor_id", isoder.data.docinfo.docid);
                            in.putExtra("zixunType", 1);
                            startActivity(in);
                        } else if (status_str.equals("已回复")) {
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
                            intent.putExtra("doctor_id", isoder.data.docinfo.docid);
                            intent.putStringArrayListExtra("images", ivs);
                            startActivity(intent);
                        } else if (status_str.equals("已失效")) {
                            intentLaunch(isoder.data.askid);
                        } else if (status_str.equals("已完成")) {
                            intentLaunch(isoder.data.askid);
                        }
                    }
                    // Every phone-consultation status opens ThePhoneIsConnectedActivity, and the
                    // status text becomes the state code: 已完成 0, 正在预约 1, 正在进行 2, 未接通 3, 失败 4. The
                    // price gets a per-minute suffix, so "5" becomes "5元/分钟".
                    if (order_type == 2) {
                        if (status_str.equals("已完成")) {
                            Intent intent = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price + "元/分钟");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            // tele here is the phone number from the order data, not the one
                            // stored in preferences.
                            intent.putExtra("tele", isoder.data.data.mobile);
                            // whenlong must be a decimal integer string, or parseInt throws inside
                            // the callback. Integer division by 60 truncates, so "150" becomes "2"
                            // and "59" becomes "0".
                            intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong)/60));
                            intent.putExtra("yuyuetime", isoder.data.data.yuyuetime);
                            intent.putExtra("order_sn", isoder.data.ordersn);
                            intent.putExtra("orderid", isoder.data.orderid);
                            intent.putExtra("servertype", servertype);
                            // State 0 marks the completed call. The other branches differ mainly
                            // in this code and in which extras they include.
                            intent.putExtra("state", 0);
                            startActivity(intent);
                        } else if (status_str.equals("未接通")) {
                            Intent intent = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price + "元/分钟");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("tele", isoder.data.data.mobile);
                            intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong)/60));
                            intent.putExtra("yuyuetime", isoder.data.data.yuyuetime);
                            intent.putExtra("order_sn", isoder.data.ordersn);
                            intent.putExtra("orderid", isoder.data.orderid);
                            intent.putExtra("servertype", servertype);
                            intent.putExtra("state", 3);
                            startActivity(intent);
                        } else if (status_str.equals("正在进行")) {
                            Intent intent = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("price", isoder.data.docinfo.price + "元/分钟");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("tele", isoder.data.data.mobile);
                            intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong)/60));
                            intent.putExtra("orderid", isoder.data.orderid);
                            intent.putExtra("yuyuetime", isoder.data.data.yuyuetime);
                            intent.putExtra("order_sn", isoder.data.ordersn);
                            intent.putExtra("orderid", isoder.data.orderid);
                            intent.putExtra("servertype", servertype);
                            intent.putExtra("state", 2);
                            startActivity(intent);
                        } else if (status_str.equals("正在预约")) {
                            Intent intent = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("price", isoder.data.docinfo.price + "元/分钟");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("orderid", isoder.data.orderid);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("tele", isoder.data.data.mobile);
                            intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong)/60));
                            intent.putExtra("yuyuetime", isoder.data.data.yuyuetime);
                            intent.putExtra("order_sn", isoder.data.ordersn);
                            intent.putExtra("orderid", dingdanId);
                            intent.putExtra("servertype", servertype);
                            intent.putExtra("state", 1);
                            startActivity(intent);
                        } else if (status_str.equals("失败")) {
                            Intent intent = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price + "元/分钟");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong)/60));
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("tele", isoder.data.data.mobile);
                            intent.putExtra("servertype", servertype);
                            intent.putExtra("state", 4);
                            startActivity(intent);
                        }
                    }
                    // This block mirrors type 1 exactly, with zixunType set to 2 in every intent.
                    if (order_type == 3) {
                        if (status_str.equals("未回复")) {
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
                            intent.putExtra("zixunType", 2);
                            intent.putExtra("ack_content", "");
                            intent.putExtra("doctor_id", isoder.data.docinfo.docid);
                            intent.putStringArrayListExtra("images", ivs);
                            startActivity(intent);
                        } else if (status_str.equals("未提问")) {
                            Intent in = new Intent(getActivity(), GraphicContentActivity.class);
                            in.putExtra("id", isoder.data.docinfo.id);
                            in.putExtra("name", isoder.data.docinfo.name);
                            in.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            in.putExtra("headimg", isoder.data.docinfo.headimg);
                            in.putExtra("yname", isoder.data.docinfo.yname);
                            in.putExtra("office_name", isoder.data.docinfo.office_name);
                            in.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            in.putExtra("price", isoder.data.docinfo.price);
                            in.putExtra("shengname", isoder.data.docinfo.shengname);
                            in.putExtra("cityname", isoder.data.docinfo.cityname);
                            in.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            in.putExtra("yphone", isoder.data.docinfo.mobile);
                            in.putExtra("orderid", isoder.data.orderid);
                            in.putExtra("hid", isoder.data.hid);
                            in.putExtra("doctor_id", isoder.data.docinfo.docid);
                            in.putExtra("zixunType", 2);
                            startActivity(in);
                        } else if (status_str.equals("已回复")) {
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
                            intent.putExtra("zixunType", 2);
                            intent.putExtra("ack_content", "");
                            intent.putExtra("doctor_id", isoder.data.docinfo.docid);
                            intent.putStringArrayListExtra("images", ivs);
                            startActivity(intent);
                        } else if (status_str.equals("已失效")) {
                            intentLaunch(isoder.data.askid);
                        } else if (status_str.equals("已完成")) {
                            intentLaunch(isoder.data.askid);
                        }
                    }
                    // Appointment registrations take name and phone from preferences rather than
                    // from the response, and time from the times field set in onItemClick.
                    // hospital repeats yname, and the price gets a per-visit suffix, so "20"
                    // becomes "20元/次".
                    if (order_type == 4) {
                        // A booking awaiting confirmation opens MakeAppointmentSuccess with type
                        // 0. Confirmed and failed bookings open their own screens with the same
                        // extras but no type.
                        if (status_str.equals("预约确认中")) {
                            Intent intent = new Intent(getActivity(), MakeAppointmentSuccess.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price + "元/次");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("username", username);
                            intent.putExtra("tele", tele);
                            intent.putExtra("time", times);
                            intent.putExtra("hospital", isoder.data.docinfo.yname);
                            intent.putExtra("order_sn", isoder.data.ordersn);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        } else if (status_str.equals("预约成功")) {
                            Intent intent = new Intent(getActivity(), MakeSuccessActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price + "元/次");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("username", username);
                            intent.putExtra("tele", tele);
                            intent.putExtra("time", times);
                            intent.putExtra("hospital", isoder.data.docinfo.yname);
                            intent.putExtra("order_sn", isoder.data.ordersn);
                            startActivity(intent);
                        } else if (status_str.equals("预约失败")) {
                            Intent intent = new Intent(getActivity(), MakeAppointmentFailActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price + "元/次");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("username", username);
                            intent.putExtra("tele", tele);
                            intent.putExtra("time", times);
                            intent.putExtra("hospital", isoder.data.docinfo.yname);
                            intent.putExtra("order_sn", isoder.data.ordersn);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reloads the list. With no network it only shows a toast and sends no request; otherwise it
     * fetches the user's services as JSON by uid through AQuery and parses the result with Gson
     * into NowServiceDate.
     */
    private void getDataList() {
        if (!IsHaveNetWork.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), R.string.connect_failuer_toast, Toast.LENGTH_LONG).show();
        } else {
            // userId comes from preferences and defaults to an empty string, in which case uid is
            // sent empty.
            String url = "https://appapi.service.example/app/kzask/mysever?uid=" + userId;
            Log.i("log", "当前服务   " + url);
            aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject json,
                                     AjaxStatus status) {
                    // refreshComplete runs first on every callback, whether or not a body arrived,
                    // so the header closes before the result is applied.
                    mPtrFrame.refreshComplete();
                    // A null json means the request or its parsing produced nothing. A non-null
                    // body with a non-success status changes nothing on screen and shows no toast.
                    if (json != null) {
                        Gson gson = new Gson();

                        // The JSON object is turned back into a string and parsed again by Gson
                        // into the typed model.
                        NowServiceDate d = gson.fromJson(json.toString(), NowServiceDate.class);
                        if (d.getStatus() == Constants.SUCCESS) {
                            if (d.getData().size() > 0) {
                                now_no_data.setVisibility(View.GONE);
                                // A new adapter is built from the new list on each successful load
                                // rather than updating the old one. This keeps listData and the
                                // adapter's rows in step for onItemClick.
                                listData = d.getData();
                                adapter = new NowServiceListAdapter(activity, listData);
                                mListView.setAdapter(adapter);
                            }else {
                                // Removing the adapter and setting the empty view makes the list
                                // show now_no_data in place of rows.
                                mListView.setAdapter(null);
                                mListView.setEmptyView(now_no_data);
                            }
                        }


                    } else {
                        Toast.makeText(aq.getContext(), "请求失败",
                                Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }

    /**
     * Copies the tapped row's fields and routes by its service text: 图文咨询 maps to type 1, 电话咨询 to
     * 2, 私人医生 to 3 and 预约挂号 to 4. Any other text does nothing. doctorId is kept in the field as
     * well as passed on.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        doctorId = listData.get(position).getDoctor_id();
        String doctor_name = listData.get(position).getDoctor_name();
        String order_str = listData.get(position).getOrder_str();
        String status_str = listData.get(position).getStatus_str();
        String dingdanId = listData.get(position).getId();
        String price = listData.get(position).getPrice();
        // servertype is read as a public field of the row, while the other values come through
        // getters.
        boolean servertype = listData.get(position).servertype;

        if (order_str.equals("图文咨询")) {
            // An image-text consultation with an empty doctor name opens NoQiangdaActivity with
            // just the row id and makes no server call.
            if (doctor_name.equals("")) {
                Intent in = new Intent(activity, NoQiangdaActivity.class);
                in.putExtra("dingdanId", dingdanId);
                startActivity(in);
            } else {
                isorder(TUWEN_ZIXUN, doctorId, userId, doctor_name, status_str, dingdanId, price, servertype);
            }
        } else if (order_str.equals("电话咨询")) {
            isorder(2, doctorId, userId, doctor_name, status_str, dingdanId, price, servertype);
        } else if (order_str.equals("私人医生")) {
            isorder(3, doctorId, userId, doctor_name, status_str, dingdanId, price, servertype);
        } else if (order_str.equals("预约挂号")) {
            // ask_content must contain a comma; the piece after the first comma becomes times. For
            // "a,b,c" times is "b", and with no comma index 1 is out of range. This assignment has
            // to precede isorder, because the type 4 branch reads the field.
            times = listData.get(position).getAsk_content();
            times = times.split(",")[1];
            isorder(4, doctorId, userId, doctor_name, status_str, dingdanId, price, servertype);
        }
    }

    protected IsOrederModel isoder;

    @Override
    public void onEvent(EMNotifierEvent emNotifierEvent) {
        // Only EventNewMessage reloads the list. Offline-message and conversation-list events are
        // delivered here too but fall to default and are ignored.
        switch (emNotifierEvent.getEvent()) {
            case EventNewMessage: {
                getDataList();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {

    }

    /**
     * Opens ChatMsgActivity for the given ask id with myService set to true. Launching through
     * getActivity() requires the fragment to still be attached when the isorder callback runs.
     */
    private void intentLaunch(String id) {
        Intent intent = new Intent(getActivity(), ChatMsgActivity.class);
        intent.putExtra("ask_id", id);
        intent.putExtra("myService", true);
        getActivity().startActivity(intent);
    }
}
