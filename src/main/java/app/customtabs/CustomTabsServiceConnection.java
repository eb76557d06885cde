package app.customtabs;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;

import net.openid.appauth.internal.Logger;

public final class CustomTabsServiceConnection extends androidx.browser.customtabs.CustomTabsServiceConnection {

  public final CustomTabsClientHolder owner;

  public CustomTabsServiceConnection(CustomTabsClientHolder owner) {
    super();
    this.owner = owner;
  } // end of constructor

  @Override
  public void onServiceDisconnected(ComponentName name) {
    Logger.debug("CustomTabsService is disconnected");
    CustomTabsClientHolder cih = this.owner;

    // Set before countDown, so a thread released from connectedLatch reads the null session.
    cih.sessionRef.set(null);
    cih.connectedLatch.countDown();
  } // end of method

  @Override
  public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
    Logger.debug("CustomTabsService is connected");
    client.warmup(0);
    // As on disconnect: the client is set before threads waiting on connectedLatch are released.
    this.owner.sessionRef.set(client);
    this.owner.connectedLatch.countDown();
  } // end of method

} // end of class
