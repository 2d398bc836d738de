/*
 * Builds one shared Retrofit RestAdapter aimed at Constants.DOMAIN_ID, and creates API interfaces
 * from it. ActivityCallback leaves only success to the screen, because its failure shows the
 * connection-failure toast.
 */
package com.weltelix.kangzhiuser.network;

import android.app.Activity;
import android.widget.Toast;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.interfaces.Constants;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

public class RetrofitUtils {

	private static final RestAdapter ADAPTER = new RestAdapter.Builder().setEndpoint(Constants.DOMAIN_ID).build();

	public static <T> T createApi(Class<T> api) {
		// Each call builds a proxy for the given interface, and every proxy shares the adapter's
		// single endpoint.
		return ADAPTER.create(api);
	}

	/**
	 * A callback for a screen's request: a failed request tells the user.
	 */
	public static abstract class ActivityCallback<T> implements Callback<T> {

		private final Activity activity;

		public ActivityCallback(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void failure(RetrofitError error) {
			Toast.makeText(activity, R.string.connect_failuer_toast, Toast.LENGTH_SHORT).show();
		}
	}
}
