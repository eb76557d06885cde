/*
 * Binder interface with a single call that takes a Bundle of arguments and returns a Bundle.
 */
package proto;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleCallback extends IInterface {
    Bundle call(Bundle args);
}
