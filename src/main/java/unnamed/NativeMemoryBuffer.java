/*
 * Gives read-only access to the first size bytes of a shared native memory chunk. The buffer keeps
 * its own clone of the chunk reference, so the chunk stays alive until close releases it. Every
 * method is synchronized on the buffer, and each accessor checks that it isn't closed first.
 */
package unnamed;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import javax.annotation.concurrent.GuardedBy;
import javax.annotation.concurrent.ThreadSafe;

/**
 * An implementation of PooledByteBuffer that uses the NativeMemoryChunk class as the underlying
 * storage mechanism. No reads are allowed after close and no reads beyond size() bytes of the
 * underlying NativeMemoryChunk buffer.
 */
@ThreadSafe
public class NativeMemoryBuffer implements PooledByteBuffer {
    @GuardedBy("this")
    public CloseableReference<NativeMemoryChunk> chunk;

    public final int size;

    public NativeMemoryBuffer(
            CloseableReference<NativeMemoryChunk> chunk,
            int size) {
        Preconditions.checkNotNull(chunk);
        // For a 4096-byte chunk, a size of 1000 passes and 5000 is rejected.
        Preconditions.checkArgument((size >= 0) && (size <= chunk.get().getSize()));
        // Cloned, so the caller may close its own reference without freeing memory this buffer
        // still reads.
        this.chunk = chunk.clone();
        this.size = size;
    }

    @Override
    public synchronized byte read(int offset) {
        checkNotClosed();
        Preconditions.checkArgument(offset >= 0);
        // Reads are limited by size, not by the chunk's full length.
        Preconditions.checkArgument(offset < size);
        return chunk.get().read(offset);
    }

    /**
     * Throws an exception if the underlying buffer has been freed.
     */
    public synchronized void checkNotClosed() {
        if (isClosed()) {
            throw new ClosedException();
        }
    }

    @Override
    public synchronized void read(
            int offset,
            byte[] buffer,
            int bufferOffset,
            int length) {
        checkNotClosed();
        // With size 100, offset 90 and length 10 pass this check, while length 11 fails.
        Preconditions.checkArgument(offset + length <= size);
        chunk.get().read(offset, buffer, bufferOffset, length);
    }

    @Override
    public synchronized long getNativePtr() {
        checkNotClosed();
        return chunk.get().getNativePtr();
    }

    @Override
    public synchronized void close() {
        // Nulling the field makes isClosed return true, and closeSafely ignores null, so a second
        // close does nothing.
        CloseableReference.closeSafely(chunk);
      chunk = null;
    }

    @Override
    public synchronized boolean isClosed() {
        return !CloseableReference.isValid(chunk);
    }

    @Override
    public synchronized int size() {
        checkNotClosed();
        // Throws after close even though the value is still held.
        return size;
    }
}
