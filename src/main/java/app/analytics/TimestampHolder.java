/*
 * Pairs a required source object with a mutable lastSeen time, which starts at zero.
 */
package app.analytics;

import j5.o_2;
import o5.a_2;

public final class TimestampHolder {
    public long lastSeen;
    public final a_2 source;

    public TimestampHolder(a_2 component) {
        o_2.i(component);
        this.source = component;
    }
}
