/*
 * Builds its own view but fills the inherited fields formObject, categoryId, contactList and
 * submitButton from the FORM_OBJECT argument, so the inherited submitForm has what it reads.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvotro.nba.R;
import com.pelvotro.nba.models.FormObject;

import java.util.ArrayList;

/**
 * Shown before a visit whose "action" radio is checked is sent: the visit (customer, category,
 * visit type) and the action to follow (TASK_NAME). Submit sends the checked FORM_OBJECT through
 * the form's own submitForm, and the reply is handled as the form handles it. Back returns to the
 * form.
 */
public class ConfirmationFragment extends CustomerVisitFormFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirmation, container, false);
        // The arguments and their FORM_OBJECT must be present; a missing bundle throws here.
        formObject = JsonUtils.fromJson(getArguments().getString("FORM_OBJECT"), FormObject.class);
        categoryId = formObject.getCustomerVisitCategory().getId();
        // Starts empty, so no contacts are carried over from the form screen.
        contactList = new ArrayList<>();

        ((TextView) view.findViewById(R.id.customer_name)).setText(formObject.getCustomerName());
        ((TextView) view.findViewById(R.id.customer_category)).setText(formObject.getCustomerVisitCategory().getName());
        ((TextView) view.findViewById(R.id.visit_type)).setText(formObject.getVisitType());
        ((TextView) view.findViewById(R.id.task_name)).setText(getArguments().getString("TASK_NAME"));

        // Kept in the inherited field, so inherited code that re-enables the button reaches this
        // one.
        submitButton = (Button) view.findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
                // As on the form, a second tap cannot send the visit twice, until it is refused.
                v.setClickable(false);
            }
        });
        return view;
    }
}
