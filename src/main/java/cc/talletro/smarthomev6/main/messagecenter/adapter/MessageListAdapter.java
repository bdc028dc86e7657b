/*
 * Shows MessageInfo items in Android's two-line list layout, with the time on the first line and
 * the text on the second. The first page comes in through the constructor and later pages through
 * appendData.
 */
package cc.talletro.smarthomev6.main.messagecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cc.talletro.smarthomev6.entity.MessageInfo;

import java.util.List;

/**
 * Rows of a message list: the time above the text. Further pages are appended.
 */
public class MessageListAdapter extends ArrayAdapter<MessageInfo> {

    public MessageListAdapter(Context context, List<MessageInfo> messages) {
        super(context, android.R.layout.simple_list_item_2, messages);
    }

    public void appendData(List<MessageInfo> messages) {
        // ArrayAdapter.addAll adds after the existing rows and, by default, tells the list to
        // redraw.
        addAll(messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(getContext(), android.R.layout.simple_list_item_2, null);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).time);
        ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).text);
        return row;
    }
}
