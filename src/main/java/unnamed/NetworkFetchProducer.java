/*
 * Implements an image-pipeline producer that downloads encoded image bytes through an ImageFetcher
 * and streams them to the consumer. produceResults creates a FetchState and starts the fetch, and
 * the callback routes cancellation, failure or the response stream back into this class. Each of
 * those outcomes reports to the producer listener before it reaches the consumer. readStream
 * copies the stream into a pooled buffer, reports progress and throttled intermediate results as
 * bytes arrive, and then signals completion and delivers the final result.
 */
package unnamed;

import android.os.SystemClock;

import com.facebook.common.memory.ByteArrayPool;
import com.facebook.common.memory.PooledByteBufferFactory;
import com.facebook.common.memory.PooledByteBufferOutputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.annotation.Nullable;

public class NetworkFetchProducer implements Producer<EncodedImage> {
    /**
     * Size in bytes of the scratch array borrowed from byteArrayPool for each read loop.
     */
    private static final int READ_SIZE = 16384;
    public final PooledByteBufferFactory pool;
    public final ByteArrayPool byteArrayPool;
    public final ImageFetcher networkFetcher;

    public NetworkFetchProducer(PooledByteBufferFactory pool, ByteArrayPool byteArrayPool, ImageFetcher networkFetcher) {
        this.pool = pool;
        this.byteArrayPool = byteArrayPool;
        this.networkFetcher = networkFetcher;
    }

    @Nullable
    public final Map<String, String> getExtraHeaders(FetchState fetchState, int byteSize) {
        // The extra map is built only when the listener asks for it for this request id; otherwise
        // null is reported.
        if (!fetchState.getListener().requiresExtraMap(fetchState.getId())) {
            return null;
        } else {
            return networkFetcher.getExtraMap(fetchState, byteSize);
        }
    }

    @Override
    public void produceResults(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
        // The start event is reported before the fetch begins, so the listener sees it before any
        // finish event.
        producerContext.getListener().onProducerStart(producerContext.getId(), "NetworkFetchProducer");

        FetchState fetchState = networkFetcher.createFetchState(consumer, producerContext);
        networkFetcher.fetch(fetchState, new ImageFetcher.FetchCallback() {
            @Override
            public void onCancellation() {
                NetworkFetchProducer.this.onCancelled(fetchState);
            }

            @Override
            public void onResponse(InputStream responseData, int responseContentLength) throws IOException {
                NetworkFetchProducer.this.readStream(fetchState, responseData, responseContentLength);
            }

            @Override
            public void onFailure(Throwable throwable) {
                NetworkFetchProducer.this.onFailure(fetchState, throwable);
            }
        });
    }

    public final void onCancelled(FetchState fetchState) {
        fetchState.getListener().onProducerFinishWithCancellation(fetchState.getId(), "NetworkFetchProducer", null);
        fetchState.getConsumer().onCancellation();
    }

    public final void onFailure(FetchState fetchState, Throwable throwable) {
        fetchState.getListener().onProducerFinishWithFailure(fetchState.getId(), "NetworkFetchProducer", throwable, null);
        fetchState.getConsumer().onFailure(throwable);
    }

    public final void readStream(FetchState fetchState, InputStream inputStream, int responseContentLength) throws IOException {
        // A known positive length presizes the buffer; zero or a negative length, meaning unknown,
        // uses the default growable stream.
        PooledByteBufferOutputStream pooledOutputStream = responseContentLength > 0 ? this.pool.newOutputStream(responseContentLength) : this.pool.newOutputStream();
        byte[] ioArray = this.byteArrayPool.get(READ_SIZE);

        try {
            int length;
            // read returns -1 at end of stream; a read of 0 bytes skips the write and the progress
            // update.
            while((length = inputStream.read(ioArray)) >= 0) {
                if (length > 0) {
                    pooledOutputStream.write(ioArray, 0, length);
                    this.maybeNotifyIntermediate(pooledOutputStream, fetchState);
                    // For example, 8000 bytes of a 16000-byte response gives a progress of 0.5.
                    float progress = calculateProgress(pooledOutputStream.size(), responseContentLength);
                    fetchState.getConsumer().onProgressUpdate(progress);
                }
            }

            // The fetcher is told of completion before the final result is delivered to the
            // consumer.
            this.networkFetcher.onFetchCompletion(fetchState, pooledOutputStream.size());
            this.onFinalResult(pooledOutputStream, fetchState);
        } finally {
            // The scratch array is returned and the stream closed even when a read throws; the
            // IOException still propagates to the fetcher.
            this.byteArrayPool.release(ioArray);
            pooledOutputStream.close();
        }

    }

    // Sends a partial result at most once every 100 ms, and only when progressive rendering is allowed.
    public final void maybeNotifyIntermediate(PooledByteBufferOutputStream pooledByteBuffer, FetchState fetchState) {
        long nowMs = SystemClock.uptimeMillis();
        if (this.shouldNotifyIntermediate(fetchState) && nowMs - fetchState.getLastIntermediateResultTimeMs() >= 100L) {
            fetchState.setLastIntermediateResultTimeMs(nowMs);
            fetchState.getListener().onProducerEvent(fetchState.getId(), "NetworkFetchProducer", "intermediate_result");
            this.notifyResult(pooledByteBuffer, false, fetchState.getConsumer());
        }

    }

    public final void onFinalResult(PooledByteBufferOutputStream pooledByteBuffer, FetchState fetchState) {
        Map<String, String> extraMap = this.getExtraHeaders(fetchState, pooledByteBuffer.size());
        fetchState.getListener().onProducerFinishWithSuccess(fetchState.getId(), "NetworkFetchProducer", extraMap);
        this.notifyResult(pooledByteBuffer, true, fetchState.getConsumer());
    }

    public final void notifyResult(PooledByteBufferOutputStream pooledByteBuffer, boolean isFinal, Consumer<EncodedImage> consumer) {
        // The buffer snapshots the bytes written so far, so an intermediate result contains only
        // the data received up to this point.
        CloseableReference pooledByteBufferRef = CloseableReference.of(pooledByteBuffer.toByteBuffer());
        EncodedImage encodedImage = null;

        try {
            encodedImage = new EncodedImage(pooledByteBufferRef);
            // Parses format and dimensions from the header bytes before the consumer sees the
            // image.
            encodedImage.parseMetaData();
            consumer.onNewResult(encodedImage, isFinal);
        } finally {
            // Both the image and the reference are closed after onNewResult returns, so a consumer
            // that keeps the image must take its own reference.
            EncodedImage.closeSafely(encodedImage);
            CloseableReference.closeSafely(pooledByteBufferRef);
        }

    }

    public final boolean shouldNotifyIntermediate(FetchState fetchState) {
        // With progressive rendering off, the fetcher is not consulted at all.
        if (!fetchState.getContext().getImageRequest().getProgressiveRenderingEnabled()) {
            return false;
        } else {
            return this.networkFetcher.shouldPropagate(fetchState);
        }
    }

    // With an unknown total size the progress approaches 1 without reaching it.
    public static float calculateProgress(int downloaded, int total) {
        // With an unknown total, 50000 bytes gives 1 − e⁻¹ ≈ 0.632 and 100000 bytes gives about
        // 0.865.
        return total > 0 ? (float) downloaded / total : 1.0F - (float) Math.exp(-downloaded / 50000.0D);
    }
}
