/*
 * Every request goes through send: it shows a progress dialog, queues a Volley StringRequest on
 * the shared queue, and on reply dismisses the dialog and passes the body to handleReply, or the
 * failure to handleError. The RefreshBackUpObj carries the URL, headers, tag and context, so the
 * same request can be repeated after a token renewal. Headers are built when Volley sends, so the
 * stored token is read at that moment.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelvotro.nba.R;
import com.pelvotro.nba.models.RefreshBackUpObj;
import com.pelvotro.nba.utils.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a GET with the access token and hands the reply to the screens under its tag.
 * CloseTaskRequest and MultipartUploadTask send their bodies through send as well.
 */
public class ApiGetTask {

    /**
     * Set by send and cleared by dismissProgress, which both the reply and the error path call
     * first.
     */
    public ProgressDialog progressDialog;

    public void sendGetRequest(final String url, final Map<String, String> headers, final String tag, final Context context) {
        RefreshBackUpObj backUpObj = new RefreshBackUpObj();
        // 1 here and 2 in the JSON POST of CloseTaskRequest; the value is kept with the rest of
        // the request.
        backUpObj.setMethodType(1);
        backUpObj.setRequestUrl(url);
        backUpObj.setIheaders(headers);
        backUpObj.setReqRype(tag);
        backUpObj.setContext(context);
        // A GET carries no body, so both body and content type are null.
        send(Request.Method.GET, backUpObj, null, null);
    }

    /**
     * Sends the request that backUpObj describes, with a progress dialog. body and contentType
     * are null for a GET. backUpObj is also what TokenRefresher resends after a new token.
     */
    public void send(int method, final RefreshBackUpObj backUpObj, final byte[] body, final String contentType) {
        final Context context = backUpObj.getContext();
        try {
            // Offline, nothing is queued and no dialog is shown; only the alert appears.
            if (NetworkUtils.isNetworkAvailable()) {
                progressDialog = UiUtils.createProgressDialog(context);
                progressDialog.show();

                StringRequest request = new StringRequest(method, backUpObj.getRequestUrl(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgress();
                        // Volley delivers replies on the main thread, so the dialog and alerts can
                        // be touched here.
                        handleReply(response, backUpObj);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgress();
                        handleError(error, context);
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        // A fresh map on each call, so adding Authorization never changes the
                        // caller's headers map.
                        Map<String, String> headers = new HashMap<>();
                        if (backUpObj.getIheaders() != null) {
                            headers.putAll(backUpObj.getIheaders());
                        }
                        // Read when Volley builds the request, not when send was called, so a
                        // resend after renewal carries the new token; with no stored token the
                        // header becomes "Bearer null".
                        headers.put("Authorization", "Bearer " + PrefUtils.getString("ATHERIZATION_TOKEN", null));
                        return headers;
                    }

                    @Override
                    public byte[] getBody() {
                        // Null for a GET, which Volley sends as no body.
                        return body;
                    }

                    @Override
                    public String getBodyContentType() {
                        // Without a given type, Volley's default form-encoded type is used.
                        return contentType != null ? contentType : super.getBodyContentType();
                    }
                };
                // 120 s with no retry, as the other requesters.
                request.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.5f));
                // Replies are never cached, so each call reaches the server.
                request.setShouldCache(false);
                AppController.getInstance().getRequestQueue().add(request);
            } else {
                UiUtils.showAlert(AppController.getAppContext().getResources().getString(R.string.network_connection_error), context);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void dismissProgress() {
        // Guards against a second dismiss, e.g. when both paths could run or no dialog was made.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The first entry of an "errors" array decides: E1000 and E1001 renew the token and resend,
     * E4001 logs out, any other code is shown. A reply without errors goes to the screens; one
     * that can't be read shows the generic error.
     */
    public void handleReply(String response, RefreshBackUpObj backUpObj) {
        Context context = backUpObj.getContext();
        try {
            JSONObject reply = new JSONObject(response);
            // Only the first error counts; an "errors" key holding an empty array makes
            // getJSONObject(0) throw, which ends in the generic alert below.
            if (reply.has("errors")) {
                JSONObject error = reply.getJSONArray("errors").getJSONObject(0);
                String code = error.getString("code");
                if (code.equalsIgnoreCase("E1000") || code.equalsIgnoreCase("E1001")) {
                    // The dialog is already dismissed; backUpObj goes along so the same request
                    // can be repeated.
                    TokenRefresher.refreshToken(backUpObj);
                } else if (code.equalsIgnoreCase("E4001")) {
                    // The server's message is shown as a toast before the logout.
                    Toast.makeText(context, error.getString("message"), Toast.LENGTH_LONG).show();
                    UiUtils.logout(context);
                } else {
                    UiUtils.showAlert(error.getString("message"), context);
                }
            } else {
                // Success reaches resumed activities and resumed fragments under the same tag,
                // with the raw reply text as the message.
                EventLogger.logEvent(backUpObj.getReqRype(), response);
                EventLogger.dispatchEvent(backUpObj.getReqRype(), response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UiUtils.showAlert(ErrorMessages.GENERIC_ERROR, context);
        }
    }

    /**
     * No HTTP reply shows the network alert, 401 the session-expired one, any other status the
     * generic error.
     */
    public void handleError(VolleyError error, Context context) {
        // Starts from the generic text; only a missing HTTP reply replaces it.
        String message = ErrorMessages.GENERIC_ERROR;
        if (error != null) {
            NetworkResponse networkResponse = error.networkResponse;
            // No network response means no HTTP answer arrived at all, as with a timeout or a
            // refused connection.
            if (networkResponse == null) {
                message = AppController.getAppContext().getResources().getString(R.string.network_connection_error);
            } else if (networkResponse.statusCode == 401) {
                // Returns early so the generic alert is not shown on top of the session-expired
                // one.
                UiUtils.showSessionExpired(context);
                return;
            }
        }
        UiUtils.showAlert(message, context);
    }
}
