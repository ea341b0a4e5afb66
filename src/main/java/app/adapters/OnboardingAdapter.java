/*
 * Shows one page per DipSwitchItem, drawing the item's image resource and description on it. Items
 * are supplied by reference through setItems, and binding reads them by position.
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

import app.cutting.DipSwitchItem;

import java.util.List;

public class OnboardingAdapter extends RecyclerView.Adapter<OnboardingAdapter.OnboardingViewHolder> {

    private Context context;
    private List<DipSwitchItem> items;

    /**
     * Static, so the holder keeps no reference to the adapter. bind does all the per-item work.
     */
    static class OnboardingViewHolder extends RecyclerView.ViewHolder {
        private ImageView backgroundImage;
        private TextView description;

        OnboardingViewHolder(View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.backgroundImage);
            description = itemView.findViewById(R.id.pageDescription);
        }

        public void bind (DipSwitchItem item) {
            backgroundImage.setImageResource(item.getImageRes());
            description.setText(item.getDescription());
        }
    }

    public OnboardingAdapter(Context context) {
        this.context = context;
    }

    /**
     * This does not call notifyDataSetChanged, so a list swapped after the pages are shown needs a
     * notify from the caller.
     */
    public void setItems(List<DipSwitchItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Reads items directly, so setItems must have been called before the view asks for a
        // count.
        return items.size();
    }

    @Override
    public void onBindViewHolder(OnboardingViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public OnboardingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OnboardingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_onboarding, parent, false));
    }
}
