/*
 * Runnable that, when run, gives its ApiClientCallbacks owner a new inner Callback, replacing any
 * earlier one.
 */
package app.ui;

public final class ViewInitializer implements Runnable {
    public final ApiClientCallbacks owner;

    public ViewInitializer(ApiClientCallbacks apiClientCallbacks) {
        this.owner = apiClientCallbacks;
    }

    @Override
    public final void run() {
        this.owner.callback = this.owner.new Callback();
    }
}
