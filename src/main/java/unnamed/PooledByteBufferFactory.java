/*
 * Makes Fresco pooled byte buffers backed by native memory chunks from one NativeMemoryChunkPool.
 * Streams and byte arrays are written into a NativePooledByteBufferOutputStream drawn from that
 * pool and turned into a buffer, with streams copied by the shared PooledByteStreams. A bare size
 * instead takes one chunk straight from the pool. Each path closes its temporary stream or
 * reference before returning.
 */
package unnamed;

import com.facebook.common.memory.PooledByteStreams;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.memory.NativeMemoryChunk;
import com.facebook.imagepipeline.memory.NativeMemoryChunkPool;
import com.facebook.imagepipeline.memory.NativePooledByteBuffer;
import com.facebook.imagepipeline.memory.NativePooledByteBufferOutputStream;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public class PooledByteBufferFactory implements com.facebook.common.memory.PooledByteBufferFactory {
    public final NativeMemoryChunkPool pool;
    public final PooledByteStreams streamCopier;

    public PooledByteBufferFactory(NativeMemoryChunkPool pool, PooledByteStreams streamCopier) {
        this.pool = pool;
        this.streamCopier = streamCopier;
    }

    @Override
    public NativePooledByteBufferOutputStream newOutputStream() {
        return new NativePooledByteBufferOutputStream(pool);
    }

    @Override
    public NativePooledByteBufferOutputStream newOutputStream(int size) {
        // size is only the starting capacity; the stream still grows if more is written.
        return new NativePooledByteBufferOutputStream(pool, size);
    }

    @Override
    public NativePooledByteBuffer newByteBuffer(InputStream inputStream) throws IOException {
        NativePooledByteBufferOutputStream outputStream = new NativePooledByteBufferOutputStream(pool);

        NativePooledByteBuffer buffer;
        try {
            buffer = this.copyToBuffer(inputStream, outputStream);
        } finally {
            // Closing in finally releases the stream's pool memory even when the copy throws an
            // IOException, which then reaches the caller.
            outputStream.close();
        }

        return buffer;
    }

    @Override
    public NativePooledByteBuffer newByteBuffer(InputStream inputStream, int size) throws IOException {
        NativePooledByteBufferOutputStream outputStream = new NativePooledByteBufferOutputStream(pool, size);

        NativePooledByteBuffer buffer;
        try {
            buffer = this.copyToBuffer(inputStream, outputStream);
        } finally {
            outputStream.close();
        }

        return buffer;
    }

    /**
     * An empty buffer of size bytes on a chunk of the pool; the buffer keeps the chunk until it is
     * closed.
     */
    @Override
    public NativeMemoryBuffer newByteBuffer(int size) {
        // The pool is the reference's releaser, so the chunk goes back to the pool once every
        // reference to it is closed.
        CloseableReference<NativeMemoryChunk> chunk = CloseableReference.of(pool.get(size), pool);
        try {
            return new NativeMemoryBuffer(chunk, size);
        } finally {
            // Closing in finally also drops this reference if the buffer constructor throws.
            chunk.close();
        }
    }

    public NativePooledByteBuffer copyToBuffer(InputStream inputStream, NativePooledByteBufferOutputStream outputStream) throws IOException {
        // The whole stream is read to its end before the buffer is made from what was written.
        this.streamCopier.copy(inputStream, outputStream);
        return outputStream.toByteBuffer();
    }

    @Override
    public NativePooledByteBuffer newByteBuffer(byte[] bytes) {
        // Sizing the stream to bytes.length lets the single write fit without growing it.
        NativePooledByteBufferOutputStream outputStream = new NativePooledByteBufferOutputStream(pool, bytes.length);

        NativePooledByteBuffer buffer;
        try {
            outputStream.write(bytes, 0, bytes.length);
            buffer = outputStream.toByteBuffer();
        } catch (IOException e) {
            Logger.logError(e);
            // throws a NullPointerException
            throw null;
        } finally {
            outputStream.close();
        }

        return buffer;
    }
}
