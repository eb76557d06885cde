/*
 * Abstract request whose single step, process(), subclasses define.
 */
package apiclient;

/**
 * A queued request on one API connection; {@link DeferredTask} runs {@link #process()} on the
 * connection's handler thread.
 */
public abstract class ApiRequest<O> {

    public abstract void process();
}
