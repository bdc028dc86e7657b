/*
 * Maps device id to Device in a plain HashMap, which has no locking.
 */
package cc.talletro.smarthomev6.support.core.device;

import java.util.HashMap;
import java.util.Map;

/**
 * The devices read from the cloud, by id.
 */
public class DeviceCache {

    private final Map<String, Device> devices = new HashMap<>();

    public Device get(String deviceId) {
        // Returns null for an id that was never put.
        return devices.get(deviceId);
    }

    public void put(Device device) {
        // A second put with the same id replaces the first.
        devices.put(device.deviceId, device);
    }
}
