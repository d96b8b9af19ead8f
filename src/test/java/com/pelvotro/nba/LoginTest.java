/*
 * Checks the login screen in three situations. A good login stores the user id, email and both
 * tokens in PrefUtils and shows the name in the menu header. An empty submit flags both fields,
 * the checkbox toggles masking and the set-password link starts SetPasswordActivity. A refused
 * login shows the server's message and leaves no user id stored.
 */
package com.pelvotro.nba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvotro.nba.activities.LoginActivity;
import com.pelvotro.nba.activities.MenuActivity;
import com.pelvotro.nba.activities.SetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.PasswordTransformation;
import unnamed.PrefUtils;

public class LoginTest extends AppTest {

    @Test
    public void goodLoginStoresTheSessionAndOpensTheMenu() {
        MenuActivity menu = login("EMP001", "welcome123");
        // 0 is the default and means nothing is stored; the refusal test relies on that.
        assertEquals(7, PrefUtils.getInt("user_id", 0));
        assertEquals("ravi.kumar@example.com", PrefUtils.getString("user_email", null));
        // Token values differ from run to run, so only their presence is checked.
        assertTrue(PrefUtils.getString("ATHERIZATION_TOKEN", null) != null);
        assertTrue(PrefUtils.getString("REFRES_ATHERIZATION_TOKEN", null) != null);
        TextView name = menu.navigationView.getHeaderView(0).findViewById(R.id.person_name);
        assertEquals("Ravi Kumar", name.getText().toString());
    }

    @Test
    public void emptyFieldsShowBothErrorsAndTheCheckboxShowsThePassword() {
        // Built directly rather than through login(), so no session exists.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        click(root, R.id.login);
        assertEquals("Employee ID is required", ((TextInputLayout) root.findViewById(R.id.user_name_input)).getError());
        assertEquals("Password is required", ((TextInputLayout) root.findViewById(R.id.password_input)).getError());

        EditText password = root.findViewById(R.id.password);
        click(root, R.id.password_show);
        // A null transformation method shows the password as plain text, and the second click puts
        // back a PasswordTransformation.
        assertNull(password.getTransformationMethod());
        click(root, R.id.password_show);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformation);

        click(root, R.id.set_password);
        // Only the started intent is checked; SetPasswordActivity itself is never built.
        assertEquals(SetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        type(root, R.id.user_name, "EMP001");
        type(root, R.id.password, "wrong-password");
        click(root, R.id.login);
        assertEquals("Invalid employee ID or password", alertMessage());
        // Still the getInt default, so the refused login stored no user id.
        assertEquals(0, PrefUtils.getInt("user_id", 0));
    }
}
