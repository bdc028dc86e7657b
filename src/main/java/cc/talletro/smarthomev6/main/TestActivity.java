/*
 * Debug screen that wires four buttons to manual checks and logs connection events. One button
 * shows a fixed notice through Notifier, one posts two related event types on EventBus, one
 * fetches and logs the device list, and one reads a single fixed device. The activity is
 * subscribed to the default EventBus from onCreate to onDestroy. Its MQTT and network-state
 * handlers append timestamped lines to infoView on the main thread. The DeviceApi used by the
 * click handlers is created in onPostCreate.
 */
package cc.talletro.smarthomev6.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.talletro.smarthomev6.R;
import cc.talletro.smarthomev6.main.application.BaseActivity;
import cc.talletro.smarthomev6.support.utils.Logger;
import cc.talletro.smarthomev6.support.core.apiunit.DeviceApi;
import cc.talletro.smarthomev6.support.core.apiunit.PasswordApi;
import cc.talletro.smarthomev6.support.core.apiunit.bean.DeviceBean;
import cc.talletro.smarthomev6.support.event.MQTTEvent;
import cc.talletro.smarthomev6.support.event.NetStateEvent;
import cc.talletro.smarthomev6.support.tools.Notifier;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    private Button loginButton;
    private Button getDevicesButton;
    private Button publishButton;
    private Button readButton;
    private EditText accountIdInput;
    private EditText passwordInput;
    private TextView infoView;

    private PasswordApi passwordApi;
    private DeviceApi deviceApi;

    /**
     * Asks DeviceApi for the device list and only logs its string form on success; a failure
     * produces no output.
     */
    private void loadDevices() {
        deviceApi.getDeviceList(new DeviceApi.DeviceCallback<List<DeviceBean>>() {
            @Override
            public void onFail(int responseCode, String errorMessage) {

            }

            @Override
            public void onSuccess(List<DeviceBean> result) {
                Logger.debug("", result.toString());
            }
        });
    }

    private void showGreeting() {
        Notifier.getInstance().show("Who is your daddy?");
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setToolbarTitle("测试");
    }

    @Override
    protected void findViews() {
        accountIdInput = findViewById(R.id.editText_id);
        passwordInput = findViewById(R.id.editText_pwd);
        loginButton = findViewById(R.id.button_login);
        publishButton = findViewById(R.id.button_publish);
        getDevicesButton = findViewById(R.id.button_getDevices);
        readButton = findViewById(R.id.button_read);
        infoView = findViewById(R.id.textView_info);
        // The activity itself listens to all four buttons, and onClick dispatches on the view id.
        loginButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        getDevicesButton.setOnClickListener(this);
        readButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                showGreeting();
                break;
            case R.id.button_publish:
                // With EventBus's default event inheritance, a posted event also reaches handlers
                // for its supertypes. Posting SonEvent therefore runs both onEvent(SonEvent) and
                // onEvent(FatherEvent), each logging "SonEvent". Posting FatherEvent then runs
                // only the FatherEvent handler, so three lines are logged in all.
                EventBus.getDefault().post(new SonEvent());
                EventBus.getDefault().post(new FatherEvent());
                break;
            case R.id.button_getDevices:
                loadDevices();
                break;
            case R.id.button_read:
                // The raw DeviceCallback type makes onSuccess receive a plain Object, and both
                // outcomes are ignored.
                deviceApi.readDevice(true, "50294DFF1289", new DeviceApi.DeviceCallback() {
                    @Override
                    public void onFail(int responseCode, String errorMessage) {

                    }

                    @Override
                    public void onSuccess(Object result) {

                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, because the bus holds a strong reference to
        // each registered subscriber and keeps calling its handlers until it is unregistered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The layout and the API objects are set up after onCreate, and deviceApi stays null until
        // this runs; the click handlers depend on it.
        setContentView(R.layout.activity_test, true);

        passwordApi = new PasswordApi(this);
        deviceApi = new DeviceApi(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, which appending to infoView requires. States 1, 0
     * and 2 each append a timestamped line with its own fixed text plus event.tag, and any other
     * state appends nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMQTTStateChanged(MQTTEvent event) {
        if (event.state == 1) {
            infoView.append(new Date() + "MQTT连接成功. " + event.tag + "\n");
        } else if (event.state == 0) {
            infoView.append(new Date() + "MQTT连接失败." + event.tag + "\n");
        } else if (event.state == 2) {
            infoView.append(new Date() + "MQTT连接中断." + event.tag + "\n");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FatherEvent event) {
        Logger.debug(tag, "FatherEvent: " + event.getClass().getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SonEvent event) {
        Logger.debug(tag, "SonEvent: " + event.getClass().getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetStateChanged(NetStateEvent event) {
        infoView.append(new Date() + "网络状态改变." + event.text + "\n");
    }

    /**
     * These are inner, non-static classes, so they can only be created with an enclosing
     * TestActivity, as in onClick. SonEvent extends FatherEvent so that supertype delivery on the
     * bus can be observed.
     */
    public class FatherEvent {
        public FatherEvent() {
        }
    }

    public class SonEvent extends FatherEvent {
        public SonEvent() {
            super();
        }
    }
}
