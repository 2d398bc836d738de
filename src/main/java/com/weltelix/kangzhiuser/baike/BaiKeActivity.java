/*
 * Screen showing InfoActivity's titled list of labelled intent extras.
 */
package com.weltelix.kangzhiuser.baike;

import com.weltelix.kangzhiuser.homepage.activity.InfoActivity;

public class BaiKeActivity extends InfoActivity {
}
