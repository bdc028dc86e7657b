/*
 * Lets the presenter push the unread alarm count to the view. The presenter registers itself
 * through setPresenter when it is built.
 */
package cc.talletro.smarthomev6.main.messagecenter.contract;

/**
 * The message center's view and presenter.
 */
public interface MessageCenterContract {

    interface MessageCenterView {
        void setUnreadCount(int count);

        void setPresenter(MessageCenterPresenter presenter);
    }

    interface MessageCenterPresenter {
        /** Asks the cloud for the unread alarm count when a user is signed in. */
        void start();
    }
}
