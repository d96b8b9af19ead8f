/*
 * Stand-in for Fresco's NativeMemoryChunk, whose native code cannot load on a desktop JVM: the same
 * members, backed by a Java byte array. It is compiled over the served class, so Fresco's own
 * NativeMemoryChunkPool, NativePooledByteBuffer and NativePooledByteBufferOutputStream run on it.
 */
package com.facebook.imagepipeline.memory;

import com.facebook.common.internal.Preconditions;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicLong;

public class NativeMemoryChunk implements Closeable {

    private static final AtomicLong nextPointer = new AtomicLong(1);

    private final long pointer;
    private byte[] memory;

    public NativeMemoryChunk(int size) {
        Preconditions.checkArgument(size > 0);
        memory = new byte[size];
        pointer = nextPointer.getAndIncrement();
    }

    @Override
    public synchronized void close() {
        memory = null;
    }

    public synchronized boolean isClosed() {
        return memory == null;
    }

    public int getSize() {
        // Gives 0 once closed, while Fresco's chunk keeps reporting the size it was made with.
        return memory == null ? 0 : memory.length;
    }

    /** Copies as much of byteArray as fits from offset on; returns the count copied. */
    public synchronized int write(int offset, byte[] byteArray, int byteArrayOffset, int count) {
        Preconditions.checkState(!isClosed());
        int actual = Math.min(Math.max(0, memory.length - offset), count);
        checkBounds(offset, byteArray.length, byteArrayOffset, actual);
        System.arraycopy(byteArray, byteArrayOffset, memory, offset, actual);
        return actual;
    }

    /** Copies as much as there is from offset on into byteArray; returns the count copied. */
    public synchronized int read(int offset, byte[] byteArray, int byteArrayOffset, int count) {
        Preconditions.checkState(!isClosed());
        int actual = Math.min(Math.max(0, memory.length - offset), count);
        checkBounds(offset, byteArray.length, byteArrayOffset, actual);
        System.arraycopy(memory, offset, byteArray, byteArrayOffset, actual);
        return actual;
    }

    public synchronized byte read(int offset) {
        Preconditions.checkState(!isClosed());
        Preconditions.checkArgument(offset >= 0 && offset < memory.length);
        return memory[offset];
    }

    /** Copies count bytes, or as many as both chunks hold, from offset on into other at otherOffset. */
    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        Preconditions.checkNotNull(other);
        byte[] bytes = new byte[Math.max(0, count)];
        // Copying a chunk into itself is not refused here, and a count that is too large is cut
        // short, whereas Fresco rejects both.
        other.write(otherOffset, bytes, 0, read(offset, bytes, 0, count));
    }

    /** An identity number: there is no native memory behind the chunk. */
    public long getNativePtr() {
        return pointer;
    }

    private void checkBounds(int myOffset, int otherLength, int otherOffset, int count) {
        Preconditions.checkArgument(count >= 0);
        Preconditions.checkArgument(myOffset >= 0);
        Preconditions.checkArgument(otherOffset >= 0);
        Preconditions.checkArgument(myOffset + count <= memory.length);
        Preconditions.checkArgument(otherOffset + count <= otherLength);
    }
}
