/*
 * Holds only a log tag built for this class.
 */
package app.helpers;

import util.LogUtils;

public final class Constants {
  public static final String TAG = LogUtils.buildTag(Constants.class, new StringBuilder("Socrates::"));

  public Constants() {
  }
}
