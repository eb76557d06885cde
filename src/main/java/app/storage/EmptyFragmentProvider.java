/*
 * Implements FragmentProvider with a fragments iterable taken from a static field of t_2; the
 * constructor only passes its argument to two calls.
 */
package app.storage;

import gc.h_2;

import je.l_2;

import yb.t_2;

public final class EmptyFragmentProvider implements FragmentProvider {

  public EmptyFragmentProvider(l_2 storageManager) {
    h_2.e(storageManager, "storageManager");
    storageManager.b();
  } // end of constructor

  public final Iterable<Object> fragments = t_2.e;

} // end of class
