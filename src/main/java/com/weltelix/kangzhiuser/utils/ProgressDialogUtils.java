/*
 * Shows an indeterminate, cancelable progress dialog with no title. It dismisses the dialog only
 * when the dialog is present and showing.
 */
package com.weltelix.kangzhiuser.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {

	public static ProgressDialog showDialog(Context context, String message) {
		return ProgressDialog.show(context, null, message, true, true);
	}

	public static void Close(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
