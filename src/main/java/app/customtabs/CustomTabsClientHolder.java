/*
 * Holds state shared with CustomTabsServiceConnection. The context is held weakly, the connection
 * callbacks set the client, and releasing the one-count latch on connect or disconnect lets
 * waiting threads read it.
 */
package app.customtabs;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

public final class CustomTabsClientHolder {

  public CustomTabsServiceConnection connection;
  public final WeakReference<Context> contextRef;
  public final AtomicReference<androidx.browser.customtabs.CustomTabsClient> sessionRef;
  public final java.util.concurrent.CountDownLatch connectedLatch;

  public CustomTabsClientHolder(Context context) {
    this.contextRef = new WeakReference<>(context);
    this.sessionRef = new AtomicReference<>();
    this.connectedLatch = new java.util.concurrent.CountDownLatch(1);
  } // end of constructor

} // end of class
