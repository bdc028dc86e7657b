/*
 * Gson fills the fields by name from the device list answer; toString prints both.
 */
package cc.talletro.smarthomev6.support.core.apiunit.bean;

/**
 * One of the user's gateways.
 */
public class DeviceBean {

    public String deviceId;

    public String name;

    @Override
    public String toString() {
        return "DeviceBean{deviceId=" + deviceId + ", name=" + name + "}";
    }
}
