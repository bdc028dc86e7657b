/*
 * Plain event holder with public fields and no constructor; any int can be set as state.
 */
package cc.talletro.smarthomev6.support.event;

/**
 * Posted by the MQTT connection: state 1 connected, 0 failed, 2 interrupted; tag names the
 * connection.
 */
public class MQTTEvent {
    public int state;
    public String tag;
}
