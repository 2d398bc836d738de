/*
 * Shows a shop web page in a WebView and links it to native payment, phone calls and sharing.
 * initView reads the URL, title and share options from the launching Intent, turns on JavaScript,
 * exposes a Contact object to scripts as "contact", and installs webViewClient, which sends every
 * link back into the same view. intentFlag is shared state: shouldOverrideUrlLoading sets it to 3
 * for order-pay links and onPageFinished sets it to 1 or 2; the back icon and the back key read it
 * to choose between reloading the order list, finishing, or stepping back in history. pageHost,
 * written as each page starts, must equal SHOP_HOST before kzwxpay, kzalipay or kzcallphone act. A
 * pay-success broadcast reloads the order list.
 */
package com.weltelix.kangzhiuser.medicinal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.alipay.PayHelp;
import com.weltelix.kangzhiuser.base.BaseActivity;
import com.weltelix.kangzhiuser.network.IsHaveNetWork;
import com.weltelix.kangzhiuser.utils.Utils;
import com.weltelix.kangzhiuser.widget.CallPhoneDialog;
import com.weltelix.kangzhiuser.widget.SharePop;
import com.weltelix.kangzhiuser.wxpay.WxPayRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Stack;

public class MedicinalWapActivity extends BaseActivity implements View.OnClickListener {

    private WebView webview;
    private RelativeLayout progressLayout;
    private ImageView shareImage;
    /**
     * 1 means the last finished page had "myorder" in its URL, 2 means any other finished page,
     * and 3 means an "orderpay" link was just followed; the field is 0 until the first page
     * finishes.
     */
    int intentFlag;
    private TextView titleTv;
    /**
     * Comes from the "url" extra. It is the first page loaded, and SharePop always receives it,
     * even after the user has navigated elsewhere.
     */
    String wapUrl;
    /**
     * Set only when the Intent carries "headImage"; otherwise SharePop receives null.
     */
    String image;
    String name;
    private ImageView backImage;
    /**
     * Created while the activity is constructed, so posted Runnables run on that thread; callbacks
     * uses it to leave the JavaScript bridge thread.
     */
    private Handler handler = new Handler();
    public  static final String PAY_SUCCESS_ACTION="com.weltelix.kangzhiuser.wap.ACTION_PAY_SUCCESS";
    // The bridge (pay and call) answers only the shop's own pages; set as each page starts.
    private static final String SHOP_HOST = "appapi.medshop.example";
    /**
     * Volatile because onPageStarted writes it on the UI thread while bridge methods read it on
     * the WebView's JavaScript thread. It is null until the first page starts, so
     * SHOP_HOST.equals(pageHost) is false and every gated bridge call returns early.
     */
    private volatile String pageHost;
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered here and unregistered in onDestroy, so it is only live while
        // the activity exists.
        IntentFilter intentFilter = new IntentFilter(PAY_SUCCESS_ACTION);
       registerReceiver(receiver, intentFilter);

