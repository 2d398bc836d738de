/*
 * A titleless dialog built from dialog_call_phone. setContentStr fills the number text, confirm
 * calls the subclass's confirmMethod, and cancel dismisses. Confirm does not dismiss the dialog
 * itself, so confirmMethod must close it if the dialog should go away.
 */
package com.weltelix.kangzhiuser.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;

/**
 * Shows a phone number; confirm runs confirmMethod, cancel closes.
 */
public abstract class CallPhoneDialog extends Dialog {

    private TextView contentText;

    public CallPhoneDialog(Context context) {
        super(context);
        // This must come before setContentView, because a window feature requested after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_call_phone);
        contentText = (TextView) findViewById(R.id.call_phone_number);
        findViewById(R.id.call_phone_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmMethod();
            }
        });
        findViewById(R.id.call_phone_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public abstract void confirmMethod();

    public void setContentStr(String content) {
        contentText.setText(content);
    }

    /** Four fifths of the screen wide. */
    public void setDialogSize() {
        // For example, a 1080-pixel-wide screen gives 1080 * 4 / 5 = 864 pixels; integer division
        // drops any fraction.
        getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
