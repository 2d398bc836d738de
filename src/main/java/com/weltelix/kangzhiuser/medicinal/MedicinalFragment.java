package com.weltelix.kangzhiuser.medicinal;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class MedicinalFragment extends Fragment {

	/** The shopping cart, shared by the shop's screens. */
	public static List<ShopCartCacheModel> mCartCaceMap = new ArrayList<ShopCartCacheModel>();
}
