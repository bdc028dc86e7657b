/*
 * Tests the message detail, which shows one device's messages, and the message log, which shows
 * all devices or one type. Both show a single day, paged ten at a time by the server. The data
 * holds 12 door messages and one smoke 'Battery low' for today, one door message yesterday and
 * nothing two days back. This exercises a full page, a short last page, a single-message day and
 * an empty day.
 */
package cc.talletro.smarthomev6;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.talletro.smarthomev6.entity.MessageInfo;
import cc.talletro.smarthomev6.main.messagecenter.view.MessageCenterActivity;
import cc.talletro.smarthomev6.main.messagecenter.view.MessageDetailActivity;
import cc.talletro.smarthomev6.main.messagecenter.view.MessageLogActivity;
import cloudstub.CloudServer;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The message detail and the message log: a day's messages, page by page. */
@RunWith(RobolectricTestRunner.class)
public class MessagePagesTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        // 'Battery low' at 23:00 is today's newest message of any device, and 'Yesterday' is the
        // only message one day back.
        StringBuilder messages = new StringBuilder("{'deviceId': 'smoke', 'type': '2', 'time': '" + Cloud.day(0) + " 23:00', 'text': 'Battery low', 'read': false},"
                + "{'deviceId': 'door', 'type': '1', 'time': '" + Cloud.day(-1) + " 08:00', 'text': 'Yesterday', 'read': false}");
        for (int i = 10; i < 22; i++) {
            messages.append(",{'deviceId': 'door', 'type': '1', 'time': '" + Cloud.day(0) + " " + i + ":00', 'text': 'Door " + i + "', 'read': false}");
        }
        cloud = Cloud.start("{'accounts': [{'token': 't1', 'email': 'ann@example.com'}], 'gateways': [{'deviceId': 'G1', 'name': 'Home',"
                + " 'owner': 'ann@example.com', 'childDevice': [{'deviceId': 'door', 'name': 'Door'}, {'deviceId': 'smoke', 'name': 'Smoke'}]}],"
                + " 'messages': [" + messages + "]}");
        Cloud.signIn("t1");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static int shown(ListView list) {
        // A ListView with footers reports them in its adapter's count, so footers are subtracted;
        // a hidden list or no adapter counts as 0.
        return list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailPagesThroughOneDevicesDays() throws Exception {
        MessageCenterActivity center = Robolectric.setupActivity(MessageCenterActivity.class);
        MessageDetailActivity.launch(center, "Door", "door");
        // The intent that launch queued is fed into the built activity, so the detail gets its
        // title and filter extras.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        ListView list = detail.findViewById(R.id.alarm_detail_list);
        // Page 0 holds 10 of door's 12 messages today; the footer is present while more may
        // follow.
        Cloud.await(() -> shown(list) == 10 && list.getFooterViewsCount() == 1);
        assertEquals("Door", text(detail, R.id.base_title));
        // Newest first, so the 21:00 message leads.
        assertEquals("Door 21", ((MessageInfo) list.getItemAtPosition(0)).text);

        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Visible and total counts of 11, the 10 rows plus the footer, put the last row in view.
        // The call is made twice before the reply arrives; fetching page 1 twice would end at 14
        // rows instead of 12.
        scroll.onScroll(list, 0, 11, 11);
        scroll.onScroll(list, 0, 11, 11);
        // Page 1 returns only 2 messages, fewer than 10, and the footer is expected to go.
        Cloud.await(() -> list.getFooterViewsCount() == 0);
        // With no footer left, scrolling to row 12 of 12 must add nothing; the sleep and idle give
        // any stray request time to land.
        scroll.onScroll(list, 0, 12, 12);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(12, shown(list));

        detail.findViewById(R.id.alarm_detail_text_next).performClick();
        // Next from today must keep today's date.
        assertEquals(Cloud.day(0), text(detail, R.id.alarm_detail_text_date));
        detail.findViewById(R.id.alarm_detail_text_last).performClick();
        assertEquals(Cloud.day(-1), text(detail, R.id.alarm_detail_text_date));
        // One day back holds only the 'Yesterday' message.
        Cloud.await(() -> shown(list) == 1);
        detail.findViewById(R.id.alarm_detail_text_last).performClick();
        // Two days back is empty: the no-result view shows and the list shows nothing.
        Cloud.await(() -> detail.findViewById(R.id.alarm_detail_text_no_result).getVisibility() == View.VISIBLE && shown(list) == 0);
        detail.findViewById(R.id.alarm_detail_linear_date).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        DatePicker picker = (DatePicker) popup.getContentView();
        // The picker opens on the shown date; DatePicker months are 0-based, hence the +1.
        assertEquals(Cloud.day(-2), String.format(Locale.US, "%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Picking tomorrow is refused, and the shown date stays two days back.
        assertEquals(Cloud.day(-2), text(detail, R.id.alarm_detail_text_date));
        day.add(Calendar.DAY_OF_MONTH, -2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Picking yesterday loads its single message and closes the popup.
        Cloud.await(() -> shown(list) == 1 && !popup.isShowing());
    }

    @Test
    public void logShowsAllDevicesOrOneType() throws Exception {
        MessageCenterActivity center = Robolectric.setupActivity(MessageCenterActivity.class);
        center.findViewById(R.id.message_center_relative_log).performClick();
        MessageLogActivity log = Robolectric.buildActivity(MessageLogActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        ListView list = log.findViewById(R.id.alarm_log_list);
        // No device filter, so today has 13 messages: page 0 shows 10 and keeps the footer.
        Cloud.await(() -> shown(list) == 10 && list.getFooterViewsCount() == 1);
        // 'Battery low' at 23:00 is the newest message of all devices.
        assertEquals("Battery low", ((MessageInfo) list.getItemAtPosition(0)).text);
        log.findViewById(R.id.alarm_log_text_last).performClick();
        // Yesterday's single message fits in one page, so no footer is expected.
        Cloud.await(() -> shown(list) == 1 && list.getFooterViewsCount() == 0);
        log.findViewById(R.id.alarm_log_text_last).performClick();
        Cloud.await(() -> log.findViewById(R.id.alarm_log_text_no_result).getVisibility() == View.VISIBLE);

        // Filter "2" keeps only type '2' messages, which here means today's 'Battery low'.
        MessageLogActivity.startWithFilter(center, "2");
        MessageLogActivity typed = Robolectric.buildActivity(MessageLogActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        ListView typedList = typed.findViewById(R.id.alarm_log_list);
        Cloud.await(() -> shown(typedList) == 1);
        // The filtered log opens on today's date.
        assertEquals(Cloud.day(0), text(typed, R.id.alarm_log_text_date));
    }
}
