package com.fenlaro.library.view;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;

/**
 * The app's date picker. 确定 reports the date and leaves the picker open, so the caller
 * dismisses it only once the date is valid.
 */
public class TimePicker extends TimePickerView {

    public TimePicker(Context context, Type type) {
        super(context, type);
    }
}
