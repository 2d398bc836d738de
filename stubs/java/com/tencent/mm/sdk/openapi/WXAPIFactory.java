// Stand-in for the WeChat SDK's API factory (the SDK is not served). A billing stand-in: it
// reads whether package com.tencent.mm is installed; nothing is paid here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class WXAPIFactory {
    private static final String WX_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registeredId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredId = id;
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                // Unlike the WeChat SDK, which also checks that the installed WeChat is recent
                // enough for the API, this answers true for any installed version.
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(Bundle req) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
                if (launch == null) {
                    return false;
                }
                launch.putExtras(req).putExtra("appid", registeredId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
                return true;
            }
        };
    }
}
