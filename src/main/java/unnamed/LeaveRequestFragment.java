/*
 * Drives the leave screen. onCreateView inflates the layout, and bindViews wires the views and
 * listeners before it starts the leave type request. That reply reaches handleLeaveTypesResponse,
 * which fills the spinner behind a "Please Select" placeholder. The date rows open a picker and
 * record in pickingDateField which field onDateSelected should fill; the to date is refused until
 * a from date exists. Submit runs validateAndSubmit, which either marks each empty field or posts
 * the form through submitLeave. The reply to that post is read as a status and message and shown
 * in a dialog.
 */
package unnamed;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvotro.nba.R;
import com.pelvotro.nba.models.LeaveTypeObjectList;
import com.pelvotro.nba.models.Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Leave request form: a leave type, a from date, a to date and a reason are validated and then
 * posted. Server replies come back through onNotificationReceived, matched by the tag each request was
 * sent with.
 */
public class LeaveRequestFragment extends BaseFragment implements View.OnClickListener, DateSelectionListener, TextWatcher {
    /**
     * Hold the chosen dates as display text; validation only checks that this text is not empty.
     */
    public TextView fromDateView, toDateView;
    public TextInputLayout reasonInput, leaveTypeInput, toDateInput, fromDateInput;
    public EditText reasonEdit;
    public Button submitButton;
    public LinearLayout fromDateLayout, toDateLayout;
    /**
     * 0 means no picker opened yet, 1 means the from date is being picked and 2 means the to date;
     * onDateSelected uses it to choose the field to fill.
     */
    public int pickingDateField = 0;
    public Spinner leaveTypeSpinner;
    /**
     * Backs the spinner adapter; once types load, index 0 is the placeholder and the server's
     * types follow.
     */
    public ArrayList<String> leaveTypes = new ArrayList<>();
    public ArrayAdapter<String> leaveTypeAdapter;
    /**
     * Last non-placeholder type chosen and sent as leavetype; it is null until a real choice is
     * made, and picking the placeholder again does not clear it.
     */
    public String leaveType;

