/*
 * Shows one task passed in as JSON and lets the user change its target date or mark it completed.
 * onCreate calls loadTask, which parses the task and fills the fields. For a task that is not
 * editable, it also hides Update and disables the date picker. Update and Close send different
 * bodies to the same task update URL, each under its own notification key. handleNotification
 * reads the reply and, when its status is true, shows the server message and finishes.
 */
package com.pelvotro.nba.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvotro.nba.R;
import com.pelvotro.nba.common.ActivityBase;
import com.pelvotro.nba.models.TaskListData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.CloseTaskRequest;
import unnamed.DateSelectionListener;
import unnamed.JsonUtils;
import unnamed.NetworkRequester;
import unnamed.PrefUtils;
import unnamed.UiUtils;

/**
 * Serves as the click listener for the date field and both buttons, and as the
 * DateSelectionListener that receives picked dates.
 */
public class TaskUpdateActivity extends ActivityBase implements
		View.OnClickListener, DateSelectionListener {
	public EditText targetDateField, taskNameField, taskDescriptionField,
			assignByField, customerNameField, categoryNameField;
	public Button closeButton, updateButton;
	/**
	 * Parsed from the intent in loadTask. Both requests read the task id from it, and closeTask
	 * also reads the assignee.
	 */
	public TaskListData task;

	@Override
	public void onDateSelected(final String date) {
		// The text set here is what both requests later send as target_date.
		targetDateField.setText(date);
	}

	@Override
	public void handleNotification(final String notification,
			final String message) {
		super.handleNotification(notification, message);

		switch (notification) {
		// Both replies are handled the same way. For example, {"status":true,"message":"Updated"}
		// shows "Updated" and closes the screen. A status of false leaves the screen open with no
		// message. A reply that is not JSON, or has no status, is only printed.
		case "NOTIFICATION_UPDATE_TASK_REQUEST": {
			System.out.println("Responseupdate" + message);

			try {
				final JSONObject response = new JSONObject(message);

				if (response.getBoolean("status")) {

					Toast.makeText(TaskUpdateActivity.this,
							response.getString("message"), Toast.LENGTH_LONG)
							.show();

					finish();

				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case "NOTIFICATION_CLOSE_TASK_REQUEST": {
			System.out.println("Responseupdate" + message);

			try {
				final JSONObject response = new JSONObject(message);

				if (response.getBoolean("status")) {

					Toast.makeText(TaskUpdateActivity.this,
							response.getString("message"), Toast.LENGTH_LONG)
							.show();

					finish();
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		}
	}

	public final void loadTask() {

		try {
			// The caller passes the task as a JSON string under BUNDLE_CUSTOMER_DATA, which
			// JsonUtils maps onto TaskListData.
			final String taskJson = getIntent().getStringExtra(
					"BUNDLE_CUSTOMER_DATA");

			if (taskJson != null) {

				task = JsonUtils.fromJson(taskJson, TaskListData.class);

			}

			targetDateField = (EditText) findViewById(R.id.target_date);
			taskNameField = (EditText) findViewById(R.id.task_name);
			taskDescriptionField = (EditText) findViewById(R.id.task_description);
			assignByField = (EditText) findViewById(R.id.assign_by);
			closeButton = (Button) findViewById(R.id.close);
			updateButton = (Button) findViewById(R.id.update);

			customerNameField = (EditText) findViewById(R.id.customer_name);
			categoryNameField = (EditText) findViewById(R.id.category_name);

			targetDateField.setOnClickListener(this);
			closeButton.setOnClickListener(this);
			updateButton.setOnClickListener(this);

			targetDateField.setText(task.getTarget_date());
			taskNameField.setText(task.getTask_name());
			customerNameField.setText(task.getCustomer_name());
			categoryNameField.setText(task.getCategory_name());
			taskDescriptionField.setText(task.getTask_description());
			assignByField.setText(task.getAssigned_by());

			// A non-editable task can still be closed; only Update and the date picker are turned
			// off.
			if (!task.isEditable()) {

				updateButton.setVisibility(View.GONE);
				targetDateField.setOnClickListener(null);

			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends user_id, target_date and task_id as a map of strings. For example, user 12 and task 7
	 * become "12" and "7". A missing user_id pref is sent as "0". The reply comes back through
	 * handleNotification.
	 */
	public final void updateTask() {
		final int userId = PrefUtils.getInt(
				"user_id", 0);

		try {
			HashMap<String, String> hashMap = new HashMap<>();
			hashMap.put("user_id", userId + "");
			hashMap.put("target_date", targetDateField.getText().toString());
			hashMap.put("task_id", task.getId() + "");

			System.out.println("Object is--->" + hashMap.toString());
			NetworkRequester networkRequester = new NetworkRequester();
			networkRequester.sendRequest(ApiUrls.TASK_UPDATE_URL, hashMap,
					TaskUpdateActivity.this,
					"NOTIFICATION_UPDATE_TASK_REQUEST", null);

		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a JSON body that adds the assignee and the status "completed". Values keep their own
	 * types, so user 12 goes out as the number 12, not "12". The body is sent to the same URL as
	 * updateTask, but through CloseTaskRequest.
	 */
	public final void closeTask() {

		final int userId = PrefUtils.getInt(
				"user_id", 0);

		try {

			final JSONObject postData = new JSONObject();

			postData.put("user_id", userId);
			postData.put("assigned_to", task.getAssigned_to());
			postData.put("target_date", targetDateField.getText().toString());
			postData.put("task_id", task.getId());
			postData.put("status", "completed");

			System.out.println("Object is--->" + postData.toString());

			final CloseTaskRequest postDataRequester = new CloseTaskRequest();
			postDataRequester.sendJsonRequest(ApiUrls.TASK_UPDATE_URL,
					postData.toString(), "NOTIFICATION_CLOSE_TASK_REQUEST",
					TaskUpdateActivity.this, null);

		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.target_date:
			// The current field text is the picker's starting date. The chosen date comes back
			// through onDateSelected.
			new UiUtils().showDatePicker(this, false, targetDateField.getText()
					.toString(), this);
			break;
		case R.id.close:
			closeTask();
			break;
		case R.id.update:
			updateTask();
			break;

		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout and toolbar must be in place before loadTask, which looks up its views in
		// that layout.
		setContentLayout(R.layout.activity_task_update);
		setupToolbar("Task Update", true, false);

		loadTask();

	}
}
