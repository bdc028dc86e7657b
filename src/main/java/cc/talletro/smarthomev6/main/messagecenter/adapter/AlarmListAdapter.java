/*
 * Binds each AlarmInfo to an item_alarm_list row. It reuses the row Android passes back and looks
 * up the three text views on every bind.
 */
package cc.talletro.smarthomev6.main.messagecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cc.talletro.smarthomev6.R;
import cc.talletro.smarthomev6.entity.AlarmInfo;

import java.util.List;

/**
 * Rows of the alarm list: device name, unread alarm count and last alarm message.
 */
public class AlarmListAdapter extends ArrayAdapter<AlarmInfo> {

    public AlarmListAdapter(Context context, List<AlarmInfo> alarms) {
        super(context, R.layout.item_alarm_list, alarms);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(getContext(), R.layout.item_alarm_list, null);
        // The count goes through String.valueOf because TextView.setText with an int reads it as a
        // string resource id.
        AlarmInfo alarm = getItem(position);
        ((TextView) row.findViewById(R.id.alarm_item_name)).setText(alarm.deviceName);
        ((TextView) row.findViewById(R.id.alarm_item_count)).setText(String.valueOf(alarm.alarmCount));
        ((TextView) row.findViewById(R.id.alarm_item_message)).setText(alarm.alarmMessage);
        return row;
    }
}
