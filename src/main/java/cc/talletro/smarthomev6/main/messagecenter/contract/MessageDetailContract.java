/*
 * Pairs the view of one device's messages with the presenter that drives it.
 * MessageDetailPresenterImpl implements the presenter on top of MessagePagePresenter.
 */
package cc.talletro.smarthomev6.main.messagecenter.contract;

import android.content.Intent;

/**
 * One device's messages, one day at a time.
 */
public interface MessageDetailContract {

    interface MessageDetailView extends MessagePageView {
        void setPresenter(MessageDetailPresenter presenter);

        /**
         * Month counts from 0, as Calendar.MONTH does.
         */
        void showDatePopup(int year, int month, int day);

        void setFooterVisible(boolean visible);

        void showEmptyView();

    }

    interface MessageDetailPresenter {
        /** Sets the day to today. */
        void start();

        /** Takes the device from the "MessageDetailActivity.FILTER" extra and loads the day. */
        void parseIntent(Intent intent);

        void showDatePicker();

        /**
         * Month counts from 0; a day after today is refused with a shake of the date text.
         */
        void selectDate(int year, int month, int day);

        void showPrevious();

        void showNext();

        void loadMore();

        void destroy();
    }
}
