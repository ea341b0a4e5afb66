package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.R;

import app.core.holder.Utils;

/**
 * Holds no list of its own. Count and rows are read from Utils.app.cutPresets on every call, so
 * change that list before notifying.
 */
public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.MaterialViewHolder> {

    public interface MaterialListener {
        void onMaterialClick(int position);
        void onMaterialRemove(int position);
    }

    private MaterialListener listener;
    private Context context;

    public MaterialListAdapter(Context context, MaterialListener listener) {
        super();

        this.context = context;
        this.listener = listener;
    }

    public class MaterialViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView removeButton, checkMark;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameTextView);
            removeButton = itemView.findViewById(R.id.removeButton);
            checkMark = itemView.findViewById(R.id.checkMark);

            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives a position, not an item. It can be
                    // RecyclerView.NO_POSITION if tapped during a layout change.
                    listener.onMaterialClick(getAdapterPosition());
                }
            });
            removeButton.setOnClickListener(this::onRemoveClick);
        }

        private void onRemoveClick(View v) {
            listener.onMaterialRemove(getAdapterPosition());
            // Rebinds everything after the removal, because later positions and the check mark may
            // shift.
            notifyDataSetChanged();
        }
    }

    @Override
    public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.material_list_item, parent, false);
        return new MaterialViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return Utils.app.cutPresets.size();
    }

    @Override
    public void onBindViewHolder(MaterialViewHolder holder, int position) {
        holder.nameText.setText(Utils.app.cutPresets.get(position).getName());
        // Only the row at the preset index shows a check. If that index is outside the list, no
        // row does.
        int chosenIndex = Utils.app.getPresetIndex();

        // Show the check mark for the currently selected material
        holder.checkMark.setVisibility(position == chosenIndex ? View.VISIBLE : View.INVISIBLE);
    }
}
