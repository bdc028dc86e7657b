/*
 * Holds a device id together with the list of its child device entries.
 */
package cc.talletro.smarthomev6.support.core.apiunit.bean;

import java.util.List;

public class ChildDeviceBean {

    public String deviceId;

    public List<ChildDeviceInfoBean> childDevice;

}
