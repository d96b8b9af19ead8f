/*
 * Hosts the visit form screen. onCreate sets the layout and toolbar and then passes a new
 * CustomerVisitFormFragment to UiUtils.replaceFragment. Activity results are handed on to
 * whichever fragment sits in frame_layout, so that fragment can react to screens it started.
 */
package com.pelvotro.nba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelvotro.nba.R;
import com.pelvotro.nba.common.ActivityBase;

import unnamed.CustomerVisitFormFragment;
import unnamed.UiUtils;

public class FormActivity extends ActivityBase {


    @Override
    public void handleNotification(String notificationId,String data){
        super.handleNotification(notificationId,data);
        switch (notificationId){
            // A task notification retitles the toolbar with the notification's data string; every
            // other id only reaches the base handler.
            case "NOTIFICATION_TASK":
                setupToolbar(data,true,false);
                break;
        }
    }

    public final void showFormFragment(){
        try{
            UiUtils.replaceFragment(this,new CustomerVisitFormFragment(),true,null);
        }catch (Throwable e){e.printStackTrace();}
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed by hand to the fragment in frame_layout; with no fragment there, the
        // result goes no further.
        Fragment fm = getSupportFragmentManager().findFragmentById(R.id.frame_layout) ;
        if(fm != null){
            fm.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_form_layout);
        setupToolbar("DAP Form",true,false);
        showFormFragment();
    }
}
