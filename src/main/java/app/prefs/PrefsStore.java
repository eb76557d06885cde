/*
 * Every getter first tries the encrypted entry, then a plain entry under the bare name, then the
 * default. Values written before encryption therefore stay readable until an Editor rewrites or
 * removes them. Writes go through Editor or its two subclasses, which encrypt with the shared
 * Encryptor and key and stage everything on one SharedPreferences.Editor until commit or apply.
 * fromBytes is the inverse of the Editor's put encodings, so the two must change together.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.crypto.CryptoException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted wrapper over the app's default SharedPreferences (also called PrefsEditorHost).
 * A value written through one of the editors is stored under its name plus the "_HBE" suffix as
 * Base64 (NO_WRAP) of the encrypted bytes: strings as UTF-8, ints as 4 and longs as 8 big-endian
 * bytes, booleans as one byte (1 or 0). Encryption is AES-GCM with a random IV in front of the
 * cipher text; the AES key is the SHA-256 digest of the key string given to the constructor.
 * A null key string (no configured key) is treated as the empty string, which only obfuscates.
 */
public class PrefsStore {

    /** Suffix of every encrypted entry's name. */
    public static final String SUFFIX = "_HBE";

    /** The underlying preferences; prefs, preferences and sharedPreferences are the same object. */
    public final SharedPreferences prefs;
    public final SharedPreferences preferences;
    public final SharedPreferences sharedPreferences;

    /** The value cipher; cipher and encryptor are the same object. */
    public final Encryptor cipher;
    public final Encryptor encryptor;

    /** The key string handed to the cipher; key, cipherKey and keyData hold the same value. */
    public final String key;
    public final String cipherKey;
    public final String keyData;

    public PrefsStore(Context context, String key) {
        this.prefs = PreferenceProvider.getPreferences(context);
        this.preferences = this.prefs;
        this.sharedPreferences = this.prefs;
        this.cipher = new Encryptor();
        this.encryptor = this.cipher;
        this.key = key != null ? key : "";
        this.cipherKey = this.key;
        this.keyData = this.key;
    }

    /**
     * Reads the encrypted string stored under name; when there is none, a plain string stored
     * under name itself is returned, else defValue.
     */
    public String getString(String name, String defValue) {
        // A corrupt or undecryptable encrypted entry also yields null here, so reading falls
        // through to the plain entry or the default instead of throwing.
        String value = getValue(String.class, name, true);
        if (value == null) {
            value = getValue(String.class, name, false);
        }
        return value != null ? value : defValue;
    }

    /**
     * Reads the encrypted boolean stored under name (one byte, non-zero is true); a plain boolean
     * under name itself is used when there is no encrypted one.
     */
    public boolean getBoolean(String name, boolean defValue) {
        Boolean value = getValue(Boolean.class, name, true);
        if (value == null) {
            value = getValue(Boolean.class, name, false);
        }
        return value != null ? value : defValue;
    }

    /**
     * Same lookup order as getString; a plain entry of another type, such as a String, gives null
     * and so the default.
     */
    public int getInt(String name, int defValue) {
        Integer value = getValue(Integer.class, name, true);
        if (value == null) {
            value = getValue(Integer.class, name, false);
        }
        return value != null ? value : defValue;
    }

    /**
     * A plain Integer entry is widened, so a stored int 5 reads as 5L; an encrypted entry must be
     * exactly 8 bytes.
     */
    public long getLong(String name, long defValue) {
        Long value = getValue(Long.class, name, true);
        if (value == null) {
            value = getValue(Long.class, name, false);
        }
        return value != null ? value : defValue;
    }

    /**
     * Writes one encrypted boolean at once (an Editor with a single put and commit).
     */
    public boolean putBoolean(String name, boolean value) {
        // Returns commit's synchronous result; if encryption fails nothing is staged and the old
        // value stays.
        return new Editor().putBoolean(name, value).commit();
    }

    public boolean contains(String name) {
        // True for either form, matching the getters' fallback; it does not tell whether the
        // encrypted entry can be decrypted.
        return prefs.contains(name + SUFFIX) || prefs.contains(name);
    }

    /**
     * Returns the value stored under name as type (String, Boolean, Integer or Long), or null
     * when there is none or it cannot be read. With encrypted true the "_HBE" entry is decrypted;
     * with false the plain entry under name is read.
     */
    public <T> T getValue(Class<T> type, String name, boolean encrypted) {
        if (!encrypted) {
            // getAll lets the raw value be type-checked here; a typed getter would throw
            // ClassCastException on a mismatch.
            Map<String, ?> all = prefs.getAll();
            Object value = all.get(name);
            if (value == null) {
                return null;
            }
            if (type.isInstance(value)) {
                return type.cast(value);
            }
            // Only Integer is widened to Long; a plain Long asked for as Integer returns null.
            if (type == Long.class && value instanceof Integer) {
                return type.cast(Long.valueOf((Integer) value));
            }
            // Any plain value can be read as text; a stored boolean true reads as "true".
            if (type == String.class) {
                return type.cast(String.valueOf(value));
            }
            return null;
        }

        String stored;
        try {
            // getString throws if a non-string value sits under the suffixed name; that is treated
            // as no value.
            stored = prefs.getString(name + SUFFIX, null);
        } catch (ClassCastException e) {
            return null;
        }
        if (stored == null) {
            return null;
        }
        try {
            // Bad Base64 surfaces as IllegalArgumentException, and a wrong key or altered bytes
            // fail the GCM tag check as CryptoException. Both end as null.
            byte[] plain = cipher.decrypt(Base64.decode(stored, Base64.NO_WRAP), key);
            return type.cast(fromBytes(type, plain));
        } catch (IOException | CryptoException | IllegalArgumentException | ClassCastException e) {
            return null;
        }
    }

