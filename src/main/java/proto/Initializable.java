/*
 * Contract for messages that expose their default instance and whether they are initialized.
 */
package proto;

public interface Initializable {
    LiteMessage getDefaultInstance();

    boolean isInitialized();
}
