/*
 * Rows show MachineInfo entries copied in by setItems. A tap passes the entry to the
 * OnItemClickListener set through setPagerAdapter, and a long press passes it to the
 * OnItemLongClickListener. While Utils.app reports the Connected state, the row for the current
 * address also gets a check icon on its left; otherwise no row has an icon. Both listeners are
 * called without null checks, so they must be set before rows can be touched.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.control.MachineInfo;

import java.util.ArrayList;

import app.core.holder.Utils;

/**
 * Lists saved machines by Bluetooth nickname. The machine whose address contains
 * Utils.app.bluetoothAddress is drawn in orange, and the others in blue.
 */
public class SpinnerItemAdapter extends RecyclerView.Adapter<SpinnerItemAdapter.SpinnerViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(MachineInfo item);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(MachineInfo item);
    }

    private OnItemClickListener pagerAdapter;
    private OnItemLongClickListener longClickListener;
    /**
     * Owned by the adapter. setItems copies into this list instead of keeping the caller's list.
     */
    private ArrayList<MachineInfo> items = new ArrayList<>();

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setPagerAdapter(OnItemClickListener adapter) {
        pagerAdapter = adapter;
    }

    public class SpinnerViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SpinnerViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text1);

            textView.setOnClickListener(this::onItemClicked);
            textView.setOnLongClickListener(this::onItemLongClicked);
        }

        private void onItemClicked(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            pagerAdapter.onItemClick(items.get(position));
        }

        private boolean onItemLongClicked(View v) {
            int position = getAdapterPosition();
            // Returns true even when there is no position, so the long press is always consumed
            // and no plain click follows it.
            if (position == RecyclerView.NO_POSITION) return true;
            longClickListener.onItemLongClick(items.get(position));
            return true;
        }
    }

    @Override
    public void onBindViewHolder(SpinnerViewHolder holder, int position) {
        holder.textView.setText(items.get(position).bluetoothNickname);

        // Every branch sets both the icon and the colour, because a recycled row that had the
        // check icon must lose it.
        if (Utils.app.connectionState == Global.ConnectionState.Connected) {

            // Matching uses contains with Utils.app.bluetoothAddress as the argument, so that
            // value must be non-null here.
            if (!items.get(position).bluetoothAddress.contains(Utils.app.bluetoothAddress)) {

                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.textView.setTextColor(Utils.app.getResources().getColor(R.color.new_value_blue));
            } else {

                holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_check_24, 0, 0, 0);
                holder.textView.setTextColor(Utils.app.getResources().getColor(R.color.backgroundOrange));
            }
        } else {

            // When not connected, rows use the same colours as above but none of them shows the
            // check icon.
            if (!items.get(position).bluetoothAddress.contains(Utils.app.bluetoothAddress)) {
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.textView.setTextColor(Utils.app.getResources().getColor(R.color.new_value_blue));
            } else {

                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.textView.setTextColor(Utils.app.getResources().getColor(R.color.backgroundOrange));
            }
        }
    }

    @Override
    public SpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_spinner, parent, false);
        return new SpinnerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Contents are copied, so later edits to the caller's list only appear after setItems is
     * called again.
     */
    public void setItems(ArrayList<MachineInfo> items) {
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
}
