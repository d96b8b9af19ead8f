/*
 * Shows the signed-in user's customer list and offers two actions: opening the visit form and
 * sending a leave request. initViews wires the toolbar and views, starts the customer request, and
 * binds an adapter to the shared customers list. Replies do not return from the request calls.
 * They arrive later in handleNotification under the id passed with each request and are dispatched
 * to their handlers. A customers reply is parsed, cached in PrefUtils, appended to that list and
 * announced to the adapter. A force-update notice sends the user to the store listing and closes
 * this screen.
 */
package com.pelvotro.nba.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvotro.nba.R;
import com.pelvotro.nba.common.ActivityBase;
import com.pelvotro.nba.models.Customers;
import com.pelvotro.nba.models.CustomersObj;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.ApiGetTask;
import unnamed.ApiUrls;
import unnamed.CloseTaskRequest;
import unnamed.CustomerListAdapter;
import unnamed.JsonUtils;
import unnamed.PrefUtils;
import unnamed.UiUtils;

public class HomeActivity extends ActivityBase implements View.OnClickListener{


    public FloatingActionButton fab;
    public RecyclerView recyclerView;
    public Button onLeaveButton;
    public LinearLayout noDataLayout;
    /**
     * The most recently parsed customers reply; it is replaced on each reply.
     */
    public CustomersObj customersObj;
    /**
     * The same list is handed to the adapter, and handleCustomersResponse appends to it rather
     * than replacing it, so a second reply adds its customers after the first.
     */
    public ArrayList<Customers> customers = new ArrayList<>();
    public CustomerListAdapter adapter;


    @Override
    public void handleNotification(String notificationId,String data){
        super.handleNotification(notificationId,data);
        switch (notificationId){
            // The first two ids are the ones fetchCustomers and submitLeaveRequest pass with their
            // requests, so each reply is routed back to its own handler here.
            case "NOTIFICATION_GET_CUSTOMERS_LIST_REQUEST":
                handleCustomersResponse(data);
                break;
            case "NOTIFICATION_SUBMIT_LEAVE_REQUEST":
                handleLeaveResponse(data);
                break;
            case "NOTIFICATION_FOURCE_UPDATE_REQUEST":
                // openPlayStore also finishes this activity, so a force-update notice leaves the
                // list screen for good.
                openPlayStore();
                break;

        }
    }

    public final void fetchCustomers(){
        try{

            // The installed versionName goes into the query string.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            // LoginActivity stores user_id as an int from the login reply; without a stored value
            // the default 0 is used, and the cast relies on an Integer being returned.
            int user_id=  (Integer) PrefUtils.get("user_id", 0);

            // With user_id 42 and version 1.2, this appends "42&version=1.2&source=android", so
            // CUSTOMERS_LIST_URL must end where the id belongs.
            String url = ApiUrls.CUSTOMERS_LIST_URL + user_id + "&version=" + versionName + "&source=android";

            // The reply is not returned here; it comes back through handleNotification under
            // NOTIFICATION_GET_CUSTOMERS_LIST_REQUEST.
            new ApiGetTask().sendGetRequest(url,null,"NOTIFICATION_GET_CUSTOMERS_LIST_REQUEST",HomeActivity.this);


        }
        catch (Throwable e){e.printStackTrace();}
    }

    public final void handleLeaveResponse(String response){
        try{
            System.out.println("Leave final response--->"+response);
            JSONObject jsonObject = new JSONObject(response);

            // Both values of status show the server's message as a toast, so the user sees the
            // same kind of feedback either way; a reply without status or message falls into the
            // catch and shows nothing.
            if(jsonObject.getBoolean("status")){
                Toast.makeText(this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();

            }
            else{
                Toast.makeText(this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();

            }
        }
        catch (Throwable e){e.printStackTrace();}
    }

    public final void submitLeaveRequest(){
        try{
            JSONObject params = new JSONObject();

            // The stored user id, or 0 if none was saved, is sent with a fixed reason of
            // sick_leave.
            int user_id=  (Integer) PrefUtils.get("user_id", 0);
            params.put("id",user_id);
            params.put("reason","sick_leave");
            // The result arrives later in handleLeaveResponse via the
            // NOTIFICATION_SUBMIT_LEAVE_REQUEST id.
            new CloseTaskRequest().sendJsonRequest(ApiUrls.LEAVE_URL,params.toString(), "NOTIFICATION_SUBMIT_LEAVE_REQUEST",this,null);
        }
        catch (Throwable e){e.printStackTrace();}
    }

    public final void handleCustomersResponse(String response){
        System.out.println("cus final response--->"+response);
        if (response != null) {

            try {
                customersObj = JsonUtils.fromJson(response,CustomersObj.class);

                // The parsed reply is serialised back to JSON and cached before the list is
                // touched, so the cache holds this reply even if a later step throws.
                PrefUtils.put("PREF_CUSTOMER_DATA",JsonUtils.toJson(customersObj));

                customers.addAll(customersObj.getCustomers());


                // Only the empty case changes the no-data view; a non-empty reply leaves its
                // visibility as the layout set it.
                if(customers.size()==0){
                    noDataLayout.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            }
            catch (Throwable e){e.printStackTrace();}
        }

    }

    public final void openPlayStore(){
        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            // The market: URI needs a store app to handle it; if none exists,
            // ActivityNotFoundException switches to the web listing for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            // Finishing removes this screen from the back stack, so returning from the store does
            // not land on the list.
            finish();
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            finish();
        }
    }



    public final void initViews(){
        AnalyticsTracker.trackScreen("HomeActivity");
        try{
            /*Setup toolbar*/
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // actionBar is a field this class inherits; it is set from the toolbar installed just
            // above.
            actionBar = getSupportActionBar();
            if(actionBar != null ) {
                actionBar.setTitle("Customers List");
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setHideOnContentScrollEnabled(false);
            }

            noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);

            fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setOnClickListener(this);

            // The request is sent before the adapter exists below; its reply fills the customers
            // list that the adapter is given.
            fetchCustomers();
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            onLeaveButton = (Button) findViewById(R.id.on_leave);
            onLeaveButton.setOnClickListener(this);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The adapter is built on the customers field itself, which handleCustomersResponse
            // fills before calling notifyDataSetChanged.
            adapter = new CustomerListAdapter(HomeActivity.this, customers);
            recyclerView.setAdapter(adapter);

        }
        catch (Throwable e){e.printStackTrace();}
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.fab:
                // The form opens on top of this screen, and this screen stays in the back stack.
                Intent it = new Intent(this,FormActivity.class);
                startActivity(it);
                break;
            case  R.id.on_leave:
                // The leave request is sent as soon as the button is tapped.
                submitLeaveRequest();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_layout);

        // initViews looks up views with findViewById, so it must run after the layout is set.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.log_Out:
                UiUtils.logout(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


}