        // Registers the same receiver a second time for the other action string that onReceive
        // also accepts.
        IntentFilter intent = new IntentFilter("com.weltelix.kangzhiuser,ACTION_PAY_SUCCESS");
        registerReceiver(receiver, intent);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
    /**
     * Either accepted action shows a toast and loads the order list for userId, whatever page is
     * currently open.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("action", action);
            if (MedicinalWapActivity.PAY_SUCCESS_ACTION.equals(action) || "com.weltelix.kangzhiuser,ACTION_PAY_SUCCESS".equals(action)) {
                Toast.makeText(MedicinalWapActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                webview.loadUrl("http://appapi.medshop.example/yaopin/myorder?uid=" + userId+"#mp.weixin.qq.com");
            }

        }
    };


    @Override
    protected void initView() {
        // The layout must be set before any of the findViewById lookups below, or they return
        // null.
        setContentView(R.layout.activity_case_wap_detail);
        wapUrl=getIntent().getStringExtra("url");
        name=getIntent().getStringExtra("name");
        backImage = (ImageView) findViewById(R.id.back_image);
        backImage.setOnClickListener(this);
        webview = (WebView) findViewById(R.id.sel_case_wap);
        titleTv = (TextView) findViewById(R.id.title_name);

        titleTv.setSingleLine();
        // Together with single-line mode and END ellipsizing, this keeps a long page title to one
        // line and cuts it off with an ellipsis.
        titleTv.setMaxEms(8);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setText(name);
        webview = (WebView) findViewById(R.id.sel_case_wap);
        progressLayout = (RelativeLayout)findViewById(R.id.progressBar);
        shareImage=(ImageView)findViewById(R.id.right_image);
        // Defaults to false, so the share icon stays hidden unless the launcher explicitly passes
        // true.
        boolean canShare = getIntent().getBooleanExtra("canShare", false);
        if (canShare){
            shareImage.setVisibility(View.VISIBLE);
        }else {
            shareImage.setVisibility(View.GONE);
        }
        if (getIntent().hasExtra("headImage")){
            image = getIntent().getStringExtra("headImage");
        }
        shareImage.setOnClickListener(this);
        //获取设置webview的属性对象
        WebSettings webSettings = webview.getSettings();
        //设置js可用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持页面中的JS访问
        webview.addJavascriptInterface(new Contact(this), "contact");

        //设置页面支持放大功能
        webSettings.setBuiltInZoomControls(true);
        //设置缓存模式 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //判断是否有网络
        if (!Utils.isNetworkConnected(this)) {
            // While offline, the initial URL is never loaded; only the dialog appears.
            showNetworkDialog();
        } else {
            webview.loadUrl(wapUrl);
        }
        // Installed after loadUrl but in the same UI-thread turn, so callbacks for the first page
        // still reach this client.
        webview.setWebViewClient(new webViewClient());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_image: {
                Log.i("intentFlag", intentFlag + "");
                // Same branching as onKeyDown. On a pay page (3), back reloads the order list
                // instead of closing. On the order list (1), back closes the activity. Otherwise,
                // back steps through WebView history and closes only when history is empty.
                if (intentFlag == 3) {
                    webview.loadUrl("http://appapi.medshop.example/yaopin/myorder?uid=" + userId);
                } else if (intentFlag == 1) {

                    MedicinalWapActivity.this.finish();
                }else {
                    if (webview.canGoBack()) {
                        webview.goBack();
                        // A ChromeClient is attached only on this path, so titles from
                        // onReceivedTitle and silent alert handling start after the first history
                        // step back.
                        webview.setWebChromeClient(new ChromeClient());
                    } else {
                        MedicinalWapActivity.this.finish();
                    }
                }
            }
                break;
            case R.id.right_image:
                // Shares the Intent's name, the first URL and the optional head image, not the
                // page currently shown.
                SharePop pop=new SharePop(MedicinalWapActivity.this,name,wapUrl,image);
                LinearLayout layout= (LinearLayout) findViewById(R.id.layout);
                pop.showAtLocation(layout, Gravity.BOTTOM, 0,0);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays true for the back key, so the event is consumed whichever branch runs; any other
        // key is passed to super.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //当前为支付页
            if (intentFlag == 3) {
                //重新加载药品订单页
                webview.loadUrl("http://appapi.medshop.example/yaopin/myorder?uid=" + userId);
            } else if (intentFlag == 1) {
                //药品订单页点物理返回键直接关闭
                MedicinalWapActivity.this.finish();
            } else {
                //判断是否webView可返回
                if (webview.canGoBack()) {
                    webview.goBack();
                    webview.setWebChromeClient(new ChromeClient());
                } else {
                    MedicinalWapActivity.this.finish();
                }
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 拨打电话
     *
     * @param phoneNumber
     */
    private void callPhone(String phoneNumber) {
        // ACTION_CALL places the call directly instead of opening a dialer; it needs the
        // CALL_PHONE permission, or startActivity throws SecurityException.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * 拦截页面中的alert，并用页面标题更新标题栏
     */
    class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming at once and returning true means the alert is never displayed, and the
            // page's script continues as if OK had been pressed.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            titleTv.setText(title);
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * 记录访问过的url，用于页面返回
     */
    public class WebClient extends WebViewClient {

        /**
         * True from onPageStarted until onPageFinished. A new start while it is still true counts
         * the previous URL as a redirect hop.
         */
        private boolean mIsLoading;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Example: A starts, then B starts before A finishes. A is popped into
            // mUrlBeforeRedirect and B is pushed, leaving the stack as [B].
            if (mIsLoading && (mUrls.size() > 0)) {
                mUrlBeforeRedirect = mUrls.pop();
            }
            recordUrl(url);
            mIsLoading = true;
        }

        private void recordUrl(String url) {
            // A URL equal to the top entry, ignoring case, is not pushed again; in that case a
            // saved pre-redirect URL, if any, is pushed back instead and then cleared.
            if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase(getLastPageUrl())) {
                mUrls.push(url);
            } else {
                if (!TextUtils.isEmpty(mUrlBeforeRedirect)) {
                    mUrls.push(mUrlBeforeRedirect);
                    mUrlBeforeRedirect = null;
                }
            }
        }

