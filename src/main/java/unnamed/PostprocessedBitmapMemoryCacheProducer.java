/*
 * Serves postprocessed images from a memory cache keyed on the postprocessor, and fills that cache
 * from the results of the next producer. produceResults checks the cache only when the request has
 * a postprocessor with a cache key. A hit ends the request there, and a miss wraps the consumer in
 * CacheConsumer before calling the next producer. CacheConsumer stores qualifying results under
 * the same key, so later requests can hit.
 */
package unnamed;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.ImmutableMap;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.DelegatingConsumer;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.producers.ProducerListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;
import com.facebook.imagepipeline.request.RepeatedPostprocessor;

public class PostprocessedBitmapMemoryCacheProducer implements Producer<CloseableReference<CloseableImage>> {
    public final MemoryCache<CacheKey, CloseableImage> cache;
    public final CacheKeyFactory cacheKeyFactory;
    public final Producer<CloseableReference<CloseableImage>> nextProducer;

    public PostprocessedBitmapMemoryCacheProducer(MemoryCache<CacheKey, CloseableImage> cache,
                                                  CacheKeyFactory cacheKeyFactory, Producer<CloseableReference<CloseableImage>> nextProducer) {
        this.cache = cache;
        this.cacheKeyFactory = cacheKeyFactory;
        this.nextProducer = nextProducer;
    }

    public String getProducerName() {
        return "PostprocessedBitmapMemoryCacheProducer";
    }

    @Override
    public void produceResults(Consumer<CloseableReference<CloseableImage>> consumer, ProducerContext producerContext) {
        ProducerListener listener = producerContext.getListener();
        String requestId = producerContext.getId();
        ImageRequest imageRequest = producerContext.getImageRequest();
        Object callerContext = producerContext.getCallerContext();
        Postprocessor postprocessor = imageRequest.getPostprocessor();
        // Without a postprocessor, or when it gives no cache key, the cache is skipped and no
        // producer events are reported.
        if (postprocessor != null && postprocessor.getPostprocessorCacheKey() != null) {
            listener.onProducerStart(requestId, this.getProducerName());
            CacheKey cacheKey = this.cacheKeyFactory.getPostprocessedBitmapCacheKey(imageRequest, callerContext);
            CloseableReference<CloseableImage> cachedReference = this.cache.get(cacheKey);
            if (cachedReference != null) {
                // cache hit!
                listener.onProducerFinishWithSuccess(requestId, this.getProducerName(), listener.requiresExtraMap(requestId) ? ImmutableMap.of("cached_value_found", "true") : null);
                consumer.onProgressUpdate(1.0F);
                consumer.onNewResult(cachedReference, true);
                // The reference from cache.get belongs to this method, so it is closed after
                // delivery; a consumer that keeps the image must hold its own reference.
                cachedReference.close();
            } else {
                // A repeated postprocessor marks every result as final for caching, so each of its
                // updates is stored under the key.
                boolean isRepeatedProcessor = postprocessor instanceof RepeatedPostprocessor;
                PostprocessedBitmapMemoryCacheProducer.CacheConsumer cacheConsumer =
                        new PostprocessedBitmapMemoryCacheProducer.CacheConsumer(
                                consumer,
                                cacheKey,
                                isRepeatedProcessor,
                                this.cache);
                // The finish event is sent before the next producer starts, so it covers only the
                // cache lookup.
                listener.onProducerFinishWithSuccess(requestId, this.getProducerName(), listener.requiresExtraMap(requestId) ? ImmutableMap.of("cached_value_found", "false") : null);
                this.nextProducer.produceResults(cacheConsumer, producerContext);
            }
        } else {
            this.nextProducer.produceResults(consumer, producerContext);
        }
    }

    public static class CacheConsumer extends DelegatingConsumer<CloseableReference<CloseableImage>, CloseableReference<CloseableImage>> {
        public final CacheKey cacheKey;
        public final boolean isFinal;
        public final MemoryCache<CacheKey, CloseableImage> cache;

        public CacheConsumer(Consumer<CloseableReference<CloseableImage>> consumer, CacheKey cacheKey, boolean isFinal, MemoryCache<CacheKey, CloseableImage> cache) {
            super(consumer);
            this.cacheKey = cacheKey;
            this.isFinal = isFinal;
            this.cache = cache;
        }

        @Override
        public void onNewResultImpl(CloseableReference<CloseableImage> result, boolean isLast) {
            // A null result is passed on only when it is the last one; a null intermediate result
            // is dropped.
            if (result == null) {
                if (isLast) {
                    this.getConsumer().onNewResult(null, true);
                }

            } else {
                // Results are stored when last or when the postprocessor repeats; otherwise
                // nothing is forwarded. For example, a plain postprocessor's intermediate result
                // with isLast false reaches neither the cache nor the wrapped consumer.
                if (isLast || this.isFinal) {
                    // cache returns a reference to the stored entry, or null if it was not stored,
                    // in which case the original result is forwarded.
                    CloseableReference<CloseableImage> cachedResult = this.cache.cache(this.cacheKey, result);

                    try {
                        this.getConsumer().onProgressUpdate(1.0F);
                        this.getConsumer().onNewResult(cachedResult != null ? cachedResult : result, isLast);
                    } finally {
                        // Only the reference from cache is closed here; closeSafely accepts null,
                        // and result stays owned by the caller.
                        CloseableReference.closeSafely(cachedResult);
                    }

                }
            }
        }
    }
}
