package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.R;

import app.control.Consumable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per tip with its label and a bar. With progress indication on, the bar shows the
 * used part of the tip's life (total usage); otherwise it shows the part left (remaining usage).
 * A tap on a row runs the click listener given to the constructor.
 */
public class TipListAdapter extends RecyclerView.Adapter<TipListAdapter.TipViewHolder> {
    private List<Consumable> items = new ArrayList<>();
    private boolean progressIndication = true;
    private final View.OnClickListener clickListener;

    public TipListAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class TipViewHolder extends RecyclerView.ViewHolder {
        TextView labelText, percentText;
        ProgressBar progressBar;

        public TipViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tipLabelText);
            percentText = itemView.findViewById(R.id.tipPercentText);
            progressBar = itemView.findViewById(R.id.tipProgressBar);
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * The list is kept by reference, so refresh shows later changes to it.
     */
    public void setItems(List<Consumable> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setProgressIndication(boolean progressIndication) {
        this.progressIndication = progressIndication;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tip_list_item, parent, false);
        return new TipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TipViewHolder holder, int position) {
        Consumable tip = items.get(position);
        int percent = progressIndication ? 100 - tip.getPercentLeft() : tip.getPercentLeft();
        holder.labelText.setText(tip.getLabel());
        holder.progressBar.setProgress(percent);
        holder.percentText.setText(percent + "%");
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