        private String mUrlBeforeRedirect;
        private final Stack<String> mUrls = new Stack<String>();

        private synchronized String getLastPageUrl() {
            if (mUrls.size() > 0) {
                return mUrls.peek();
            } else {
                return null;
            }
        }

        /**
         * Drops the current page and returns the one below it. For example, [A, B, C] returns B
         * and leaves [A]. With fewer than two entries it returns null and leaves the stack
         * untouched.
         */
        public String popLastPageUrl() {
            String url = null;
            if (mUrls.size() >= 2) {
                mUrls.pop();
                url = mUrls.pop();
            }
            return url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // about: URLs also clear the loading flag, even if no matching start was seen.
            if (mIsLoading || url.startsWith("about:")) {
                mIsLoading = false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return false;
        }
    }

    /**
     * The client that initView actually installs; it owns intentFlag updates, the progress overlay
     * and pageHost.
     */
    private  class webViewClient extends WebViewClient {

        /**
         * 让webview加载html网页内容
         * @param view
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //将所有链接导向本webview
            if (url.contains("orderpay")) {
                // If the package com.tencent.mm is installed, "&havewx=1" is appended before
                // loading. The flag value 3 lasts only until this page finishes, because
                // onPageFinished then sets it to 1 or 2.
                if(isWeixinAvilible(MedicinalWapActivity.this)){
                    url = url + "&havewx=1";
                }
                intentFlag = 3;
            }
            if (!IsHaveNetWork.isNetworkConnected(MedicinalWapActivity.this)) {
                showNetworkDialog();
            } else {
                view.loadUrl(url);
            }
            // Returning true stops the WebView from loading the original URL itself; the possibly
            // modified URL is loaded above, or nothing at all while offline.
            return true;
        }

        /**
         * 页面加载完成时的回调
         * @param view
         * @param url
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            progressLayout.setVisibility(View.GONE);
           webview.getSettings().setJavaScriptEnabled(true);
            titleTv.setText(view.getTitle());
           // Example: ".../yaopin/myorder?uid=5" sets the flag to 1, so the next back press closes
           // the activity; a pay or product page sets it to 2.
           if (url.contains("myorder")) {
             intentFlag = 1;
           } else {
             intentFlag = 2;
            }

        }

        /**
         * 连接错误的方法
         * @param view
         * @param errorCode
         * @param description
         * @param failingUrl
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Each reported load error shows the network dialog and hides the progress overlay, so
            // the spinner does not stay up after a failure.
            showNetworkDialog();
            progressLayout.setVisibility(View.GONE);
        }

        /**
         * 页面开始加载时的回调
         * @param view
         * @param url
         * @param favicon
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only the host is kept, so the bridge check ignores scheme and path. A URL without a
            // host, such as about:blank, gives null, which closes the bridge.
            pageHost = Uri.parse(url).getHost();

            progressLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 具体的支付实现类
     */
    public final class Contact {
        /**
         * Stored but unused; the methods below use the enclosing activity instead.
         */
        Context mContxt;

