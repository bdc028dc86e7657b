/*
 * Holds the current day, the device and type filters and the paging state, and turns date
 * navigation into MessageApi requests. Every request takes a new number from requests, and a reply
 * is handled only while its number is still the newest, so switching days or calling destroy drops
 * older replies. A reply for page 0 replaces the list or shows the empty view, a later page
 * appends, and a page of exactly PAGE_SIZE items keeps the footer for loadMore.
 */
package cc.talletro.smarthomev6.main.messagecenter.presenter;

import android.content.Context;

import cc.talletro.smarthomev6.entity.MessageInfo;
import cc.talletro.smarthomev6.main.messagecenter.contract.MessagePageView;
import cc.talletro.smarthomev6.support.core.apiunit.MessageApi;
import cc.talletro.smarthomev6.support.tools.UserManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The day and paging rules that the message detail and the message log share: one day at a time,
 * never after today, newest first; while the last page came back full, loadMore fetches the next
 * one, once at a time. Replies to a request that a newer one or destroy replaced are dropped.
 */
public abstract class MessagePagePresenter {

    /**
     * Serves the date text, the day parameter and the after-today check alike; Locale.US keeps the
     * digits Western whatever the device language.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final MessagePageView view;
    private final MessageApi messageApi;
    /**
     * Null until start runs; every navigation method reads it.
     */
    private Calendar day;
    private String deviceId;
    private String type;
    private int page;
    private int requests;
    private boolean loading;
    private boolean hasMore;

    protected MessagePagePresenter(Context context, MessagePageView view) {
        this.view = view;
        this.messageApi = new MessageApi(context);
    }

    protected abstract void showPicker(int year, int month, int day);

    protected abstract void setFooter(boolean visible);

    protected abstract void showEmpty();

    public void start() {
        day = Calendar.getInstance();
        view.setDateText(dayFormat.format(day.getTime()));
    }

    /** Loads the current day's messages of that device and type (null: all). */
    protected void load(String deviceId, String type) {
        this.deviceId = deviceId;
        this.type = type;
        loadDay();
    }

    public void showDatePicker() {
        showPicker(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    public void selectDate(int year, int month, int dayOfMonth) {
        Calendar picked = Calendar.getInstance();
        picked.set(year, month, dayOfMonth);
        // A day after today keeps the old day and only shakes the date text; today itself is
        // accepted.
        if (isAfterToday(picked)) {
            view.shakeDateText();
        } else {
            day = picked;
            loadDay();
        }
    }

    /**
     * There is no lower limit, so this can step back any number of days.
     */
    public void showPrevious() {
        day.add(Calendar.DAY_OF_MONTH, -1);
        loadDay();
    }

    public void showNext() {
        // Goes through selectDate on a copy, so a step past today is refused without touching day.
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        selectDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
    }

    public void loadMore() {
        // Ignored while any request is pending, so a fast scroll cannot ask for the same page
        // twice.
        if (!loading && hasMore) {
            request(page + 1);
        }
    }

    public void destroy() {
        requests++;
    }

    private boolean isAfterToday(Calendar date) {
        // Compares yyyy-MM-dd strings, which sort like the dates themselves, so the time of day
        // plays no part.
        return dayFormat.format(date.getTime()).compareTo(dayFormat.format(new Date())) > 0;
    }

    private void loadDay() {
        view.setDateText(dayFormat.format(day.getTime()));
        request(0);
    }

    private void request(final int pageIndex) {
        // Pre-increment gives each request a new number, which the callbacks compare with the
        // field.
        final int request = ++requests;
        loading = true;
        view.showLoading();
        messageApi.getMessages(UserManager.getInstance().getToken(), deviceId, type, dayFormat.format(day.getTime()), pageIndex, new MessageApi.MessageCallback() {
            @Override
            public void onFail(int responseCode, String errorMessage) {
                // A failure leaves page and hasMore as the last success set them.
                if (request == requests) {
                    loading = false;
                    view.hideLoading();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                if (request != requests) {
                    return;
                }
                List<MessageInfo> messages = (List<MessageInfo>) result;
                loading = false;
                view.hideLoading();
                page = pageIndex;
                // Example: with PAGE_SIZE 10, a reply of 10 messages keeps the footer; a reply of
                // 7 hides it, and an empty later page hides it without clearing the list.
                hasMore = messages.size() == MessageApi.PAGE_SIZE;
                if (pageIndex > 0) {
                    view.appendMessages(messages);
                } else if (messages.isEmpty()) {
                    showEmpty();
                } else {
                    view.showMessages(messages);
                }
                setFooter(hasMore);
            }
        });
    }
}
