/*
 * Feeds a spinner with pipe specs. The closed view and every drop-down row are drawn the same way
 * through bindView, showing the nominal size and the schedule of one PipeCutterActivity.PipeSpec.
 * A row view passed back by the spinner is reused, and a new one is inflated only when none is
 * given.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.system.activity.PipeCutterActivity;

import java.util.ArrayList;

/**
 * Renders each PipeCutterActivity.PipeSpec into one selectable row.
 */
public class PipeSizeAdapter extends ArrayAdapter<PipeCutterActivity.PipeSpec> {

    public PipeSizeAdapter(Context activity, ArrayList<PipeCutterActivity.PipeSpec> items) {
        // Resource id 0 is passed because the superclass layout is never used: both getView and
        // getDropDownView go through bindView.
        super(activity, 0, items);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        // Only delegates to ArrayAdapter and adds no behaviour.
        super.setDropDownViewTheme(theme);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    private View bindView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A new row is inflated only when the spinner offers none to reuse.
        if (row == null) {
            row = LayoutInflater.from(getContext())
                    .inflate(R.layout.pipesize_spinner_row, parent, false);
        }

        TextView nominalTV = row.findViewById(R.id.nameTV);
        TextView scheduleTV = row.findViewById(R.id.scheduleNameTV);

        PipeCutterActivity.PipeSpec item = getItem(position);
        // A null item leaves the row's old text in place, which on a recycled row belongs to
        // another spec.
        if (item != null) {
            nominalTV.setText(item.nominalSize);
            scheduleTV.setText(item.schedule);
        }

        return row;
    }
}
