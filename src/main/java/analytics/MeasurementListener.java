/*
 * Callback contract for forwarding named events with bundles, and one user-property value.
 */
package analytics;

import android.os.Bundle;

public interface MeasurementListener {
    void onEvent(String name, Bundle params);

    void setUserProperty(String value);
}
