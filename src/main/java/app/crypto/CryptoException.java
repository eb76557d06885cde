/*
 * Checked exception with the three usual constructors: a message, a message with a cause, or a
 * cause alone.
 */
package app.crypto;

/**
 * Checked exception thrown when encrypting or decrypting a stored value fails (bad key, corrupt
 * data, missing cipher). Also known in the code as CipherException.
 */
public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * With only a cause, the message becomes cause.toString(), or null when the cause is null.
     */
    public CryptoException(Throwable cause) {
        super(cause);
    }
}
