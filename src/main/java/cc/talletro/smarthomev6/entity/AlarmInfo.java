/*
 * Holds one row of the alarm list: id and name are copied from a Device at construction, while the
 * count and message are set afterwards and start at 0 and empty.
 */
package cc.talletro.smarthomev6.entity;

import cc.talletro.smarthomev6.support.core.device.Device;

/**
 * One row of the alarm list: a device with its unread alarm count and last alarm message.
 */
public class AlarmInfo {
    public String deviceId;
    public String deviceName;
    public String alarmMessage = "";
    public int alarmCount;

    public AlarmInfo(Device device) {
        deviceId = device.deviceId;
        deviceName = device.name;
    }
}
