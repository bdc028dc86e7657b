/*
 * Fills in MessagePagePresenter's three view hooks for the detail view and loads only alarm
 * messages of the device named in the intent.
 */
package cc.talletro.smarthomev6.main.messagecenter.presenter;

import android.content.Context;
import android.content.Intent;

import cc.talletro.smarthomev6.main.messagecenter.contract.MessageDetailContract;

/**
 * One device's alarm messages (type "1"), one day at a time.
 */
public class MessageDetailPresenterImpl extends MessagePagePresenter implements MessageDetailContract.MessageDetailPresenter {

    private final MessageDetailContract.MessageDetailView view;

    public MessageDetailPresenterImpl(Context context, MessageDetailContract.MessageDetailView view) {
        super(context, view);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void parseIntent(Intent intent) {
        // The extra is used as the device id; if it is missing, the value is null and messages of
        // all devices are requested. start must run first, because loading reads the day that
        // start sets.
        load(intent.getStringExtra("MessageDetailActivity.FILTER"), "1");
    }

    @Override
    protected void showPicker(int year, int month, int day) {
        view.showDatePopup(year, month, day);
    }

    @Override
    protected void setFooter(boolean visible) {
        view.setFooterVisible(visible);
    }

    @Override
    protected void showEmpty() {
        view.showEmptyView();
    }
}
