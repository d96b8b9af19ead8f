/*
 * Runs the login screen. It collects an employee id and password, checks that neither is empty,
 * and posts them with a fixed role. The reply arrives through handleNotification. On success the
 * tokens and user details are stored in PrefUtils, MenuActivity opens and this screen closes; on
 * refusal the server's message is shown. The activity watches the text of both fields to clear
 * their errors, and a checkbox switches the password between masked and plain.
 */
package com.pelvotro.nba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatDelegate;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelvotro.nba.R;
import com.pelvotro.nba.common.ActivityBase;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ApiRequester;
import unnamed.ApiUrls;
import unnamed.ErrorMessages;
import unnamed.PasswordTransformation;
import unnamed.PrefUtils;
import unnamed.UiUtils;

public class LoginActivity extends ActivityBase implements View.OnClickListener,TextWatcher{

    public TextInputLayout userNameInput,passwordInput;
    public EditText userName,password;

    @Override
    public void handleNotification(String notificationId,String data){
        super.handleNotification(notificationId,data);
        switch (notificationId){
            // This id is the one submitLogin sends with its request, so the login reply lands
            // here.
            case "NOTIFICATION_LOGIN_REQUEST":
                handleLoginResponse(data);
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher serves both fields and s does not say which one changed, so any non-empty
        // edit clears the errors on both.
        if(!s.toString().equals("")) {
            UiUtils.clearEditTextError(userName,s,userNameInput);
            UiUtils.clearEditTextError(password,s,passwordInput);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    public final void initViews(){
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        try{
            userNameInput = (TextInputLayout)findViewById(R.id.user_name_input);
            userName = (EditText)findViewById(R.id.user_name);
            // This activity is the watcher for both the user name and password fields.
            userName.addTextChangedListener(this);

            passwordInput = (TextInputLayout)findViewById(R.id.password_input);
            password = (EditText)findViewById(R.id.password);
            password.addTextChangedListener(this);

            findViewById(R.id.login).setOnClickListener(this);
            findViewById(R.id.set_password).setOnClickListener(this);
            findViewById(R.id.password_show).setOnClickListener(this);
        }
        catch (Throwable e){e.printStackTrace();}
    }



    public final void handleLoginResponse(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // status is compared as text, ignoring case, so "success" and "SUCCESS" both
                // count.
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {

                    // The token keys are stored under these exact spellings, and any reader must
                    // use the same ones.
                    PrefUtils.put("ATHERIZATION_TOKEN", jsonObject.getString("token"));
                    PrefUtils.put("REFRES_ATHERIZATION_TOKEN",jsonObject.getString("refresh_token") );


                    // Stored as an int; HomeActivity reads it back with an Integer cast.
                    PrefUtils.put("user_id", jsonObject.getInt("user_id"));
                    PrefUtils.put("user_email", jsonObject.getString("email"));
                    PrefUtils.put("user_name", jsonObject.getString("user_name"));

                    Intent intent = new Intent(this, MenuActivity.class);
                    startActivity(intent);
                    // Finishing removes login from the back stack, so Back from MenuActivity does
                    // not return here.
                    finish();
                } else {

                    // A refusal shows the server's own message.
                    UiUtils.showAlert(jsonObject.getString("message"), this);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // A reply without its status, or a refusal without its message, still tells the
                // user.
                UiUtils.showAlert(ErrorMessages.GENERIC_ERROR, this);
            }
        }
    }

    public final void submitLogin(){
        try{
            HashMap<String,String> params = new HashMap<>();
            // Both values are trimmed before sending.
            params.put("employee_id",userName.getText().toString().trim());
            params.put("password",password.getText().toString().trim());
            // The role is always "executive".
            params.put("role","executive");

            // The reply is delivered later to handleNotification under NOTIFICATION_LOGIN_REQUEST.
            new ApiRequester().postRequest(ApiUrls.loginUrl, params, this, "NOTIFICATION_LOGIN_REQUEST",null);
        }
        catch (Throwable e){e.printStackTrace();}
    }

    public final void validateAndLogin(){
        try{
            // Both checks run before the decision, so an empty id and an empty password each show
            // their own error at the same time.
            boolean isValid = true;

            if(userName.getText().toString().equalsIgnoreCase("")){
                UiUtils.showFieldError(userNameInput,getString(R.string.emp_id_required));
                isValid = false;
            }

            if(password.getText().toString().equalsIgnoreCase("")) {
                UiUtils.showFieldError(passwordInput,getString(R.string.password_required));
                isValid = false;
            }

            if(isValid){
                submitLogin();
            }
        }
        catch (Throwable e){e.printStackTrace();}
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login:
                validateAndLogin();
                break;
            case R.id.set_password:
                startActivity(new Intent(this,SetPasswordActivity.class));
                break;
            case R.id.password_show:
                CheckBox cb=(CheckBox) view;

                // When checked, a null transformation shows plain text; when unchecked,
                // PasswordTransformation masks it again.
                password.setTransformationMethod((cb.isChecked())?null:new PasswordTransformation());

                // Puts the cursor after the last character once the display mode changes.
                password.setSelection(password.getText().length());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_login_layout);
        // The app bar is hidden before the views are wired.
        hideAppBar();
        initViews();
    }
}
