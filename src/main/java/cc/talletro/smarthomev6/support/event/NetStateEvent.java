/*
 * Plain event holder; text is a public field set after construction.
 */
package cc.talletro.smarthomev6.support.event;

/**
 * Posted when the network state changes; text describes the new state.
 */
public class NetStateEvent {
    public String text;
}
