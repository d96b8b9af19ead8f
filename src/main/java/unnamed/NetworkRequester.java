/*
 * Sends a form-encoded POST through the app's shared Volley queue while a progress dialog is
 * shown, then routes the reply by its JSON content. A reply without an errors field goes to
 * EventLogger under REQUEST_TYPE. An errors reply either hands the whole request to TokenRefresher
 * to be sent again, logs the user out, or shows the first error's message. Transport failures show
 * a connection or generic alert, and a 401 shows the session-expired screen instead.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class NetworkRequester {

    /**
     * Holds the dialog of the latest request; each listener dismisses it and sets it to null, so
     * the first callback to run clears it.
     */
    public ProgressDialog progressDialog;

    public void sendRequest(final String METHOD_URL, final Map<String, String> params, final Context mContext, final String REQUEST_TYPE, final Map<String, String> headers) {


        try {
            // When offline, no dialog or request is made and only the connection alert is shown.
            if (NetworkUtils.isNetworkAvailable()) {
                progressDialog = UiUtils.createProgressDialog(mContext);
                progressDialog.show();

                RequestQueue mRequestQueue = AppController.getInstance().getRequestQueue();
                // Volley's response cache is cleared before every send, on top of
                // setShouldCache(false) below.
                mRequestQueue.getCache().clear();

                // Always sent as POST. REQUEST_TYPE is used only as the tag the reply is handed
                // on under, and for the replay object.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, METHOD_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // hide the progress dialog
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }


                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("errors")) {
                                JSONObject jobError = null;
                                try {
                                    // Only the first entry of the errors array is read; an empty
                                    // array or an entry without a code throws JSONException, which
                                    // ends in the generic alert.
                                    jobError = (JSONObject) jsonObject.getJSONArray("errors").get(0);

                                    if (jobError.getString("code").equalsIgnoreCase("E1001") || jobError.getString("code").equalsIgnoreCase("E1000")) {

                                        // hand the request over to the token refresher

                                        RefreshBackUpObj obj = new RefreshBackUpObj();
                                        // Everything needed to resend is copied into the object,
                                        // including the caller's headers and params; no JSON body
                                        // is set because this request sends form params.
                                        obj.setMethodType(5);
                                        obj.setRequestUrl(METHOD_URL);
                                        obj.setJson(null);
                                        obj.setReqRype(REQUEST_TYPE);
                                        obj.setContext(mContext);
                                        obj.setIheaders(headers);
                                        obj.setParams(params);
                                        TokenRefresher.refreshToken(obj);
                                    } else if (jobError.getString("code").equalsIgnoreCase("E4001")) {
                                        Toast.makeText(mContext, jobError.getString("message"), Toast.LENGTH_LONG).show();
                                        UiUtils.logout(mContext);

                                    } else {
                                        UiUtils.showAlert(jobError.getString("message"), mContext);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    UiUtils.showAlert(ErrorMessages.GENERIC_ERROR, mContext);
                                }

                            } else {
                                // Only responses without an errors field reach the screens, the
                                // activities and the fragments, under REQUEST_TYPE.
                                EventLogger.logEvent(REQUEST_TYPE, response);
                                EventLogger.dispatchEvent(REQUEST_TYPE,response);
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON is shown as the generic error; the dialog
                            // is already dismissed by then.
                            e.printStackTrace();
                            UiUtils.showAlert(ErrorMessages.GENERIC_ERROR, mContext);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // hide the progress dialog
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        // Stays the generic message when error is null or when a status other than
                        // 401 comes back.
                        String errMsg = ErrorMessages.GENERIC_ERROR;
                        if (error != null) {
                            NetworkResponse response = error.networkResponse;
                            if (response == null) {
                                // No network response means no reply arrived, as with a timeout or
                                // no connection, so the connection-error string is shown.
                                errMsg = AppController.getAppContext().getResources().getString(R.string.network_connection_error);
                            } else {
                                if (response.statusCode == 401) {
                                    // session expired
                                    UiUtils.showSessionExpired(mContext);
                                    // Returns early so that no alert is shown on top of the
                                    // session-expired screen.
                                    return;
                                }
                            }
                        }
                        UiUtils.showAlert(errMsg, mContext);
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        // Only the Authorization header is sent; the headers argument is never
                        // added here and serves only the resend object.
                        try {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("Authorization", "Bearer " + PrefUtils.getString("ATHERIZATION_TOKEN", null));

                            return params;
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public Map<String, String> getParams() {
                        // The caller's map is sent as the form body; Volley reads it when it
                        // builds the body.
                        return params;
                    }
                };

                // A 120000 ms timeout, two minutes, with zero retries, so the request is tried
                // once and the 1.5 backoff multiplier never applies.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        120000, 0,
                        1.5f));
                stringRequest.setShouldCache(false);

                mRequestQueue.add(stringRequest);
            } else {
                UiUtils.showAlert(AppController.getAppContext().getResources().getString(R.string.network_connection_error), mContext);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
