/*
 * Gson fills the private fields by reflection, matching JSON keys to field names, so renaming a
 * field breaks parsing. A key missing from the answer leaves its field at 0 or null.
 */
package cc.talletro.smarthomev6.support.core.apiunit.bean;

import java.util.List;

/**
 * Unread messages of one type: the total, and for each child device with such messages its count
 * and newest text.
 */
public class MessageCountBean {

    private int totalCount;
    private List<ChildDevicesBean> childDevices;

    public int getTotalCount() {
        return totalCount;
    }

    public List<ChildDevicesBean> getChildDevices() {
        return childDevices;
    }

    public static class ChildDevicesBean {
        private String childDeviceId;
        private int count;
        private String lastMessage;

        public String getChildDeviceId() {
            return childDeviceId;
        }

        public int getCount() {
            return count;
        }

        public String getLastMessage() {
            return lastMessage;
        }
    }
}
