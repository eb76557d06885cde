/*
 * Event that carries one mutable int, set at construction.
 */
package app.model;

import messaging.Event;

public final class IntBox extends Event {
    public int value;

    public IntBox(int value) {
        this.value = value;
    }
}
