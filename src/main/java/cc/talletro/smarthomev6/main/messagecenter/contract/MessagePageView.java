/*
 * Both presenters drive their view only through these calls: showMessages replaces the list with a
 * first page, and appendMessages adds a later one.
 */
package cc.talletro.smarthomev6.main.messagecenter.contract;

import cc.talletro.smarthomev6.entity.MessageInfo;

import java.util.List;

/**
 * What the message detail and the message log views share: a day's messages, page by page.
 */
public interface MessagePageView {
    void setDateText(String dateText);

    void shakeDateText();

    void showMessages(List<MessageInfo> messages);

    void appendMessages(List<MessageInfo> messages);

    void showLoading();

    void hideLoading();
}
