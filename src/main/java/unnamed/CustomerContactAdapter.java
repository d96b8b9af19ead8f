/*
 * Backs a RecyclerView list of customer contacts in which each row shows a name and two icon
 * buttons. A tap on either button is broadcast through EventLogger.dispatchEvent as an edit or
 * cancel event carrying the row position as a string. Rows are inflated from coustmer_list_item,
 * the holder looks up its three views once, and binding only fills them. The adapter keeps a
 * reference to the caller's list, so callers that change that list must notify the adapter
 * themselves.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotro.nba.R;
import com.pelvotro.nba.models.CustomerContactDetatilsObject;

import java.util.ArrayList;

public class CustomerContactAdapter extends RecyclerView.Adapter<CustomerContactAdapter.ContactViewHolder> {
    public ArrayList<CustomerContactDetatilsObject> contacts;

    public CustomerContactAdapter(Context context, ArrayList<CustomerContactDetatilsObject> contacts){
        this.contacts = contacts;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(CustomerContactAdapter.ContactViewHolder holder, final int position) {

        try {
            // The position sent by both listeners is the one captured at bind time and stays fixed
            // until the row is bound again.
            CustomerContactDetatilsObject contactObj =  contacts.get(position);
            holder.nameView.setText(contactObj.getName());
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.dispatchEvent("NOTIFICATION_EDIT_ADAPTER_FRAGMENT",String.valueOf(position));
                }
            });
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.dispatchEvent("NOTIFICATION_CANCEL_ADAPTER_FRAGMENT",String.valueOf(position));
                }
            });
        }catch (Throwable t){
            // An error during binding is printed and swallowed, which can leave the row partly
            // bound.
            t.printStackTrace();
        }
    }

    @Override
    public CustomerContactAdapter.ContactViewHolder onCreateViewHolder(ViewGroup parent,final int viewType) {
        // The parent is passed so the layout's own parameters apply, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coustmer_list_item, parent, false);
        CustomerContactAdapter.ContactViewHolder viewHolder = new CustomerContactAdapter.ContactViewHolder(view);
        return viewHolder;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView editButton;
        public ImageView cancelButton;

        public ContactViewHolder(View itemView) {
            super(itemView);
            // If the layout lacks one of these ids the field is null, and the resulting
            // NullPointerException is caught in onBindViewHolder.
            nameView = (TextView) itemView.findViewById(R.id.name);
            editButton = (ImageView) itemView.findViewById(R.id.edit);
            cancelButton = (ImageView) itemView.findViewById(R.id.cancel);
        }

    }

}
