/*
 * Declares a factory for HTTP requests built from method, URL and query parameters, plus listener
 * registration.
 */
package unnamed;

import io.fabric.sdk.android.services.network.HttpMethod;
import io.fabric.sdk.android.services.network.HttpRequest;

import java.util.Map;

public interface NetworkRequestFactory {
    void setRequestListener(ResourceSource current);

    HttpRequest createRequest(HttpMethod method, String url,
                              Map<String, String> queryParams);
}
