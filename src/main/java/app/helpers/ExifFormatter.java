/*
 * Converts a coordinate into EXIF rational text of whole degrees, whole minutes and thousandths of
 * a second, built in one shared static buffer.
 */
package app.helpers;

public final class ExifFormatter {

  public static StringBuilder buffer = new StringBuilder(20);

  /**
   * Synchronized because every call clears and refills the same static buffer.
   */
  public static synchronized final String toExifRational(double value) {
    // The sign is dropped: 12.5 and -12.5 both give "12/1,30/1,0/1000," with its trailing comma.
    value = Math.abs(value);
    int degrees = (int) value;
    double minutes = value * 60.0 - degrees * 60.0;
    int minutesInt = (int) minutes;
    double seconds = minutes * 60.0 - minutesInt * 60.0;
    int secondsInt = (int) (seconds * 1000.0);
    buffer.setLength(0);
    buffer.append(degrees);
    buffer.append("/1,");
    buffer.append(minutesInt);
    buffer.append("/1,");
    buffer.append(secondsInt);
    buffer.append("/1000,");

    return buffer.toString();
  }

}
