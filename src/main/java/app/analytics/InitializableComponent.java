/*
 * Base for components that count themselves on the host config when constructed, and again when
 * initialize marks them initialized.
 */
package app.analytics;

import base.ComponentBase;

public abstract class InitializableComponent
extends ComponentBase {
    public boolean initialized;

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // A false return from onInitialize marks the component initialized and bumps the host's
        // count. A true return leaves it uninitialized, so checkInitialized keeps throwing.
        if (!this.onInitialize()) {
            ((MeasurementConfig) host).initializedCount.incrementAndGet();
            this.initialized = true;
        }
    }

    public InitializableComponent(MeasurementConfig runtime) {
        super(runtime);
        ((MeasurementConfig) host).componentCount++;
    }

    public abstract boolean onInitialize();
}
