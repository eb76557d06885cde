package app.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import util.LogUtils;
import logging.Logger;

public final class AppUtils {

    public static final String tag = LogUtils.tagFor(AppUtils.class, new StringBuilder("Socrates::"));

    /**
     * Produces {"type":"point","position":{...}} with latitude, longitude, speed in m/s, altitude,
     * bearing, accuracy and time in ms. Returns "" if building the JSON fails.
     */
    public static String locationToJson(Location location) {
        try {
            JSONObject position = new JSONObject();
            position.put("lat", location.getLatitude());
            position.put("long", location.getLongitude());
            position.put("mps", location.getSpeed());
            position.put("alt", location.getAltitude());
            position.put("deg", location.getBearing());
            position.put("acc", location.getAccuracy());
            position.put("ts", location.getTime());
            JSONObject point = new JSONObject();
            point.put("type", "point");
            point.put("position", position);
            return point.toString();
        } catch (JSONException e) {
            Logger.logError(AppUtils.tag,
                    "Error converting Location - " + e.getLocalizedMessage());
            return "";
        }
    }

    /**
     * Form-encodes as UTF-8, so a space becomes '+'. If the encoding is unavailable, the input is
     * returned unchanged.
     */
    public static String urlEncode(String value) {
        try {
            String encoded = URLEncoder.encode(value, "utf-8");
            return encoded;
        } catch (UnsupportedEncodingException e) {
            Logger.logError(AppUtils.tag, "Encoding error - " + e.getLocalizedMessage());
        }
        return value;
    }

    /**
     * Returns the file's SHA-512 as lowercase hex, or null if the algorithm or the file is
     * missing. Read errors are rethrown unchecked, and the stream is closed in every case.
     */
    public static String sha512OfFile(String filePath) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-512");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        InputStream fileStream;
        try {
            fileStream = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // A read may return fewer bytes than the buffer holds, so only the first 'read' bytes
            // are hashed. -1 ends the loop.
            while ((read = fileStream.read(buffer)) > 0) {
                md.update(buffer, 0, read);
            }
            byte[] md5sum = md.digest();
            // Sign 1 treats the digest as non-negative, so the hex has no minus sign.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            // Fill to 32 chars
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                fileStream.close();
            } catch (IOException e) {
                // nothing to do really
            }
        }
    }

    /**
     * Returns the file as Base64 with flag 0 (default, line-wrapped). Returns null if the file
     * cannot be opened or read.
     */
    public static String base64FileContents(String path) {
        File file = new File(path);
        String resultStr = null;
        try (FileInputStream fis = new FileInputStream(file)) {
            // A file longer than Integer.MAX_VALUE bytes wraps on this cast, fails the check
            // below, and yields null.
            int length = Long.valueOf(file.length()).intValue();
            if (file.length() <= length) {
                byte[] bytes = new byte[length];
                fis.read(bytes);
                resultStr = Base64.encodeToString(bytes, 0);
            }
        } catch (IOException e) {
        }
        return resultStr;
    }

    /**
     * True only when the key exists and its value is not JSON null.
     */
    public static boolean hasNonNullKey(String key, JSONObject json) {
        return json.has(key) && !json.isNull(key);
    }

    /**
     * A NameNotFoundException from the lookup means the package is not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
