/*
 * Drives TestActivity's buttons and event handling against a CloudServer holding one gateway,
 * 50294DFF1289, with a child door-1. It checks the toast, the lines logged for posted events, the
 * logged gateway list and a device read that fills MainApplication's device cache. It also checks
 * that EventBus connection events append lines to the info text. Finally, a direct DeviceApi read
 * of an unknown gateway must end in onFail with the server's 404.
 */
package cc.talletro.smarthomev6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import cc.talletro.smarthomev6.main.TestActivity;
import cc.talletro.smarthomev6.main.application.MainApplication;
import cc.talletro.smarthomev6.support.core.apiunit.DeviceApi;
import cc.talletro.smarthomev6.support.event.MQTTEvent;
import cc.talletro.smarthomev6.support.event.NetStateEvent;
import cloudstub.CloudServer;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private CloudServer cloud;
    private ActivityController<TestActivity> controller;
    private TestActivity activity;

    @Before
    public void setUp() throws Exception {
        cloud = Cloud.start("{'accounts': [{'token': 't1', 'email': 'ann@example.com'}],"
                + "'gateways': [{'deviceId': '50294DFF1289', 'name': 'Home', 'owner': 'ann@example.com',"
                + " 'childDevice': [{'deviceId': 'door-1', 'name': 'Front door'}]}], 'messages': []}");
        Cloud.signIn("t1");
        // setup runs create, start and resume, so the activity is ready before each test clicks.
        controller = Robolectric.buildActivity(TestActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // The activity is taken through onDestroy before the server stops.
        controller.destroy();
        cloud.stop();
    }

    private List<String> logs(String prefix) {
        // ShadowLog captures every android.util.Log call, including those from Logger; only the
        // message text is compared, filtered by prefix.
        return ShadowLog.getLogs().stream().map(log -> log.msg).filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void buttonsGreetPublishListAndRead() throws Exception {
        activity.findViewById(R.id.button_login).performClick();
        assertEquals("Who is your daddy?", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.button_publish).performClick();
        // The FatherEvent subscriber must log both posts, the SonEvent one only its own; each line
        // names the event received.
        assertEquals(List.of("FatherEvent: SonEvent", "FatherEvent: FatherEvent"), logs("FatherEvent"));
        assertEquals(List.of("SonEvent: SonEvent"), logs("SonEvent"));

        activity.findViewById(R.id.button_getDevices).performClick();
        // The logged list shows only deviceId and name, although the server's answer also carries
        // childDevice.
        Cloud.await(() -> logs("[DeviceBean{deviceId=50294DFF1289, name=Home}]").size() == 1);

        activity.findViewById(R.id.button_read).performClick();
        // Reading the gateway fills the device cache with its child, door-1, under the server's
        // name 'Front door'.
        Cloud.await(() -> MainApplication.getInstance().getDeviceCache().get("door-1") != null);
        assertEquals("Front door", MainApplication.getInstance().getDeviceCache().get("door-1").name);
    }

    @Test
    public void connectionEventsAreAppended() {
        MQTTEvent connected = new MQTTEvent();
        connected.state = 1;
        connected.tag = "gw";
        EventBus.getDefault().post(connected);
        MQTTEvent unknown = new MQTTEvent();
        unknown.state = 7;
        EventBus.getDefault().post(unknown);
        NetStateEvent net = new NetStateEvent();
        net.text = "wifi";
        EventBus.getDefault().post(net);
        String[] lines = ((TextView) activity.findViewById(R.id.textView_info)).getText().toString().split("\n");
        assertEquals(2, lines.length);
        // Three events are posted but only two lines are expected: state 7 matches none of the
        // MQTT states and adds nothing.
        assertEquals(true, lines[0].endsWith("MQTT连接成功. gw") && lines[1].endsWith("网络状态改变.wifi"));
    }

    @Test
    public void unknownGatewayEndsInOnFail() throws Exception {
        List<String> failures = new ArrayList<>();
        // DeviceApi is called directly with an id no gateway of the account has.
        new DeviceApi(RuntimeEnvironment.getApplication()).readDevice(true, "nope", new DeviceApi.DeviceCallback() {
            @Override
            public void onFail(int responseCode, String errorMessage) {
                failures.add(responseCode + " " + errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                failures.add("success");
            }
        });
        Cloud.await(() -> failures.size() == 1);
        // 404 and the text are those the server's gateway lookup refuses with, passed to onFail
        // unchanged.
        assertEquals("404 No such device: nope", failures.get(0));
        // The failed read must leave the device cache untouched.
        assertNull(MainApplication.getInstance().getDeviceCache().get("door-1"));
    }
}
