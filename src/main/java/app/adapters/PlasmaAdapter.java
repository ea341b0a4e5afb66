package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.R;

import app.control.JobConfig;
import app.control.MachineCatalog;
import app.core.holder.Utils;

/**
 * Lists every machine in MachineCatalog.machines as a card showing its image, name, maker, maximum
 * amps and duty cycle. Card contents are read from the static catalog at bind time, by position,
 * through the get* helpers. The catalog must therefore be changed before notifying. Touching any
 * non-EditText view in a card hides the soft keyboard without consuming the touch.
 */
public class PlasmaAdapter extends RecyclerView.Adapter<PlasmaAdapter.PlasmaViewHolder> {

    /**
     * Holds only the most recently created holder. onBindViewHolder uses its own parameter
     * instead.
     */
    private PlasmaViewHolder holder;
    private Context context;

    boolean selectable;

    public PlasmaAdapter(boolean selectable, Context context) {
        super();

        this.selectable = selectable;
        this.context = context;
    }

    static class PlasmaViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView companyText;
        private TextView maxAmpText;
        private TextView dutyCycleText;
        private ImageView imageView;

        public PlasmaViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.plasmaImageView);
            titleText = itemView.findViewById(R.id.plasmaTitle);
            companyText = itemView.findViewById(R.id.plasmaCompany);
            maxAmpText = itemView.findViewById(R.id.maxAmp);
            dutyCycleText = itemView.findViewById(R.id.dutyCycle);

            attachKeyboardDismiss(itemView);
        }

        /**
         * Returns false so the touch still goes on to the view's normal handling, such as a click,
         * after the keyboard is hidden.
         */
        private static boolean hideKeyboard(View parent, View view, MotionEvent event) {

            Utils.hideKeyboard(parent.getContext(), parent);
            return false;
        }

        /**
         * Sets the image and the four text fields. The text values arrive already formatted as
         * strings.
         */
        void bind(int imageResId, String plasmaTitle, String plasmaCompany, String maxAmpText, String dutyCycleText, boolean selectable, int maxSpeed, int ignitePasses, int retryLimit, int pauseSeconds) {

            imageView.setImageResource(imageResId);
            companyText.setText(plasmaCompany);
            titleText.setText(plasmaTitle);
            this.maxAmpText.setText(maxAmpText);
            this.dutyCycleText.setText(dutyCycleText);
        }

        //This method will set on touch listener to parent view and all its children
        public void attachKeyboardDismiss(View view) {

            // Attach the touch listener for non-EditText views
            if (!(view instanceof EditText)) {
                // EditText views get no listener, so tapping an input field does not hide the
                // keyboard it is about to open.
                view.setOnTouchListener((v, event) -> hideKeyboard(view, v, event));
            }

            // Recursively attach touch listeners to all child views if the view is a ViewGroup
            if (view instanceof ViewGroup) {
                // Recurses through the whole view tree, so children nested at any depth get the
                // listener too.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View innerView = ((ViewGroup) view).getChildAt(i);
                    attachKeyboardDismiss(innerView);
                }
            }
        }
    }

    @Override
    public PlasmaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        holder = new PlasmaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plasma_item, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(PlasmaViewHolder holder, int position) {

        // The job is read once here for its settings, while the display fields are fetched again
        // by position through the helpers below.
        JobConfig job = MachineCatalog.machines.get(position);
        holder.bind(getTypeId(position), getTitle(position), getCompany(position), getMaxAmpText(position), getDutyCycle(position), selectable, job.maxSpeed, job.ignitePasses, job.retryLimit, job.pauseSeconds);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the catalog list is null.
        return MachineCatalog.machines != null ? MachineCatalog.machines.size() : 0;
    }

    public int getTypeId(int position) {
        // Passed straight to setImageResource, so imageRes must hold a valid drawable id.
        return MachineCatalog.machines.get(position).imageRes;
    }

    public String getTitle(int position) {
        return MachineCatalog.machines.get(position).name;
    }

    public String getMaxAmpText(int position) {
        // Converted with String.valueOf and shown without a unit.
        return String.valueOf(MachineCatalog.machines.get(position).maxAmps);
    }

    public String getDutyCycle(int position) {
        return String.valueOf(MachineCatalog.machines.get(position).dutyCycle);
    }

    public String getCompany(int position) {
        return MachineCatalog.machines.get(position).maker;
    }
}
