/*
 * Hub screen with three rows: the alarm row opens AlarmListActivity and the log row opens
 * MessageLogActivity. A BadgeView on the alarm label shows the unread alarm count. That count is
 * set through setUnreadCount, which the view contract exposes to the presenter built in onCreate.
 * The same method runs on every AlarmUpdateEvent, using the total stored in MainApplication.
 */
package cc.talletro.smarthomev6.main.messagecenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.talletro.smarthomev6.R;
import cc.talletro.smarthomev6.main.application.BaseActivity;
import cc.talletro.smarthomev6.main.application.MainApplication;
import cc.talletro.smarthomev6.main.messagecenter.contract.MessageCenterContract;
import cc.talletro.smarthomev6.main.messagecenter.presenter.MessageCenterPresenterImpl;
import cc.talletro.smarthomev6.support.customview.BadgeView;
import cc.talletro.smarthomev6.support.event.AlarmUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageCenterActivity extends BaseActivity implements MessageCenterContract.MessageCenterView {
    private TextView alarmText;
    private TextView messageText;
    private TextView logText;
    private RelativeLayout alarmLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout logLayout;
    private BadgeView alarmBadge;

    private MessageCenterContract.MessageCenterPresenter presenter;

    @Override
    public void setUnreadCount(int count) {
        // alarmBadge is created in onCreate, so this works only once onCreate has built the badge.
        alarmBadge.setBadgeCount(count);
    }

    @Override
    public void setPresenter(MessageCenterContract.MessageCenterPresenter presenter) {
        // Lets the presenter attach itself to this view, as the MVP contract requires.
        this.presenter = presenter;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setToolbarTitle(getString(R.string.Message_Center_MessageCenter));
    }

    @Override
    protected void findViews() {
        alarmText = findViewById(R.id.message_center_text_alarm);
        messageText = findViewById(R.id.message_center_text_message);
        logText = findViewById(R.id.message_center_text_log);
        alarmLayout = findViewById(R.id.message_center_relative_alarm);
        messageLayout = findViewById(R.id.message_center_relative_message);
        logLayout = findViewById(R.id.message_center_relative_log);

    }

    @Override
    protected void setListeners() {
        alarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MessageCenterActivity.this, AlarmListActivity.class));
            }
        });
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        logLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageLogActivity.start(MessageCenterActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center, true);
        // Paired with the unregister in onDestroy, so the bus stops calling onAlarmUpdateEvent
        // once the activity is destroyed.
        EventBus.getDefault().register(this);

        // The badge is built and attached to alarmText before presenter.start(), so any
        // setUnreadCount call made during start finds it ready.
        alarmBadge = new BadgeView(this);
        alarmBadge.setTargetView(alarmText);
        alarmBadge.setBadgeGravity(Gravity.END | Gravity.TOP);

        //MVP
        presenter = new MessageCenterPresenterImpl(this, this);
        // The presenter receives this activity both as its context and as the view it drives, and
        // start() runs last, after the views and the badge exist.
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmUpdateEvent(AlarmUpdateEvent event) {
        // The count is taken from MainApplication's stored total rather than from the event, so
        // the badge always matches the value the alarm request last saved.
        setUnreadCount(MainApplication.getInstance().getUnreadAlarmCount());
    }

}