        public Contact(Context mContxt) {
            this.mContxt = mContxt;
        }

        /**
         * 微信支付
         */
        @JavascriptInterface
        public void kzwxpay(String order_sn, String sumPrice, String url) {
            // A page on any other host gets a silent no-op, with no toast or log.
            if (!SHOP_HOST.equals(pageHost)) {
                return;
            }
            if (!IsHaveNetWork.isNetworkConnected(MedicinalWapActivity.this)) {
                Toast.makeText(MedicinalWapActivity.this, R.string.connect_failuer_toast, Toast.LENGTH_LONG).show();
                return;
            }
            Log.i("---", order_sn + "---" + sumPrice + "--" + url);
            // Nothing happens unless the SDK reports the app is installed and supports the API;
            // there is no message otherwise.
            if(isWXAppInstalledAndSupported()){
            weixinPay(order_sn, sumPrice, url);}
        }

        /**
         * 支付宝支付
         */
        @JavascriptInterface
        public void kzalipay(String order_sn, String sumPrice, String url) {
            if (!SHOP_HOST.equals(pageHost)) {
                return;
            }
            Log.i("---", order_sn + "---" + sumPrice + "--" + url);
            if (!IsHaveNetWork.isNetworkConnected(MedicinalWapActivity.this)) {
                Toast.makeText(MedicinalWapActivity.this, R.string.connect_failuer_toast, Toast.LENGTH_LONG).show();
                return;
            }
            // The order number, price and notify URL are passed through unchanged; the price
            // string is not converted here as it is for the other payment path.
            PayHelp payHelp = new PayHelp(MedicinalWapActivity.this);
            payHelp.pay("weltelix", "weltelix", sumPrice, order_sn, url);
        }

        @JavascriptInterface
        public void kzcallphone(final String phone) {
            if (!SHOP_HOST.equals(pageHost)) {
                return;
            }
            // Confirming dismisses the dialog first and then dials the captured number; cancelling
            // never calls callPhone.
            CallPhoneDialog callPhoneDialog = new CallPhoneDialog(MedicinalWapActivity.this) {
                @Override
                public void confirmMethod() {
                    dismiss();
                    callPhone(phone);
                }
            };
            callPhoneDialog.setContentStr(phone);
            callPhoneDialog.show();
            // Called after show(), so the size is applied to a dialog that is already displayed.
            callPhoneDialog.setDialogSize();
        }

        /**
         * @param returnUrl
         */
        @JavascriptInterface
        public void callbacks(final String returnUrl) {
            // Has no host check. It only logs the URL and posts an empty Runnable to the main
            // thread, so it has no visible effect.
            Log.i("returnUrl", returnUrl);
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

    }

    /**
     * 微信支付
     *
     */

    private void weixinPay(String ordersn,String price,String notifyUrl) {
        WxPayRequest request = new WxPayRequest(this);
        // Converts yuan to whole fen. For example, "19.9" becomes 1989.9999999999998 after
        // multiplying, and rounding gives 1990 where a cast would give 1989. A null or non-numeric
        // price throws out of the bridge call.
        String prices = String.valueOf(Math.round(Double.parseDouble(price) * 100));
        request.pay(ordersn, prices, "weltelix", notifyUrl);
    }

    /**
     * 判断是否安装微信
     * @param context
     * @return
     */
    public boolean isWeixinAvilible(Context context) {
        // Walks every installed package looking for com.tencent.mm; it returns false when the list
        // is null or has no match.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mm")){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断是否安装微信且支持API
     */
    private boolean isWXAppInstalledAndSupported() {
        // The API object is created without an app id and registered right after. The method is
        // true only when the app is installed and reports API support.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        return msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
    }
}
