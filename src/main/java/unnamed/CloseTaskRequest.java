/*
 * Wraps the JSON in a RefreshBackUpObj with method type 2, keeping the text beside the URL,
 * headers and tag, then passes it to the shared send as UTF-8 bytes with a JSON content type.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.pelvotro.nba.models.RefreshBackUpObj;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts a JSON body with the access token; the reply is handled as ApiGetTask handles it.
 */
public class CloseTaskRequest extends ApiGetTask {

    public void sendJsonRequest(String url, String json, String tag, Context context, Map<String, String> headers) {
        RefreshBackUpObj backUpObj = new RefreshBackUpObj();
        backUpObj.setMethodType(2);
        backUpObj.setRequestUrl(url);
        backUpObj.setJson(json);
        backUpObj.setIheaders(headers);
        backUpObj.setReqRype(tag);
        backUpObj.setContext(context);
        // json must not be null: getBytes on null throws before anything is sent.
        send(Request.Method.POST, backUpObj, json.getBytes(StandardCharsets.UTF_8), "application/json");
    }
}
