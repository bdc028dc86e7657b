/*
 * Holds the listener that DatePopupWindow calls with each date the user sets.
 */
package cc.talletro.smarthomev6.support.customview;

/**
 * Callbacks of the app's date pickers.
 */
public interface DatePickerCallbacks {

    interface OnDatePickedListener {
        /** monthOfYear counts from 0. */
        void onDatePicked(int year, int monthOfYear, int dayOfMonth);
    }
}
