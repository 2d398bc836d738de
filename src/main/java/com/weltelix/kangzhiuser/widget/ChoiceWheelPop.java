/*
 * A focusable, full-width popup that lists a BaseCateModel list's names on a NumberPicker. On
 * confirm, it maps the picker's value back to the list index, passes that entry's id and name to
 * the registered OnClickCallBack, and then dismisses. The picker indexes the very list it was
 * given, so that list must not change while the popup is open.
 */
package com.weltelix.kangzhiuser.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.model.BaseCateModel;

import java.util.List;

/**
 * A wheel of the names under a title; confirm hands the chosen id and name to the callback.
 */
public class ChoiceWheelPop extends PopupWindow {

    private OnClickCallBack callBack;

    public ChoiceWheelPop(Activity activity, final List<BaseCateModel> list, String title) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_choice_wheel, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Without a background drawable, older platforms do not close a PopupWindow on an outside
        // touch.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        View view = getContentView();
        ((TextView) view.findViewById(R.id.choice_wheel_title)).setText(title);
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.choice_wheel_picker);
        picker.setDisplayedValues(names);
        picker.setMinValue(0);
        // For three names the range is 0 to 2; an empty list sets the max to -1, which
        // NumberPicker rejects.
        picker.setMaxValue(names.length - 1);
        picker.setWrapSelectorWheel(false);
        view.findViewById(R.id.choice_wheel_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is the list index, since the minimum is 0 and the names follow the
                // list's order.
                BaseCateModel chosen = list.get(picker.getValue());
                if (callBack != null) {
                    callBack.setAddress(chosen.getId(), chosen.getName());
                }
                dismiss();
            }
        });
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnClickCallBack {
        void setAddress(String id, String name);
    }
}
