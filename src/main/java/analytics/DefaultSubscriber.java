package analytics;

import x7.a_2;
import x7.b_2;

/**
 * Stateless shared instance; a() always throws NullPointerException when called.
 */
public final class DefaultSubscriber implements b_2 {
    public static final DefaultSubscriber INSTANCE = new DefaultSubscriber();

    @Override
    public final void a(a_2 event) {
        throw null;
    }
}
