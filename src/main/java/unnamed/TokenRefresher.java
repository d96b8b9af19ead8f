/*
 * Asks the server for new tokens by POSTing the user id with the refresh token as the
 * Authorization header. On a true status it stores the new access and refresh tokens and resends
 * the request saved in backUpObj; on any other status it shows a toast and logs the user out.
 * Network and server errors show an alert, except a 401, which ends silently. Both listeners
 * dismiss and clear the shared progress dialog.
 */
package unnamed;

import android.app.ProgressDialog;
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
import com.pelvotro.nba.models.StatusObject;
import com.pelvotro.nba.utils.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenRefresher {
  /**
   * Whatever dialog is stored here is dismissed and cleared by whichever listener runs, so a later
   * refresh won't dismiss it again.
   */
  public static ProgressDialog progressDialog;

  /**
   * backUpObj carries the request to resend and the context used for the resend, toasts, alerts
   * and logout.
   */
  public static void refreshToken(final RefreshBackUpObj backUpObj) {
    try {
      // When offline, the alert shows at once and nothing is queued.
      if (NetworkUtils.isNetworkAvailable()) {
        // The app's shared queue, so no call leaves a queue and its threads behind.
        RequestQueue queue = AppController.getInstance().getRequestQueue();

        StringRequest request = new StringRequest(Request.Method.POST,
            ApiUrls.refreshTokenUrl,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                //dismiss progress dialog
                if (progressDialog != null) {
                  progressDialog.dismiss();
                  progressDialog = null;
                }

                // A null body only dismisses the dialog.
                if (response != null) {
                  StatusObject statusObject = JsonUtils.fromJson(response, StatusObject.class);

                  // Only "true", in any letter case, counts as success; "1", "yes" or a null
                  // status take the logout branch.
                  if (Boolean.parseBoolean(statusObject.getStatus())) {
                    //request again here with the refreshed tokens

                    System.out.println("Success response:--->test");
                    // Saved before the resend; the refresh token stored here is the one getHeaders
                    // sends on the next refresh.
                    PrefUtils.put("ATHERIZATION_TOKEN", statusObject.getToken());
                    PrefUtils.put("REFRES_ATHERIZATION_TOKEN", statusObject.getRefresh_token());
                    // Type 1 resends through ApiGetTask, type 2 through CloseTaskRequest with the
                    // saved JSON body, type 3 through MultipartUploadTask with the saved fields and
                    // files, type 5 through NetworkRequester with the saved form params.
                    if (backUpObj.getMethodType() == 1) {
                      new ApiGetTask().sendGetRequest(backUpObj.getRequestUrl(), backUpObj.getIheaders(),
                          backUpObj.getReqRype(), backUpObj.getContext());
                    } else if (backUpObj.getMethodType() == 2) {
                      new CloseTaskRequest().sendJsonRequest(backUpObj.getRequestUrl(), backUpObj.getJson(),
                          backUpObj.getReqRype(),
                          backUpObj.getContext(), backUpObj.getIheaders());
                    } else if (backUpObj.getMethodType() == 3) {
                      new MultipartUploadTask().upload(backUpObj.getContext(), backUpObj.getRequestUrl(),
                          backUpObj.getParams(), Request.Method.POST, backUpObj.getIheaders(),
                          backUpObj.getFileMap(), backUpObj.getReqRype());
                    } else if (backUpObj.getMethodType() == 5) {
                      // Any other method type saves the tokens but resends nothing.
                      new NetworkRequester().sendRequest(backUpObj.getRequestUrl(), backUpObj.getParams(),
                          backUpObj.getContext(), backUpObj.getReqRype(), backUpObj.getIheaders());
                    }
                  } else {
                    Toast.makeText(backUpObj.getContext(), "Session expired please login again",
                        Toast.LENGTH_LONG).show();
                    UiUtils.logout(backUpObj.getContext());

                  }
                }
              }
            }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            if (progressDialog != null) {
              progressDialog.dismiss();
              progressDialog = null;
            }
            String errorMsg;
            if (error != null) {
              NetworkResponse networkResponse = error.networkResponse;
              // With no HTTP response, such as after a timeout or lost connection, the network
              // error text is shown.
              if (networkResponse == null) {
                errorMsg = AppController.getAppContext().getResources().getString(R.string.network_connection_error);
              } else {
                // A 401 ends here with the dialog already dismissed, with no alert and no logout.
                if (networkResponse.statusCode == 401) {
                  return;
                }
                errorMsg = ErrorMessages.GENERIC_ERROR;
              }
            } else {
              errorMsg = ErrorMessages.GENERIC_ERROR;
            }
            UiUtils.showAlert(errorMsg, backUpObj.getContext());
          }
        }
        ) {
          @Override
          public byte[] getBody() {
            try {
              // Defaults to 0 when no id is stored; id 42 gives the body {"user_id":"42"}.
              int id = PrefUtils.getInt("user_id", 0);
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("user_id", String.valueOf(id));
              String json = jsonObject.toString();
              System.out.println("userID" + id);
              System.out.println("userID" + json);
              if (json != null) {
                return json.getBytes("UTF-8");
              }
            } catch (Throwable t) {
              t.printStackTrace();
            }
            // Sent with no body if building the JSON throws.
            return null;
          }

          @Override
          public String getBodyContentType() {
            return "application/json";
          }

          @Override
          public Map<String, String> getHeaders() {
            try {
              Map<String, String> params = new HashMap<String, String>();
              // This call is authorized with the refresh token, not the access token; null is used
              // when none is stored.
              params.put("Authorization", PrefUtils.getString("REFRES_ATHERIZATION_TOKEN", null));
              return params;
            } catch (Throwable t) {
              t.printStackTrace();
            }
            return null;
          }
        };
        // A 120-second timeout with zero retries, so there is one attempt and the 1.5 backoff
        // multiplier never applies.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.5f));
        // Never cached, so every refresh reaches the server.
        request.setShouldCache(false);

        queue.add(request);
      } else {
        UiUtils.showAlert(AppController.getAppContext().getResources().getString(R.string.network_connection_error),backUpObj.getContext());
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
}
