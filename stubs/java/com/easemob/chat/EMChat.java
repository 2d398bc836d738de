// Stand-in for the EaseMob chat SDK's set-up entry (the SDK is not served): holds the settings.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    private Context appContext;
    private boolean debugMode;
    private boolean useRoster;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** In debug mode EMChatManager logs each event it hands out. */
    public boolean isDebugMode() {
        return debugMode;
    }

    public void setUseRoster(boolean useRoster) {
        this.useRoster = useRoster;
    }

    public boolean isUseRoster() {
        return useRoster;
    }
}
