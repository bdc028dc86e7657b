/*
 * Tests the message center badge and the alarm list against a CloudServer with one gateway G1.
 * G1's children are door, smoke and ghost, and six messages of types '1' and '2' are spread over
 * them. Only door and smoke are put in the app's device cache, so ghost is known to the server but
 * not to the app. A third test takes the server away, or answers with an empty body, and checks
 * that the progress dialog still goes away.
 */
package cc.talletro.smarthomev6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.talletro.smarthomev6.main.application.MainApplication;
import cc.talletro.smarthomev6.main.messagecenter.view.AlarmListActivity;
import cc.talletro.smarthomev6.main.messagecenter.view.MessageCenterActivity;
import cc.talletro.smarthomev6.main.messagecenter.view.MessageDetailActivity;
import cc.talletro.smarthomev6.main.messagecenter.view.MessageLogActivity;
import cc.talletro.smarthomev6.support.core.device.Device;
import cloudstub.CloudServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = Cloud.start("{'accounts': [{'token': 't1', 'email': 'ann@example.com'}],"
                + "'gateways': [{'deviceId': 'G1', 'name': 'Home', 'owner': 'ann@example.com', 'childDevice': ["
                + " {'deviceId': 'door', 'name': 'Door'}, {'deviceId': 'smoke', 'name': 'Smoke'}, {'deviceId': 'ghost', 'name': 'Ghost'}]}],"
                + "'messages': [{'deviceId': 'door', 'type': '1', 'time': '2026-01-01 10:00', 'text': 'Door opened', 'read': false},"
                + " {'deviceId': 'door', 'type': '1', 'time': '2026-01-02 10:00', 'text': 'Door forced', 'read': false},"
                + " {'deviceId': 'smoke', 'type': '1', 'time': '2026-01-01 09:00', 'text': 'Smoke', 'read': false},"
                + " {'deviceId': 'smoke', 'type': '1', 'time': '2026-01-03 09:00', 'text': 'Smoke again', 'read': true},"
                + " {'deviceId': 'smoke', 'type': '2', 'time': '2026-01-03 09:00', 'text': 'Battery low', 'read': false},"
                + " {'deviceId': 'ghost', 'type': '1', 'time': '2026-01-01 08:00', 'text': 'Boo', 'read': false}]}");
        // The token must be stored before any activity starts, since every request is checked
        // against it.
        Cloud.signIn("t1");
        // Ghost is deliberately left out of the cache, which is what separates the counted alarms
        // from the listed rows.
        MainApplication.getInstance().getDeviceCache().put(new Device("door", "Door"));
        MainApplication.getInstance().getDeviceCache().put(new Device("smoke", "Smoke"));
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void badgeShowsUnreadAlarmsAndRowsOpenScreens() throws Exception {
        MessageCenterActivity center = Robolectric.setupActivity(MessageCenterActivity.class);
        View alarmText = center.findViewById(R.id.message_center_text_alarm);
        // The badge has no id here; it is taken as the second child of the alarm label's parent.
        TextView badge = (TextView) ((ViewGroup) alarmText.getParent()).getChildAt(1);
        Cloud.await(() -> badge.getVisibility() == View.VISIBLE);
        // 4 is the number of unread type '1' messages: two for door, one for smoke and one for
        // ghost. 'Smoke again' is read, and counting the type '2' battery message as well would
        // give 5.
        assertEquals("4", badge.getText().toString());

        center.findViewById(R.id.message_center_relative_alarm).performClick();
        assertEquals(AlarmListActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        center.findViewById(R.id.message_center_relative_log).performClick();
        assertEquals(MessageLogActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alarmListShowsCachedDevicesAndOpensDetail() throws Exception {
        AlarmListActivity list = Robolectric.setupActivity(AlarmListActivity.class);
        ListView listView = list.findViewById(R.id.alarm_list_list);
        // A set adapter is the sign that the count reply has been handled.
        Cloud.await(() -> listView.getAdapter() != null);
        // ListView children exist only after layout, so populateItems fills them before getChildAt
        // is used.
        shadowOf(listView).populateItems();
        assertEquals(2, listView.getChildCount());
        // Rows follow the server's newest-first order. Door comes first with count 2 and its
        // newest unread text, 'Door forced'. Smoke follows with 1 and 'Smoke', because the read
        // 'Smoke again' is skipped. Ghost, the only child not in the device cache, has no row.
        assertEquals("Door 2 Door forced", row(listView.getChildAt(0)));
        assertEquals("Smoke 1 Smoke", row(listView.getChildAt(1)));
        // The stored unread count still includes ghost's alarm, so it differs from the two listed
        // rows.
        assertEquals(4, MainApplication.getInstance().getUnreadAlarmCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Position 1 is the smoke row, so the detail opens with title Smoke and filter smoke.
        shadowOf(listView).performItemClick(1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Smoke", detail.getStringExtra("title"));
        assertEquals("smoke", detail.getStringExtra("MessageDetailActivity.FILTER"));
    }

    private static String row(View row) {
        return ((TextView) row.findViewById(R.id.alarm_item_name)).getText() + " " + ((TextView) row.findViewById(R.id.alarm_item_count)).getText()
                + " " + ((TextView) row.findViewById(R.id.alarm_item_message)).getText();
    }

    @Test
    public void serverFailureOrEmptyCountDismissesTheProgressDialog() throws Exception {
        // With the server stopped, the list's request fails to connect; the progress dialog must
        // close anyway.
        cloud.stop();
        Robolectric.setupActivity(AlarmListActivity.class);
        Cloud.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // A count request that succeeds with no result object.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Cloud.port()), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 sends no response body at all, so the app gets a success with no
            // count object.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            // Both screens are opened, so both must cope with the empty reply.
            Robolectric.setupActivity(MessageCenterActivity.class);
            Robolectric.setupActivity(AlarmListActivity.class);
            Cloud.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            empty.stop(0);
        }
    }
}
