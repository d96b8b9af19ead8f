/*
 * Sends a POST through the shared Volley queue while a progress dialog is shown, then routes the
 * reply by its contents. A JSON reply with an "errors" array is judged by its first error's code.
 * Two codes package the original call for a token refresh, E4001 shows a toast and logs out, and
 * any other code shows its message. A reply without errors is logged and dispatched under reqType,
 * while transport failures become an alert, except HTTP 401, which shows the session-expired
 * screen; the progressDialog field is shared by the call and both listeners.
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

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequester {
public ProgressDialog progressDialog;


public void postRequest(final String jsonTag , final Map<String, String> params, final Context context, final String reqType, final Map<String, String> iheaders) {
        try {
        if (NetworkUtils.isNetworkAvailable()) {
        progressDialog = UiUtils.createProgressDialog(context);

        progressDialog.show();

        RequestQueue customReq = AppController.getInstance().getRequestQueue();
        // Clearing the cache affects the whole shared queue, not only this request.
        customReq.getCache().clear();

        StringRequest jsonReq = new StringRequest(Request.Method.POST,
        jsonTag,
        new Response.Listener<String>() {
@Override public void onResponse(String response) {
        try {
        if (progressDialog != null) {
        progressDialog.dismiss();
        progressDialog = null;
        }
        System.out.println("response is--->" + response);
        JSONObject jObj=new JSONObject(response);

        if (jObj.has("errors")) {
        try {
        JSONArray jsonArray = jObj.getJSONArray("errors");
        // Only the first error is read; an empty array throws here and ends in the generic alert.
        JSONObject errObj=(JSONObject)jsonArray.get(0);
        // These codes mean the session token has to be refreshed before the request is sent again
        if (errObj.getString("code").equalsIgnoreCase("E1001") || errObj.getString("code").equalsIgnoreCase("E1000")) {
            RefreshBackUpObj refreshBackUpObj=new RefreshBackUpObj();
            refreshBackUpObj.setMethodType(5);
            refreshBackUpObj.setRequestUrl(jsonTag);
            // The body of this call is the params map, so no JSON body is stored for the repeated
            // request.
            refreshBackUpObj.setJson(null);
            refreshBackUpObj.setReqRype(reqType);
            refreshBackUpObj.setContext(context);
            refreshBackUpObj.setIheaders(iheaders);
            refreshBackUpObj.setParams(params);
            TokenRefresher.refreshToken(refreshBackUpObj);

        }else if(errObj.getString("code").equalsIgnoreCase("E4001")){
        Toast.makeText(context, errObj.getString("message"), Toast.LENGTH_LONG).show();
        UiUtils.logout(context);
        }else{
        UiUtils.showAlert(errObj.getString("message"), context);
        }
        } catch (JSONException e) {
        e.printStackTrace();
        UiUtils.showAlert(ErrorMessages.GENERIC_ERROR, context);
        }

        } else {
        // The same reqType string keys both the log entry and the dispatched event.
        EventLogger.logEvent(reqType, response);
        EventLogger.dispatchEvent(reqType, response);

        }
        } catch (JSONException ex) {
        // A reply that can't be read is shown as the generic error.
        ex.printStackTrace();
        UiUtils.showAlert(ErrorMessages.GENERIC_ERROR, context);
        }
        }
        }, new Response.ErrorListener() {
@Override
        public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
        progressDialog.dismiss();
        progressDialog = null;
        }

        // The generic message stays when error is null or its status is anything other than 401; a
        // missing network response means the connection message instead.
        String errorMsg = ErrorMessages.GENERIC_ERROR;
        if (error != null) {
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse == null) {
        errorMsg = AppController.getAppContext()
        .getResources().getString(R.string.network_connection_error);
        } else if (networkResponse.statusCode == 401) {
        UiUtils.showSessionExpired(context);
        return;
        }
        }
        UiUtils.showAlert(errorMsg, context);
        }
        })
        {
@Override
        public Map<String, String> getParams() {
        return params;
        }
        };

        // A 120-second timeout with zero retries, so the 1.5 backoff multiplier never comes into
        // play.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
        120000, 0, 1.5f));
        jsonReq.setShouldCache(false);
        customReq.add(jsonReq);

        } else {
        UiUtils.showAlert(AppController.getAppContext().getResources()
        .getString(R.string.network_connection_error), context);
        }
        } catch (Throwable t) {
        // Anything thrown while setting up the request is only printed, not rethrown to the
        // caller.
        t.printStackTrace();
        }
        }

}
