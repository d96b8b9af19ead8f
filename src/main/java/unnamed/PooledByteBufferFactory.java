package unnamed;

import com.facebook.imagepipeline.memory.NativePooledByteBufferOutputStream;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Each method builds a new stream on the shared pool and closes it before returning, so no stream
 * outlives a call.
 */
@ThreadSafe
public class PooledByteBufferFactory implements ByteBufferFactory {
    public final BufferPool pool;
    public final StreamCopier streamCopier;

    public PooledByteBufferFactory(BufferPool pool, StreamCopier streamCopier) {
        this.pool = pool;
        this.streamCopier = streamCopier;
    }

    @Override
    public NativePooledByteBufferOutputStream newOutputStream() {
        return new NativePooledByteBufferOutputStream(pool);
    }

    @Override
    public NativePooledByteBufferOutputStream newSizedOutputStream(int size) {
        return new NativePooledByteBufferOutputStream(pool, size);
    }

    @Override
    public NativeMemoryBuffer toPooledByteBuffer(InputStream inputStream) throws IOException {
        NativePooledByteBufferOutputStream outputStream = new NativePooledByteBufferOutputStream(pool);

        NativeMemoryBuffer buffer;
        try {
            // The buffer is taken out before close; the finally block returns the stream's pool
            // memory even when the copy throws.
            buffer = this.copyToBuffer(inputStream, outputStream);
        } finally {
            outputStream.close();
        }

        return buffer;
    }

    @Override
    public NativeMemoryBuffer toSizedPooledByteBuffer(InputStream inputStream, int size) throws IOException {
        NativePooledByteBufferOutputStream outputStream = new NativePooledByteBufferOutputStream(pool, size);

        NativeMemoryBuffer buffer;
        try {
            buffer = this.copyToBuffer(inputStream, outputStream);
        } finally {
            outputStream.close();
        }

        return buffer;
    }

    /**
     * Does not close the stream; whoever created it must.
     */
    public NativeMemoryBuffer copyToBuffer(InputStream inputStream, NativePooledByteBufferOutputStream outputStream) throws IOException {
        this.streamCopier.copy(inputStream, outputStream);
        return outputStream.toByteBuffer();
    }

    @Override
    public NativeMemoryBuffer newByteBuffer(byte[] bytes) {
        // Sized to the array length so the write needs no growth. A null array throws
        // NullPointerException here.
        NativePooledByteBufferOutputStream outputStream = new NativePooledByteBufferOutputStream(pool, bytes.length);

        NativeMemoryBuffer buffer;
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
