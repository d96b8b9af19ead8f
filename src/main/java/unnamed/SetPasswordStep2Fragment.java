/*
 * Screen that collects an employee id, a one-time code, a new password and its confirmation, and
 * posts them to the set-password endpoint. While the fragment is resumed, a local broadcast with
 * action "otp" fills the code field from its "message" extra; the receiver is registered in
 * onResume and removed in onPause. Submit runs validateInputs, which calls submitPassword only
 * when every field passes. The request tag brings the server reply back through
 * onNotificationReceived to handleSetPasswordResponse, which on success shows the message and logs
 * out, and otherwise shows an alert. Typing into any field clears field errors.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvotro.nba.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class SetPasswordStep2Fragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    /**
     * These view fields are assigned in bindViews and stay null until onCreateView has run, so
     * every listener below depends on that order.
     */
    public EditText empIdField;
    public EditText otpField;
    public EditText passwordField, confirmPasswordField;
    public TextInputLayout empIdLayout,otpLayout, passwordLayout , confirmPasswordLayout;

    /**
     * Runs only while registered, that is between onResume and onPause, and the filter there
     * admits only the "otp" action.
     */
    public BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                otpField.setText(message);
            }
        }
    };

    public SetPasswordStep2Fragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setpassword_step2_layout, container, false);
        // Binding must finish before the view is returned, because the text watchers and click
        // handlers read these fields.
        this.bindViews(view);
        return view;
    }

    public final void bindViews(View view) {

        // Any failure, such as a view id that is not in the layout and so gives null, is printed
        // and swallowed, which leaves the remaining fields unbound.
        try{

            /* ============get arguments =============================================  */

            Bundle bundle = this.getArguments();

            /*============ emp id ===================================================    */

            this.empIdLayout = (TextInputLayout)view.findViewById(R.id.emp_id_input);
            this.empIdField = (EditText) view.findViewById(R.id.emp_id);
            // The fragment itself watches all four fields, so afterTextChanged receives only the
            // text and cannot tell which field changed.
            this.empIdField.addTextChangedListener(this);

            // With no arguments the field starts empty; if the "Emp ID" key is missing, getString
            // yields null and the field also shows empty.
            if(bundle != null){
                this.empIdField.setText(bundle.getString("Emp ID"));
            }

            /* ===============otp field  ===============================================    */



            this.otpLayout = (TextInputLayout)view.findViewById(R.id.otp_input);
            this.otpField = (EditText) view.findViewById(R.id.otp);
            this.otpField.addTextChangedListener(this);

            /* ===============password field =================================================   */


            this.passwordLayout = (TextInputLayout) view.findViewById(R.id.password_input);
            this.passwordField = (EditText) view.findViewById(R.id.password);
            this.passwordField.addTextChangedListener(this);

            /* ===============confirm password field ====================================================  */


            this.confirmPasswordLayout = (TextInputLayout) view.findViewById(R.id.confirm_password_input);
            this.confirmPasswordField = (EditText) view.findViewById(R.id.confirm_password);
            this.confirmPasswordField.addTextChangedListener(this);


            /* ========= show password option ===========================  */

            View showPassword = view.findViewById(R.id.password_show);
            showPassword.setOnClickListener(this);

            /* ============ submit =============================================  */

            View submit = view.findViewById(R.id.submit);
            submit.setOnClickListener(this);

        }catch(Throwable t){
            t.printStackTrace();
        }

    }


    @Override
    public void onNotificationReceived(String requestTag, String response) {

        super.onNotificationReceived(requestTag,response);

        // Only the set-password tag is handled here; any other tag gets only the base class
        // handling.
        switch(requestTag){

            case "NOTIFICATION_SET_PASSWORD_REQUEST":
                this.handleSetPasswordResponse(response);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {

        // Because the edited field is unknown, each non-empty edit passes the same text with every
        // field and layout pair to UiUtils.clearEditTextError; emptying a field clears nothing.
        if(!s.toString().equals("")) {
            UiUtils.clearEditTextError(this.empIdField, s, this.empIdLayout);
            UiUtils.clearEditTextError(this.otpField, s, this.otpLayout);

            UiUtils.clearEditTextError(this.passwordField, s, this.passwordLayout);
            UiUtils.clearEditTextError(this.confirmPasswordField, s, this.confirmPasswordLayout);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.password_show:

                CheckBox showPasswordCheck = (CheckBox) v;
                // Checked removes the transformation so the text shows plainly, and unchecked
                // masks it again; only the password field toggles, not the confirmation.
                TransformationMethod method = showPasswordCheck.isChecked() ? null : new PasswordTransformation();
                this.passwordField.setTransformationMethod(method);
                // Puts the cursor back after the last character once the text is shown with the
                // new transformation.
                this.passwordField.setSelection(this.passwordField.getText().length());
                break;

            case R.id.submit:

                UiUtils.hideKeyboard(getActivity(), v);
                this.validateInputs();
                break;
        }
    }


    public final void validateInputs() {

        try{
            // Every check runs rather than stopping at the first failure, so all errors appear
            // together; for example an empty id and a six-character password show two errors and
            // send nothing.
            boolean isValid = true;
            // Comparing to "" ignoring case is a plain emptiness test, so a field holding only
            // spaces counts as filled.
            if (this.empIdField.getText().toString().equalsIgnoreCase("")) {

                UiUtils.showFieldError(this.empIdLayout, getString(R.string.emp_id_required));

                isValid = false;
            }
            if (this.otpField.getText().toString().equalsIgnoreCase("")) {

                UiUtils.showFieldError(this.otpLayout, getString(R.string.otp_required));

                isValid = false;
            }
            if (this.passwordField.getText().toString().equalsIgnoreCase("")) {

                UiUtils.showFieldError(this.passwordLayout, getString(R.string.password_required));

                isValid = false;
            }
            else if(this.passwordField.getText().toString().length() < 8) {

                UiUtils.showFieldError(this.passwordLayout, getString(R.string.password_required_must_8_characters));

                isValid = false;
            }
            if (this.confirmPasswordField.getText().toString().equalsIgnoreCase("")) {

                UiUtils.showFieldError(this.confirmPasswordLayout, getString(R.string.conform_password_required));

                isValid = false;
            }

            else if (!this.confirmPasswordField.getText().toString().trim().equals(this.passwordField.getText().toString().trim())) {

                UiUtils.showFieldError(this.confirmPasswordLayout, this.getResources().getString(R.string.password_conform_password_should_be_same));

                isValid = false;
            }

            if(isValid){
                this.submitPassword();
            }
        }
        catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * The tag passed here routes the reply back through onNotificationReceived to handleSetPasswordResponse.
     */
    public final void submitPassword() {

        try{
            // Sends trimmed values for id, code and password; the confirmation is only checked
            // locally and is never sent.
            HashMap<String, String> inputParams = new HashMap<>();
            inputParams.put("employee_id", this.empIdField.getText().toString().trim());
            inputParams.put("otp_code", this.otpField.getText().toString().trim());
            inputParams.put("password", this.passwordField.getText().toString().trim());

            // This tag must match the case in onNotificationReceived, or the reply is never
            // handled.
            new ApiRequester().postRequest(ApiUrls.SET_PASSWORD_URL, inputParams, getActivity(), "NOTIFICATION_SET_PASSWORD_REQUEST", null);
        }

        catch(Throwable e){
            e.printStackTrace();
        }
    }



    public final void handleSetPasswordResponse(String response) {

        // A null response is ignored, and no message is shown.
        if (response != null) {

            try{
                JSONObject jsonObject = new JSONObject(response);
                // The status is compared ignoring case; a missing "status" or "message" key makes
                // getString throw a JSONException, which is printed and leaves the user with no
                // feedback.
                if(jsonObject.getString("status").equalsIgnoreCase("success")){

                    // The toast is shown before logging out, using the activity context.
                    Toast.makeText(getActivity(), jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    UiUtils.logout(getActivity());
                }
                else{
                    UiUtils.showAlert(jsonObject.getString("message"), getActivity());
                }
            }
            catch(Throwable t){
                t.printStackTrace();
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so the receiver is
        // registered at most once and no OTP is written into the fields after the fragment pauses.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        // Registered before the base onResume; the filter limits delivery to the "otp" action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }
}
