/*
 * Bus event carrying one public int status field, which toString() puts in front of the base
 * Event's own string.
 */
package events;

import messaging.Event;

/**
 * State reported by the recorder on the recording bus. The record dialog starts recording when it
 * sees status 2 (the recorder is ready).
 */
public class RecorderEvent extends Event {
    public int status;

    public RecorderEvent(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "RecorderEvent{status=" + status + "} " + super.toString();
    }
}