    /**
     * The length checks reject bytes written for another type; a 1-byte boolean read as Integer
     * throws, and the caller turns that into null.
     */
    static Object fromBytes(Class<?> type, byte[] bytes) throws IOException {
        if (type == String.class) {
            return new String(bytes, StandardCharsets.UTF_8);
        }
        if (type == Boolean.class) {
            // An empty array reads as false.
            return bytes.length > 0 && bytes[0] != 0;
        }
        if (type == Integer.class) {
            if (bytes.length != 4) throw new IOException("not an int value");
            return ByteBuffer.wrap(bytes).getInt();
        }
        if (type == Long.class) {
            if (bytes.length != 8) throw new IOException("not a long value");
            return ByteBuffer.wrap(bytes).getLong();
        }
        throw new IOException("unsupported type " + type.getName());
    }

    /**
     * AES-GCM cipher for the stored values. The AES key is the SHA-256 digest of the key string;
     * output is the 12-byte random IV followed by the cipher text and tag.
     */
    public static class Encryptor {
        /**
         * The GCM nonce size; encrypt writes exactly this many bytes in front and decrypt reads
         * them back from there.
         */
        private static final int IV_LENGTH = 12;
        /**
         * A full 128-bit authentication tag, which doFinal appends after the cipher text.
         */
        private static final int TAG_BITS = 128;
        private final SecureRandom random = new SecureRandom();

        public byte[] encrypt(byte[] data, String key) throws IOException, CryptoException {
            if (data == null) {
                throw new IOException("no data");
            }
            try {
                byte[] iv = new byte[IV_LENGTH];
                // A fresh random IV for every call, so the same value stored twice gives different
                // text; GCM must never reuse an IV with one key.
                random.nextBytes(iv);
                Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
                c.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
                byte[] encrypted = c.doFinal(data);
                // For example, a 4-byte int becomes 12 + 4 + 16 = 32 bytes, which is 44 Base64
                // characters.
                return ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
            } catch (GeneralSecurityException e) {
                throw new CryptoException("encryption failed", e);
            }
        }

        public byte[] decrypt(byte[] data, String key) throws IOException, CryptoException {
            // An input no longer than the IV holds no cipher text; a valid entry is at least 12 +
            // 16 bytes.
            if (data == null || data.length <= IV_LENGTH) {
                throw new IOException("no encrypted data");
            }
            try {
                Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
                // The first 12 bytes give the IV; the rest is decrypted, and its tag is checked by
                // doFinal.
                c.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
                return c.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            } catch (GeneralSecurityException e) {
                throw new CryptoException("decryption failed", e);
            }
        }

        private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
            byte[] material = (key != null ? key : "").getBytes(StandardCharsets.UTF_8);
            // SHA-256 turns a key string of any length into a 32-byte key, so AES runs with a
            // 256-bit key.
            return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(material), "AES");
        }
    }

    /**
     * Stages encrypted writes on one SharedPreferences.Editor; commit or apply writes them.
     * A null string removes the entry.
     */
    public class Editor {
        /**
         * One underlying editor per Editor, so every put on it is written together, and only by
         * commit or apply.
         */
        protected final SharedPreferences.Editor editor = prefs.edit();

        public Editor putString(String name, String value) {
            if (value == null) {
                return remove(name);
            }
            return putBytes(name, value.getBytes(StandardCharsets.UTF_8));
        }

        public Editor putInt(String name, int value) {
            // ByteBuffer's default order is big-endian, matching getInt in fromBytes.
            return putBytes(name, ByteBuffer.allocate(4).putInt(value).array());
        }

        public Editor putLong(String name, long value) {
            return putBytes(name, ByteBuffer.allocate(8).putLong(value).array());
        }

        public Editor putBoolean(String name, boolean value) {
            return putBytes(name, new byte[]{value ? (byte) 1 : 0});
        }

        /** Removes both the encrypted and any plain entry under name. */
        public Editor remove(String name) {
            editor.remove(name + SUFFIX);
            editor.remove(name);
            return this;
        }

        public boolean commit() {
            // Synchronous; returns whether the write to disk succeeded.
            return editor.commit();
        }

        public void apply() {
            // Asynchronous and without a result; later reads in this process already see the
            // staged values.
            editor.apply();
        }

        private Editor putBytes(String name, byte[] plain) {
            try {
                byte[] encrypted = cipher.encrypt(plain, key);
                // NO_WRAP keeps the text on one line and matches the NO_WRAP decode in getValue.
                editor.putString(name + SUFFIX, Base64.encodeToString(encrypted, Base64.NO_WRAP));
                // a plain value left from before would otherwise shadow nothing but stay readable
                editor.remove(name);
            } catch (IOException | CryptoException e) {
                // the value is not stored; the previous one stays
                e.printStackTrace();
            }
            // Returned even when encryption failed, so a chain of puts cannot tell which ones were
            // staged.
            return this;
        }
    }

    /** Editor under the name most callers use. */
    public class PrefsEditor extends Editor {
    }

    /** Editor under the name the login code uses. */
    public class SecureEditor extends Editor {
    }
}
