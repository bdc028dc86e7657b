/*
 * Lists one alarm row per cached child device reported by the message-count request. initData
 * creates the list and adapter, and starts loadAlarms only when the user token is not empty.
 * Tapping a row opens MessageDetailActivity for that device. A successful response stores the
 * total unread count in MainApplication, posts AlarmUpdateEvent, fills alarmList and attaches the
 * adapter. This activity also subscribes to that event and zeroes every row's count when the
 * stored total is 0.
 */
package cc.talletro.smarthomev6.main.messagecenter.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.talletro.smarthomev6.R;
import cc.talletro.smarthomev6.entity.AlarmInfo;
import cc.talletro.smarthomev6.main.application.BaseActivity;
import cc.talletro.smarthomev6.main.application.MainApplication;
import cc.talletro.smarthomev6.main.messagecenter.adapter.AlarmListAdapter;
import cc.talletro.smarthomev6.support.utils.Logger;
import cc.talletro.smarthomev6.support.core.apiunit.MessageApi;
import cc.talletro.smarthomev6.support.core.apiunit.bean.MessageCountBean;
import cc.talletro.smarthomev6.support.core.device.Device;
import cc.talletro.smarthomev6.support.core.device.DeviceCache;
import cc.talletro.smarthomev6.support.event.AlarmUpdateEvent;
import cc.talletro.smarthomev6.support.tools.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmListActivity extends BaseActivity {
    private ListView alarmListView;

    private List<AlarmInfo> alarmList;
    private AlarmListAdapter alarmAdapter;

    private MessageApi messageApi;
    private final String progressTag = "Alarm";

    private void loadAlarms() {
        // Both callbacks dismiss this dialog with the same progressTag, whether the request fails
        // or succeeds.
        progressDialogManager.showDialog(progressTag, this, null, null, getResources().getInteger(R.integer.http_timeout));

        messageApi = new MessageApi(this);
        // The current token, a null second argument and "1" are passed as they are, and the
        // success result is cast to MessageCountBean.
        messageApi.getMessageCount(UserManager.getInstance().getToken(), null, "1", new MessageApi.MessageCallback() {
            @Override
            public void onFail(int responseCode, String errorMessage) {
                Logger.debug("Message", "onFail: " + errorMessage);
                progressDialogManager.dismissDialog(progressTag, 0);
            }

            @Override
            public void onSuccess(Object result) {
                Logger.debug("Message", "onSuccess: " + result);
                MessageCountBean countBean = (MessageCountBean) result;
                //消息中心
                if (result != null) {
                    // The total is stored before the event is posted, so every AlarmUpdateEvent
                    // subscriber, including this activity and MessageCenterActivity, reads the new
                    // value in its handler.
                    MainApplication.getInstance().setUnreadAlarmCount(countBean.getTotalCount());
                    EventBus.getDefault().post(new AlarmUpdateEvent());
                    DeviceCache cache = MainApplication.getInstance().getDeviceCache();
                    List<MessageCountBean.ChildDevicesBean> children = countBean.getChildDevices();
                    // Only children found in the DeviceCache get a row; ids missing from the cache
                    // are skipped, so the list can be shorter than getChildDevices().
                    for (MessageCountBean.ChildDevicesBean child : children) {
                        Logger.debug("Message", "id: " + child.getChildDeviceId() + ", count: " + child.getCount() + ", msg: " + child.getLastMessage());
                        Device childDev = cache.get(child.getChildDeviceId());
                        if (childDev != null) {
                            AlarmInfo alarmInfo = new AlarmInfo(childDev);
                            // With a count of 0, the message and count keep the defaults set by
                            // AlarmInfo.
                            if (child.getCount() != 0) {
                                alarmInfo.alarmMessage = child.getLastMessage();
                                alarmInfo.alarmCount = child.getCount(); //子设备未读告警数
                            }
                            alarmList.add(alarmInfo);
                        }
                    }
                    // The adapter is attached only after the rows are added, so the ListView first
                    // draws the complete result. If result is null, no adapter is set and the list
                    // stays blank.
                    alarmListView.setAdapter(alarmAdapter);
                }
                progressDialogManager.dismissDialog(progressTag, 0);
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setToolbarTitle(getString(R.string.Message_Center_AlarmMessage));
    }

    @Override
    protected void findViews() {
        alarmListView = findViewById(R.id.alarm_list_list);
    }

    @Override
    protected void initData() {
        // The list and adapter are created before any request, so the event handler and the item
        // listener can use them even when no load runs.
        alarmList = new ArrayList<>();
        alarmAdapter = new AlarmListAdapter(this, alarmList);
        // An empty token skips the request entirely, leaving the list empty and showing no
        // progress dialog.
        if (!userManager.getToken().equals("")) {
            loadAlarms();
        }
        alarmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes alarmList directly; this works because the adapter wraps that
                // same list and no header rows are added.
                MessageDetailActivity.launch(AlarmListActivity.this, alarmList.get(position).deviceName, alarmList.get(position).deviceId);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list, true);
        // Registered here and unregistered in onDestroy, so updates posted from other screens
        // reach this list while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmUpdateEvent(AlarmUpdateEvent event) {
        // Only a total of 0 changes the rows: every alarmCount becomes 0 and the adapter redraws.
        // Any other total leaves the per-device counts as they were loaded.
        int count = MainApplication.getInstance().getUnreadAlarmCount();
        Logger.log("++++++++++++++" + count);
        if (count == 0) {
            for (AlarmInfo alarm : alarmList) {
                alarm.alarmCount = 0;
            }
            alarmAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
