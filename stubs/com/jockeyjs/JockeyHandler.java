/* Stand-in for the jockeyjs library (not served): what the app does when the page sends an event. */
package com.jockeyjs;

import java.util.Map;

public abstract class JockeyHandler {
    public void perform(Map<Object, Object> payload) {
        doPerform(payload);
    }

    protected abstract void doPerform(Map<Object, Object> payload);
}
