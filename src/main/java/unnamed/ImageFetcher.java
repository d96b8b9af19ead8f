package unnamed;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Fetches image data for a fetch state and notifies a callback about the result.
 *
 * <p>The {@code FETCH_STATE} generic type argument will be used to store fetch-specific data.
 */
public interface ImageFetcher<FETCH_STATE extends FetchState> {

  /**
   * Creates a new fetch state.
   */
  FETCH_STATE createFetchState(Consumer<EncodedImage> consumer, ProducerContext context);

  /**
   * Called when the fetch for the given state has completed.
   */
  void onFetchCompletion(FETCH_STATE fetchState, int byteSize);

  /**
   * Starts loading the data for the given fetch state.
   *
   * @param fetchState fetch state
   * @param callback   callback called when data is fetched
   */
  void fetch(final FETCH_STATE fetchState, final ImageFetcher.FetchCallback callback);

  /**
   * Whether the producer which use this fetcher should propagate the fetch state.
   *
   * @param context for which the state potentially needs to be propagated
   * @return true if state should be propagated
   */
  boolean shouldPropagate(FETCH_STATE context);

  /**
   * Returns map of custom parameters for requests.
   *
   * @param fetchState fetch state
   * @param byteSize      size of response in bytes
   * @return map of custom parameters or null if no parameters
   */
  @Nullable
  Map<String, String> getExtraMap(FETCH_STATE fetchState, int byteSize);

  /**
   * Callback interface used by {@link ImageFetcher}.
   */
  interface FetchCallback {
    /**
     * Callback to run when results are produced.
     */
    void onResponse(InputStream responseData, int responseContentLength)
        throws IOException;

    /**
     * Callback to run when there is an error.
     */
    void onFailure(Throwable throwable);

    /**
     * Callback to run when the operation is cancelled.
     */
    void onCancellation();
  }
}
