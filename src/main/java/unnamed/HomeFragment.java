/*
 * Shows the day's customer list and lets the user start or end a working day, both sent with a
 * location fix, submit a leave request, or open a form. onCreateView inflates and sets up the
 * views once, fetches the list and builds a location client whose connection starts fused location
 * updates. The day buttons record a pendingAction and open a blocking location dialog; the first
 * update accurate to under 200 m, or a 60 s timeout, closes it and sends the matching request.
 * Server replies and dialog results come back through onNotificationReceived, keyed by string ids,
 * and a successful day login or end reloads the list. latitude, longitude, pendingAction,
 * locationDialog and locationRequested are the state these paths share.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.pelvotro.nba.R;
import com.pelvotro.nba.activities.FormActivity;
import com.pelvotro.nba.models.Customers;
import com.pelvotro.nba.models.CustomersObj;
import com.pelvotro.nba.utils.GPSTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, client connection callback and location listener, so
 * every registration below passes this.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    /**
     * Kept across view re-creation, so inflation, view setup and the first list request happen
     * only the first time onCreateView runs.
     */
    public View rootView;
    /**
     * The adapter holds this same list object, so responses refill it in place rather than
     * replacing it.
     */
    public ArrayList<Customers> customers = new ArrayList<>();
    public RecyclerView recyclerView;
    public CustomerListAdapter adapter;
    public TextView locationView, currentDateView;
    public Button loginDayButton, dayEndButton;
    public Button onLeaveButton;
    public LinearLayout noDataLayout;

    public ImageView fabButton;
    /**
     * Holds "Day_Login" or "Day_End", set by onClick and compared case-insensitively when a fix or
     * timeout arrives; with any other value nothing is sent. It is not cleared after sending.
     */
    public String pendingAction = "";
    /**
     * Replaced on each showLocationDialog call; whether it is showing decides if a location update
     * or the timeout sends a request.
     */
    public Dialog locationDialog;
    public Location lastLocation;
    /**
     * Null until the first fused update, or until sendDayLoginRequest fills them from GPSTracker;
     * each later update overwrites both.
     */
    public Double latitude, longitude;
    public GoogleApiClient googleApiClient;
    /**
     * Set true once updates and the settings check start, and false while the settings resolution
     * screen is pending, so fixes arriving then do not close the dialog.
     */
    public boolean locationRequested;
    /**
     * Last parsed customers response, kept after each reply.
     */
    public CustomersObj customersData;
    /**
     * Runs the location dialog's timeout; a new dialog cancels the earlier dialog's timeout.
     */
    public Handler locationTimeoutHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view restored from the back stack is returned as it is, with no new fetch and no new
        // location setup.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_home_layout, container, false);

            initViews(rootView);

            //To construct the location services
            initLocationServices();
        }
        return rootView;
    }

    /**
     * Method to init the view elements
     **/
    public final void initViews(View view) {
        try {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            loginDayButton = (Button) view.findViewById(R.id.login_day);
            loginDayButton.setOnClickListener(this);

            locationView = (TextView) view.findViewById(R.id.location);

            dayEndButton = (Button) view.findViewById(R.id.day_end);
            dayEndButton.setOnClickListener(this);

            noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);

            currentDateView = (TextView) view.findViewById(R.id.current_date);

            fabButton = (ImageView) view.findViewById(R.id.fab);
            fabButton.setOnClickListener(this);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            // Lets the list skip re-measuring itself when item contents change, since its size
            // does not depend on them.
            recyclerView.setHasFixedSize(true);

            onLeaveButton = (Button) view.findViewById(R.id.on_leave);
            onLeaveButton.setOnClickListener(this);

            // use a linear layout manager
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Shares the customers field, so notifyDataSetChanged after a refill shows the new
            // rows.
            adapter = new CustomerListAdapter(getActivity(), customers);
            recyclerView.setAdapter(adapter);

            String dateString = "";

            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            // Pattern gives a two-digit day, the short month name in the default locale and a
            // four-digit year, joined by hyphens.
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            dateString = df.format(c.getTime());
            currentDateView.setText(dateString);

            //Get data from server and update the views with that data only
            if (NetworkUtils.isNetworkAvailable()) {
                requestCustomersList();
            } else {
                UiUtils.showAlert(getResources().getString(R.string.network_connection_error), getActivity());
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //Get customers data from server
    public final void requestCustomersList() {
        try {
            // Reading the version name can throw if the package is not found; the Throwable catch
            // below prints it and no request is sent.
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            // Falls back to 0 when no user id is stored.
            int user_id = PrefUtils.getInt("user_id", 0);
            // The user id is appended directly to the base URL, followed by the version and a
            // fixed source parameter.
            String url = ApiUrls.CUSTOMERS_LIST_URL
                    + user_id
                    + "&version=" + versionName
                    + "&source=android";
            // The reply arrives later through onNotificationReceived with this id, which routes it
            // to handleCustomersResponse.
            new ApiGetTask().sendGetRequest(url
                            , null
                            , "NOTIFICATION_GET_CUSTOMERS_LIST_REQUEST"
                            , getActivity());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNotificationReceived(String notifyId, String response) {
        // The base class sees every notification first; ids not matched below are ignored here.
        super.onNotificationReceived(notifyId, response);
        System.out.println("response" + response);
        switch (notifyId) {
            case "NOTIFICATION_GET_CUSTOMERS_LIST_REQUEST":
                handleCustomersResponse(response);
                break;
            case "NOTIFICATION_SUBMIT_LEAVE_REQUEST":
                handleLeaveResponse(response);
                break;
            case "NOTIFICATION_DAY_LOGIN_REQUEST":
                // A null reply is skipped with no message.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getBoolean throws JSONException if status is missing or not a boolean;
                        // that is printed and no dialog appears.
                        Boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            // The form button becomes visible only after a successful day login.
                            fabButton.setVisibility(View.VISIBLE);
                            // This alert id comes back through this method once the alert is
                            // handled, and the shared case further down reloads the list.
                            UiUtils.showSuccessDialog("Logged in successfully", "Success!", getActivity(), "NOTIFICATION_DAY_LOGIN_OUT_SUCCESS_ALERT");
                        } else {
                            UiUtils.showErrorDialog(jsonObject.getString("message"), "Error!", getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // The day-end button's confirm dialog reports back with this id, so day end waits for
            // confirmation while day login opens the location dialog at once.
            case "NOTIFICATION_DAY_END_CONFIRMATION_REQUEST":
                showLocationDialog();
                break;
            case "NOTIFICATION_DAY_END_REQUEST":
                System.out.println("Day end response---->" + response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            // A successful day end clears the stored login flag and last login day
                            // before the success alert.
                            PrefUtils.put("PREF_DAY_LOGGED_IN_STATUS", false);
                            PrefUtils.put("PREF_LAST_LOGGED_IN_DAY", null);
                            UiUtils.showSuccessDialog(jsonObject.getString("message"), "Success!", getActivity(), "NOTIFICATION_DAY_LOGIN_OUT_SUCCESS_ALERT");
                        } else {
                            UiUtils.showErrorDialog(jsonObject.getString("message"), "Error!", getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Both success-alert ids end in the same list reload.
            case "NOTIFICATION_DAY_LOGIN_SUCCESS_ALERT":
            case "NOTIFICATION_DAY_LOGIN_OUT_SUCCESS_ALERT":
                requestCustomersList();
                break;
            // The id string is kept exactly as other code sends it; it opens the store listing and
            // closes the activity.
            case "NOTIFICATION_FOURCE_UPDATE_REQUEST":
                openAppStore();
                break;
        }
    }

    /**
     * Method to submit leave request to server
     **/
    public final void submitLeaveRequest() {
        try {
            // The body holds the stored user id, with 0 when none is stored, and a fixed reason.
            int userId = PrefUtils.getInt("user_id", 0);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", userId);

            jsonObject.put("reason", "sick_leave");
            // The reply returns as NOTIFICATION_SUBMIT_LEAVE_REQUEST and reaches
            // handleLeaveResponse.
            new CloseTaskRequest().sendJsonRequest(ApiUrls.LEAVE_URL, jsonObject.toString(), "NOTIFICATION_SUBMIT_LEAVE_REQUEST", getActivity(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to handle leave response from server
     **/
    public final void handleLeaveResponse(String response) {
        // Whatever the status, the server's message is shown in a short toast; a parse error is
        // printed and shows nothing.
        try {
            System.out.println("Leave final response--->" + response);
            JSONObject jsonObject = new JSONObject(response);
            boolean status = jsonObject.getBoolean("status");
            Toast toast = null;
            if (status) {
                toast = Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //To handle the customer response
    public final void handleCustomersResponse(String response) {
        System.out.println("cus final response--->" + response);
        if (response != null) {
            try {
                // Parsed and cached in preferences before status is checked, so a reply with a
                // false status still replaces the cached data.
                customersData = JsonUtils.fromJson(response, CustomersObj.class);
                //Save the customer data in pref
                PrefUtils.put("PREF_CUSTOMER_DATA", JsonUtils.toJson(customersData));
                if (customersData.isStatus()) {
                    // clear then addAll keeps the list object the adapter holds; a false status
                    // leaves the shown rows unchanged.
                    customers.clear();
                    customers.addAll(customersData.getCustomers());

                    // The office name is shown only when the day status flag is set; otherwise a
                    // fixed text says no office is set.
                    if(customersData.isDaystatus()){
                        System.out.println("office" + customersData.getOffice());
                        locationView.setText(customersData.getOffice());

                    }else {
                        locationView.setText("Office is not allocated");

                    }



                    // Shown when the server returns an empty list, hidden again when it has visits.
                    if (customers.size() == 0)
                        noDataLayout.setVisibility(View.VISIBLE);
                    else
                        noDataLayout.setVisibility(View.GONE);

                    // Rebinds every row, since the whole list was replaced.
                    adapter.notifyDataSetChanged();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /* Method to check location permissions */
    @TargetApi(Build.VERSION_CODES.M)
    public final void checkLocationPermissions() {
        // Each permission is checked on its own, so only the missing ones are requested below.
        int finePermissionState = getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int coursePermissionState = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (finePermissionState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (coursePermissionState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            String[] permissionsAsArray = new String[listPermissionsNeeded.size()];
            permissionsAsArray = listPermissionsNeeded.toArray(permissionsAsArray);

            // Request code 107 is the one onRequestPermissionsResult handles; the answer arrives
            // there later.
            requestPermissions(permissionsAsArray, 107);
        } else {
            // With both granted, updates start at once, though startLocationUpdates still needs a
            // connected client.
            startLocationUpdates();
        }
    }

    //To connect the google api
    public final void connectGoogleApi() {
        try {
            if (googleApiClient != null) {
                // The outcome arrives later through onConnected or onConnectionFailed.
                googleApiClient.connect();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //To initialize the location services
    public final void initLocationServices() {
        try {
            //Build google api client
            buildGoogleApiClient();
            //Check location permissions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                checkLocationPermissions();
            else
                startLocationUpdates();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //To notify day end response to server
    public final void sendDayEndRequest() {
        try {
            // The body carries the user id and whatever coordinates are stored at that moment.
            int userId = PrefUtils.getInt("user_id", 0);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", userId);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            // The reply returns as NOTIFICATION_DAY_END_REQUEST, handled in
            // onNotificationReceived.
            new CloseTaskRequest().sendJsonRequest(ApiUrls.DAY_END_URL, jsonObject.toString(), "NOTIFICATION_DAY_END_REQUEST", getActivity(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public final void disconnectGoogleApi() {
        try {
            // Only a connected client is disconnected; paired with the connect in onStart.
            if (googleApiClient != null && googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Method when day login needs to send it to server

    public final void sendDayLoginRequest() {
        if (latitude == null) {
            // With no fused update received yet, GPSTracker supplies both coordinates.
            GPSTracker gpsTracker = new GPSTracker(getActivity());
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
        }
        // A zero coordinate is taken as no position, and no login request is sent.
        if (latitude != 0 && longitude != 0) {
            int userId = PrefUtils.getInt("user_id", 0);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", userId);
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                System.out.println("req---->" + jsonObject.toString());
                // The reply returns as NOTIFICATION_DAY_LOGIN_REQUEST; on success the form button
                // is shown.
                new CloseTaskRequest().sendJsonRequest(ApiUrls.DAY_LOGIN_URL, jsonObject.toString(), "NOTIFICATION_DAY_LOGIN_REQUEST", getActivity(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "Your device unable to get current location lat and long values for end your day", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Views not listed here have no effect.
        switch (view.getId()) {
            case R.id.login_day:
                try {
                    // Login stores its action and opens the location dialog right away; the
                    // request is sent later from onLocationChanged or the timeout.
                    pendingAction = "Day_Login";
                    showLocationDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.day_end:
                try {
                    // Day end stores its action before confirming, so the location dialog opened
                    // from NOTIFICATION_DAY_END_CONFIRMATION_REQUEST knows what to send.
                    pendingAction = "Day_End";
                    UiUtils.showConfirmDialog("Are you sure want to end the day?", getActivity(), "NOTIFICATION_DAY_END_CONFIRMATION_REQUEST");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fab:
                // The form button stays hidden until a successful day login.
                startActivity(new Intent(getActivity(), FormActivity.class));
                break;
            case R.id.on_leave:
                submitLeaveRequest();
                break;
        }
    }

    /**
     * Used when the user denied a location permission but the system will still show the request
     * again; allow asks again and exit finishes the host activity. Unlike the settings dialog,
     * this one can be cancelled.
     */
    public final void showPermissionRationaleDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.permisiondailog);
        TextView allowButton = (TextView) dialog.findViewById(R.id.allow);
        TextView exitButton = (TextView) dialog.findViewById(R.id.exit);
        dialog.show();

        allowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                requestLocationPermissions();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /***
     * method to Open app in playstore
     **/
    public final void openAppStore() {

        String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
        try {
            // The market scheme opens the store app; in both branches the host activity then
            // finishes.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            getActivity().finish();
        } catch (ActivityNotFoundException anfe) {
            // Used when no activity handles the market scheme, opening the store page in a browser
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

            getActivity().finish();
        }
    }

    /***
     * Method to request Location permissions
     ***/
    @TargetApi(Build.VERSION_CODES.M)
    public final void requestLocationPermissions() {
        // Both permissions are requested again here, even one that is already granted.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!permissionList.isEmpty()) {
            String[] permissionsAsArray = new String[permissionList.size()];
            permissionsAsArray = permissionList.toArray(permissionsAsArray);

            requestPermissions(permissionsAsArray, 107);
        } else {
            try {
                startLocationUpdates();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every update is stored, even when no dialog is open, so later requests use the newest
        // position.
        lastLocation = location;
        latitude = lastLocation.getLatitude();
        longitude = lastLocation.getLongitude();
        if (locationDialog != null && locationDialog.isShowing()) {
            // getAccuracy is a radius in metres. An update with accuracy 350 only refreshes the
            // coordinates and keeps the dialog open; a later one with 40 closes it and sends the
            // pending request. Updates that arrive while the settings screen is pending do not
            // count.
            if (lastLocation.getAccuracy() < 200 && locationRequested) {
                locationDialog.dismiss();
                // Closing the dialog first means later updates fail the isShowing check, so the
                // request goes out once.
                if (pendingAction.equalsIgnoreCase("Day_Login"))
                    sendDayLoginRequest();
                else if (pendingAction.equalsIgnoreCase("Day_End"))
                    sendDayEndRequest();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // An interrupted request gives empty result arrays, which the length check sends to
            // the denied branch.
            case 107: {
                // Only the missing permissions may have been requested, so there can be a single result
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    startLocationUpdates();

                } else {
                    // Rationale stays false after the user picks don't-ask-again, so the only path
                    // left is the app settings screen.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        showPermissionRationaleDialog();
                    } else {
                        showPermissionSettingsDialog();
                    }
                }
                break;
            }
            default:
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The client is connected only while the fragment is started; each reconnect calls
            // onConnected, which starts updates again.
            connectGoogleApi();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        disconnectGoogleApi();
    }

    public final void startLocationUpdates() {
        // If the client is missing, not connected, or fine location is not granted, nothing
        // happens; onConnected and the permission result call this again.
        if (googleApiClient != null && googleApiClient.isConnected() && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Only lastLocation is set here; latitude and longitude change only in
            // onLocationChanged.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            // Updates every 2000 ms at most and at least, with high accuracy.
            final LocationRequest locationRequest = new LocationRequest().setInterval(2000).setFastestInterval(2000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // Makes the settings resolution dialog appear with no never option.
            builder.setAlwaysShow(true);
            // Updates are requested before the settings result, so fixes can arrive while the
            // check is still running.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    this.googleApiClient, locationRequest, this);
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

            // Set before the asynchronous settings result, which may clear it again.
            locationRequested = true;
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult locationSettingsResult) {

                    final Status status = locationSettingsResult.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS: {
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

                            }
                            break;
                        }
                        // Location is off or set too low; the system dialog to change it is shown.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
                            try {
                                locationRequested = false;
                                // Request code 1 is the code onActivityResult checks;
                                // locationRequested stays false until that result restarts
                                // updates.
                                status.startResolutionForResult(getActivity(), 1);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // No action when the settings cannot be changed from a dialog.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE: {
                            break;
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            // First real start of updates after the asynchronous connect, and again after each
            // reconnect.
            startLocationUpdates();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once; onConnected then restarts updates.
        googleApiClient.connect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings resolution started with code 1 is handled.
        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    // After location is turned on, the permission check leads back to
                    // startLocationUpdates, which sets locationRequested true again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        checkLocationPermissions();
                    else
                        startLocationUpdates();
                    break;
                }
                case Activity.RESULT_CANCELED: {
                    // Closing the dialog also stops the scheduled timeout from sending, since it
                    // checks that the dialog is showing.
                    if (locationDialog != null && locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }
                    UiUtils.showAlert("Please turn on your location to continue.", getActivity());
                    break;
                }
            }
        }
    }

    /**
     * Method to show location alert dialog
     **/
    public final void showLocationDialog() {
        try {
            // Without a network no dialog opens and no day request is sent.
            if (NetworkUtils.isNetworkAvailable()) {
                locationDialog = new Dialog(getActivity());
                locationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancellable, so only a fix, the timeout or a cancelled settings request
                // closes it.
                locationDialog.setCancelable(false);
                locationDialog.setContentView(R.layout.location_dailog);
                ImageView loaderImage = (ImageView) locationDialog.findViewById(R.id.location_icon);
                // Alpha runs from 0 to 1 in 200 ms after a 20 ms offset, then reverses, repeating
                // forever, which makes the icon blink.
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(200); //You can manage the blinking time with this parameter
                anim.setStartOffset(20);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                loaderImage.startAnimation(anim);

                locationDialog.setCanceledOnTouchOutside(false);
                try {
                    // If the window can no longer show the dialog, BadTokenException skips both
                    // the show and the timeout.
                    locationDialog.show();
                    scheduleLocationTimeout();
                } catch (WindowManager.BadTokenException exception) {

                }

                // A connected client goes through the permission check and on to updates;
                // otherwise buildGoogleApiClient builds and connects a client only if none exists
                // yet.
                if (googleApiClient.isConnected()) {
                    checkLocationPermissions();
                } else {
                    buildGoogleApiClient();
                }
            } else {
                UiUtils.showAlert(getActivity().getResources().getString(R.string.network_connection_error), getActivity());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /* Method to build google api client */
    public final void buildGoogleApiClient() {
        try {
            // Built at most once, with this fragment receiving connection and failure callbacks.
            if (googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
                // Connects at once; onConnected follows asynchronously.
                connectGoogleApi();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Dialog that sends the user to the app's settings screen
    public final void showPermissionSettingsDialog() {
        final Dialog dialog = new Dialog(getActivity());
        // Cannot be cancelled, so the user must open settings or leave the activity.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.permisiondailog);
        TextView allowButton = (TextView) dialog.findViewById(R.id.allow);
        TextView exitButton = (TextView) dialog.findViewById(R.id.exit);
        dialog.show();

        allowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Opens this app's details screen in a new task with no history, left out of
                // recent tasks.
                Intent intent = new Intent();
                intent.setAction(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                getActivity().startActivity(intent);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Exit finishes the host activity.
                getActivity().finish();
            }
        });
    }

    // Falls back to the last known position if no accurate fix arrived within a minute
    public final void scheduleLocationTimeout() {
        try {
            // The Handler posts to the looper of the thread that made the fragment, the main
            // thread. After 60000 ms (60 s), if the dialog is still open and updates are active,
            // the pending request goes out with whatever coordinates are stored, which may still
            // be null. Only the latest dialog's timeout runs.
            locationTimeoutHandler.removeCallbacksAndMessages(null);
            locationTimeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Example: the dialog opens, no fix under 200 m arrives, and after 60 s the
                    // dialog is still showing, so it closes and the stored action is sent. If
                    // onLocationChanged or a cancelled settings request already closed it, nothing
                    // happens.
                    if (locationDialog != null && locationDialog.isShowing() && locationRequested) {
                        locationDialog.dismiss();
                        if (pendingAction.equalsIgnoreCase("Day_Login"))
                            sendDayLoginRequest();
                        else if (pendingAction.equalsIgnoreCase("Day_End"))
                            sendDayEndRequest();
                    }

                }
            }, 60000L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
