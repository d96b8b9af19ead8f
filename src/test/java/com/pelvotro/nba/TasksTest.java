/*
 * Drives the task list in the menu: log in, open the Tasks page from the navigation drawer, open a
 * row in TaskUpdateActivity, act on it, and return to the refreshed list. The shared state is the
 * menu controller and the TasksPage fragment, both set by openTasks. openTask and backToTheList
 * depend on both, so openTasks must run first. The fake back end serves two tasks for EMP001: an
 * editable one, "Collect the cheque", and a read-only one at position 1.
 */
package com.pelvotro.nba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvotro.nba.activities.MenuActivity;
import com.pelvotro.nba.activities.TaskUpdateActivity;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.TasksPage;

public class TasksTest extends AppTest {

    /**
     * The controller is kept, not just the activity, so backToTheList can drive the menu's
     * lifecycle by hand.
     */
    public ActivityController<MenuActivity> menu;
    public TasksPage page;

    public void openTasks() {
        login("EMP001", "welcome123");
        menu = Robolectric.buildActivity(MenuActivity.class).setup();
        // Selecting the drawer item with id task is what swaps TasksPage into the frame.
        menu.get().navigationView.getMenu().performIdentifierAction(R.id.task, 0);
        waitFor(() -> menu.get().getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof TasksPage);
        page = (TasksPage) menu.get().getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertEquals("Tasks", menu.get().getSupportActionBar().getTitle());
        // The list loads after the page appears, so the test waits until both tasks have arrived.
        waitFor(() -> page.tasks.size() == 2);
    }

    /** Opens the task in row position; coming back to the menu resumes the page. */
    public TaskUpdateActivity openTask(int position) {
        RecyclerView list = (RecyclerView) page.getView();
        // Rows exist only once the RecyclerView has laid out a child for each task; before that,
        // getChildAt could return null.
        waitFor(() -> list.getChildCount() == page.tasks.size());
        list.getChildAt(position).performClick();
        // The click starts TaskUpdateActivity from the menu, and next picks up that started
        // activity.
        return next(menu.get(), TaskUpdateActivity.class);
    }

    public void backToTheList(TaskUpdateActivity task) {
        waitFor(task::isFinishing);
        // Robolectric does not resume the menu by itself when the started activity finishes, so
        // pause then resume is driven here.
        menu.pause().resume();
    }

    @Test
    public void aTaskGetsANewTargetDateThenIsClosed() throws Exception {
        openTasks();
        assertEquals("Collect the cheque", VisitsTest.text(((RecyclerView) page.getView()).getChildAt(0), R.id.task_name));
        TaskUpdateActivity task = openTask(0);
        View screen = task.getWindow().getDecorView();
        assertEquals("Acme Industries", VisitsTest.text(screen, R.id.customer_name));
        assertEquals("20/12/2026", VisitsTest.text(screen, R.id.target_date));

        click(screen, R.id.target_date);
        DatePickerDialog picker = shown(DatePickerDialog.class, 0);
        // The picker starts no earlier than the current target date.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("20/12/2026").getTime(), picker.getDatePicker().getMinDate());
        // DatePickerDialog months count from zero, so 11 is December and the chosen date is
        // 30/12/2026.
        picker.updateDate(2026, 11, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new date appears in the field only after the picker's callback runs, hence the wait.
        waitFor(() -> "30/12/2026".equals(VisitsTest.text(screen, R.id.target_date)));
        click(screen, R.id.update);
        backToTheList(task);
        assertEquals("The target date has been updated", ShadowToast.getTextOfLatestToast());
        // The resumed page reloads its tasks and picks up the updated target date from the back
        // end.
        waitFor(() -> "30/12/2026".equals(page.tasks.get(0).getTarget_date()));

        task = openTask(0);
        click(task.getWindow().getDecorView(), R.id.close);
        backToTheList(task);
        assertEquals("The task has been closed", ShadowToast.getTextOfLatestToast());
        // Closing removes the first task, so the list shrinks from 2 to 1 and "Submit the audit
        // report" moves up to index 0.
        waitFor(() -> page.tasks.size() == 1);
        assertEquals("Submit the audit report", page.tasks.get(0).getTask_name());
    }

    @Test
    public void aTaskThatIsNotEditableHasNoUpdate() {
        openTasks();
        TaskUpdateActivity task = openTask(1);
        View screen = task.getWindow().getDecorView();
        // Task 1 is not editable, so its update button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.update).getVisibility());
        // The dialog count is taken before the click so the test can prove the click opened no
        // date picker.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(screen, R.id.target_date);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Closing stays available even when updating is not.
        assertTrue(screen.findViewById(R.id.close).isShown());
    }
}
