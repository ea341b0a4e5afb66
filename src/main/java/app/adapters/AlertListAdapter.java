/*
 * Keeps a list of distinct alert titles and shows each one as a row. Tapping a row finds every
 * active alert in Global.alertManager whose title matches that row and calls its show(). Titles
 * come in through addAlert and go out through removeAlert, and each change redraws the whole list.
 * Removing also asks the main activity to hide alerts once the list is empty. Rows are linked to
 * alerts only by title text, so alerts sharing one title share one row.
 */
package app.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.control.AlertManager;
import app.core.holder.Utils;

import java.util.ArrayList;
import java.util.List;

public class AlertListAdapter extends RecyclerView.Adapter<AlertListAdapter.AlertViewHolder> {
    private List<String> alerts = new ArrayList<>();
    private List<String> messages = new ArrayList<>();
    private List<Integer> alertCodes = new ArrayList<>();
    private int selectedPosition = -1; // No selection initially

    public void addAlert(String alert, int alertCode) {
        // Titles already in the list are skipped, so adding "Overheat" twice still leaves a single
        // row.
        if (!alerts.contains(alert)) {
            alerts.add(alert);
            notifyDataSetChanged();
        }
    }

    public void removeAlert(String message) {
        if (alerts.remove(message)) {
            notifyDataSetChanged();
        }

        // This check runs after every call, even when the title was not found. Removing from an
        // already empty list therefore still asks the main activity to hide alerts.
        if(alerts.isEmpty())
            Utils.app.mainActivity.hideAlerts();
    }

    /**
     * Same value as getItemCount, so it counts only the titles held here.
     */
    public int getAlertCount() {
        return getItemCount();
    }

    public class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout layout;
        private TextView alertText;

        public AlertViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.alert_item_layout);
            alertText = itemView.findViewById(R.id.alertTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            Log.e("TAG", "onClick: "+alerts.get(getAdapterPosition()));
            // The loop goes through every alert in the manager instead of stopping at the first
            // match, so all active alerts with this title are shown.
            for(Integer key : Global.alertManager.alerts.keySet()) {
                AlertManager.Alert alert = Global.alertManager.alerts.get(key);
                if(alert.active && alerts.get(getAdapterPosition()).equals(alert.title))
                    alert.show();
            }
        }
    }

    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_item, parent, false);
        return new AlertViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlertViewHolder holder, int position) {
        holder.alertText.setText(alerts.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list so the RecyclerView sees an empty adapter.
        return alerts != null ? alerts.size() : 0;
    }
}
