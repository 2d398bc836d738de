/*
 * Screen showing InfoActivity's titled list of labelled intent extras.
 */
package com.weltelix.kangzhiuser.huanxinchat.activity;

import com.weltelix.kangzhiuser.homepage.activity.InfoActivity;

public class ChatActivity extends InfoActivity {
}
