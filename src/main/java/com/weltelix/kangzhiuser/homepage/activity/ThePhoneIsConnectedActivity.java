/*
 * Screen showing InfoActivity's titled list of labelled intent extras.
 */
package com.weltelix.kangzhiuser.homepage.activity;

public class ThePhoneIsConnectedActivity extends InfoActivity {
}
