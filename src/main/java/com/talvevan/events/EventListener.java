package com.talvevan.events;

/**
 * Receives the events posted through EventDispatcher for the ids it was added with (see
 * EventCode). args are the values given to post, in order.
 */
public interface EventListener {

    void onEvent(int eventID, Object... args);
}
