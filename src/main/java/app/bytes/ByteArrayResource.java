/*
 * Wraps a non-null byte array as a Glide Resource. Every get returns the same array, and the
 * reported size is the array length in bytes.
 */
package app.bytes;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public final class ByteArrayResource implements Resource<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] data) {
        Preconditions.checkNotNull(data);
        this.data = data;
    }

    @Override
    public final Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public final byte[] get() {
        return this.data;
    }

    @Override
    public final int getSize() {
        return this.data.length;
    }

    /**
     * Does nothing, so the array stays reachable through data after recycling.
     */
    @Override
    public final void recycle() {
    }
}
