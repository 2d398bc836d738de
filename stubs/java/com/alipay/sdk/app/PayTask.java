// Stand-in for the Alipay SDK's PayTask (the SDK is not served). A billing stand-in: no key,
// no signing, nothing is paid; it answers "resultStatus=6001" (not paid) unless a test set it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String STATUS_PAID = "9000";
    public static final String STATUS_NOT_PAID = "6001";
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next pay() answers paid. The flag is used up by that call. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Runs off the main thread; returns "resultStatus=<code>;memo=<text>;result=<orderInfo>". */
    public String pay(String orderInfo, boolean showLoading) {
        boolean paid = paidForTest;
        paidForTest = false;
        return "resultStatus=" + (paid ? STATUS_PAID : STATUS_NOT_PAID)
                + ";memo=" + (paid ? "paid" : "not paid") + ";result=" + orderInfo;
    }
}
