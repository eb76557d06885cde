/*
 * Computes a file's MD5 digest as lowercase hex by reading the file in 8 KB chunks and logs the
 * result. Any exception is logged, and the method then returns "md5bad".
 */
package app.util.hash;

import util.LogUtils;

import logging.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * MD5 file hasher.
 */
public final class Md5FileHasher {

  public final static String TAG = LogUtils.tag(Md5FileHasher.class, new StringBuilder("Socrates::"));

  public static String md5sum(String filename1) {
    byte[] b1 = new byte[8192];
    int read = 0;
    MessageDigest md;
    try {
      FileInputStream fis1 = new FileInputStream(filename1);
      BufferedInputStream iBfr = new BufferedInputStream(fis1);
      md = MessageDigest.getInstance("MD5");
        while ((read = iBfr.read(b1)) != -1)
               md.update(b1, 0, read);
        iBfr.close();
        byte[] dig = md.digest();
        StringBuffer sb = new StringBuffer();
        for (byte mybyte : dig ) {
          // OR-ing with 0x100 forces three hex digits, and substring(1,3) keeps the last two, so
          // byte 0x0A becomes "0a" rather than "a".
          sb.append(Integer.toHexString((mybyte & 0xFF) | 0x100).substring(1,3));
        } // end of for loop
        Logger.log(TAG, "md5sum: " + sb.toString());
        return sb.toString();
    }
    catch(Exception e) {
      // A missing or unreadable file ends here, with only the exception message logged.
      Logger.log(TAG, e.getMessage());
      // fallback value when the file can't be hashed
      return "md5bad";
    }

  } // end of md5 generator

} // end of class
