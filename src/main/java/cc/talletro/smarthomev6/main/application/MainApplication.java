/*
 * Keeps one process-wide object, reached through the static instance set in onCreate, which holds
 * the device cache and the last unread alarm count.
 */
package cc.talletro.smarthomev6.main.application;

import android.app.Application;

import cc.talletro.smarthomev6.support.core.device.DeviceCache;

/**
 * The app's state: its instance, the unread alarm count shown by the message center, and the
 * cache of devices read from the cloud.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    private final DeviceCache deviceCache = new DeviceCache();
    /**
     * Held only in memory: it is 0 until set, and 0 again after the process restarts.
     */
    private int unreadAlarmCount;

    /**
     * Null until onCreate has run.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public int getUnreadAlarmCount() {
        return unreadAlarmCount;
    }

    public void setUnreadAlarmCount(int unreadAlarmCount) {
        this.unreadAlarmCount = unreadAlarmCount;
    }

    public DeviceCache getDeviceCache() {
        return deviceCache;
    }
}
