/*
 * Carries its arguments into a later call and picks the action by kind. Kind 0 updates the active
 * name held in the host runtime's name state. Any other kind forwards name, string value, extra
 * and timestamp to a user property handler, so target must be of the matching type or the cast
 * fails.
 */
package app.analytics;

public final class DeferredTask implements Runnable {
    public final Object target;
    public final String name;
    public final String stringValue;
    public final Object extra;
    public final long timestamp;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // A null name selects the guarded update, while a non-null name replaces the
                // current value whatever it holds.
                if (name == null) {
                    ActiveNameState state = ((MeasurementBinder) target).host.runtime.getNameState();
                    String value = this.stringValue;
                    state.checkState();
                    synchronized (state) {
                        String current = state.activeName;
                        // Only adopt the value when none is set yet or it already matches.
                        if (current == null || current.equals(value)) {
                            // Example: current null and value "x" stores "x"; current "y" and
                            // value "x" keeps "y".
                            state.activeName = value;
                        }
                    }
                } else {
                    ActiveNameState state = ((MeasurementBinder) target).host.runtime.getNameState();
                    String value = this.stringValue;
                    state.checkState();
                    synchronized (state) {
                        String current = state.activeName;
                        if (current != null) {
                            current.equals(value);
                        }
                        // Assigned unconditionally: current "a" and value "b" leaves "b".
                        state.activeName = value;
                    }
                }
                break;
            }
            default:
                ((UserPropertyHandler) target).setUserProperty(name, this.stringValue, extra, timestamp);
        }
    }

    public DeferredTask(Object target, String name, String stringValue, Object extra, long timestamp, int kind) {
        this.kind = kind;
        this.target = target;
        this.name = name;
        this.stringValue = stringValue;
        this.extra = extra;
        this.timestamp = timestamp;
    }
}
