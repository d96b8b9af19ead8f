/*
 * Shows a list of files as grid cells, each with an image and a close button. onBindViewHolder
 * draws a PDF icon for paths containing .pdf and loads any other existing file from its Uri. The
 * close button removes the entry from the list the adapter shares with its creator and then
 * redraws every row.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvotro.nba.R;

import java.io.File;
import java.util.ArrayList;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView closeButton;
        public ImageView image;

        public ViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.grid_image);
            this.closeButton = (ImageView) view.findViewById(R.id.close);
        }
    }

    public Context context;
    /**
     * This is the caller's list itself, so removals made here show up for the caller, and outside
     * changes show up here after a notify call.
     */
    public ArrayList<File> files;

    public FileAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A recycled holder may still show another row's picture or PDF icon, so both are cleared
        // first. Any failure while binding is printed and swallowed.
        try {
            holder.image.setImageDrawable(null);
            holder.image.setBackground(null);
            if (this.files.get(position).exists()) {
                // The test matches the substring anywhere in the path, so both report.pdf and
                // scans.pdf_old/photo.jpg get the PDF icon.
                if (this.files.get(position).toString().contains(".pdf")) {
                    holder.image.setBackground(this.context.getDrawable(R.drawable.ic_picture_as_pdf_black_24dp));
                } else {
                    holder.image.setImageURI(Uri.fromFile(this.files.get(position)));
                }
            }
            // A file deleted from disk is still listed, and its close button removes it.
            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured when this row was bound; notifyDataSetChanged
                    // rebinds all rows, so later clicks use the shifted positions.
                    files.remove(position);
                    notifyDataSetChanged();
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the inflated row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_horizental_layout, parent, false));
    }
}
