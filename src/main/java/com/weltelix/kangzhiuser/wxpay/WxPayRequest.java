/*
 * Holds a WeChat API handle made for the given context. pay puts the order number, the price in
 * fen, the body text and the notify address under their keys in a Bundle, then sends it through
 * that handle.
 */
package com.weltelix.kangzhiuser.wxpay;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付: hands the order to WeChat through the SDK.
 */
public class WxPayRequest {

    private final IWXAPI api;

    public WxPayRequest(Context context) {
        api = WXAPIFactory.createWXAPI(context, null);
    }

    public void pay(String orderSn, String priceInFen, String body, String notifyUrl) {
        Bundle req = new Bundle();
        req.putString("out_trade_no", orderSn);
        req.putString("total_fee", priceInFen);
        req.putString("body", body);
        req.putString("notify_url", notifyUrl);
        api.sendReq(req);
    }
}
