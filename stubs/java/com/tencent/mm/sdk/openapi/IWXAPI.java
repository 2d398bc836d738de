// Stand-in for the WeChat SDK's API interface (the SDK is not served). A billing stand-in:
// it pays nothing; it only hands a request to an installed WeChat app.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Hands the request to WeChat; false when it is not installed. */
    boolean sendReq(Bundle req);
}
