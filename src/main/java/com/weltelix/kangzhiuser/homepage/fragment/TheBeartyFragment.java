/*
 * Holds a fragment created through getInstance with an empty argument bundle and no view of its
 * own.
 */
package com.weltelix.kangzhiuser.homepage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 美颜肌肤
 */
public class TheBeartyFragment extends Fragment {



    public static TheBeartyFragment getInstance() {
        TheBeartyFragment fragment = new TheBeartyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }



}
