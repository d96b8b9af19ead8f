package unnamed;

public class BitmapMemoryCacheGetProducer extends BaseMemoryCacheProducer {
    public BitmapMemoryCacheGetProducer(MemoryCache<CacheKey, CloseableImage> memoryCache,
                                        CacheKeyFactory cacheKeyFactory, Producer<BufferReference<CloseableImage>> nextProducer) {
        super(memoryCache, cacheKeyFactory, nextProducer);
    }

    @Override
    public String getProducerName() {
        return "BitmapMemoryCacheGetProducer";
    }

    /**
     * Hands the consumer back unchanged, so results reach the caller without extra wrapping here.
     */
    @Override
    public Consumer<BufferReference<CloseableImage>> transformCachedResult(Consumer<BufferReference<CloseableImage>> consumer, CacheKey cacheKey) {
        return consumer;
    }
}
