/*
 * Plain holder that Gson fills, field by field and by name, from one entry of the cloud's messages
 * answer.
 */
package cc.talletro.smarthomev6.entity;

/**
 * One message from the cloud: the child device it came from, its type, time and text.
 */
public class MessageInfo {
    public String deviceId;
    public String type;
    public String time;
    public String text;
}
