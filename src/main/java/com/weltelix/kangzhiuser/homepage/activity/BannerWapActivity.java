package com.weltelix.kangzhiuser.homepage.activity;

import com.weltelix.kangzhiuser.medicinal.MedicinalWapActivity;

/**
 * The same wap page as MedicinalWapActivity (extras url, name, headImage, canShare).
 */
public class BannerWapActivity extends MedicinalWapActivity {
}
