/*
 * Shows file names and reports taps to a FileActionListener. Tapping a name sends the file with
 * remove false, and tapping the remove button sends it with remove true. The remove button is
 * visible only when the adapter was built with mode 2. setFiles sets the list shown, and until it
 * is called there are no rows.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.R;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    private FileActionListener listener;
    private Context context;
    private ArrayList<File> files;
    /**
     * Fixed at construction. Only the value 2 changes anything: it makes remove buttons visible.
     */
    private int mode;

    public interface FileActionListener {
        void onFileAction(File file, boolean remove); // true = remove button, false = name tapped
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView removeButton;

        public FileViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameTextView);
            removeButton = itemView.findViewById(R.id.removeButton);

            // If mode 2, show the remove button, otherwise hide it
            removeButton.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);

            // Both handlers read the position at tap time, so they follow a row that has been
            // rebound to another file. A listener must be set through setFileListener before any
            // tap.
            nameText.setOnClickListener(v -> listener.onFileAction(files.get(getAdapterPosition()), false));
            removeButton.setOnClickListener(this::onRemoveClick);
        }

        private void onRemoveClick(View v) {
            listener.onFileAction(files.get(getAdapterPosition()), true);
        }
    }

    public FileListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setFileListener(FileActionListener listener) {
        this.listener = listener;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout must contain both nameTextView and removeButton, because the holder
        // looks up and uses both.
        View view = LayoutInflater.from(context).inflate(R.layout.bluetooth_list_item, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        holder.nameText.setText(files.get(position).getName());
    }

    public void setFiles(ArrayList<File> files) {
        // The caller's list is kept by reference, so later edits to it appear only after another
        // notify.
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setFiles has been given a list.
        return files != null ? files.size() : 0;
    }
}
