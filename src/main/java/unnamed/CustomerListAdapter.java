/*
 * Shows a list of customers in a RecyclerView, each row with its name, category and contact number
 * behind text labels. onCreateViewHolder inflates the row layout and the holder looks up its views
 * once; onBindViewHolder then fills those views for each position. Tapping a row opens
 * HomePageDetailsActivity with the customer converted to JSON under the extra
 * "BUNDLE_CUSTOMER_DATA". Each callback catches any Throwable and prints it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvotro.nba.R;
import com.pelvotro.nba.activities.HomePageDetailsActivity;
import com.pelvotro.nba.models.Customers;
import com.pelvotro.nba.utils.CircleImageView;

import java.util.List;

public class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.CustomerViewHolder> {

    public Context context;
    public List<Customers> customers;

    public CustomerListAdapter(Context context, List<Customers> customers) {
        this.context = context;
        this.customers = customers;
    }

    @Override
    public int getItemCount() {
        // A null list throws inside the try, so the count falls back to 0.
        try {
            return customers.size();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, final int position) {
        try {
            // Final, so the click listener below captures this position's customer.
            final Customers customer = customers.get(position);

            holder.nameView.setText("Customer Name: "+customer.getCustomer_name());
            holder.categoryView.setText("Customer Category: "+customer.getCustomer_category());
            holder.contactView.setText("Contact Number: "+customer.getContact_number());
            // A fresh listener is set on every bind and replaces the one from the row's earlier
            // position, so a recycled row opens the right customer.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,HomePageDetailsActivity.class);
                    intent.putExtra("BUNDLE_CUSTOMER_DATA",JsonUtils.toJson(customer));
                    // Starts the activity from the context given to the constructor, not the one
                    // of the clicked view.
                    context.startActivity(intent);
                }
            });

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if inflation or the view lookups throw.
        CustomerViewHolder customerViewHolder = null;
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            View itemView = layoutInflater.inflate(R.layout.adapter_home_layout, parent, false);

            customerViewHolder = new CustomerViewHolder(itemView);

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return customerViewHolder;
    }

    public class CustomerViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, categoryView, contactView;
        public LinearLayout rootLayout;

        public CustomerViewHolder(View view) {
            super(view);
            // Looked up once per holder, so binding only sets text.
            nameView = (TextView) view.findViewById(R.id.customer_name);
            categoryView = (TextView) view.findViewById(R.id.customer_category);
            contactView = (TextView) view.findViewById(R.id.contact_number);
            CircleImageView imageView = (CircleImageView) view.findViewById(R.id.imageView);
            rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
        }
    }
}
