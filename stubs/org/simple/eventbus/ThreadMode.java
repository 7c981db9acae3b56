/* Stand-in for AndroidEventBus (org.simple.eventbus): the thread a subscriber method is called on. */
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main thread. */
    MAIN,
    /** On the posting thread. */
    POST,
    /** On a new background thread. */
    ASYNC
}