    /**
     * Any failure is printed and swallowed, so the spinner stays empty. The tag must match the
     * case in onNotificationReceived for the reply to be handled.
     */
    public final void loadLeaveTypes(){
        try{
            new ApiGetTask().sendGetRequest(ApiUrls.LEAVE_TYPES_URL, null, "NOTIFICATION_LEAVE_TYPE_REQ", getActivity());
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public final void bindViews(View view) {
        fromDateView = (TextView) view.findViewById(R.id.from_date);
        toDateView = (TextView) view.findViewById(R.id.to_date);
        reasonInput = (TextInputLayout) view.findViewById(R.id.resoneInput);
        reasonEdit = (EditText) view.findViewById(R.id.reasonforleave);
        reasonEdit.addTextChangedListener(this);
        submitButton = (Button) view.findViewById(R.id.submit);
        fromDateLayout = (LinearLayout) view.findViewById(R.id.from_date_layout);
        toDateLayout = (LinearLayout) view.findViewById(R.id.to_date_layout);
        leaveTypeSpinner = (Spinner) view.findViewById(R.id.leave_type_spinner);
        leaveTypeInput = (TextInputLayout) view.findViewById(R.id.leave_type);
        toDateInput = (TextInputLayout) view.findViewById(R.id.to_date_input);
        fromDateInput = (TextInputLayout) view.findViewById(R.id.from_date_input);

        // Listeners are attached and all views found before loadLeaveTypes runs, so its reply can
        // use leaveTypeSpinner.
        submitButton.setOnClickListener(this);
        fromDateLayout.setOnClickListener(this);
        toDateLayout.setOnClickListener(this);
        loadLeaveTypes();
    }
    @Override
    public void onNotificationReceived(String tag, String response) {
        // The base handling runs first; tags other than these two are ignored here.
        super.onNotificationReceived(tag, response);
        switch (tag) {
            case "NOTIFICATION_LEAVE_REQUEST":
                System.out.println("res"+response);
                handleLeaveResponse(response);
                break;
            case "NOTIFICATION_LEAVE_TYPE_REQ":
                System.out.println("res"+response);
                handleLeaveTypesResponse(response);
                break;
        }
    }
    public final void handleLeaveTypesResponse(String res){
        System.out.println("res"+res);
        List<String> leaveTypesList = new ArrayList<String>();
        try{
            LeaveTypeObjectList leaveTypeObjectList = JsonUtils.fromJson(res,LeaveTypeObjectList.class);
            // With null or empty data nothing changes, and any earlier list and adapter stay in
            // place.
            if(leaveTypeObjectList.getData() != null && leaveTypeObjectList.getData().size() != 0) {
                leaveTypes.clear();
                leaveTypes.add("Please Select");
                leaveTypes.addAll(leaveTypeObjectList.getData());
                // A new adapter is built for each reply over the shared leaveTypes list.
                leaveTypeAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,leaveTypes);
                // Drop down layout style
                leaveTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                leaveTypeSpinner.setAdapter(leaveTypeAdapter);
                leaveTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int position, long id) {
                        // Choosing the placeholder leaves leaveType unchanged and keeps the type
                        // error visible if it was shown.
                        if(!getLeaveTypeSpinner().getSelectedItem().equals("Please Select")){
                            leaveType = getLeaveTypeSpinner().getSelectedItem().toString();
                            getLeaveTypeInput().setVisibility(View.GONE);
                        }
                        // Every selection clears both dates and the reason, so changing the type
                        // restarts the rest of the form.
                        getFromDateView().setText("");
                        getToDateView().setText("");
                        getReasonEdit().setText("");

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private Spinner getLeaveTypeSpinner() {
        return leaveTypeSpinner;
    }

    private TextView getFromDateView() {
        return fromDateView;
    }
    private TextView getToDateView() {
        return toDateView;
    }

    private EditText getReasonEdit() {
        return reasonEdit;
    }

    private TextInputLayout getLeaveTypeInput() {
        return leaveTypeInput;
    }

    public final void validateAndSubmit() {
        boolean isAllValid = true;
        try {

                // These are separate ifs, not else-ifs, so every missing field shows its error in
                // one pass. Before the leave types have loaded, no type is selected either.
                if (getLeaveTypeSpinner().getSelectedItem() == null || getLeaveTypeSpinner().getSelectedItem().equals("Please Select")) {
                    leaveTypeInput.setVisibility(View.VISIBLE);
                    UiUtils.showFieldError(leaveTypeInput, "Leave type is required");
                    isAllValid = false;
                } if (reasonEdit.getText().toString().trim().equals("")) {
                    UiUtils.showFieldError(reasonInput, "Description is required");
                    isAllValid = false;
                } if (fromDateView.getText().toString().length() == 0) {
                    fromDateInput.setVisibility(View.VISIBLE);
                    UiUtils.showFieldError(fromDateInput, "From date is required");
                    isAllValid = false;
                } if (toDateView.getText().toString().length() == 0) {
                    toDateInput.setVisibility(View.VISIBLE);
                    UiUtils.showFieldError(toDateInput, "To date is required");
                    isAllValid = false;
                }
            if (isAllValid) {
                submitLeave();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void submitLeave(){
        try {
            // Falls back to 0 when no user_id is stored.
            int userId = PrefUtils.getInt("user_id", 0);
            JSONObject json = new JSONObject();
            json.put("id", userId);
            // Dates are trimmed but the reason is sent as typed.
            json.put("from_date", fromDateView.getText().toString().trim());
            json.put("to_date", toDateView.getText().toString().trim());
            json.put("reason", reasonEdit.getText().toString());
            json.put("leavetype",leaveType);
            System.out.println("Req obj is---->" + json);
            // The NOTIFICATION_LEAVE_REQUEST tag routes the reply to handleLeaveResponse.
            new CloseTaskRequest().sendJsonRequest(ApiUrls.LEAVE_REQUEST_URL, json.toString(), "NOTIFICATION_LEAVE_REQUEST", getActivity(), null);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public final void handleLeaveResponse(String res) {
        System.out.println("res"+res);
        try {
            Login loginResponse = JsonUtils.fromJson(res, Login.class);
            // Only an exact "success" status counts as success. A null status throws, and the
            // throw is caught and printed below.
            if (loginResponse.getStatus().equals("success")) {
                UiUtils.showSuccessDialog(loginResponse.getMessage(), "Success!", getActivity(), "");
                // Returns the spinner to the placeholder so the form is ready for a new request.
                leaveTypeSpinner.setSelection(0);
                leaveTypeAdapter.notifyDataSetChanged();
            } else {
                UiUtils.showErrorDialog(loginResponse.getMessage(), "Error!", getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields set in bindViews.
        if (view == submitButton) {
            validateAndSubmit();
        } else if (view == fromDateLayout) {
            // Picking a new from date also clears the to date, so a to date chosen against the old
            // from date is dropped.
            pickingDateField = 1;
            toDateView.setText("");
            new UiUtils().showDatePicker(getActivity(), false, null, this);
        } else if (view == toDateLayout) {
            if (fromDateView.getText().toString().length() == 0)
                Toast.makeText(getActivity(), "please select the from date", Toast.LENGTH_LONG).show();
            else {
                pickingDateField = 2;
                // The current from date text is passed to the picker with the to date request.
                new UiUtils().showDatePicker(getActivity(), false, fromDateView.getText().toString(), this);
            }
        }
    }

    @Override
    public void onDateSelected(String dateToShow) {
        // With pickingDateField still 0 neither date is set, but the to date error is hidden all
        // the same.
        if (pickingDateField == 1) {
            fromDateView.setText(dateToShow);
            fromDateInput.setVisibility(View.GONE);
        } else if (pickingDateField == 2) {
            toDateView.setText(dateToShow);
        }
        // The to date error is hidden after every selection, whichever field was filled.
        toDateInput.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params of the root view are not applied
        // against container.
        View view = inflater.inflate(R.layout.leaves_layout, null);
        bindViews(view);
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text clears the reason error, including spaces alone, which validation
        // would still reject.
        if (!s.toString().equals(""))  UiUtils.clearEditTextError(reasonEdit, s, reasonInput);
    }
}
