/*
 * toString uses the runtime class, so a subclass Foo prints Event{Foo} and an anonymous subclass
 * prints Event{}.
 */
package messaging;

/**
 * Base of the events posted on the Rx buses (download, recording and value events). Subclasses
 * carry their own data; toString names the class for the logs.
 */
public class Event {
    public Event() {
    }

    @Override
    public String toString() {
        return "Event{" + getClass().getSimpleName() + "}";
    }
}
