/*
 * Wraps a DatePicker in a focusable popup. Each showAt sets the starting date and hooks the
 * picker's change listener, which forwards every change to the listener given through
 * setDatePickedListener.
 */
package cc.talletro.smarthomev6.support.customview.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import cc.talletro.smarthomev6.support.customview.DatePickerCallbacks;

/**
 * A popup with Android's DatePicker. The date the user picks goes to the OnDatePickedListener.
 */
public class DatePopupWindow extends PopupWindow {

    private final DatePicker datePicker;
    private DatePickerCallbacks.OnDatePickedListener datePickedListener;

    public DatePopupWindow(Context context) {
        super(context);
        datePicker = new DatePicker(context);
        setContentView(datePicker);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With focus the popup takes key input, so the back key closes it.
        setFocusable(true);
    }

    /** Shows the picker on that date (month from 0) in the middle of the anchor's window. */
    public void showAt(View anchor, int year, int month, int day) {
        // init's callback fires on each change of the picker, not once, so the listener may hear
        // several dates in one showing.
        datePicker.init(year, month, day, (view, pickedYear, pickedMonth, pickedDay) -> {
            // The listener is read at change time, so one set after showAt still receives dates.
            if (datePickedListener != null) {
                datePickedListener.onDatePicked(pickedYear, pickedMonth, pickedDay);
            }
        });
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void setDatePickedListener(DatePickerCallbacks.OnDatePickedListener listener) {
        datePickedListener = listener;
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void close() {
        dismiss();
    }
}
