/*
 * Wraps the message endpoints. The callback is untyped, so each caller casts the result to the
 * type named in the method's comment.
 */
package cc.talletro.smarthomev6.support.core.apiunit;

import android.content.Context;

import cc.talletro.smarthomev6.entity.MessageInfo;
import cc.talletro.smarthomev6.support.core.apiunit.bean.MessageCountBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The user's messages in the cloud. A null device id or type matches all; a device id is a
 * gateway's or a child device's.
 */
public class MessageApi extends CloudApi {

    /** How many messages the cloud puts on one page. */
    public static final int PAGE_SIZE = 10;

    /**
     * Callers cast the result: MessagePagePresenter to a List of MessageInfo, and
     * MessageCenterPresenterImpl to MessageCountBean.
     */
    public interface MessageCallback extends Callback<Object> {
    }

    public MessageApi(Context context) {
        super(context);
    }

    /** Answers a MessageCountBean of the unread messages. */
    public void getMessageCount(String token, String deviceId, String type, MessageCallback callback) {
        get("messages/count", MessageCountBean.class, callback, "token", token, "deviceId", deviceId, "type", type);
    }

    /** Answers a List of MessageInfo: one page (from 0) of the messages of a day (yyyy-MM-dd), newest first. */
    public void getMessages(String token, String deviceId, String type, String day, int page, MessageCallback callback) {
        get("messages", new TypeToken<List<MessageInfo>>() {
        }.getType(), callback, "token", token, "deviceId", deviceId, "type", type, "day", day, "page", String.valueOf(page));
    }
}
