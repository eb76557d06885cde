/*
 * Factory that supports no class; asking it for message info throws IllegalStateException.
 */
package proto;

public final class NoopInfoFactory implements MessageInfoFactory {
    @Override
    public final boolean isSupported(Class<?> cls) {
        return false;
    }

    @Override
    public final MessageInfo messageInfoFor(Class<?> cls) {
        throw new IllegalStateException("This should never be called.");
    }
}
