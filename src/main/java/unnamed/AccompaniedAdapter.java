/*
 * Binds the caller's list, held by reference rather than copied, into rows of the customer item
 * layout, showing each name and hiding the edit icon. A cancel tap only broadcasts through
 * EventLogger.dispatchEvent; removing the entry and notifying the adapter is left to a listening
 * fragment.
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
import com.pelvotro.nba.models.AccompaniedTextObjects;

import java.util.ArrayList;

/**
 * Lists the accompanying employees by name; a row's cancel button dispatches its position as
 * text, and the form removes that entry.
 */
public class AccompaniedAdapter extends RecyclerView.Adapter<AccompaniedAdapter.AccompaniedViewHolder> {

    public ArrayList<AccompaniedTextObjects> accompaniedList;

    public AccompaniedAdapter(Context context, ArrayList<AccompaniedTextObjects> accompaniedList) {
        this.accompaniedList = accompaniedList;
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list live; after the caller changes it, a notify call is needed for
        // the rows to follow.
        return accompaniedList.size();
    }

    @Override
    public void onBindViewHolder(AccompaniedViewHolder holder, final int position) {
        holder.nameView.setText(accompaniedList.get(position).getAccompanied());
        // A new listener is set on every bind, replacing the one left from the row's previous
        // position.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position travels as text, e.g. the third row sends "2", and the receiver
                // must parse it back to an index.
                EventLogger.dispatchEvent("NOTIFICATION_CANCEL_ADAPTER_FRAGMENT_ACCOUPAID", String.valueOf(position));
            }
        });
    }

    @Override
    public AccompaniedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so its layout params apply.
        return new AccompaniedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coustmer_list_item, parent, false));
    }

    public class AccompaniedViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView cancelButton;

        public AccompaniedViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            // Views are looked up once per holder and reused on every later bind.
            cancelButton = (ImageView) itemView.findViewById(R.id.cancel);
            // An accompanying employee is removed, not edited.
            itemView.findViewById(R.id.edit).setVisibility(View.GONE);
        }
    }
}
