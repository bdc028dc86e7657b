/*
 * Wraps the device endpoints and adds the current token to each query. readDevice wraps its
 * caller's callback so that child devices go into MainApplication's DeviceCache before the caller
 * hears of the result.
 */
package cc.talletro.smarthomev6.support.core.apiunit;

import android.content.Context;

import cc.talletro.smarthomev6.main.application.MainApplication;
import cc.talletro.smarthomev6.support.core.apiunit.bean.ChildDeviceBean;
import cc.talletro.smarthomev6.support.core.apiunit.bean.ChildDeviceInfoBean;
import cc.talletro.smarthomev6.support.core.apiunit.bean.DeviceBean;
import cc.talletro.smarthomev6.support.core.device.Device;
import cc.talletro.smarthomev6.support.tools.UserManager;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The signed-in user's devices in the cloud.
 */
public class DeviceApi extends CloudApi {

    /**
     * A marker type that adds nothing to Callback.
     */
    public interface DeviceCallback<T> extends Callback<T> {
    }

    public DeviceApi(Context context) {
        super(context);
    }

    /**
     * The token is read when the call is made, not when the answer comes.
     */
    public void getDeviceList(DeviceCallback<List<DeviceBean>> callback) {
        get("devices", new TypeToken<List<DeviceBean>>() {
        }.getType(), callback, "token", UserManager.getInstance().getToken());
    }

    /**
     * Reads one gateway with its child devices, as a ChildDeviceBean. With cache true the children
     * are put into the app's DeviceCache first.
     */
    @SuppressWarnings("unchecked")
    public void readDevice(final boolean cache, String deviceId, final DeviceCallback callback) {
        get("device", ChildDeviceBean.class, new DeviceCallback<ChildDeviceBean>() {
            @Override
            public void onFail(int responseCode, String errorMessage) {
                callback.onFail(responseCode, errorMessage);
            }

            @Override
            public void onSuccess(ChildDeviceBean result) {
                // Runs on the main thread, because CloudApi posts callbacks there, so this code
                // writes the cache only from that thread. A child whose id is already cached is
                // replaced.
                if (cache) {
                    for (ChildDeviceInfoBean child : result.childDevice) {
                        MainApplication.getInstance().getDeviceCache().put(new Device(child.deviceId, child.name));
                    }
                }
                // Caching first means the caller can already look the children up by id.
                callback.onSuccess(result);
            }
        }, "token", UserManager.getInstance().getToken(), "deviceId", deviceId);
    }
}
