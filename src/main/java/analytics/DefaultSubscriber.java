package analytics;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

/**
 * Stateless shared instance; handle() always throws NullPointerException when called.
 */
public final class DefaultSubscriber implements EventHandler<Object> {
    public static final DefaultSubscriber INSTANCE = new DefaultSubscriber();

    @Override
    public final void handle(Event<Object> event) {
        throw null;
    }
}
