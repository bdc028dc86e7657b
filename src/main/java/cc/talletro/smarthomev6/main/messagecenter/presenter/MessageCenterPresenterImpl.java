/*
 * Fetches the count of unread type "1" messages over all devices, stores it in MainApplication and
 * hands it to the view. Nothing is fetched until start is called.
 */
package cc.talletro.smarthomev6.main.messagecenter.presenter;

import android.content.Context;

import cc.talletro.smarthomev6.main.application.MainApplication;
import cc.talletro.smarthomev6.main.messagecenter.contract.MessageCenterContract;
import cc.talletro.smarthomev6.support.core.apiunit.MessageApi;
import cc.talletro.smarthomev6.support.core.apiunit.bean.MessageCountBean;
import cc.talletro.smarthomev6.support.tools.UserManager;
import cc.talletro.smarthomev6.support.utils.Logger;

/**
 * Keeps the unread alarm count (type "1") in MainApplication and shows it on the view.
 */
public class MessageCenterPresenterImpl implements MessageCenterContract.MessageCenterPresenter {

    private final MessageCenterContract.MessageCenterView view;
    private final MessageApi messageApi;

    public MessageCenterPresenterImpl(Context context, MessageCenterContract.MessageCenterView view) {
        this.view = view;
        this.messageApi = new MessageApi(context);
        // Registers from the constructor, so the view holds its presenter as soon as the presenter
        // is built.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        String token = UserManager.getInstance().getToken();
        // With an empty token no request is made, and the count already shown stays.
        if (token.equals("")) {
            return;
        }
        // The null device id leaves deviceId out of the query, so the count covers all of the
        // user's devices.
        messageApi.getMessageCount(token, null, "1", new MessageApi.MessageCallback() {
            @Override
            public void onFail(int responseCode, String errorMessage) {
                // A failure leaves both the stored count and the shown count unchanged.
                Logger.debug("MessageCenter", "onFail: " + errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    return;
                }
                int count = ((MessageCountBean) result).getTotalCount();
                // Stored before the view is told, so other screens reading MainApplication see the
                // same number.
                MainApplication.getInstance().setUnreadAlarmCount(count);
                view.setUnreadCount(count);
            }
        });
    }
}
