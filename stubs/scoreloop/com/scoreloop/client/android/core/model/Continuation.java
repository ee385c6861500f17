/* Stand-in for the Scoreloop SDK (a game service, not rebuilt here): what SLUIApplication calls. */
package com.scoreloop.client.android.core.model;

public interface Continuation<T> {
    void withValue(T value, Exception exception);
}
