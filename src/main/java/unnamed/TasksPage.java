/*
 * Lists the user's pending tasks in a RecyclerView. onResume requests the list for the stored user
 * id, and onNotificationReceived parses the reply with JsonUtils and refills the shared tasks
 * list. TaskAdapter binds each task to a row and opens the update screen with that task as JSON.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvotro.nba.R;
import com.pelvotro.nba.activities.TaskUpdateActivity;
import com.pelvotro.nba.models.TaskListData;
import com.pelvotro.nba.models.TaskpendingList;

import java.util.ArrayList;

/**
 * The user's pending tasks. A row opens TaskUpdateActivity with the task; the list is asked for
 * again each time the page resumes, so a task changed there shows its new state.
 */
public class TasksPage extends BaseFragment {

    public ArrayList<TaskListData> tasks = new ArrayList<>();
    /**
     * The inner adapter reads the page's tasks field directly, so it shows whatever that list
     * holds when it is notified.
     */
    public TaskAdapter adapter = new TaskAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself; the cast fails if the root is any other
        // view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_tasks, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The user id is appended to the URL as a number: with id 42 the request goes to
            // TASKS_LIST_URL followed by "42", and with no stored id it uses 0.
            new ApiGetTask().sendGetRequest(ApiUrls.TASKS_LIST_URL + PrefUtils.getInt("user_id", 0), null,
                    "NOTIFICATION_TASKS_LIST_REQUEST", getActivity());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationReceived(String type, String message) {
        super.onNotificationReceived(type, message);
        switch (type) {
            case "NOTIFICATION_TASKS_LIST_REQUEST":
                try {
                    // A null message gives a null list, whose getStatus then throws into the catch
                    // and leaves the shown tasks unchanged.
                    TaskpendingList pendingList = JsonUtils.fromJson(message, TaskpendingList.class);
                    // The list is replaced in place, because the adapter reads this same instance.
                    if (Boolean.TRUE.equals(pendingList.getStatus())) {
                        tasks.clear();
                        tasks.addAll(pendingList.getData());
                        adapter.notifyDataSetChanged();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

        @Override
        public int getItemCount() {
            return tasks.size();
        }

        @Override
        public void onBindViewHolder(TaskViewHolder holder, int position) {
            // The task is captured on each bind, so a recycled holder's click opens the task it
            // was last bound to.
            final TaskListData task = tasks.get(position);
            holder.nameView.setText(task.getTask_name());
            holder.customerView.setText("Customer: " + task.getCustomer_name());
            holder.dateView.setText("Target date: " + task.getTarget_date());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TaskUpdateActivity.class);
                    // The task goes to the next screen as a JSON string under
                    // "BUNDLE_CUSTOMER_DATA", written by the same shared Gson.
                    intent.putExtra("BUNDLE_CUSTOMER_DATA", JsonUtils.toJson(task));
                    startActivity(intent);
                }
            });
        }

        @Override
        public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
            return new TaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_item, parent, false));
        }

        public class TaskViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView, customerView, dateView;

            /**
             * Finds the three text views once per holder, so binding only sets their text.
             */
            public TaskViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.task_name);
                customerView = (TextView) view.findViewById(R.id.customer_name);
                dateView = (TextView) view.findViewById(R.id.target_date);
            }
        }
    }
}
