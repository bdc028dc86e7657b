/*
 * Gson fills both fields by name; DeviceApi copies them into a Device.
 */
package cc.talletro.smarthomev6.support.core.apiunit.bean;

/**
 * One child device of a gateway.
 */
public class ChildDeviceInfoBean {

    public String deviceId;

    public String name;

}
