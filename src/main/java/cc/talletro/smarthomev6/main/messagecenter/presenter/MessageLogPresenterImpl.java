/*
 * Fills in MessagePagePresenter's view hooks for the log view and forwards the log's click methods
 * to the shared day navigation, always with no device filter.
 */
package cc.talletro.smarthomev6.main.messagecenter.presenter;

import android.content.Context;
import android.content.Intent;

import cc.talletro.smarthomev6.main.messagecenter.contract.MessageLogContract;

/**
 * Every message of the user's devices, or of one type, one day at a time.
 */
public class MessageLogPresenterImpl extends MessagePagePresenter implements MessageLogContract.Presenter {

    private final MessageLogContract.MessageLogView view;

    public MessageLogPresenterImpl(Context context, MessageLogContract.MessageLogView view) {
        super(context, view);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void handleIntent(Intent intent) {
        // A missing extra gives a null type, so every type is listed. start must have run first to
        // set the day.
        load(null, intent.getStringExtra("MessageLogActivity.FILTER"));
    }

    @Override
    public void onDateClicked() {
        showDatePicker();
    }

    @Override
    public void onLastClicked() {
        // Moves back one day without the future check that onNextClicked gets.
        showPrevious();
    }

    @Override
    public void onNextClicked() {
        showNext();
    }

    @Override
    protected void showPicker(int year, int month, int day) {
        view.showPopupWindow(year, month, day);
    }

    @Override
    protected void setFooter(boolean visible) {
        view.setLoadMoreVisible(visible);
    }

    @Override
    protected void showEmpty() {
        view.showNoResult();
    }
}
