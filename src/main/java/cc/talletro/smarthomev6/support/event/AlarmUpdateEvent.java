package cc.talletro.smarthomev6.support.event;

/**
 * Posted when MainApplication's unread alarm count has changed.
 */
public class AlarmUpdateEvent {
}
