/*
 * Runs the first step of setting a password. onClick checks the employee id and posts it to the
 * OTP endpoint under the tag "NOTIFICATION_OTP_REQUEST", and onNotificationReceived handles the
 * notification of that same type: it parses the reply and either opens the next step or shows the
 * server's message. Both methods use the views found in onCreateView, so that must run first.
 */
package unnamed;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvotro.nba.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Step 1 of setting a password: the employee id asks the server for an OTP, then step 2
 * (SetPasswordStep2Fragment) takes the OTP and the new password for that id.
 */
public class SetPasswordPage extends BaseFragment implements View.OnClickListener {

    public EditText empIdField;
    public TextInputLayout empIdLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setpassword_step1_layout, container, false);
        empIdLayout = (TextInputLayout) view.findViewById(R.id.emp_id_input);
        empIdField = (EditText) view.findViewById(R.id.emp_id);
        view.findViewById(R.id.submit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        try {
            UiUtils.hideKeyboard(getActivity(), v);
            String empId = empIdField.getText().toString().trim();
            // The id is trimmed first, so an id of only spaces counts as empty and shows the
            // required-id error.
            if (empId.equals("")) {
                UiUtils.showFieldError(empIdLayout, getString(R.string.emp_id_required));
            } else {
                new UiUtils().clearFieldError(empIdLayout);
                HashMap<String, String> params = new HashMap<>();
                params.put("employee_id", empId);
                // The tag here matches the case that onNotificationReceived handles.
                new ApiRequester().postRequest(ApiUrls.OTP_REQUEST_URL, params, getActivity(), "NOTIFICATION_OTP_REQUEST", null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * On "success" the OTP is on its way and step 2 opens with the id; Back returns here.
     */
    @Override
    public void onNotificationReceived(String type, String message) {
        // The base class sees every notification first; only the OTP reply type is handled here,
        // and other types fall through.
        super.onNotificationReceived(type, message);
        switch (type) {
            case "NOTIFICATION_OTP_REQUEST":
                try {
                    JSONObject reply = new JSONObject(message);
                    // getString throws JSONException when status or message is missing; that lands
                    // in the catch below, so such a reply shows nothing.
                    if (reply.getString("status").equalsIgnoreCase("success")) {
                        Toast.makeText(getActivity(), reply.getString("message"), Toast.LENGTH_SHORT).show();
                        SetPasswordStep2Fragment step2 = new SetPasswordStep2Fragment();
                        Bundle arguments = new Bundle();
                        // The id is read from the field again rather than kept from the request,
                        // so text edited while the request ran is what step 2 receives.
                        arguments.putString("Emp ID", empIdField.getText().toString().trim());
                        step2.setArguments(arguments);
                        UiUtils.replaceFragment(getActivity(), step2, false, null);
                    } else {
                        UiUtils.showAlert(reply.getString("message"), getActivity());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
