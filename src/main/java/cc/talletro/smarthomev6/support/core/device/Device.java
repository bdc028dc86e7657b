/*
 * An immutable pair of id and name; DeviceCache keys devices by deviceId.
 */
package cc.talletro.smarthomev6.support.core.device;

/**
 * A device known to the app, by id and name.
 */
public class Device {
    public final String deviceId;
    public final String name;

    public Device(String deviceId, String name) {
        this.deviceId = deviceId;
        this.name = name;
    }
}
