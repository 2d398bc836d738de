/*
 * Starts an Alipay payment and reports the outcome. pay builds a URL-encoded order string and runs
 * the blocking PayTask on a new thread. It then posts the result back to the main looper. There, a
 * resultStatus equal to PayTask.STATUS_PAID sends the PAY_SUCCESS_ACTION broadcast, and any other
 * status shows a failure toast.
 */
package com.weltelix.kangzhiuser.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.weltelix.kangzhiuser.medicinal.MedicinalWapActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝支付: pays off the main thread; a paid result broadcasts PAY_SUCCESS_ACTION,
 * any other tells the user.
 */
public class PayHelp {

    private final Activity activity;

    public PayHelp(Activity activity) {
        this.activity = activity;
    }

    public void pay(String subject, String body, String price, String orderSn, String notifyUrl) {
        // Each value is percent-encoded so that an '&' or '=' inside it cannot split the key=value
        // pairs; for example, subject "A&B" becomes "A%26B".
        final String orderInfo = "out_trade_no=" + encode(orderSn) + "&subject=" + encode(subject)
                + "&body=" + encode(body) + "&total_fee=" + encode(price) + "&notify_url=" + encode(notifyUrl);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment ends, which is why it runs on this worker
                // thread and not the main one.
                final String result = new PayTask(activity).pay(orderInfo, true);
                // The toast and the broadcast are sent from the main thread through this handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PayTask.STATUS_PAID.equals(resultStatus(result))) {
                            activity.sendBroadcast(new Intent(MedicinalWapActivity.PAY_SUCCESS_ACTION));
                        } else {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Scans the ';'-separated result for the part starting with "resultStatus=". For example,
     * "resultStatus=X;memo=Y" yields "X". With no such part it returns null, which counts as
     * unpaid.
     */
    private static String resultStatus(String result) {
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                return part.substring("resultStatus=".length());
            }
        }
        return null;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch cannot run.
            throw new AssertionError(e);
        }
    }
}
