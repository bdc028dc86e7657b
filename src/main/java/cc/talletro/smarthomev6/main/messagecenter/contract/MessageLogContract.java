/*
 * Pairs the message log view with its presenter. MessageLogPresenterImpl implements the presenter
 * and maps the click methods onto MessagePagePresenter's day navigation.
 */
package cc.talletro.smarthomev6.main.messagecenter.contract;

import android.content.Intent;

/**
 * The message log: every message of the user's devices, one day at a time.
 */
public interface MessageLogContract {

    interface MessageLogView extends MessagePageView {
        void setPresenter(Presenter presenter);

        /**
         * Month counts from 0.
         */
        void showPopupWindow(int year, int month, int day);

        /**
         * Visible only while the last page came back full.
         */
        void setLoadMoreVisible(boolean visible);

        void showNoResult();

    }

    interface Presenter {
        /** Sets the day to today. */
        void start();

        /** Takes the optional type from the "MessageLogActivity.FILTER" extra and loads the day. */
        void handleIntent(Intent intent);

        void onDateClicked();

        void selectDate(int year, int month, int day);

        void onLastClicked();

        void onNextClicked();

        void loadMore();

        void destroy();
    }
}
