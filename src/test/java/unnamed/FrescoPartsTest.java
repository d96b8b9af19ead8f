/*
 * Exercises image loading parts built on the Fresco pipeline without a network or device: the
 * pooled byte buffers, the network fetch producer, the two memory cache producers, the pool
 * factory provider and the drawee loader. Each test drives a producer with the consumer from
 * consumer() and the context from context(). The listener appends lifecycle strings to events, the
 * consumer appends results to results, and progress collects progress values. JUnit creates a new
 * instance for each test method, so these lists start empty in every test. Checks on events often
 * read the last entries, because a producer reports start before its finish.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.references.ResourceReleaser;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imagepipeline.cache.BitmapCountingMemoryCacheFactory;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.producers.ProducerListener;
import com.facebook.imagepipeline.producers.SettableProducerContext;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrescoPartsTest {

    /**
     * Producer lifecycle strings in order, such as "start X" followed by "success X {bytes=N}".
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Each result, failure or cancellation the consumer received, in the order it arrived.
     */
    public final List<Object> results = new ArrayList<>();
    public final List<Float> progress = new ArrayList<>();

    public final ProducerListener listener = new ProducerListener() {
        public void onProducerStart(String id, String producer) {
            events.add("start " + producer);
        }

        public void onProducerEvent(String id, String producer, String event) {
            events.add(event);
        }

        public void onProducerFinishWithSuccess(String id, String producer, Map<String, String> extra) {
            events.add("success " + producer + " " + extra);
        }

        public void onProducerFinishWithFailure(String id, String producer, Throwable error, Map<String, String> extra) {
            events.add("failure " + producer + " " + error.getMessage());
        }

        public void onProducerFinishWithCancellation(String id, String producer, Map<String, String> extra) {
            events.add("cancelled " + producer);
        }

        // Returning true makes producers build their extra maps, so a success event carries a
        // value such as {bytes=N}.
        public boolean requiresExtraMap(String id) {
            return true;
        }
    };

    /** Records what it is given, at once: the producers close their results afterwards. */
    public <T> Consumer<T> consumer() {
        return new Consumer<T>() {
            public void onNewResult(T result, boolean isLast) {
                if (result instanceof EncodedImage) {
                    EncodedImage image = (EncodedImage) result;
                    try (InputStream in = image.getInputStream()) {
                        // The whole image is read in one call, and the assertion checks that the
                        // stream returned every byte.
                        byte[] bytes = new byte[image.getSize()];
                        assertEquals(bytes.length, in.read(bytes));
                        // Records format, width, byte count and whether the result is final, for
                        // example "PNG 48 N true" for the launcher icon.
                        results.add(image.getImageFormat().getName() + " " + image.getWidth() + " " + bytes.length + " " + isLast);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    // Anything else is taken to be a CloseableReference, and the object it holds
                    // is recorded so tests can compare it with assertSame after the reference is
                    // closed.
                    results.add(((CloseableReference<?>) result).get());
                }
            }

            public void onFailure(Throwable error) {
                results.add(error);
            }

            public void onCancellation() {
                results.add("cancelled");
            }

            public void onProgressUpdate(float value) {
                progress.add(value);
            }
        };
    }

    public ProducerContext context(ImageRequest request) {
        // The request id is "1", there is no caller context, the lowest request level allowed is a
        // full fetch, it is not a prefetch, intermediate results are expected, and priority is
        // high.
        return new SettableProducerContext(request, "1", listener, null, ImageRequest.RequestLevel.FULL_FETCH, false, true, Priority.HIGH);
    }

    public static CloseableReference<CloseableImage> image() {
        // The releaser recycles the bitmap when the last reference is closed.
        ResourceReleaser<Bitmap> releaser = Bitmap::recycle;
        // A 4x4 ARGB bitmap at full quality with no rotation, small enough for any cache limit
        // below.
        return CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                releaser, ImmutableQualityInfo.FULL_QUALITY, 0));
    }

    public static CountingMemoryCache<CacheKey, CloseableImage> cache() {
        // Every size limit is 1 << 20 = 1048576 bytes, and every entry count is 10, so the small
        // test images never get evicted.
        return BitmapCountingMemoryCacheFactory.get(() -> new MemoryCacheParams(1 << 20, 10, 1 << 20, 10, 1 << 20),
                NoOpMemoryTrimmableRegistry.getInstance(), null, false);
    }

    public static byte[] png() throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // directory where src/main/res exists.
        return Files.readAllBytes(new File("src/main/res/mipmap-mdpi/ic_launcher.png").toPath());
    }

    public static com.facebook.imagepipeline.memory.PoolFactory pools() {
        return new com.facebook.imagepipeline.memory.PoolFactory(PoolConfig.newBuilder().build());
    }

    @Test
    public void theFactoryCopiesStreamsIntoBuffersThatRefuseReadsAfterClose() throws Exception {
        com.facebook.imagepipeline.memory.PoolFactory pools = pools();
        PooledByteBufferFactory factory = new PooledByteBufferFactory(pools.getNativeMemoryChunkPool(), pools.getPooledByteStreams());
        byte[] png = png();
        PooledByteBuffer buffer = factory.newByteBuffer(new ByteArrayInputStream(png));
        byte[] copy = new byte[buffer.size()];
        buffer.read(0, copy, 0, copy.length);
        assertArrayEquals(png, copy);
        // The byte-array overload copies as well; a single byte read at index 1 matches the
        // source.
        assertEquals(png[1], factory.newByteBuffer(png).read(1));

        NativeMemoryBuffer sized = factory.newByteBuffer(16);
        assertEquals(16, sized.size());
        // Offset 10 plus 6 bytes ends exactly at the size of 16, so this read is allowed.
        sized.read(10, new byte[6], 0, 6);
        try {
            // Offset 11 plus 6 bytes would end at 17, which is past the size, so this read is
            // rejected.
            sized.read(11, new byte[6], 0, 6);
            fail("read past the size");
        } catch (IllegalArgumentException expected) {
        }
        sized.close();
        try {
            sized.read(0);
            fail("read after close");
        } catch (PooledByteBuffer.ClosedException expected) {
        }
        assertTrue(sized.isClosed());
    }

    @Test
    public void theNetworkProducerFeedsTheFetchedBytesWithProgress() throws Exception {
        byte[] png = png();
        com.facebook.imagepipeline.memory.PoolFactory pools = pools();
        List<String> completions = new ArrayList<>();
        ImageFetcher<FetchState> fetcher = new ImageFetcher<FetchState>() {
            public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
                return new FetchState(consumer, context);
            }

            public void onFetchCompletion(FetchState state, int size) {
                completions.add("completed " + size);
            }

            public void fetch(FetchState state, FetchCallback callback) {
                try {
                    // Any path ending in missing.png fails with a "404" exception; every other
                    // path gets the whole PNG with its exact length.
                    if (state.getUri().getPath().endsWith("missing.png")) {
                        callback.onFailure(new Exception("404"));
                    } else {
                        callback.onResponse(new ByteArrayInputStream(png), png.length);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public boolean shouldPropagate(FetchState state) {
                // Returning false keeps the fetch state from passing intermediate bytes on, so the
                // consumer sees a single final result.
                return false;
            }

            public Map<String, String> getExtraMap(FetchState state, int size) {
                // This map becomes the extra map in the producer's success event.
                return Collections.singletonMap("bytes", String.valueOf(size));
            }
        };
        NetworkFetchProducer producer = new NetworkFetchProducer(pools.getPooledByteBufferFactory(), pools.getSmallByteArrayPool(), fetcher);
        producer.produceResults(consumer(), context(ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://host/logo.png")).build()));
        // One final result means no partial images were sent before the last one.
        assertEquals(Collections.singletonList("PNG 48 " + png.length + " true"), results);
        // Progress must end at 1.0 once the full length has arrived.
        assertEquals(1.0f, progress.get(progress.size() - 1), 0);
        assertEquals(Collections.singletonList("completed " + png.length), completions);
        assertEquals("success NetworkFetchProducer {bytes=" + png.length + "}", events.get(events.size() - 1));

        producer.produceResults(consumer(), context(ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://host/missing.png")).build()));
        // results.get(0) holds the earlier PNG line, so the failure is at index 1.
        assertEquals("404", ((Throwable) results.get(1)).getMessage());
        assertEquals("failure NetworkFetchProducer 404", events.get(events.size() - 1));
    }

    @Test
    public void theGetProducerServesHitsAndPassesTheConsumerOnUnwrapped() {
        CountingMemoryCache<CacheKey, CloseableImage> cache = cache();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://host/a.png")).build();
        List<Consumer<?>> passedOn = new ArrayList<>();
        // The next producer only records the consumer it was given, so the test can see what was
        // passed on and whether it was called at all.
        Producer<CloseableReference<CloseableImage>> next = (consumer, context) -> passedOn.add(consumer);
        BitmapMemoryCacheGetProducer producer = new BitmapMemoryCacheGetProducer(cache, DefaultCacheKeyFactory.getInstance(), next);

        Consumer<CloseableReference<CloseableImage>> consumer = consumer();
        producer.produceResults(consumer, context(request));
        // On a miss the consumer is handed on as it is, not wrapped in another consumer.
        assertSame(consumer, passedOn.get(0));

        CloseableReference<CloseableImage> image = image();
        // The image is cached under the same bitmap key the producer computes for this request
        // with a null caller context.
        cache.cache(DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(request, null), image);
        producer.produceResults(consumer, context(request));
        // On a hit the next producer is not called again, so passedOn still holds only the first
        // consumer.
        assertEquals(1, passedOn.size());
        assertSame(image.get(), results.get(0));
        // The start event comes just before the final one, so it is the second to last entry.
        assertEquals("start BitmapMemoryCacheGetProducer", events.get(events.size() - 2));
    }

    @Test
    public void postprocessedResultsAreCachedUnderThePostprocessorsKey() {
        CountingMemoryCache<CacheKey, CloseableImage> cache = cache();
        BasePostprocessor blur = new BasePostprocessor() {
            @Override
            public CacheKey getPostprocessorCacheKey() {
                // The postprocessor's cache key is what separates its output from the plain image
                // in the cache.
                return new SimpleCacheKey("blur");
            }
        };
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://host/b.png")).setPostprocessor(blur).build();
        CloseableReference<CloseableImage> image = image();
        List<String> calls = new ArrayList<>();
        // The next producer sends the same image twice: first as an intermediate result, then as
        // the final one.
        Producer<CloseableReference<CloseableImage>> next = (consumer, context) -> {
            calls.add("next");
            consumer.onNewResult(image, false);
            consumer.onNewResult(image, true);
        };
        PostprocessedBitmapMemoryCacheProducer producer = new PostprocessedBitmapMemoryCacheProducer(cache, DefaultCacheKeyFactory.getInstance(), next);
        producer.produceResults(consumer(), context(request));
        // Only the last result reaches the consumer, and it is the cached one.
        assertEquals(1, results.size());
        // The second request is served from the cache, so the next producer is not called again.
        producer.produceResults(consumer(), context(request));
        assertEquals(1, calls.size());
        assertEquals(2, results.size());
        assertSame(image.get(), results.get(1));

        // Without a postprocessor the request goes to the next producer untouched.
        producer.produceResults(consumer(), context(ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://host/c.png")).build()));
        assertEquals(2, calls.size());
    }

    @Test
    public void thePoolFactoryIsSharedAndMakesConfigs() {
        // createPool just stores its two arguments: 4096 as the largest buffer size and 8 as the
        // number of buffers.
        PoolFactory.PoolConfig config = PoolFactoryProvider.createPool(4096, 8);
        assertEquals(4096, config.maxBufSize);
        assertEquals(8, config.maxBufNum);
        // getFactory returns one shared instance.
        assertSame(PoolFactoryProvider.getFactory(), PoolFactoryProvider.getFactory());
    }

    @Test
    public void theDraweeLoaderReusesTheViewsController() {
        // Fresco must be initialized before a SimpleDraweeView can be created.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        SimpleDraweeView view = new SimpleDraweeView(RuntimeEnvironment.getApplication());
        DraweeImageLoader loader = new DraweeImageLoader();
        // The options ask for a resized image of 40 by 30.
        loader.loadUri(view, Uri.parse("http://host/d.png"), loader.createOptions(40, 30));
        AbstractDraweeController first = (AbstractDraweeController) view.getController();
        assertNotNull(first);
        loader.loadResource(view, android.R.drawable.ic_menu_add, null);
        // Loading a resource keeps the controller the view already has instead of creating a new
        // one.
        assertSame(first, view.getController());
        // An empty URI with no options also keeps the existing controller.
        loader.loadUri(view, Uri.EMPTY, null);
        assertSame(first, view.getController());
    }
}
