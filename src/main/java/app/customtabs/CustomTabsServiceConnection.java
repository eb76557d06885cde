package app.customtabs;

import android.content.ComponentName;

import diagnostics.DebugLog;

public final class CustomTabsServiceConnection extends o.d_2 {

  public final CustomTabsClientHolder owner;

  public CustomTabsServiceConnection(CustomTabsClientHolder owner) {
    super();
    this.owner = owner;
  } // end of constructor

  @Override
  public void onServiceDisconnected(ComponentName name) {
    DebugLog.log("CustomTabsService is disconnected");
    CustomTabsClientHolder cih = this.owner;

    // Set before countDown, so a thread released from connectedLatch reads the null session.
    cih.sessionRef.set(null);
    cih.connectedLatch.countDown();
  } // end of method

} // end of class
