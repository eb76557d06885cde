package app.messaging;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} that executes runnables inline.
 */
public final class DirectExecutor implements Executor {

    public static final DirectExecutor INSTANCE = new DirectExecutor();

    @Override
    public final void execute(Runnable command) {
        // Runs on the caller's thread; exceptions reach the caller directly.
        command.run();
    }
}
