/*
 * Ignores dialog dismissal; the date picker uses it as its dismiss listener.
 */
package app.form;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnDismissListener {

  @Override
  public void onDismiss (DialogInterface dialog) {
    // do nothing
  }

}
